/*
 * Binds eighty-one names to distinct int constants that fill 0x7f060000 through 0x7f060050 with no
 * gaps, one value per field. Each field is a compile-time constant, so javac inlines the number
 * wherever it is read, and a changed value takes effect in callers only after they are recompiled.
 * Fields are listed by name, while the numbers follow a separate sequence. Code should look values
 * up by field name and never by position or by neighbouring numbers.
 */
package com.garrolin.xunyoubao;

public final class ColorRes {
	/**
	 * Translucent is the only name here that starts with a capital letter, which is why it is
	 * listed first. Its value, 0x7f06000c, falls in the middle of the range.
	 */
	public static final int Translucent = 0x7f06000c;
	public static final int about_app_describe_text = 0x7f06003c;
	public static final int about_content_txt = 0x7f06003e;
	public static final int about_version_txt = 0x7f06003d;
	/**
	 * Holds the lowest value, 0x7f060000. After it come white 0x01, gray 0x02, black 0x03, orange
	 * 0x04, red 0x05 and blue 0x06, a run unrelated to the alphabetical listing.
	 */
	public static final int background = 0x7f060000;
	public static final int black = 0x7f060003;
	public static final int blue = 0x7f060006;
	public static final int bottom_navigate = 0x7f060022;
	public static final int bottom_navigate_selected_txt = 0x7f060023;
	public static final int bottom_navigate_unselected_txt = 0x7f060024;
	public static final int cate_background_color = 0x7f06002a;
	public static final int cate_bottom_btn_layout_bg = 0x7f06002e;
	public static final int cate_bottom_divider_line = 0x7f060031;
	public static final int cate_cate_selected_bg = 0x7f06002d;
	public static final int cate_divider_line = 0x7f060030;
	public static final int cate_menu_text_color = 0x7f06002c;
	public static final int cate_text_color = 0x7f06002f;
	public static final int cate_tips_text_color = 0x7f06002b;
	public static final int coffee = 0x7f060009;
	public static final int comment_date = 0x7f060027;
	public static final int dark_orange = 0x7f060046;
	public static final int deep_gray = 0x7f060044;
	public static final int deep_s_gray = 0x7f060049;
	public static final int deep_ss_gray = 0x7f06004a;
	public static final int detail_btn_bottom_divider = 0x7f060029;
	public static final int detail_btn_top_divider = 0x7f060028;
	public static final int detail_content_text_color = 0x7f060025;
	public static final int detail_info_name_text_color = 0x7f060026;
	public static final int dialog_bg = 0x7f060041;
	public static final int dialog_msg_text = 0x7f060043;
	public static final int dialog_title = 0x7f060042;
	public static final int divider_line = 0x7f06000d;
	public static final int favorite_manage_divider = 0x7f060038;
	public static final int favorite_manage_game_name_txt = 0x7f06003a;
	public static final int favorite_manage_shadow_start_color = 0x7f060039;
	public static final int gray = 0x7f060002;
	public static final int green = 0x7f06000a;
	public static final int home_game_name = 0x7f060020;
	public static final int home_text_color = 0x7f060021;
	public static final int home_view_background = 0x7f06001f;
	public static final int light_gray = 0x7f060045;
	public static final int light_s_gray = 0x7f060048;
	public static final int login_btn_bg = 0x7f060012;
	public static final int login_btn_layout_bg = 0x7f06000e;
	public static final int login_divider_line = 0x7f06000f;
	public static final int login_phone_divider = 0x7f060010;
	public static final int login_phoneregist_inputpre_bg = 0x7f060013;
	public static final int login_text = 0x7f060011;
	public static final int logout_btn_border = 0x7f060033;
	/**
	 * The end color is 0x7f060035 and the start color on the next line is 0x7f060034. They are one
	 * apart, in the reverse of their line order.
	 */
	public static final int logout_btn_normal_end_color = 0x7f060035;
	public static final int logout_btn_normal_start_color = 0x7f060034;
	public static final int menu_vertical_divider = 0x7f06001a;
	public static final int msg_divider = 0x7f060040;
	public static final int msg_from_readed = 0x7f06003f;
	public static final int orange = 0x7f060004;
	public static final int picker_bar_bg = 0x7f06004e;
	public static final int pink = 0x7f060007;
	public static final int progress_bar = 0x7f060037;
	public static final int red = 0x7f060005;
	public static final int search_tipslist_border = 0x7f06003b;
	public static final int selected_text_color = 0x7f06004d;
	/**
	 * Names with the sidebar_ prefix take 0x14 to 0x19, and names with the siderbar_ prefix take
	 * 0x1b to 0x1e. The two spellings are distinct fields, so a reference must match the exact
	 * spelling.
	 */
	public static final int sidebar_background = 0x7f060014;
	public static final int sidebar_category_txt = 0x7f060017;
	public static final int sidebar_divider_bg = 0x7f060016;
	public static final int sidebar_mainbtn_bottom_bg = 0x7f060018;
	public static final int sidebar_menu_line_bg = 0x7f060015;
	public static final int sidebar_welcome_text = 0x7f060019;
	public static final int siderbar_bottom_divider = 0x7f06001d;
	public static final int siderbar_bottom_text = 0x7f06001c;
	public static final int siderbar_custom_cate_name = 0x7f06001e;
	public static final int siderbar_top_bg = 0x7f06001b;
	public static final int split_line_color = 0x7f06004b;
	public static final int translucent_80_dark = 0x7f060047;
	public static final int transparent = 0x7f06000b;
	public static final int umeng_fb_color_btn_normal = 0x7f060050;
	public static final int umeng_fb_color_btn_pressed = 0x7f06004f;
	public static final int unselected_text_color = 0x7f06004c;
	public static final int user_info_border = 0x7f060032;
	public static final int user_info_txt = 0x7f060036;
	public static final int white = 0x7f060001;
	public static final int yellow = 0x7f060008;
}
