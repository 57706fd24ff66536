package org.fenratia.remote.project;

/**
 * String resource IDs, prefix 0x7f07; lookups such as getString use these values, and every value
 * must be unique within the class.
 */
public final class R$string {
	public static final int app_name=0x7f070000;
	/**
	 * 菜单 
	 */
	public static final int projection_txt=0x7f070002;
	/**
	 * other_projection_txt (0x01) is listed after projection_txt (0x02); the IDs follow name
	 * order, not the order of the lines.
	 */
	public static final int other_projection_txt=0x7f070001;
	public static final int remote_projection=0x7f070003;//远程协助
	public static final int mynikename=0x7f070008;
	public static final int version_txt=0x7f070006;
	public static final int register_txt=0x7f070005;
	public static final int login_txt=0x7f070004;
	public static final int projection_name_txt=0x7f07000d;
	public static final int projection_owner_txt=0x7f07000e;
	public static final int start=0x7f070010;
	public static final int look_projection=0x7f070009;
	public static final int share_txt=0x7f070011;
	public static final int share_send=0x7f070012;
	public static final int no_qq=0x7f07001a;
	public static final int no_weibo=0x7f07001c;
	public static final int no_weixin=0x7f07001b;
	public static final int qq_friends=0x7f070017;
	public static final int sina_weibo=0x7f070016;
	public static final int no_spaces=0x7f07001d;
	public static final int qq_spaces=0x7f070018;
	public static final int friends=0x7f070015;
	public static final int weixin_friends=0x7f070014;
	public static final int sms_send=0x7f070019;
	public static final int no_sms=0x7f07001e;
	
	public static final int enter_online=0x7f07000f;
	public static final int history_record=0x7f07000a;
	public static final int input_pwd_txt=0x7f07000b;
	
	/**
	 * 开始做项目界面
	 */
	public static final int projection_name=0x7f070066;
	public static final int cancellation_account=0x7f07006c;
	
	/**
	 *开始做项目界面一
	 */
	public static final int input_projection_name=0x7f070007;
	
	public static final int email_error=0x7f070083;
	/**
	 * The eMeetingError_* entries keep that exact casing and spelling, and code refers to them by
	 * these names.
	 */
	public static final int eMeetingError_ServerConnetError=0x7f070020;
	public static final int eMeetingError_StaratMeetingFailer=0x7f07001f;
	public static final int eMeetingError_InitMcuFailer=0x7f070022;
	public static final int eMeetingError_JoinMeetingFailer=0x7f070021;
	public static final int start_project=0x7f070025;
	public static final int environment=0x7f070027;
	public static final int select_picture=0x7f070026;
	public static final int photo_album=0x7f070023;
	public static final int preview=0x7f070024;
	public static final int microphone=0x7f07002b;
	public static final int head_telephone=0x7f07002d;
	/**
	 *Toast
	 */
	public static final int no_photos=0x7f070028;
	public static final int no_preview=0x7f070029;
	/**
	 *Dialog
	 */
	public static final int no_select_pic=0x7f07002a;
	public static final int sure_txt=0x7f07002f;
	public static final int leave_txt=0x7f070034;
	public static final int end_txt=0x7f070032;
	public static final int leave_content_txt=0x7f070035;
	public static final int end_content_txt=0x7f070033;
	public static final int muit_txt=0x7f070030;
	public static final int un_muit_txt=0x7f070031;
	public static final int whole_mute=0x7f070039;
	public static final int whole_unmute=0x7f07003a;
	public static final int invite=0x7f070038;
	public static final int share_txt_link=0x7f070036;
	public static final int share_txt_content=0x7f070037;


	
	/**
	 * 我的界面
	 */
	public static final int me_txt=0x7f070059;
	public static final int my_data=0x7f07005a;//我的资料
	public static final int projection_manager=0x7f07005b;
	public static final int my_level=0x7f07005c;
	public static final int use_help=0x7f07005d;
	public static final int use_feedback=0x7f07005e;
	public static final int version_update=0x7f07005f;
	public static final int login_out=0x7f070060;//登出
	/**
	 * 我的个人资料
	 */
	public static final int data_phone=0x7f070061;
	public static final int data_password=0x7f070062;
	public static final int data_nikename=0x7f070063;
	public static final int data_email=0x7f070064;
	public static final int data_password_txt=0x7f070072;
	public static final int current_integral=0x7f070073;
	public static final int current_longer_time=0x7f070074;
	public static final int warning_tips=0x7f070075;
	public static final int integral_score=0x7f070077;
	/**
	 * 项目时长/项目累计票数
	 */
	public static final int projection_longer_time=0x7f070078;
	public static final int projection_total_intergal=0x7f070079;
	public static final int projection_number=0x7f07007b;
	public static final int other_projection_number=0x7f07007c;
	public static final int second=0x7f07007d;
	/**
	 * 请求投屏是否同意
	 */
	public static final int request_project_is_agree=0x7f070085;
	/**
	 * 等待参会投屏终端请求
	 */
	public static final int wait_for_share_term_is_agree=0x7f07006d;
	public static final int selected_clause=0x7f070088;
	/**
	 * 注册加投屏
	 */
	public static final int next_step=0x7f07004e;
	public static final int phone_error=0x7f07007f;
	public static final int pwd_error=0x7f070081;
	public static final int nikename_error=0x7f070082;
	public static final int phone_or_code_error=0x7f070087;
	public static final int name_or_pwd_error=0x7f070080;
	public static final int input_code=0x7f070086;
	public static final int code_error=0x7f070084;
	public static final int tips=0x7f070098;
	public static final int temp_no_three_prompt=0x7f07009a;
	public static final int temp_three_prompt=0x7f07009b;
	public static final int temp_no_preside_prompt=0x7f07009c;
	public static final int server_login_fail=0x7f070099;
	public static final int the_corbon_credits=0x7f07009d;
	public static final int the_link_server_fail=0x7f070089;
	public static final int the_projector_length=0x7f07009e;
	public static final int the_link_network_fail=0x7f07008a;
	public static final int input_my_nikename=0x7f0700a0;
	public static final int tips_3g=0x7f0700a7;
	public static final int speaking_txt=0x7f0700a6;
	public static final int presider_txt=0x7f0700a3;
	public static final int pro_name=0x7f0700a4;
	public static final int sdcard_not_space=0x7f0700ab;
	
