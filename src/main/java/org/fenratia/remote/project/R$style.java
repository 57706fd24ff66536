package org.fenratia.remote.project;

/**
 * Style resource IDs, prefix 0x7f08; theme and dialog styles are looked up by these values.
 */
public final class R$style {
	public static final int AppBaseTheme=0x7f080000;//应用基础主题
	public static final int AppTheme=0x7f080001;//應用主题	
	public static final int AnimBottom=0x7f080003;//动画
	public static final int custom_dialog=0x7f080002;//自定义Dialog
	public static final int projector_participants_font=0x7f080004;//参会/投屏界面字体

	//离开会议
	public static final int leave_or_end_content_txt=0x7f080005;//内容
	public static final int leave_or_end_title_txt=0x7f080006;

	public static final int transcutestyle=0x7f080007;
	
	public static final int Theme_TitleBar=0x7f080008;
}
