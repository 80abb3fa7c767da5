/*
 * Gives 339 int values fixed names, so other code can refer to them by name instead of by number.
 * The values rise by exactly one per field in declaration order, from 2131034112 at left to
 * 2131034450 at identifier_iv. Any field therefore equals left plus its zero-based position; for
 * example STROKE, the 48th field, is 2131034112 + 47 = 2131034159. None of these values occurs in
 * LayoutRes, StringRes or StyleRes, whose ranges lie wholly below or above this one. There is no
 * shared state and no call order: each member is a compile-time constant that callers read
 * directly.
 */
package com.garrolin.xunyoubao;

/**
 * The class is final and declares no constructor, so the implicit public constructor exists and
 * new IdRes() compiles, but the object carries nothing; every field is static and is read through
 * the class name. Every value here differs from every other, so any two fields compare unequal and
 * can appear together as case labels in one switch. A new field that repeated a used number would
 * compare equal to that field and could not share a switch with it.
 */
public final class IdRes {
    /**
     * Each field is a compile-time constant, so its literal is copied into every class that reads
     * it when that class is compiled. A value changed here therefore has no effect on callers
     * built earlier: they keep the old number until they are recompiled too. The same property
     * lets any of these fields serve as a switch case label, and because all 339 values differ,
     * any mix of them in one switch compiles.
     */
    public static final int left = 2131034112;
    public static final int center = 2131034113;
    public static final int right = 2131034114;
    public static final int visible = 2131034115;
    public static final int invisible = 2131034116;
    public static final int gone = 2131034117;
    public static final int none = 2131034118;
    public static final int horizontal = 2131034119;
    public static final int vertical = 2131034120;
    public static final int insideOverlay = 2131034121;
    public static final int insideInset = 2131034122;
    public static final int outsideOverlay = 2131034123;
    public static final int outsideInset = 2131034124;
    public static final int auto = 2131034125;
    public static final int low = 2131034126;
    public static final int high = 2131034127;
    /**
     * Words such as always, never, all, yes and no are plain int fields here, not booleans or enum
     * members, and their names carry no meaning to the compiler. As with every entry, the value
     * follows from position: always is left + 16 = 2131034128 and never is left + 18 = 2131034130.
     */
    public static final int always = 2131034128;
    public static final int ifContentScrolls = 2131034129;
    public static final int never = 2131034130;
    public static final int defaultPosition = 2131034131;
    public static final int software = 2131034132;
    public static final int hardware = 2131034133;
    public static final int ltr = 2131034134;
    public static final int rtl = 2131034135;
    public static final int inherit = 2131034136;
    public static final int locale = 2131034137;
    public static final int firstStrong = 2131034138;
    public static final int anyRtl = 2131034139;
    public static final int gravity = 2131034140;
    public static final int textStart = 2131034141;
    public static final int textEnd = 2131034142;
    public static final int viewStart = 2131034143;
    public static final int viewEnd = 2131034144;
    public static final int yes = 2131034145;
    public static final int no = 2131034146;
    public static final int animation = 2131034147;
    public static final int scrolling = 2131034148;
    public static final int all = 2131034149;
    public static final int beforeDescendants = 2131034150;
    public static final int afterDescendants = 2131034151;
    public static final int blocksDescendants = 2131034152;
    public static final int disabled = 2131034153;
    public static final int normal = 2131034154;
    public static final int alwaysScroll = 2131034155;
    public static final int singleChoice = 2131034156;
    public static final int multipleChoice = 2131034157;
    public static final int multipleChoiceModal = 2131034158;
    /**
     * STROKE and FILL break from the lower-case naming around them yet stay in the same unbroken
     * run: STROKE is left + 47 = 2131034159 and FILL is the next value, 2131034160. Java names are
     * case-sensitive, so a lower-case stroke or fill would not refer to these fields.
     */
    public static final int STROKE = 2131034159;
    public static final int FILL = 2131034160;
    public static final int app_version_txt = 2131034161;
    public static final int visit_us_btn = 2131034162;
    public static final int follow_us_weibo_btn = 2131034163;
    public static final int apk_count_txt = 2131034164;
    /**
     * IdRes.loading_layout is 2131034165 while LayoutRes.loading_layout is 2130903067. Both are
     * plain ints, so the compiler accepts either one where the other was meant, and the caller
     * simply receives the other number. Only the class qualifier selects between them.
     */
    public static final int loading_layout = 2131034165;
    public static final int apk_listview = 2131034166;
    public static final int center_divider = 2131034167;
    public static final int game_name_txt = 2131034168;
    public static final int game_icon_iv = 2131034169;
    public static final int operate_ibtn = 2131034170;
    public static final int delete_ibtn = 2131034171;
    public static final int apk_state_info_txt = 2131034172;
    public static final int loadFull = 2131034173;
    public static final int noData = 2131034174;
    /**
     * IdRes.more (2131034175) and StringRes.more (2131230738) share a name but not a value. If
     * both classes' members are statically imported on demand, an unqualified more is ambiguous
     * and the compiler rejects it, so qualified use is needed wherever both are in scope.
     */
    public static final int more = 2131034175;
    public static final int loading = 2131034176;
    public static final int layout = 2131034177;
    public static final int refreshing = 2131034178;
    public static final int tip = 2131034179;
    public static final int lastUpdate = 2131034180;
    public static final int arrow = 2131034181;
    public static final int cate_name_txt = 2131034182;
    public static final int cate_flag_iv = 2131034183;
    public static final int current_condition_txt = 2131034184;
    public static final int clear_condition_txt = 2131034185;
    public static final int generate_category_txt = 2131034186;
    public static final int start_search_txt = 2131034187;
    public static final int cate_layout = 2131034188;
    public static final int classify_cate_layout = 2131034189;
    public static final int classify_cate_iv = 2131034190;
    public static final int classify_cate_txt = 2131034191;
    public static final int genre_cate_layout = 2131034192;
    public static final int genre_cate_iv = 2131034193;
    public static final int genre_cate_txt = 2131034194;
    public static final int frame_cate_layout = 2131034195;
    public static final int frame_cate_iv = 2131034196;
    public static final int frame_cate_txt = 2131034197;
    public static final int cost_cate_layout = 2131034198;
    public static final int cost_cate_iv = 2131034199;
    public static final int cost_cate_txt = 2131034200;
    public static final int charact_cate_layout = 2131034201;
    public static final int charact_cate_iv = 2131034202;
    public static final int charact_cate_txt = 2131034203;
    public static final int arrow_flag_iv = 2131034204;
    public static final int cate_listview = 2131034205;
    public static final int tag1_txt = 2131034206;
    /**
     * cost1_txt and cost2_txt are left + 95 and left + 96, that is 2131034207 and 2131034208.
     * cost0_txt comes much later at 2131034375, so the numeric suffix does not give adjacent
     * values, and counting up from cost0_txt never reaches these two.
     */
    public static final int cost1_txt = 2131034207;
    public static final int cost2_txt = 2131034208;
    public static final int desc_tv = 2131034209;
    public static final int desc_op_tv = 2131034210;
    public static final int user_avatar_iv = 2131034211;
    public static final int user_name_txt = 2131034212;
    public static final int comment_date_txt = 2131034213;
    public static final int floor_txt = 2131034214;
    public static final int comment_msg_txt = 2131034215;
    public static final int item_layout = 2131034216;
    public static final int icon_iv = 2131034217;
    public static final int item_txt = 2131034218;
    public static final int custom_cate_icon_iv = 2131034219;
    public static final int custom_cate_name_txt = 2131034220;
    public static final int custom_cate_describe_txt = 2131034221;
    public static final int custom_cate_gridview = 2131034222;
    public static final int tip_txt = 2131034223;
    public static final int bottom_btn_layout = 2131034224;
    public static final int add_category_btn = 2131034225;
    public static final int title_txt = 2131034226;
    public static final int top_layout = 2131034227;
    public static final int wheelview_layout = 2131034228;
    public static final int wheelview = 2131034229;
    public static final int wheelview_left_shadow_iv = 2131034230;
    public static final int wheelview_right_shadow_iv = 2131034231;
    public static final int edittext = 2131034232;
    public static final int msg_txt = 2131034233;
    public static final int never_remind_cbox = 2131034234;
    public static final int bottom_layout = 2131034235;
    public static final int cancel_btn = 2131034236;
    public static final int confirm_btn = 2131034237;
    public static final int dialog_button_cancel = 2131034238;
    public static final int dialog_button_ok = 2131034239;
    public static final int downloading_count_txt = 2131034240;
    public static final int downloading_divider_txt = 2131034241;
    public static final int download_speed_txt = 2131034242;
    public static final int download_task_layout = 2131034243;
    public static final int downloaded_count_txt = 2131034244;
    public static final int downloaded_divider_txt = 2131034245;
    public static final int clear_download_record_txt = 2131034246;
    public static final int downloaded_record_layout = 2131034247;
    public static final int download_ibtn = 2131034248;
    public static final int progressBar = 2131034249;
    public static final int game_size_txt = 2131034250;
    public static final int divider_line = 2131034251;
    public static final int cur_download_percent_txt = 2131034252;
    public static final int download_all_btn = 2131034253;
    public static final int favorite_count_txt = 2131034254;
    public static final int favorites_listview = 2131034255;
    public static final int favorite_ibtn = 2131034256;
    public static final int download_roundprogressbar = 2131034257;
    public static final int download_txt = 2131034258;
    public static final int favorite_txt = 2131034259;
    public static final int download_count_txt = 2131034260;
    public static final int score_ibtn = 2131034261;
    public static final int score_txt = 2131034262;
    public static final int safe_ibtn = 2131034263;
    public static final int score_count_txt = 2131034264;
    public static final int hasad_txt = 2131034265;
    public static final int tabWidget = 2131034266;
    public static final int main_viewPager = 2131034267;
    public static final int show_screen_iv = 2131034268;
    public static final int comment_listview = 2131034269;
    public static final int reply_comment_wrapper = 2131034270;
    public static final int add_comment_btn = 2131034271;
    public static final int comment_etxt = 2131034272;
    public static final int pager_layout = 2131034273;
    public static final int view_pager = 2131034274;
    public static final int tag_layout = 2131034275;
    public static final int note_layout = 2131034276;
    public static final int dev_txt = 2131034277;
    public static final int posttime_txt = 2131034278;
    public static final int classify_txt = 2131034279;
    public static final int genre_txt = 2131034280;
    public static final int versions_txt = 2131034281;
    public static final int size_txt = 2131034282;
    public static final int language_txt = 2131034283;
    public static final int cost_txt = 2131034284;
    public static final int frame_txt = 2131034285;
    public static final int operate_txt = 2131034286;
    /**
     * viewpager (2131034287), view_pager (2131034274) and main_viewPager (2131034267) differ only
     * in spelling and underscores. Each is a valid int, so the compiler cannot catch one written
     * in place of another, and the caller then passes a different number.
     */
    public static final int viewpager = 2131034287;
    public static final int ll = 2131034288;
    public static final int gif_view = 2131034289;
    public static final int describe_txt = 2131034290;
    public static final int phone_login_txt = 2131034291;
    public static final int weibo_login_txt = 2131034292;
    public static final int qq_login_txt = 2131034293;
    public static final int content = 2131034294;
    /**
     * topbar_layout exists both here (2131034295) and in LayoutRes (2130903081). The two values
     * are unrelated despite the shared name, and only the class qualifier tells them apart.
     */
    public static final int topbar_layout = 2131034295;
    public static final int content_layout = 2131034296;
    public static final int waterfall_listview = 2131034297;
    public static final int recommend_layout = 2131034298;
    public static final int recommend_iv = 2131034299;
    public static final int have_new_iv = 2131034300;
    public static final int recommend_txt = 2131034301;
    public static final int hot_layout = 2131034302;
    public static final int hot_iv = 2131034303;
    public static final int hot_txt = 2131034304;
    public static final int new_game_layout = 2131034305;
    public static final int new_game_iv = 2131034306;
    public static final int new_game_txt = 2131034307;
    public static final int boutique_layout = 2131034308;
    public static final int boutique_iv = 2131034309;
    public static final int boutique_txt = 2131034310;
    public static final int cate_search_layout = 2131034311;
    public static final int cate_search_iv = 2131034312;
    public static final int cate_search_txt = 2131034313;
    public static final int guid_txt = 2131034314;
    public static final int msg_listview = 2131034315;
    public static final int phone_num_etxt = 2131034316;
    public static final int pwd_etxt = 2131034317;
    public static final int login_btn = 2131034318;
    public static final int regist_by_phone_btn = 2131034319;
    public static final int forget_pwd_txt = 2131034320;
    public static final int next_step_btn = 2131034321;
    public static final int search_tag_layout = 2131034322;
    public static final int search_tips_listview = 2131034323;
    public static final int verify_code_etxt = 2131034324;
    public static final int resend_code_btn = 2131034325;
    /**
     * Numbered names do not sit side by side: category1 to category4 are 2131034326, 2131034329,
     * 2131034333 and 2131034337, because other fields fall between them in the run. The nth one
     * therefore cannot be computed by adding n to category1.
     */
    public static final int category1 = 2131034326;
    public static final int mnet_showpic_sbtn = 2131034327;
    public static final int mnet_download_sbtn = 2131034328;
    public static final int category2 = 2131034329;
    public static final int auto_install_sbtn = 2131034330;
    public static final int auto_del_apk_sbtn = 2131034331;
    public static final int down_apk_path_txt = 2131034332;
    public static final int category3 = 2131034333;
    public static final int prompt_updates_sbtn = 2131034334;
    public static final int prompt_sound_sbtn = 2131034335;
    public static final int tip_sound_txt = 2131034336;
    public static final int category4 = 2131034337;
    public static final int bind_share_account_txt = 2131034338;
    public static final int check_updates_txt = 2131034339;
    public static final int feedback_txt = 2131034340;
    public static final int new_game_count_txt = 2131034341;
    public static final int edit_user_info_ibtn = 2131034342;
    public static final int user_avatar_ibtn = 2131034343;
    public static final int msg_manage_btn = 2131034344;
    public static final int msg_manage_icon = 2131034345;
    public static final int favorite_manage_btn = 2131034346;
    public static final int favorite_manage_icon = 2131034347;
    public static final int download_manage_btn = 2131034348;
    public static final int download_manage_icon = 2131034349;
    public static final int apk_manage_btn = 2131034350;
    public static final int apk_manage_icon = 2131034351;
    public static final int manage_category_btn = 2131034352;
    public static final int add_custom_cate_layout = 2131034353;
    public static final int custom_cate_listview = 2131034354;
    public static final int about_btn = 2131034355;
    public static final int feedback_btn = 2131034356;
    public static final int logout_btn = 2131034357;
    public static final int classify0_txt = 2131034358;
    public static final int classify1_txt = 2131034359;
    /**
     * Unlike the category fields, genre0_txt to genre8_txt are nine adjacent values, so genreN_txt
     * equals genre0_txt + N for N from 0 to 8; for example genre5_txt is 2131034360 + 5 =
     * 2131034365. The same holds for frame0_txt to frame2_txt from 2131034369 and for operate0_txt
     * to operate2_txt from 2131034372. Each series stops at its last declared index, and one step
     * past it lands on the first field of the next series; genre0_txt + 9 is frame0_txt.
     */
    public static final int genre0_txt = 2131034360;
    public static final int genre1_txt = 2131034361;
    public static final int genre2_txt = 2131034362;
    public static final int genre3_txt = 2131034363;
    public static final int genre4_txt = 2131034364;
    public static final int genre5_txt = 2131034365;
    public static final int genre6_txt = 2131034366;
    public static final int genre7_txt = 2131034367;
    public static final int genre8_txt = 2131034368;
    public static final int frame0_txt = 2131034369;
    public static final int frame1_txt = 2131034370;
    public static final int frame2_txt = 2131034371;
    public static final int operate0_txt = 2131034372;
    public static final int operate1_txt = 2131034373;
    public static final int operate2_txt = 2131034374;
    public static final int cost0_txt = 2131034375;
    public static final int charact_tag_layout = 2131034376;
    public static final int charact_tag_gridview = 2131034377;
    public static final int tip1_txt = 2131034378;
    public static final int tip2_txt = 2131034379;
    public static final int search_cate_btn = 2131034380;
    public static final int generate_category_btn = 2131034381;
    public static final int read_icon_iv = 2131034382;
    public static final int msg_from_txt = 2131034383;
    public static final int add_time_txt = 2131034384;
    public static final int msg_content_txt = 2131034385;
    /**
     * button, textView, button1 and textView1 interleave as 2131034386, 2131034387, 2131034388 and
     * 2131034389, so button1 is button + 2, not button + 1.
     */
    public static final int button = 2131034386;
    public static final int textView = 2131034387;
    public static final int button1 = 2131034388;
    public static final int textView1 = 2131034389;
    public static final int back_layout = 2131034390;
    public static final int back_btn = 2131034391;
    public static final int title_logo_layout = 2131034392;
    public static final int title_logo_iv = 2131034393;
    public static final int title_slogan_txt = 2131034394;
    public static final int search_layout = 2131034395;
    public static final int search_etxt = 2131034396;
    public static final int search_btn = 2131034397;
    public static final int umeng_common_icon_view = 2131034398;
    public static final int umeng_common_notification_controller = 2131034399;
    public static final int umeng_common_rich_notification_continue = 2131034400;
    public static final int umeng_common_rich_notification_cancel = 2131034401;
    public static final int umeng_common_notification = 2131034402;
    public static final int umeng_common_title = 2131034403;
    public static final int umeng_common_progress_text = 2131034404;
    public static final int umeng_common_progress_bar = 2131034405;
    public static final int umeng_fb_contact_header = 2131034406;
    /**
     * umeng_fb_back, umeng_fb_send, umeng_fb_contact_info and umeng_fb_contact_update_at also
     * appear in StringRes with other values. Here umeng_fb_back is 2131034407, but
     * StringRes.umeng_fb_back is 2131230758, so the class qualifier decides which number a caller
     * gets.
     */
    public static final int umeng_fb_back = 2131034407;
    public static final int umeng_fb_save = 2131034408;
    public static final int umeng_fb_contact_info = 2131034409;
    public static final int umeng_fb_contact_update_at = 2131034410;
    public static final int umeng_fb_conversation_header = 2131034411;
    public static final int umeng_fb_conversation_contact_entry = 2131034412;
    public static final int umeng_fb_conversation_list_wrapper = 2131034413;
    public static final int umeng_fb_reply_list = 2131034414;
    public static final int umeng_fb_reply_content_wrapper = 2131034415;
    public static final int umeng_fb_send = 2131034416;
    public static final int umeng_fb_reply_content = 2131034417;
    public static final int umeng_fb_conversation_umeng_logo = 2131034418;
    public static final int umeng_fb_list_reply_header = 2131034419;
    public static final int umeng_fb_reply_date = 2131034420;
    public static final int change_avatar_layout = 2131034421;
    public static final int nickname_etxt = 2131034422;
    public static final int gender_layout = 2131034423;
    public static final int gender_txt = 2131034424;
    public static final int profile_etxt = 2131034425;
    public static final int char_count_txt = 2131034426;
    public static final int xlistview_footer_content = 2131034427;
    public static final int xlistview_footer_hint_textview = 2131034428;
    public static final int xlistview_footer_progressbar = 2131034429;
    public static final int xlistview_header_content = 2131034430;
    public static final int xlistview_header_text = 2131034431;
    public static final int xlistview_header_hint_textview = 2131034432;
    public static final int xlistview_header_time = 2131034433;
    public static final int xlistview_header_arrow = 2131034434;
    public static final int xlistview_header_progressbar = 2131034435;
    public static final int screen_shot_1 = 2131034436;
    /**
     * game_name_text (2131034437) and game_name_txt (2131034168) differ by one letter and by 269
     * in value, and either one compiles wherever the other is expected.
     */
    public static final int game_name_text = 2131034437;
    public static final int tags_txt = 2131034438;
    public static final int editor_head_iv = 2131034439;
    public static final int editor_name_txt = 2131034440;
    public static final int quotation_mark_iv = 2131034441;
    public static final int editor_comment_txt = 2131034442;
    public static final int quotation_mark_back_iv = 2131034443;
    /**
     * favorite_btn (2131034444) and download_btn (2131034447) sit near the end of the run, far
     * from favorite_ibtn (2131034256) and download_ibtn (2131034248). The btn and ibtn spellings
     * name separate values.
     */
    public static final int favorite_btn = 2131034444;
    public static final int game_score_1_txt = 2131034445;
    public static final int game_score_2_txt = 2131034446;
    public static final int download_btn = 2131034447;
    public static final int game_favoritenum_txt = 2131034448;
    public static final int game_downloadnums_txt = 2131034449;
    /**
     * This is the last and highest value, left + 338 = 2131034450, which closes the run of 339
     * with no gaps. The nearest values used elsewhere are 2130903091 in LayoutRes below and
     * 2131230720 in StringRes above, so 2131034451, the next number after this run, matches
     * nothing in the four classes.
     */
    public static final int identifier_iv = 2131034450;
}
