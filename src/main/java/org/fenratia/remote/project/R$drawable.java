package org.fenratia.remote.project;

/**
 * Drawable resource IDs, prefix 0x7f02, numbered 0x00 to 0x109 in alphabetical order of name with
 * no gaps, so one insertion shifts every later ID.
 */
public final class R$drawable {
	/**
	 * Index 0 goes to this entry because "android" sorts first among the drawable names.
	 */
	public static final int android=0x7f020000;//默认图片
	public static final int back_screen=0x7f020001;//返回
	public static final int cancel_button_selector=0x7f020002;//取消
	public static final int dialog_register_bt_highlighted=0x7f020003;//注册高亮
	public static final int dialog_register_bt_normal=0x7f020004;//注册普通
	public static final int dialog_register_button_selector=0x7f020005;//注册selector
	public static final int end_button_selector=0x7f020006;//结束会议
	public static final int feedback_icon=0x7f020007;//意见反馈
	public static final int friends_highlighted=0x7f020008;//朋友圈高亮
	public static final int friends_normal=0x7f020009;//朋友圈
	public static final int friends_send_selector=0x7f02000a;//朋友圈selector
	public static final int full_home_backarrow_highlighted=0x7f02000b;//返回
	public static final int full_home_backarrow_normal=0x7f02000c;//返回
	public static final int full_home_backarrow_selector=0x7f02000d;//返回
	public static final int get_code_selector=0x7f02000e;//获取验证码
	public static final int help_icon=0x7f02000f;//使用帮助
	public static final int home_arrow=0x7f020010;//呼出menu
	public static final int home_backarrow_highlighted=0x7f020011;//返回箭头
	public static final int home_backarrow_normal=0x7f020012;//返回箭头
	public static final int home_backarrow_selector=0x7f020013;//返回箭头
	public static final int home_button_highlighted=0x7f020014;//左下角按钮
	public static final int home_button_normal=0x7f020015;//左下角按钮
	public static final int home_button_selector=0x7f020016;//左下角按钮
	public static final int home_full_highlighted=0x7f020017;//主页全屏
	public static final int home_full_normal=0x7f020018;//主页全屏
	public static final int home_full_selector=0x7f020019;//主页全屏
	public static final int home_input_highlighted=0x7f02001a;//输入框背景
	public static final int home_input_normal=0x7f02001b;//输入框背景
	public static final int home_line_left=0x7f02001c;//投屏时候左侧线
	public static final int home_line_right=0x7f02001d;//右侧线
	public static final int home_look_click_selector=0x7f02001e;//查看selector
	public static final int home_look_highlighted=0x7f02001f;//查看
	public static final int home_look_normal=0x7f020020;//查看
	public static final int home_name_highlighted=0x7f020021;//输入项目名称
	/**
	 * Entries without a trailing comment belong to the group named by the nearest commented entry
	 * above them.
	 */
	public static final int home_name_normal=0x7f020022;
	public static final int home_name_selector=0x7f020023;
	public static final int home_nickname_highlighted=0x7f020024;//昵称
	public static final int home_nickname_normal=0x7f020025;
	/**
	 * The name is spelled "nikename" here but "nickname" in the two entries above it; code has to
	 * use this exact spelling.
	 */
	public static final int home_nikename_selector=0x7f020026;
	public static final int home_no_participants_normal=0x7f020027;//暂无参会终端
	public static final int home_participants_highlighted=0x7f020028;//参加会议按钮
	public static final int home_participants_normal=0x7f020029;
	public static final int home_participants_selector=0x7f02002a;
	public static final int home_projection_highlighted=0x7f02002b;//参加投屏按钮
	public static final int home_projection_normal=0x7f02002c;
	public static final int home_projection_selector=0x7f02002d;
	public static final int home_selected_highlighted=0x7f02002e;//更多
	public static final int home_selected_normal=0x7f02002f;
	public static final int home_share_highlighted=0x7f020030;//共享
	public static final int home_share_normal=0x7f020031;
	public static final int home_share_selector=0x7f020032;
	public static final int home_stop_highlighted=0x7f020033;//结束投屏
	public static final int home_stop_normal=0x7f020034;
	public static final int home_stop_selector=0x7f020035;
	public static final int home_table_normal=0x7f020036;//主页背景
	public static final int ic_launcher=0x7f020037;//默认图标
	/**
	 * Listed as its own entry between ic_launcher and icon_01, at index 0x38.
	 */
	public static final int ic_launchesssr=0x7f020038;
	/**
	 * icon_01 to icon_25 take the consecutive IDs 0x39 to 0x51, so icon_n can be found as icon_01
	 * + (n - 1); for example icon_10 = 0x39 + 9 = 0x42.
	 */
	public static final int icon_01=0x7f020039;//参会终端头像
	public static final int icon_02=0x7f02003a;
	public static final int icon_03=0x7f02003b;
	public static final int icon_04=0x7f02003c;
	public static final int icon_05=0x7f02003d;
	public static final int icon_06=0x7f02003e;
	public static final int icon_07=0x7f02003f;
	public static final int icon_08=0x7f020040;
	public static final int icon_09=0x7f020041;
	public static final int icon_10=0x7f020042;
	public static final int icon_11=0x7f020043;
	public static final int icon_12=0x7f020044;
	public static final int icon_13=0x7f020045;
	public static final int icon_14=0x7f020046;
	public static final int icon_15=0x7f020047;
	public static final int icon_16=0x7f020048;
	public static final int icon_17=0x7f020049;
	public static final int icon_18=0x7f02004a;
	public static final int icon_19=0x7f02004b;
	public static final int icon_20=0x7f02004c;
	public static final int icon_21=0x7f02004d;
	public static final int icon_22=0x7f02004e;
	public static final int icon_23=0x7f02004f;
	public static final int icon_24=0x7f020050;
	public static final int icon_25=0x7f020051;
	public static final int input_password_selector=0x7f020052;//密码
	public static final int input_phone_selector=0x7f020053;//手机号
	public static final int input_txt_highlighted=0x7f020054;//输入框
	public static final int input_txt_normal=0x7f020055;//输入框
	public static final int input_txt_selector=0x7f020056;//输入框
	public static final int invitation_highlighted=0x7f020057;//邀请
	public static final int invitation_normal=0x7f020058;//邀请
	public static final int invitation_selector=0x7f020059;//邀请
	public static final int leave_button_selector=0x7f02005a;//离开
	public static final int leave_highlighted=0x7f02005b;//离开
	public static final int leave_normal=0x7f02005c;//离开
	public static final int leave_preside_selector=0x7f02005d;//主席离开
	public static final int leave_selector=0x7f02005e;//离开
	public static final int level_icon=0x7f02005f;//等级
	/**
	 * loading_01 to loading_08 run consecutively from 0x60 to 0x67.
	 */
	public static final int loading_01=0x7f020060;//会议加载背景
	public static final int loading_02=0x7f020061;
	public static final int loading_03=0x7f020062;
	public static final int loading_04=0x7f020063;
	public static final int loading_05=0x7f020064;
	public static final int loading_06=0x7f020065;
	public static final int loading_07=0x7f020066;
	public static final int loading_08=0x7f020067;
	public static final int login_button_highlighted=0x7f020068;//登录
	public static final int login_button_normal=0x7f020069;//登录
	public static final int login_codebutton_normal=0x7f02006a;//验证码号
	public static final int login_codes_highlighted=0x7f02006b;
	public static final int login_codes_normal=0x7f02006c;
	public static final int login_email_highlighted=0x7f02006d;//邮箱
	public static final int login_email_normal=0x7f02006e;
	public static final int login_email_selector=0x7f02006f;
	public static final int login_iconcodes_highlighted=0x7f020070;
	public static final int login_iconcodes_normal=0x7f020071;
	public static final int login_input_highlighted=0x7f020072;//输入框
	public static final int login_input_normal=0x7f020073;
	public static final int login_input_selector=0x7f020074;
	public static final int login_key_highlighted=0x7f020075;//密码
	public static final int login_key_normal=0x7f020076;
	public static final int login_mail_highlighted=0x7f020077;//邮箱
	public static final int login_mail_normal=0x7f020078;
	public static final int login_name_highlighted=0x7f020079;//名字
	public static final int login_name_normal=0x7f02007a;
	public static final int login_phone_highlighted=0x7f02007b;//电话
	public static final int login_phone_normal=0x7f02007c;
	public static final int login_textfield=0x7f02007d;//登录背景
	public static final int login_verification_selector=0x7f02007e;//验证码
	public static final int login_verificationcode_normal=0x7f02007f;
	public static final int login_weixin_highlighted=0x7f020080;
	public static final int login_weixin_normal=0x7f020081;
	public static final int login_weixin_selector=0x7f020082;
	public static final int me_selector=0x7f020083;//me
	public static final int microphone_highlighted=0x7f020084;//麦克风
	public static final int microphone_normal=0x7f020085;
	public static final int microphone_selector=0x7f020086;
	public static final int mute_highlighted=0x7f020087;//声音
	public static final int mute_normal=0x7f020088;
	public static final int mute_selector=0x7f020089;
	public static final int my_arrow=0x7f02008a;
	public static final int my_data_head_portrait=0x7f02008b;
	public static final int my_help=0x7f02008c;
	public static final int my_help1=0x7f02008d;
	public static final int my_icon=0x7f02008e;
	public static final int my_level=0x7f02008f;
	public static final int my_normal=0x7f020090;
	public static final int my_profile=0x7f020091;
	public static final int my_screen_management=0x7f020092;
	public static final int my_selected=0x7f020093;//我的
	public static final int my_successfully_bg=0x7f020094;
	public static final int my_update=0x7f020095;
	/**
	 * p1 and p2 are used as they stand; the trailing comments give the only meaning shown.
	 */
	public static final int p1=0x7f020096;//背面
	public static final int p2=0x7f020097;//正面
	public static final int page_background=0x7f020098;
	public static final int plane_image=0x7f020099;
	public static final int projection_action_highlighted=0x7f02009a;//对话
	public static final int projection_action_normal=0x7f02009b;//对话
	public static final int projection_action_selector=0x7f02009c;//对话
	public static final int projection_amplification_highlighted=0x7f02009d;//全屏
	public static final int projection_amplification_normal=0x7f02009e;
	public static final int projection_amplification_selector=0x7f02009f;
	public static final int projection_bg_bottom=0x7f0200a0;//检测不到背景
	public static final int projection_bg_top=0x7f0200a1;//检测不到背景
	public static final int projection_bounced_normal1=0x7f0200a2;//菜单
	public static final int projection_bt_highlighted=0x7f0200a3;//重新上麦
	public static final int projection_bt_normal=0x7f0200a4;//重新上麦
	public static final int projection_bt_normal1=0x7f0200a5;//重新上麦
	public static final int projection_busy=0x7f0200a6;//麦克风
	public static final int projection_busy7=0x7f0200a7;
	public static final int projection_button_highlighted=0x7f0200a8;//提示内容
	public static final int projection_button_normal=0x7f0200a9;
	public static final int projection_deter_highlighted=0x7f0200aa;
	public static final int projection_determine_highlighted=0x7f0200ab;//请求发言
	public static final int projection_determine_normal=0x7f0200ac;
	public static final int projection_highlightedrow_normal=0x7f0200ad;
	public static final int projection_home_bounced=0x7f0200ae;//菜单
	public static final int projection_home_bounced_normal=0x7f0200af;//菜单
	public static final int projection_home_cancel_button_highlighted=0x7f0200b0;//取消
	public static final int projection_home_cancel_button_normal=0x7f0200b1;//取消
	public static final int projection_level=0x7f0200b2;
	public static final int projection_me_highlighted=0x7f0200b3;//我的
	public static final int projection_me_normal=0x7f0200b4;//我的
	public static final int projection_microphone_highlighted=0x7f0200b5;//麦克风
	public static final int projection_microphone_normal=0x7f0200b6;//麦克风
	public static final int projection_microphone_selector=0x7f0200b7;//麦克风
	public static final int projection_mike_unfindicon=0x7f0200b8;//麦克风
	public static final int projection_mute_normal=0x7f0200b9;//静音
	/**
	 * The notmute_* entries sort by the spelled-out word, not by count (five, four, none, normal,
	 * one, six, three, two), so their IDs do not rise with the level.
	 */
	public static final int projection_notmute_five=0x7f0200ba;//麦克风
	public static final int projection_notmute_four=0x7f0200bb;//麦克风
	public static final int projection_notmute_none=0x7f0200bc;//麦克风
	public static final int projection_notmute_normal=0x7f0200bd;//麦克风
	public static final int projection_notmute_one=0x7f0200be;//麦克风
	public static final int projection_notmute_six=0x7f0200bf;//麦克风
	public static final int projection_notmute_three=0x7f0200c0;//麦克风
	public static final int projection_notmute_two=0x7f0200c1;//麦克风
	public static final int projection_project_highlighted=0x7f0200c2;//投屏
	public static final int projection_project_normal=0x7f0200c3;//投屏
	public static final int projection_projection_highlighted=0x7f0200c4;//投屏选择
	public static final int projection_projection_normal=0x7f0200c5;//投屏选择
	public static final int projection_projection_prompt=0x7f0200c6;//检测不到头像
	public static final int projection_projector_normal=0x7f0200c7;//投屏
	public static final int projection_receiverr_highlighted=0x7f0200c8;//结束
	public static final int projection_receiverr_normal=0x7f0200c9;
	public static final int projection_screen_above=0x7f0200ca;
	public static final int projection_screen_following=0x7f0200cb;
	public static final int projection_screen_highlighted=0x7f0200cc;//投屏屏幕
	public static final int projection_screen_highlighted1=0x7f0200cd;//投屏屏幕
	public static final int projection_screen_middle=0x7f0200ce;
	public static final int projection_screen_noone=0x7f0200cf;//暂无人发言
	public static final int projection_screen_normal=0x7f0200d0;
	public static final int projection_screen_normal1=0x7f0200d1;//对话
	public static final int projection_screen_selector=0x7f0200d2;//对话切换
	public static final int projection_selector=0x7f0200d3;//投屏
	public static final int projection_speak_highlighted=0x7f0200d4;//禁言
	public static final int projection_speak_normal=0x7f0200d5;//禁言
	public static final int projection_speak_selector=0x7f0200d6;//禁言
	public static final int projection_stop_highlighted=0x7f0200d7;//暂停
	public static final int projection_stop_normal=0x7f0200d8;//暂停
	public static final int projection_stop_selector=0x7f0200d9;//暂停
	public static final int projection_table_normal=0x7f0200da;//投屏背景
	public static final int projection_table_virtual=0x7f0200db;//投屏发起者右侧
	public static final int projection_the_host_normal=0x7f0200dc;//等待
	public static final int projection_want_highlighted=0x7f0200dd;//要求发言
	public static final int projection_want_normal=0x7f0200de;//要求发言
	public static final int projection_want_selector=0x7f0200df;//要求发言
	public static final int projectionend_bt_highlighted=0x7f0200e0;//结束投屏
	public static final int qq_highlighted=0x7f0200e1;//Q
	public static final int qq_normal=0x7f0200e2;//Q
	public static final int qq_send_selector=0x7f0200e3;//Q
	public static final int qq_space_selector=0x7f0200e4;//空间
	public static final int qqspace_highlighted=0x7f0200e5;//空间
	public static final int qqspace_normal=0x7f0200e6;//空间
	public static final int remote_normal=0x7f0200e7;//全屏
	public static final int remote_operation_bg=0x7f0200e8;//全屏操作
	public static final int repeat_network_anomalies=0x7f0200e9;//网络异常提示
	public static final int rp_ic_launcher=0x7f0200ea;
	public static final int rp_icon=0x7f0200eb;
	public static final int rp_logo=0x7f0200ec;
	public static final int select_rule_selector=0x7f0200ed;
	public static final int set_icon=0x7f0200ee;
	public static final int share_btn_selector=0x7f0200ef;
	public static final int shield_inner_bg1=0x7f0200f0;
	public static final int shield_outer_01=0x7f0200f1;
	public static final int shield_outer_ribbon=0x7f0200f2;
	public static final int shield_ribbon_david=0x7f0200f3;
	public static final int shield_tree_01=0x7f0200f4;
	public static final int sms_highlighted=0x7f0200f5;//短信
	public static final int sms_normal=0x7f0200f6;//短信
	public static final int sms_send_selector=0x7f0200f7;//短信
	public static final int speaker_close_selector=0x7f0200f8;//扬声器
	public static final int speaker_highlighted=0x7f0200f9;
	public static final int speaker_normal=0x7f0200fa;
	public static final int speaker_selector=0x7f0200fb;
	public static final int submit_click_selector=0x7f0200fc;//意见反馈提交
	public static final int sure_button_selector=0x7f0200fd;//确定
	public static final int version_icon=0x7f0200fe;//版本升级
	/**
	 * volume_size_0 to volume_size_4 are consecutive (0xff to 0x103), so a level from 0 to 4 can
	 * be added to volume_size_0.
	 */
	public static final int volume_size_0=0x7f0200ff;//音量
	public static final int volume_size_1=0x7f020100;
	public static final int volume_size_2=0x7f020101;
	public static final int volume_size_3=0x7f020102;
	public static final int volume_size_4=0x7f020103;
	public static final int weibo_highlighted=0x7f020104;//微博
	public static final int weibo_normal=0x7f020105;
	public static final int weibo_send_selector=0x7f020106;
	public static final int weixin_highlighted=0x7f020107;//微信
	public static final int weixin_normal=0x7f020108;//微信
	public static final int weixin_send_selector=0x7f020109;//微信
}
