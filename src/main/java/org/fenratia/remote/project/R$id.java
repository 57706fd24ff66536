package org.fenratia.remote.project;

/**
 * View ID resources, prefix 0x7f0a; entries are grouped by screen, so values are not in order, and
 * every value must be unique.
 */
public final class R$id {
	//首界面
	public static final int me_layout=0x7f0a0003;//我
	public static final int projection_layout=0x7f0a0000;//投屏
	
	public static final int me_img=0x7f0a0004;//我ImageView
	public static final int projection_img=0x7f0a0001;//投屏ImageView
	public static final int me_txt=0x7f0a0005;//我
	public static final int projection_txt=0x7f0a0002;//投屏
	
	/**
	 * tv (0xe2) and img (0x3a) are generic names; a layout refers to them only through these
	 * values.
	 */
	public static final int tv=0x7f0a00e2;
	public static final int img=0x7f0a003a;
	public static final int head_img=0x7f0a001f;//头像
	
	public static final int id_bottom_ly=0x7f0a000b;
	public static final int indicator=0x7f0a0009;
	public static final int login=0x7f0a0007;
	public static final int linear_layout_dialog=0x7f0a00c9;
	
	public static final int frame=0x7f0a00a7;
	
	public static final int btn_share=0x7f0a006d;
	public static final int btn_mute=0x7f0a0060;
	public static final int btn_mic_landscape=0x7f0a00ae;
	
	/**
	 * 关于主页
	 */
	public static final int fragment=0x7f0a001e;
	public static final int home=0x7f0a0006;
	/**
	 * 菜单
	 */
	public static final int id_gridView=0x7f0a0011;
	/**
	 * 图片的adpater
	 */
	public static final int slide_img=0x7f0a008e;
	public static final int prompt_txt=0x7f0a0020;
	/**
	 *图片详情页
	 */
	public static final int title=0x7f0a001d;
	public static final int content=0x7f0a0038;
	/**
	 * 关于
	 */
	public static final int clause01=0x7f0a0087;
	public static final int clause02=0x7f0a0088;
	public static final int clause03=0x7f0a0089;
	public static final int clause04=0x7f0a008a;
	
	public static final int grade_layout=0x7f0a0023;
	/**
	 * 参会内容
	 */
	public static final int display_screen=0x7f0a008b;
	
	/**
	 * 参会引导
	 */
	public static final int item_image=0x7f0a0024;
	public static final int item_select=0x7f0a0025;
	
	public static final int load_img=0x7f0a0018;
	public static final int txt_load=0x7f0a0019;
	/**会议讲解**/
	public static final int meeting_information=0x7f0a001a;
	/**投屏主界面背景布局**/
	public static final int projection_bg_top_layout=0x7f0a0091;
	public static final int projection_bg_bottom_layout=0x7f0a0094;
	/**我的**/
	public static final int projection_manager=0x7f0a0053;//投屏管理
	public static final int my_data=0x7f0a0050;//我的资料
	public static final int my_info=0x7f0a0051;
	public static final int person_info_txt=0x7f0a0052;
	public static final int pwd_txt=0x7f0a004e;
	public static final int my_level=0x7f0a0056;//等级
	public static final int grade=0x7f0a0064;
	public static final int login_out=0x7f0a005e;//登出
	public static final int more_layout=0x7f0a005f;//更多
	public static final int my_grade_layout=0x7f0a0063;//我的等级
	public static final int use_help=0x7f0a0057;//使用帮助
	public static final int use_feedback=0x7f0a0058;//意见反馈
	public static final int version_update=0x7f0a0059;//版本更新
	public static final int login_layout=0x7f0a0044;//登录layout
	public static final int view=0x7f0a0061;
	public static final int meet_room=0x7f0a0054;//会议料理
	public static final int meet_room_manage_txt=0x7f0a0055;
	//我的个人资料
	public static final int data_nikename=0x7f0a0070;//昵称
	public static final int data_password=0x7f0a006f;//h密码
	/**
	 * 忘记密码
	 */
	public static final int btn_sure_or_cancel=0x7f0a00dc;
	
	public static final int btn_submit=0x7f0a0016;
	
	public static final int myNikename=0x7f0a004b;
	
	public static final int edit_password=0x7f0a0046;
	
	public static final int btn_complete=0x7f0a0022;
	/**
	 * 注册
	 */
	public static final int edit_phone=0x7f0a0045;
	public static final int btn_forget_pwd=0x7f0a0048;
	public static final int btn_login=0x7f0a0035;
	public static final int btn_register=0x7f0a0036;
	public static final int btn_version=0x7f0a0037;
	/**
	 * 确认手机
	 */
	public static final int btn_verification=0x7f0a0080;
	public static final int btn_code=0x7f0a0081;
	public static final int btn_leave=0x7f0a0062;
	public static final int btn_next=0x7f0a0082;
	/**迎接参会投屏密码**/
	public static final int edit_nikename=0x7f0a0084;
	
