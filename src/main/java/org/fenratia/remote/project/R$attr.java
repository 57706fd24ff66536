package org.fenratia.remote.project;

/**
 * Custom attribute IDs; the CustomIndicator and roundedimageview arrays in R$styleable hold these
 * exact values, so they must stay in step.
 */
public final class R$attr {
	public static final int border_outside_color=0x7f010009;
	/**
	 * border_thickness sorts before border_outside_color in the roundedimageview array because its
	 * ID is lower (0x08 before 0x09).
	 */
	public static final int border_thickness=0x7f010008;
	public static final int count=0x7f010000;
	public static final int height=0x7f010002;
	public static final int margin=0x7f010003;
	public static final int normal_color=0x7f010004;
	public static final int normal_size=0x7f010006;
	public static final int selected_color=0x7f010005;
	public static final int selected_size=0x7f010007;
	public static final int width=0x7f010001;
}
