package org.fenratia.remote.project;

/**
 * Color resource IDs share the 0x7f05 prefix; entries are grouped by use, not by ID, so the low
 * bits here do not follow the order of the lines.
 */
public final class R$color {
	//字体
	public static final int content=0x7f050000;
	public static final int title_txt=0x7f050001;
	//颜色
	public static final int title_background=0x7f050002;
	public static final int title_line=0x7f050003;
	/**
	 * This ID (0x12) sits among much lower values; the position in the file has no bearing on the
	 * value.
	 */
	public static final int user_help_color=0x7f050012;
	
	
	public static final int white_color=0x7f050004;
	public static final int gray_color=0x7f050005;
	public static final int blue_color=0x7f050006;
	
	public static final int light_gray_color=0x7f050007;
	public static final int line_color=0x7f050008;
	public static final int black_color=0x7f050009;
	public static final int projector_bg_color=0x7f05000d;
	public static final int dialog_bg_color=0x7f050013;
	public static final int net_error_color=0x7f050014;
	public static final int net_error_bg_color=0x7f050015;
	public static final int me_line_color=0x7f05000e;
	public static final int foot_color=0x7f05000f;
	public static final int foot_line_color=0x7f050010;
	public static final int header_color=0x7f050011;
	public static final int required_sign_color=0x7f050016;
	public static final int transparent=0x7f050017;
	
	public static final int page_normal_color=0x7f05000a;
	public static final int page_highted_color=0x7f05000b;
	
	public static final int yellow_color=0x7f05000c;
}
