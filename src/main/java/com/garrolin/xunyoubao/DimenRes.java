/*
 * Assigns fifty-two names distinct int constants covering 0x7f070000 through 0x7f070033 without
 * gaps. Each is a compile-time constant, so javac inlines the number into reading classes, and
 * those need recompiling after an edit here. Fields are ordered by name, and the values follow a
 * separate sequence.
 */
package com.garrolin.xunyoubao;

public final class DimenRes {
	public static final int SmallTextSize = 0x7f070006;
	public static final int app_describe = 0x7f07001d;
	public static final int app_label = 0x7f07001c;
	public static final int app_version = 0x7f07001e;
	public static final int cate_menu_text_size = 0x7f070031;
	public static final int comment_info_text_size = 0x7f07001a;
	public static final int defaultButtonH = 0x7f07000c;
	public static final int defaultButtonW = 0x7f07000b;
	public static final int defaultItemW = 0x7f07000d;
	public static final int detail_content_text_size = 0x7f070003;
	public static final int detail_game_note_size = 0x7f070016;
	public static final int detail_info_name_width = 0x7f070018;
	public static final int detail_info_text_size = 0x7f070019;
	public static final int dialogH = 0x7f07000a;
	public static final int dialogW = 0x7f070009;
	/**
	 * dialogX, dialogY, dialogW and dialogH take 0x07, 0x08, 0x09 and 0x0a, in that order.
	 */
	public static final int dialogX = 0x7f070007;
	public static final int dialogY = 0x7f070008;
	public static final int download_percent_text = 0x7f07001b;
	public static final int font_size_large = 0x7f070029;
	public static final int font_size_medium = 0x7f070027;
	public static final int font_size_medium_50 = 0x7f070026;
	public static final int font_size_s_large = 0x7f070028;
	public static final int font_size_small = 0x7f070024;
	public static final int font_size_small1 = 0x7f070025;
	public static final int font_size_small_30 = 0x7f070021;
	public static final int font_size_small_40 = 0x7f070022;
	public static final int font_size_small_44 = 0x7f070023;
	public static final int font_size_x_large = 0x7f07002a;
	public static final int font_size_x_large1 = 0x7f07002b;
	/**
	 * Numeric order does not follow the size words in the names. font_size_xx_small is 0x7f07001f,
	 * this field is 0x7f070020 and font_size_small is 0x7f070024, so code should not compare these
	 * values.
	 */
	public static final int font_size_x_small = 0x7f070020;
	public static final int font_size_xx_large = 0x7f07002c;
	public static final int font_size_xx_small = 0x7f07001f;
	public static final int font_size_xxx_large = 0x7f07002d;
	public static final int font_size_xxxx_large = 0x7f07002e;
	public static final int font_size_xxxxx_large = 0x7f07002f;
	/**
	 * Holds the lowest value, 0x7f070000. top_bar_height takes 0x01, title_text_size 0x02 and
	 * detail_content_text_size 0x03.
	 */
	public static final int home_bottom_text_size = 0x7f070000;
	public static final int list_padding = 0x7f07000f;
	public static final int loading_gif_height = 0x7f070012;
	public static final int loading_gif_width = 0x7f070011;
	public static final int login_btn_text = 0x7f070013;
	public static final int page_margin = 0x7f070017;
	public static final int shadow_width = 0x7f070010;
	public static final int sidebar_class_text_size = 0x7f070014;
	public static final int sidebar_content_text_size = 0x7f070015;
	public static final int siderbar_bottom_btn_text = 0x7f070032;
	public static final int siderbar_custom_cate_name_text = 0x7f070033;
	public static final int slidingmenu_offset = 0x7f07000e;
	public static final int switch_btn_height = 0x7f070005;
	public static final int switch_btn_width = 0x7f070004;
	public static final int title_text_size = 0x7f070002;
	public static final int top_bar_height = 0x7f070001;
	public static final int wheel_line_split_height = 0x7f070030;
}
