/*
 * Maps sixteen names to distinct int constants from 0x7f040000 to 0x7f04000f, with no gaps. javac
 * copies each constant into every class that reads it, so callers must be recompiled after a value
 * changes.
 */
package com.garrolin.xunyoubao;

public final class AnimRes {
	/**
	 * Listed first, though its value is the sixth in numeric order. The other fields follow name
	 * order.
	 */
	public static final int push_left_in = 0x7f040005;
	public static final int flip_scale = 0x7f040000;
	public static final int gradually_fade_in = 0x7f040001;
	public static final int gradually_fade_out = 0x7f040002;
	public static final int listview_anim = 0x7f040003;
	public static final int listview_load_anim = 0x7f040004;
	public static final int push_left_out = 0x7f040006;
	public static final int remove_item_anim = 0x7f040007;
	public static final int scalein = 0x7f040008;
	public static final int scaleout = 0x7f040009;
	public static final int umeng_fb_slide_in_from_left = 0x7f04000a;
	public static final int umeng_fb_slide_in_from_right = 0x7f04000b;
	public static final int umeng_fb_slide_out_from_left = 0x7f04000c;
	public static final int umeng_fb_slide_out_from_right = 0x7f04000d;
	public static final int zoomin = 0x7f04000e;
	public static final int zoomout = 0x7f04000f;
}
