/*
 * Gives 52 int values fixed names, one apart from 2130903040 at about_activity_layout to
 * 2130903091 at waterfalllistview_item_layout. Declaration order, value order and alphabetical
 * order all agree, so a field's value is about_activity_layout plus its zero-based position;
 * dialog, the 18th field, is 2130903040 + 17 = 2130903057. Every value is lower than any constant
 * in IdRes, StringRes or StyleRes, so none can equal one of theirs.
 */
package com.garrolin.xunyoubao;

public final class LayoutRes {
    public static final int about_activity_layout = 2130903040;
    public static final int alert_dialog_activity = 2130903041;
    public static final int apk_manage_activity_layout = 2130903042;
    public static final int apk_manage_listview_item_layout = 2130903043;
    public static final int autolistview_footer = 2130903044;
    public static final int autolistview_pull_to_refresh_header = 2130903045;
    public static final int base_activity_layout = 2130903046;
    public static final int cate_item_layout = 2130903047;
    public static final int cate_search_fragment_layout = 2130903048;
    public static final int category_gridview_item_layout = 2130903049;
    public static final int charact_tag_line_layout = 2130903050;
    public static final int collapsible_textview_layout = 2130903051;
    public static final int comment_listview_item_layout = 2130903052;
    public static final int custom_cate_item_layout = 2130903053;
    public static final int custom_cate_listview_item_layout = 2130903054;
    public static final int custom_category_activity_layout = 2130903055;
    public static final int custom_dialog_layout = 2130903056;
    /**
     * Java names are case-sensitive, so dialog here (2130903057) and Dialog in StyleRes
     * (2131296256) are separate fields with unrelated values.
     */
    public static final int dialog = 2130903057;
    public static final int download_manage_activity_layout = 2130903058;
    public static final int downloaded_item_layout = 2130903059;
    public static final int downloading_item_layout = 2130903060;
    public static final int favorite_manage_activity_layout = 2130903061;
    public static final int favorites_listview_item_layout = 2130903062;
    public static final int game_detail_activity = 2130903063;
    public static final int game_detail_comment_layout = 2130903064;
    public static final int game_detail_layout = 2130903065;
    public static final int introduction_activity_layout = 2130903066;
    public static final int loading_layout = 2130903067;
    public static final int login_activity_layout = 2130903068;
    public static final int main_activity_layout = 2130903069;
    public static final int msg_manage_activity_layout = 2130903070;
    public static final int phone_login_activity_layout = 2130903071;
    /**
     * pohone_regist_activity_layout is 2130903072, one above phone_login_activity_layout. A
     * reference must use the spelling as declared, since phone_regist_activity_layout names no
     * field here and would not compile.
     */
    public static final int pohone_regist_activity_layout = 2130903072;
    public static final int search_activity_layout = 2130903073;
    public static final int search_tips_listview_item_layout = 2130903074;
    public static final int set_pwd_activity_layout = 2130903075;
    public static final int settings_activity_layout = 2130903076;
    public static final int slide_left_sidebar = 2130903077;
    public static final int sys_category_activity_layout = 2130903078;
    public static final int sysmsg_listview_item_layout = 2130903079;
    public static final int test_tencent_login_activity_layout = 2130903080;
    public static final int topbar_layout = 2130903081;
    public static final int umeng_common_download_notification = 2130903082;
    public static final int umeng_fb_activity_contact = 2130903083;
    public static final int umeng_fb_activity_conversation = 2130903084;
    public static final int umeng_fb_list_header = 2130903085;
    public static final int umeng_fb_list_item = 2130903086;
    public static final int umeng_fb_new_reply_alert_dialog = 2130903087;
    public static final int user_info_activity = 2130903088;
    public static final int waterfall_listview_footer = 2130903089;
    public static final int waterfall_listview_header = 2130903090;
    /**
     * This is the last and highest value, 2130903040 + 51 = 2130903091. IdRes begins at
     * 2131034112, so the numbers in between are used by none of these classes.
     */
    public static final int waterfalllistview_item_layout = 2130903091;
}
