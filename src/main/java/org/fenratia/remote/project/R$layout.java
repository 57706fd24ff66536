package org.fenratia.remote.project;

/**
 * Layout resource IDs, prefix 0x7f03; these are the values passed to setContentView or an
 * inflater.
 */
public final class R$layout {
	/**
	 * 关于主页
	 */
	public static final int activity_home_layout=0x7f030001;
	public static final int first_home=0x7f030008;
	public static final int activity_foot=0x7f030000;
	public static final int activity_title=0x7f030006;
	/**
	 * 菜单页面
	 */
	public static final int activity_mains=0x7f030002;
	/**
	 * 图片的adpater
	 */
	public static final int image=0x7f030013;
	/**
	 * 参会主页引导
	 */
	public static final int guide_one=0x7f03000c;
	public static final int guide_two=0x7f03000e;
	public static final int guide_three=0x7f03000d;
	
	public static final int meet_guide_layout=0x7f03001b;
	public static final int toast_dialog=0x7f030033;
	public static final int simple_dialog=0x7f030030;
	//聊天
	public static final int remote_chat=0x7f030025; 
    //E会议启动 正在进入会议
	public static final int enter_meeting_load=0x7f030007;
	//终端列表
	public static final int remote_term_list=0x7f030028;
	//Term listIemR
	public static final int remote_term_list_item=0x7f030029;
	//全屏模式 
	public static final int remote_full_chat=0x7f030026;
	/**
	 * 登录界面
	 */
	public static final int login_layout=0x7f030017;
	/**
	 * 注册布局
	 */
	public static final int register_layout=0x7f030023;
	/**
	 * 忘记密码
	 */
	public static final int forget_pwd_layout=0x7f030009;
	/**
	 * 更新界面
	 */
	public static final int update=0x7f030034;
	/**
	 * 主页
	 */
	public static final int home_page=0x7f030011;
	/**
	 * 投屏主页
	 */
	public static final int projection_home_layout=0x7f030021;
	/**
	 * 我的页面
	 */
	public static final int me_home_layout=0x7f03001a;
	
	public static final int projection_manager_layout=0x7f030022;
	public static final int my_grade_layout=0x7f03001d;
	public static final int grade_badge_layout=0x7f03000a;
	/**
	 * 参会主菜单布局
	 */
	public static final int home_page_layout=0x7f030012;
	/**帮助布局**/
	public static final int use_help_layout=0x7f030036;
	/**意见反馈**/
	public static final int use_feedback_layout=0x7f030035;
	public static final int activity_picture=0x7f030004;
	
	public static final int hide_layout=0x7f030010;
	/**关于相关**/
	public static final int terms_use_layout=0x7f030031;
	public static final int loading_main=0x7f030016;
		/**我的数据**/
	public static final int mydata_layout=0x7f03001e;
	public static final int load_dialog=0x7f030015;
	
	/**
	 * 分享插入到图片到相册
	 */
	public static final int test_image=0x7f030032;
	
	public static final int grid_item=0x7f03000b;
	/**
	 * 注册下一步
	 */
	public static final int register_next_layout=0x7f030024;
	/**
	 * 图片显示
	 */
	public static final int photos_item=0x7f030020;
	/**
	 * 这是预览的布局
	 */
	public static final int activity_preview=0x7f030005;
	/**
	 * 分享完成的积分展示
	 */
	public static final int share_integral_layout=0x7f03002c;
	/**
	 * 分享的布局
	 */
	public static final int share_item=0x7f03002d;
	/**
	 * 分享布局
	 */
	public static final int share_layout=0x7f03002e;
	/**
	 * 投屏管理
	 */
	public static final int remote_item_layout=0x7f030027;
	
	public static final int activity_photos=0x7f030003;
	
	public static final int look_other_projection=0x7f030018;
	public static final int look_password_dialog=0x7f030019;
	public static final int response_data_dialog=0x7f03002a;
	public static final int share_achievement_layout=0x7f03002b;
	/**
	 * 保存图片到手机
	 */
	public static final int share_pic_layout=0x7f03002f;
	
	public static final int leave_or_end_meet_dialog=0x7f030014;

	public static final int net_error=0x7f03001f;//网络不好提示
	
	public static final int head_image_dialog=0x7f03000f;
	public static final int more_operation_layout=0x7f03001c;
	
}
