package org.fenratia.remote.project;

/**
 * Dimension resource IDs share the 0x7f06 prefix; each value must be unique within the type and
 * match the value the resource tool assigned.
 */
public final class R$dimen {
	
	/**
	 * grid_image_width and grid_image_height are listed first yet hold indexes 2 and 3, after the
	 * two activity margins at 0 and 1.
	 */
	public static final int grid_image_width=0x7f060002;//每张缩略图的宽度
	public static final int grid_image_height=0x7f060003;//每张缩略图的高度
	
	public static final int activity_horizontal_margin=0x7f060000;
	public static final int activity_vertical_margin=0x7f060001;
	public static final int dialog_title_height=0x7f060004;
	/**
	 * 文字大小
	 */
	public static final int txt_size_12sp=0x7f060005;
	public static final int txt_size_10sp=0x7f060006;
	public static final int txt_size_14sp=0x7f060007;
	public static final int txt_size_16sp=0x7f060008;
	public static final int txt_size_18sp=0x7f060009;
	public static final int participant_txt_size_preside=0x7f06000a;
	public static final int participant_txt_size=0x7f06000b;
	public static final int participant_mic_speaker_txt_size=0x7f06000c;
	
	
	public static final int photos_width=0x7f06000d;
	public static final int photos_height=0x7f06000e;
	
	public static final int title_hight=0x7f06000f;
	
	
	
	public static final int head_hight=0x7f060010;
	public static final int head_width=0x7f060011;
	public static final int share_dialog_height=0x7f060012;
	public static final int net_error_height=0x7f060013;
	
	public static final int current_operation_img_wh=0x7f060014;
	public static final int current_operation_img_border=0x7f060015;
	
	public static final int mic_width=0x7f060016;
	
	
}