	/**版本升级**/
	public static final int btn_update_sure=0x7f0a00dd;
	
	/**注册下一步**/
	public static final int btn_phone=0x7f0a007f;
	public static final int btn_scale_small=0x7f0a00ac;
	public static final int tvProcess=0x7f0a00e5;
	
	public static final int image=0x7f0a00df;
	public static final int ivLogo=0x7f0a00e3;
	public static final int pbDownload=0x7f0a00e4;
	public static final int success_tips_layout=0x7f0a00e0;
	public static final int success_tips=0x7f0a00e1;
	
	/**赠送礼券**/
	public static final int carbon_length_txt=0x7f0a00cd;
	/**发送结果确定**/
	public static final int btn_sure=0x7f0a002f;
	/**弹出框**/
	public static final int linear_layout_indicator=0x7f0a0098;
	/**意见反馈**/
	public static final int input_suggest=0x7f0a00e7;
	public static final int feedback_layout=0x7f0a00e6;
	
	public static final int share_gridview=0x7f0a00d7;
	
	
	/**
	 * 投屏相关
	 */
	public static final int head_mute=0x7f0a0028;
	/**
	 * nikename01/02, integral01/02 and level01/02 take consecutive IDs (0x29 to 0x2e), pairing one
	 * view for each of two sides.
	 */
	public static final int nikename01=0x7f0a0029;
	public static final int nikename02=0x7f0a002a;
	public static final int integral01=0x7f0a002b;
	public static final int integral02=0x7f0a002c;
	public static final int level01=0x7f0a002d;
	public static final int level02=0x7f0a002e;
	public static final int who_speaker_name=0x7f0a009b;
	public static final int audio_state_normal_left=0x7f0a00ba;
	public static final int audio_state_normal_right=0x7f0a00c0;
	public static final int btn_cancel=0x7f0a0030;
	public static final int current_operation_img=0x7f0a00a2;
	public static final int current_operation_img_border=0x7f0a00a1;
	public static final int current_operation_count=0x7f0a00a3;
	public static final int current_term_nickname=0x7f0a00a4;
	public static final int current_term_nickname_presider=0x7f0a00a5;
	public static final int leave_btn=0x7f0a00a6;
	
	
	/**
	 * 活动二维码
	 */
	public static final int share_icon=0x7f0a00d3;
	public static final int share_title=0x7f0a00d4;
	
