package org.fenratia.remote.project;

/**
 * Attribute arrays for obtainStyledAttributes; each int constant is an index into its array, not a
 * resource ID.
 */
public final class R$styleable {
	/**
	 * The entries must stay sorted ascending and equal the R$attr values; for example index 0x2
	 * gives 0x7f010002, which is R$attr.height.
	 */
	public static final int[] CustomIndicator={
		0x7f010000,0x7f010001,
		0x7f010002,0x7f010003,
		0x7f010004,0x7f010005,
		0x7f010006,0x7f010007
	};
	public static final int CustomIndicator_count=0x0;
	public static final int CustomIndicator_height=0x2;
	public static final int CustomIndicator_margin=0x3;
	public static final int CustomIndicator_normal_color=0x4;
	/**
	 * Index 6 is normal_size because its attr ID 0x7f010006 sits at position 6; the selected_color
	 * index (5) lies between the normal pair.
	 */
	public static final int CustomIndicator_normal_size=0x6;
	public static final int CustomIndicator_selected_color=0x5;
	public static final int CustomIndicator_selected_size=0x7;
	public static final int CustomIndicator_width=0x1;
	
	/**
	 * Index 0 is border_thickness (0x7f010008) and index 1 is border_outside_color (0x7f010009),
	 * because the lower ID comes first.
	 */
	public static final int[] roundedimageview={
		0x7f010008,0x7f010009
	};
    public static final int roundedimageview_border_outside_color=0x1;
    public static final int roundedimageview_border_thickness=0x0;


}
