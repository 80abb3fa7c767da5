/*
 * Maps each drawable name to a fixed int so that other code can refer to a drawable by name
 * instead of by a bare number. The class holds only public static final int fields, with no
 * methods, state or call order. The 262 values run from 2130837504 to 2130837765 with no gaps and
 * no repeats. A value's rank follows the ASCII order of the field names, not the order of the
 * lines, so an inserted or renamed name shifts every value after it.
 */
package com.garrolin.xunyoubao;

/**
 * The class is final and never changes at run time, so any thread may read its fields. Because
 * every field is a static final int set from a literal, javac copies the number straight into each
 * class that reads it, so a changed value only takes effect in callers that are recompiled.
 */
public final class DrawableIds {
	/**
	 * The lowest value, 2130837504, belongs to the name that sorts first. Each later name in
	 * sorted order is one higher, so the name at sorted position k, counted from zero, holds
	 * 2130837504 + k.
	 */
	public static final int about_logo=2130837504;
	public static final int about_us_btn_normal=2130837505;
	/**
	 * The three add_category_btn names share a prefix, and _bg < _normal < _selected in ASCII
	 * order, so they take 2130837506, 2130837507 and 2130837508. The same pattern gives adjacent
	 * values to most prefix groups below.
	 */
	public static final int add_category_btn_bg=2130837506;
	public static final int add_category_btn_normal=2130837507;
	public static final int add_category_btn_selected=2130837508;
	public static final int apk_manage_ibtn_normal=2130837509;
	public static final int apk_manage_icon=2130837510;
	/**
	 * The double underscore decides the order here: '_' (95) sorts before 'r' (114), so
	 * arrow__right_white takes 2130837511, one below arrow_right at 2130837512.
	 */
	public static final int arrow__right_white=2130837511;
	public static final int arrow_right=2130837512;
	public static final int back_btn_bg=2130837513;
	public static final int back_btn_normal=2130837514;
	public static final int back_btn_selected=2130837515;
	public static final int bg_switch_off=2130837516;
	public static final int bg_switch_on=2130837517;
	public static final int border=2130837518;
	public static final int boutique_icon_normal=2130837519;
	public static final int boutique_icon_selected=2130837520;
	public static final int btn_bg=2130837521;
	public static final int btn_normal=2130837522;
	public static final int btn_selected=2130837523;
	public static final int cate_border=2130837524;
	public static final int cate_flag_normal=2130837525;
	public static final int cate_flag_selected=2130837526;
	public static final int cate_listview_item_name_selector=2130837527;
	public static final int cate_listview_slector=2130837528;
	public static final int cate_search_icon_normal=2130837529;
	public static final int cate_search_icon_selected=2130837530;
	public static final int category_radiobutton=2130837531;
	public static final int charact_btn_normal=2130837532;
	public static final int charact_btn_selected=2130837533;
	public static final int classify_btn_normal=2130837534;
	public static final int classify_btn_selected=2130837535;
	public static final int clear_download_record_btn=2130837536;
	/**
	 * color_progressbar gets 2130837537 and cost_btn_normal 2130837538. "col" sorts before "cos"
	 * because 'l' comes before 's'.
	 */
	public static final int color_progressbar=2130837537;
	public static final int cost_btn_normal=2130837538;
	public static final int cost_btn_selected=2130837539;
	public static final int current_cate_flag=2130837540;
	public static final int custom_cate_add=2130837541;
	public static final int custom_cate_del=2130837542;
	public static final int custom_class_ibtn_normal=2130837543;
	public static final int custom_class_icon=2130837544;
	public static final int custom_class_item_icon=2130837545;
	public static final int custom_progress_bar=2130837546;
	/**
	 * custome_cate_normal sorts after custom_progress_bar because, at the seventh character, '_'
	 * (95) is lower than 'e' (101). It therefore takes 2130837547, one above 2130837546.
	 */
	public static final int custome_cate_normal=2130837547;
	public static final int dark_dot=2130837548;
	public static final int default_pic=2130837549;
	public static final int default_user_avatar=2130837550;
	public static final int delete_apk_btn_bg=2130837551;
	public static final int delete_apk_btn_normal=2130837552;
	public static final int delete_apk_btn_selected=2130837553;
	public static final int detail_btn_bg=2130837554;
	public static final int detail_comment_btn_bg=2130837555;
	public static final int detail_comment_btn_normal=2130837556;
	public static final int detail_comment_btn_selected=2130837557;
	public static final int detail_detail_btn_bg=2130837558;
	public static final int detail_detail_btn_normal=2130837559;
	public static final int detail_detail_btn_selected=2130837560;
	public static final int detail_download_btn_bg=2130837561;
	public static final int detail_download_btn_normal=2130837562;
	public static final int detail_download_btn_selected=2130837563;
	public static final int detail_favorite_btn_bg=2130837564;
	public static final int detail_favorite_btn_normal=2130837565;
	public static final int detail_favorite_btn_selected=2130837566;
	public static final int detail_favorited_btn_bg=2130837567;
	public static final int detail_favorited_btn_normal=2130837568;
	public static final int detail_install_apk_btn_bg=2130837569;
	public static final int detail_install_apk_btn_normal=2130837570;
	public static final int detail_install_apk_btn_selected=2130837571;
	public static final int detail_open_app_btn_bg=2130837572;
	public static final int detail_open_app_btn_normal=2130837573;
	public static final int detail_open_app_btn_selected=2130837574;
	public static final int detail_pause_btn_bg=2130837575;
	public static final int detail_pause_btn_normal=2130837576;
	public static final int detail_pause_btn_selected=2130837577;
	public static final int detail_safe_btn_normal=2130837578;
	public static final int detail_score_btn_bg=2130837579;
	public static final int detail_score_btn_normal=2130837580;
	public static final int detail_score_btn_selected=2130837581;
	public static final int detail_start_btn_bg=2130837582;
	public static final int detail_start_btn_normal=2130837583;
	public static final int detail_start_btn_selected=2130837584;
	public static final int dialog_btn_bg=2130837585;
	public static final int dialog_btn_normal=2130837586;
	public static final int dialog_btn_selected=2130837587;
	public static final int dialog_btn_shadow=2130837588;
	public static final int dialog_btn_text_selector=2130837589;
	public static final int dialog_edittext_bg=2130837590;
	public static final int download_btn_bg=2130837591;
	public static final int download_btn_normal=2130837592;
	public static final int download_btn_selected=2130837593;
	public static final int download_manage_ibtn_normal=2130837594;
	public static final int download_manage_icon=2130837595;
	public static final int downward_shadow=2130837596;
	public static final int edit_custom_cate_btn_left=2130837597;
	public static final int edit_custom_cate_btn_right=2130837598;
	public static final int edit_user_info_btn_bg=2130837599;
	public static final int edit_user_info_ibtn_normal=2130837600;
	public static final int edit_user_info_ibtn_selected=2130837601;
	/**
	 * The three numbered avatar names sort by their last digit and sit at 2130837602, 2130837603
	 * and 2130837604. The difference between any two of them is the difference of their digits,
	 * but only while no new name sorts among them.
	 */
	public static final int editor_avatar1=2130837602;
	public static final int editor_avatar2=2130837603;
	public static final int editor_avatar3=2130837604;
	public static final int empty_photo=2130837605;
	public static final int favorite_btn_bg=2130837606;
	public static final int favorite_btn_normal=2130837607;
	public static final int favorite_btn_selected=2130837608;
	public static final int favorite_manage_ibtn_normal=2130837609;
	public static final int favorite_manage_icon=2130837610;
	public static final int favorited_btn_bg=2130837611;
	public static final int favorited_btn_normal=2130837612;
	public static final int feedback_btn_normal=2130837613;
	/**
	 * These two lines are out of order on purpose of value, not of text: frame_btn_normal and
	 * frame_btn_selected hold 2130837615 and 2130837616, while follow_us_weibo_btn_normal below
	 * holds 2130837614, because "fo" sorts before "fr". Moving lines in this class never changes a
	 * value; only the names do.
	 */
	public static final int frame_btn_normal=2130837615;
	public static final int frame_btn_selected=2130837616;
	public static final int follow_us_weibo_btn_normal=2130837614;
	public static final int game_item_background=2130837617;
	/**
	 * generate_cate_icon, declared three lines below, holds the lower 2130837618. In
	 * "generate_cate_icon" versus "generate_category", the character after "cate" is '_' (95) in
	 * the first and 'g' (103) in the second, so the triplet here starts at 2130837619.
	 */
	public static final int generate_category_btn_bg=2130837619;
	public static final int generate_category_btn_normal=2130837620;
	public static final int generate_category_btn_selected=2130837621;
	public static final int generate_cate_icon=2130837618;
	public static final int genre_btn_normal=2130837622;
	public static final int genre_btn_selected=2130837623;
	public static final int h_line=2130837624;
	public static final int have_new=2130837625;
	public static final int home_favorite_ibtn_normal=2130837626;
	public static final int home_page_guid=2130837627;
	public static final int hot=2130837628;
	public static final int hot_icon_normal=2130837629;
	public static final int hot_icon_selected=2130837630;
	public static final int ic_launcher=2130837631;
	public static final int install_apk_btn_bg=2130837632;
	public static final int install_apk_btn_normal=2130837633;
	public static final int install_apk_btn_selected=2130837634;
	/**
	 * The three numbered names get 2130837635 to 2130837637, and introduction_dot comes next at
	 * 2130837638 because '_' sorts after every digit.
	 */
	public static final int introduction1=2130837635;
	public static final int introduction2=2130837636;
	public static final int introduction3=2130837637;
	public static final int introduction_dot=2130837638;
	public static final int load_ok=2130837639;
	public static final int load_ok_bg=2130837640;
	public static final int loading=2130837641;
	/**
	 * The eight numbered names hold consecutive values from 2130837642 to 2130837649. For example,
	 * loading_0 + 3 equals loading_3. This holds only while no other name sorts between loading_0
	 * and loading_7. The plain loading name comes just before them at 2130837641, and loading_bg
	 * follows at 2130837650.
	 */
	public static final int loading_0=2130837642;
	public static final int loading_1=2130837643;
	public static final int loading_2=2130837644;
	public static final int loading_3=2130837645;
	public static final int loading_4=2130837646;
	public static final int loading_5=2130837647;
	public static final int loading_6=2130837648;
	public static final int loading_7=2130837649;
	public static final int loading_bg=2130837650;
	public static final int loading_finish=2130837651;
	public static final int login_bg=2130837652;
	public static final int login_btn_bg=2130837653;
	public static final int login_btn_layout_bg=2130837654;
	public static final int login_edittext_bottom_bg=2130837655;
	public static final int login_edittext_layout_bg=2130837656;
	public static final int login_edittext_top_bg=2130837657;
	public static final int login_regist_edit_leftcorner_bg=2130837658;
	public static final int logout_btn_bg=2130837659;
	public static final int logout_btn_normal=2130837660;
	public static final int logout_btn_selected=2130837661;
	public static final int menu_btn_bg=2130837662;
	public static final int menu_btn_normal=2130837663;
	public static final int menu_btn_selected=2130837664;
	public static final int menu_item_bg=2130837665;
	public static final int message_manage_icon=2130837666;
	public static final int msg_have_new=2130837667;
	public static final int msg_manage_ibtn_normal=2130837668;
	public static final int msg_time_icon=2130837669;
	public static final int new_game_icon_normal=2130837670;
	public static final int new_game_icon_selected=2130837671;
	public static final int open_btn_bg=2130837672;
	public static final int open_btn_normal=2130837673;
	public static final int open_btn_selected=2130837674;
	public static final int pause_btn_bg=2130837675;
	public static final int pause_btn_normal=2130837676;
	public static final int pause_btn_selected=2130837677;
	public static final int phone_login_icon=2130837678;
	public static final int pull_to_refresh_arrow=2130837679;
	public static final int qq_login_icon=2130837680;
	public static final int quotation_mark=2130837681;
	public static final int quotation_mark_back=2130837682;
	/**
	 * readed_bg, at 2130837683, is far from unread_bg, at 2130837752, since only the first letter
	 * sets their places. Names used together in the rest of the program need not have values close
	 * together.
	 */
	public static final int readed_bg=2130837683;
	public static final int recommend_icon_normal=2130837684;
	public static final int recommend_icon_selected=2130837685;
	public static final int save_btn_bg=2130837686;
	public static final int save_btn_normal=2130837687;
	public static final int save_btn_selected=2130837688;
	public static final int search_btn_bg=2130837689;
	public static final int search_btn_normal=2130837690;
	public static final int search_btn_selected=2130837691;
	public static final int search_cate_btn_bg=2130837692;
	public static final int search_cate_btn_normal=2130837693;
	public static final int search_cate_btn_selected=2130837694;
	public static final int search_cate_icon=2130837695;
	public static final int search_etxt_bg=2130837696;
	public static final int search_tag_bg=2130837697;
	public static final int search_tiplist_border=2130837698;
	public static final int send_btn_background=2130837699;
	public static final int shadow=2130837700;
	public static final int sidbar_top_bg=2130837701;
	public static final int sidebar_background=2130837702;
	/**
	 * split_1 sorts before split_left_1 and split_right_1 because '1' (49) is lower than any
	 * letter. This gives 2130837703, 2130837704 and 2130837705.
	 */
	public static final int split_1=2130837703;
	public static final int split_left_1=2130837704;
	public static final int split_right_1=2130837705;
	public static final int start_btn_bg=2130837706;
	public static final int start_btn_normal=2130837707;
	public static final int start_btn_selected=2130837708;
	public static final int switch_thumb=2130837709;
	public static final int sys_class_all_btn_normal=2130837710;
	public static final int sys_class_icon=2130837711;
	public static final int sys_class_icon_bg=2130837712;
	public static final int tag_border_bg=2130837713;
	/**
	 * test and test_bg are adjacent, at 2130837714 and 2130837715, because a name that is a prefix
	 * of another sorts first. The same rule puts loading before loading_0 and shadow before
	 * sidbar_top_bg.
	 */
	public static final int test=2130837714;
	public static final int test_bg=2130837715;
	public static final int title_logo=2130837716;
	public static final int togglebutton_bg=2130837717;
	/**
	 * The 34 names that share this prefix fill the unbroken run from 2130837718 to 2130837751.
	 * Within it, _normal, _pressed and _selected variants again follow ASCII order. One example is
	 * the trio umeng_fb_see_list_normal, umeng_fb_see_list_pressed and umeng_fb_see_list_selector
	 * at 2130837739 to 2130837741.
	 */
	public static final int umeng_common_gradient_green=2130837718;
	public static final int umeng_common_gradient_orange=2130837719;
	public static final int umeng_common_gradient_red=2130837720;
	public static final int umeng_fb_arrow_right=2130837721;
	public static final int umeng_fb_back_normal=2130837722;
	public static final int umeng_fb_back_selected=2130837723;
	public static final int umeng_fb_back_selector=2130837724;
	public static final int umeng_fb_bar_bg=2130837725;
	public static final int umeng_fb_btn_bg_selector=2130837726;
	public static final int umeng_fb_conversation_bg=2130837727;
	public static final int umeng_fb_gradient_green=2130837728;
	public static final int umeng_fb_gradient_orange=2130837729;
	public static final int umeng_fb_gray_frame=2130837730;
	public static final int umeng_fb_list_item=2130837731;
	public static final int umeng_fb_list_item_pressed=2130837732;
	public static final int umeng_fb_list_item_selector=2130837733;
	public static final int umeng_fb_logo=2130837734;
	public static final int umeng_fb_point_new=2130837735;
	public static final int umeng_fb_point_normal=2130837736;
	public static final int umeng_fb_reply_left_bg=2130837737;
	public static final int umeng_fb_reply_right_bg=2130837738;
	public static final int umeng_fb_see_list_normal=2130837739;
	public static final int umeng_fb_see_list_pressed=2130837740;
	public static final int umeng_fb_see_list_selector=2130837741;
	public static final int umeng_fb_statusbar_icon=2130837742;
	public static final int umeng_fb_submit_selector=2130837743;
	public static final int umeng_fb_tick_normal=2130837744;
	public static final int umeng_fb_tick_selected=2130837745;
	public static final int umeng_fb_tick_selector=2130837746;
	public static final int umeng_fb_top_banner=2130837747;
	public static final int umeng_fb_user_bubble=2130837748;
	public static final int umeng_fb_write_normal=2130837749;
	public static final int umeng_fb_write_pressed=2130837750;
	public static final int umeng_fb_write_selector=2130837751;
	/**
	 * unread_bg, at 2130837752, begins the last group of names. No value in the class falls
	 * between 2130837751 and 2130837752, so the two lettered blocks meet without a gap.
	 */
	public static final int unread_bg=2130837752;
	public static final int user_avatar_bg=2130837753;
	public static final int user_info_avatar_arrow=2130837754;
	public static final int user_info_border=2130837755;
	public static final int visit_us_btn_normal=2130837756;
	public static final int weibo_login_icon=2130837757;
	public static final int welcome=2130837758;
	/**
	 * wheel_bg and wheel_val come before the wheelview names because '_' (95) sorts before 'v'
	 * (118). This puts them at 2130837759 and 2130837760, followed by 2130837761 to 2130837763.
	 */
	public static final int wheel_bg=2130837759;
	public static final int wheel_val=2130837760;
	public static final int wheelview_left_shadow=2130837761;
	public static final int wheelview_right_shadow=2130837762;
	public static final int wheelview_vertical_divider=2130837763;
	public static final int white_dot=2130837764;
	/**
	 * xlistview_arrow holds the highest value, 2130837765, which is 2130837504 + 261 and so
	 * confirms that the 262 fields use every number in the range once. A new name sorting after it
	 * would take 2130837766. A name sorting earlier would push this value and every value after
	 * its own position up by one.
	 */
	public static final int xlistview_arrow=2130837765;
}