	public static final int input_pname_error=0x7f0700ac;
	public static final int input_pwd_error=0x7f0700ad;
	public static final int setup_pwd_success=0x7f07004a;
	/**
	 * 分享完成积分展示
	 */
	public static final int share_content01=0x7f0700a9;
	public static final int share_content02=0x7f0700aa;
	
	
	/**
	 * 分享图片完成积分展示
	 */
	public static final int share_pic_send=0x7f070076;
	
	public static final int preview_image_video=0x7f0700c0;
	
	
	/**
	 * 关于
	 */
	public static final int isLoading=0x7f07002e;
	//使用帮助
    public static final int explain01=0x7f07008d;
    public static final int explain02=0x7f07008e;
    public static final int explain03=0x7f07008f;
    public static final int explain04=0x7f070090;
    public static final int explain05=0x7f070091;
    public static final int explain06=0x7f070092;
    public static final int explain07=0x7f070093;
    public static final int explain08=0x7f070094;
    public static final int explain09=0x7f070095;
    public static final int explain10=0x7f070096;
    public static final int explain11=0x7f070097;
    
    public static final int information_fail=0x7f07008c;
    
    public static final int server_parameter_fail=0x7f07008b;
    
    //更新
    public static final int loading_version=0x7f0700bc;
    public static final int download_failer=0x7f0700bd;
    public static final int retry_txt=0x7f0700be;
    public static final int password_rule_01=0x7f0700c5;
    public static final int again_obtain_code=0x7f070054;
    /**
     * brackets_left and brackets_right are next to each other (0x55, 0x56) and are used to wrap
     * text in brackets.
     */
    public static final int brackets_left=0x7f070055;//(
    public static final int brackets_right=0x7f070056;//)
    public static final int continue_txt=0x7f0700a8;
    public static final int cancel_txt=0x7f070013;
    
    public static final int feedback_suggest=0x7f070068;
    
    /**
     * 异常
     */
    public static final int on_stack_conn_error=0x7f0700cd;
    public static final int sdk_error=0x7f0700ca;
    public static final int register_also_success=0x7f0700cc;
    
    
    /**
     * rule 
     */
    public static final int nikename_rule=0x7f07006f;
    public static final int password_rule=0x7f070070;
    
	public static final int app_company=0x7f0700df;
	
	public static final int clause_content_one=0x7f070050;
	public static final int clause_content_two=0x7f070051;
	public static final int clause_content_three=0x7f070052;
	public static final int clause_content_four=0x7f070053;
	public static final int btn_sure=0x7f07000c;
	
	
	