	/**
	 * From here the list is alphabetical by name, and the values stay unique across the whole
	 * class.
	 */
	public static final int action_settings=0x7f0a00e9;
	public static final int agree=0x7f0a0086;
	public static final int amplification_btn=0x7f0a0096;
	public static final int app_at=0x7f0a0043;
	public static final int badge_layout=0x7f0a00c8;
	public static final int btn_back=0x7f0a0013;
	public static final int btn_laod=0x7f0a0026;
	public static final int btn_look=0x7f0a004c;
	public static final int btn_mic_vertical=0x7f0a00ad;
	public static final int btn_new_pwd=0x7f0a0021;
	public static final int btn_projection01=0x7f0a0034;
	public static final int btn_projection02=0x7f0a0079;
	public static final int btn_stop_share=0x7f0a00ab;
	public static final int btn_view=0x7f0a0076;
	public static final int btn_weixin_login=0x7f0a0047;
	public static final int busy_normal_left=0x7f0a00b9;
	public static final int busy_normal_right=0x7f0a00bf;
	public static final int content01=0x7f0a003c;
	public static final int content02=0x7f0a003e;
	public static final int data_email=0x7f0a0071;
	public static final int data_phone=0x7f0a006e;
	public static final int dialog_prompt=0x7f0a0042;
	public static final int edit_email=0x7f0a0085;
	public static final int end_meet_btn=0x7f0a003f;
	public static final int end_or_leave_meet_cancel_btn=0x7f0a0041;
	public static final int explain03=0x7f0a00e8;
	public static final int foot=0x7f0a0039;
	public static final int head_speak=0x7f0a0027;
	public static final int history_list=0x7f0a004d;
	public static final int image_version=0x7f0a005a;
	public static final int integral_layout=0x7f0a00ca;
	public static final int integral_score01=0x7f0a0065;
	public static final int integral_score02=0x7f0a0066;
	public static final int integral_score_txt=0x7f0a00cb;
	public static final int integral_txt=0x7f0a00c6;
	public static final int item=0x7f0a0073;
	public static final int leave_meet_btn=0x7f0a0040;
	public static final int level=0x7f0a0077;
	public static final int list=0x7f0a000a;
	public static final int load_layout=0x7f0a0017;
	public static final int look_layout=0x7f0a0049;
	public static final int mPhotos=0x7f0a000c;
	public static final int mPreview=0x7f0a0012;
	public static final int messgae_prompt_temp=0x7f0a00d2;
	public static final int mic_btn=0x7f0a009d;
	public static final int mic_layout=0x7f0a009c;
	public static final int mute_normal_left=0x7f0a00b8;
	public static final int mute_normal_right=0x7f0a00be;
	public static final int my_layout=0x7f0a0033;
	public static final int net_error_layout=0x7f0a0072;
	public static final int net_error_prompt=0x7f0a0097;
	public static final int neterror=0x7f0a000f;
	public static final int nikename_rule=0x7f0a007b;
	public static final int other_layout=0x7f0a0031;
	public static final int other_pro_number01=0x7f0a006b;
	public static final int other_pro_number02=0x7f0a006c;
	public static final int other_projection01=0x7f0a0032;
	public static final int other_projection02=0x7f0a0078;
	public static final int own_share_surfaceview=0x7f0a008d;
	public static final int pager=0x7f0a0008;
	public static final int password_rule=0x7f0a007d;
	public static final int photo_count=0x7f0a0075;
	public static final int photo_name=0x7f0a0074;
	public static final int pop_layout=0x7f0a00d5;
	public static final int pro_longer_time01=0x7f0a0067;
	public static final int pro_longer_time02=0x7f0a0068;
	public static final int pro_longer_time_txt=0x7f0a00cc;
	public static final int pro_number01=0x7f0a0069;
	public static final int pro_number02=0x7f0a006a;
	public static final int projection_accepting_txt=0x7f0a008f;
	public static final int projection_name=0x7f0a007a;
	public static final int projection_name_txt=0x7f0a001b;
	public static final int projection_owner_txt=0x7f0a001c;
	public static final int projection_password=0x7f0a007c;
	public static final int projection_prompt_left=0x7f0a00b7;
	public static final int projection_prompt_right=0x7f0a00bd;
	public static final int projection_prompt_unmute_left=0x7f0a00b6;
	public static final int projection_prompt_unmute_right=0x7f0a00bc;
	public static final int projection_stop_wait=0x7f0a0090;
	public static final int projector_name=0x7f0a0092;
	public static final int register_layout=0x7f0a007e;
	public static final int register_next=0x7f0a0083;
	public static final int relative_layout_id=0x7f0a000d;
	public static final int remote_id=0x7f0a00af;
	public static final int remote_name=0x7f0a004a;
	public static final int remote_operation_layout=0x7f0a009a;
	public static final int remote_operation_surface=0x7f0a00a8;
	public static final int remote_projection_bt=0x7f0a0099;
	public static final int remote_share_surface=0x7f0a008c;
	public static final int remote_top_layout=0x7f0a00aa;
	public static final int respose_data_btn_cancel=0x7f0a00c4;
	public static final int respose_data_btn_sure=0x7f0a00c5;
	public static final int respose_data_name=0x7f0a00c2;
	public static final int respose_data_txt=0x7f0a00c3;
	public static final int root=0x7f0a004f;
	public static final int share_layout=0x7f0a00d6;
	public static final int share_pic_framelayout=0x7f0a00d8;
	public static final int share_pic_img=0x7f0a00da;
	public static final int share_pic_img_layout=0x7f0a00d9;
	public static final int show_txt=0x7f0a00db;
	public static final int speaker_btn=0x7f0a009f;
	public static final int speaker_layout=0x7f0a009e;
	public static final int speaker_txt=0x7f0a00a0;
	public static final int stop_share_btn=0x7f0a0095;
	/**
	 * The term_info left and right views do not use matching offsets; for example left_img is 0xb5
	 * but right_img is 0xbb, so one cannot be derived from the other.
	 */
	public static final int term_info_left_id=0x7f0a00b2;
	public static final int term_info_left_img=0x7f0a00b5;
	public static final int term_info_left_img_president=0x7f0a00b4;
	public static final int term_info_left_president=0x7f0a00b3;
	public static final int term_info_linear_layout=0x7f0a00b1;
	public static final int term_info_right_id=0x7f0a00c1;
	public static final int term_info_right_img=0x7f0a00bb;
	public static final int time_txt=0x7f0a00c7;
	public static final int title01=0x7f0a003b;
	public static final int title02=0x7f0a003d;
	public static final int title_layout=0x7f0a000e;
	public static final int title_txt_01=0x7f0a0014;
	public static final int title_txt_02=0x7f0a0015;
	public static final int total_duration=0x7f0a00d0;
	public static final int total_duration_txt=0x7f0a00d1;
	public static final int total_integral=0x7f0a00ce;
	public static final int total_integral_txt=0x7f0a00cf;
	public static final int txt_version=0x7f0a005b;
	public static final int update_sure=0x7f0a00de;
	public static final int version=0x7f0a005d;
	public static final int version_updata=0x7f0a005c;
	public static final int video_surface=0x7f0a00a9;
	public static final int viewPager=0x7f0a0010;
	public static final int volume_size=0x7f0a0093;
	public static final int wifi_list=0x7f0a00b0;
	
}
