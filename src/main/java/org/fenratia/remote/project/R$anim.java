package org.fenratia.remote.project;

/**
 * Animation resource IDs; the 0x7f04 prefix marks the app package and the anim type, and the low
 * bits are indexes assigned in alphabetical order.
 */
public final class R$anim {
	public static final int animation_mute=0x7f040000;
	public static final int chat_chang_type_anim=0x7f040001;
	public static final int pull_in_left=0x7f040002;
	public static final int pull_in_right=0x7f040003;
	public static final int push_bottom_in=0x7f040004;
	public static final int push_bottom_in2=0x7f040005;
	public static final int push_bottom_out=0x7f040006;
	public static final int push_out_left=0x7f040007;
	public static final int push_out_right=0x7f040008;
}