	/**
	 * 弹出框
	 */
	public static final int login_error=0x7f0700e0;
	public static final int qq_register_failer=0x7f0700e1;
	public static final int weixin_register_failer=0x7f0700e2;
	public static final int link_no_login=0x7f0700dd;
	public static final int link_failer=0x7f0700de;
	public static final int eMeetingError_CHAIR_FIRST=0x7f0700d3;
	public static final int eMeetingError_PASSWORD_WRONG=0x7f0700d4;
	public static final int propwd_error=0x7f0700c6;
	public static final int pass_error=0x7f0700c4;
	public static final int project_name=0x7f0700d5;
	public static final int net_connect_time_out=0x7f0700c2;
	public static final int net_change_mobile_cancel=0x7f0700c3;
	public static final int inteface_error_code_no_return=0x7f0700c8;
	public static final int input_code_error=0x7f0700cb;
	public static final int register_not_success=0x7f0700ce;
	public static final int look_other_projector_failer=0x7f0700af;
	public static final int end_meet_projector=0x7f0700c7;
	public static final int click_back_remote_projector=0x7f0700b0;
	public static final int latest_version=0x7f0700b1;
	public static final int refuse_projector_request=0x7f0700bf;
	public static final int stop_project_wait=0x7f0700d0;
	public static final int pic_large_size=0x7f0700c9;
	public static final int feedback_is_null=0x7f0700b2;
	public static final int weixin_no_share=0x7f0700b8;
	public static final int no_install_weixin=0x7f0700b7;
	public static final int weibo_no_share=0x7f0700b6;
	public static final int no_install_weibo=0x7f0700b5;
	public static final int terms_use=0x7f0700d6;
	
	public static final int eMeetingError_StaratMeeting_timeout=0x7f0700c1;
	
	public static final int complete_txt=0x7f070048;
	public static final int exit_app=0x7f0700a5;
	public static final int forget_password=0x7f070044;
	public static final int forget_password_txt=0x7f070049;
	public static final int get_verification_code=0x7f07004d;
	public static final int hide_use=0x7f0700d7;
	public static final int hour=0x7f07007a;
	public static final int input_email=0x7f07004f;
	public static final int input_feedback_suggest=0x7f070069;
	public static final int input_new_pwd=0x7f070047;
	public static final int input_nikename=0x7f070057;
	public static final int input_password=0x7f070046;
	public static final int input_phone=0x7f070045;
	public static final int integral=0x7f070040;
	public static final int is_sure_leave=0x7f07003c;
	public static final int is_sure_share_projector=0x7f07003e;
	public static final int join_meet_term_count=0x7f07004b;
	public static final int leave_heart_stopped=0x7f0700d2;
	public static final int leave_new_account_login=0x7f0700d1;
	public static final int leave_or_stop=0x7f07003b;
	public static final int level=0x7f070041;
	/**
	 * link_remote1 to link_remote5 are consecutive, from 0xd8 to 0xdc.
	 */
	public static final int link_remote1=0x7f0700d8;
	public static final int link_remote2=0x7f0700d9;
	public static final int link_remote3=0x7f0700da;
	public static final int link_remote4=0x7f0700db;
	public static final int link_remote5=0x7f0700dc;
	public static final int login_out_fail=0x7f0700a1;
	public static final int network_fail=0x7f07009f;
	public static final int new_pwd_not_null=0x7f07004c;
	public static final int new_version=0x7f0700ba;
	public static final int nikename=0x7f07003f;
	public static final int number_or_pwd_error=0x7f070042;
	public static final int password_prompt=0x7f070067;
	public static final int project_free=0x7f07003d;
	public static final int project_start_operation=0x7f07006e;
	public static final int projection=0x7f070058;
	public static final int projection_accepting=0x7f0700cf;
	public static final int register_success=0x7f070071;
	public static final int remoteName_error=0x7f0700ae;
	public static final int set_up_projection=0x7f070065;
	public static final int setup_remote_success=0x7f0700b4;
	public static final int share_integral=0x7f07007e;
	public static final int speaker=0x7f07002c;
	public static final int submit=0x7f07006b;
	public static final int submit_success=0x7f07006a;
	public static final int testing_version=0x7f0700b9;
	public static final int third_party_login=0x7f070043;
	public static final int update=0x7f0700a2;
	public static final int update_success=0x7f0700b3;
	public static final int update_version=0x7f0700bb;
	 
	
}
