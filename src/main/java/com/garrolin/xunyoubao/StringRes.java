/*
 * Gives 50 int values fixed names that together fill every number from 2131230720 to 2131230769
 * exactly once. Fields are declared in alphabetical order, not value order, so neither a field's
 * position nor its neighbours say anything about its value; each value has to be read from its own
 * declaration. The range lies above IdRes and LayoutRes and below StyleRes, so no value here
 * repeats one there.
 */
package com.garrolin.xunyoubao;

public final class StringRes {
    public static final int about_text = 2131230722;
    public static final int app_describe = 2131230721;
    /**
     * app_name, third in declaration order, holds the lowest value, 2131230720. app_describe is
     * one higher and about_text two higher, the reverse of the order in which they are listed.
     */
    public static final int app_name = 2131230720;
    public static final int desc_shrinkup = 2131230739;
    public static final int desc_spread = 2131230740;
    public static final int lastUpdateTime = 2131230735;
    public static final int load_full = 2131230736;
    public static final int more = 2131230738;
    public static final int no_data = 2131230737;
    public static final int ptr_last_updated = 2131230726;
    /**
     * By value, the ptr_ fields run ptr_pull_to_refresh at app_name + 3, ptr_release_to_refresh at
     * + 4, ptr_refreshing at + 5 and ptr_last_updated at + 6. Alphabetically, ptr_last_updated is
     * listed first.
     */
    public static final int ptr_pull_to_refresh = 2131230723;
    public static final int ptr_refreshing = 2131230725;
    public static final int ptr_release_to_refresh = 2131230724;
    public static final int pull_to_refresh = 2131230733;
    public static final int release_to_refresh = 2131230734;
    public static final int umeng_common_action_cancel = 2131230745;
    public static final int umeng_common_action_continue = 2131230744;
    public static final int umeng_common_action_info_exist = 2131230741;
    public static final int umeng_common_action_pause = 2131230743;
    public static final int umeng_common_download_failed = 2131230751;
    public static final int umeng_common_download_finish = 2131230752;
    public static final int umeng_common_download_notification_prefix = 2131230746;
    public static final int umeng_common_icon = 2131230755;
    public static final int umeng_common_info_interrupt = 2131230742;
    public static final int umeng_common_network_break_alert = 2131230750;
    public static final int umeng_common_patch_finish = 2131230753;
    public static final int umeng_common_pause_notification_prefix = 2131230747;
    public static final int umeng_common_silent_download_finish = 2131230754;
    public static final int umeng_common_start_download_notification = 2131230748;
    public static final int umeng_common_start_patch_notification = 2131230749;
    public static final int umeng_fb_back = 2131230758;
    public static final int umeng_fb_contact_info = 2131230761;
    public static final int umeng_fb_contact_info_hint = 2131230756;
    public static final int umeng_fb_contact_title = 2131230760;
    public static final int umeng_fb_contact_update_at = 2131230757;
    /**
     * The highest value, 2131230769, belongs to this field even though it is not last in the list.
     * The xlistview_ fields declared after it take values from 2131230727 to 2131230732.
     */
    public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131230769;
    public static final int umeng_fb_notification_content_formatter_single_msg = 2131230768;
    public static final int umeng_fb_notification_ticker_text = 2131230767;
    public static final int umeng_fb_powered_by = 2131230766;
    public static final int umeng_fb_reply_content_default = 2131230764;
    public static final int umeng_fb_reply_content_hint = 2131230762;
    public static final int umeng_fb_reply_date_default = 2131230765;
    public static final int umeng_fb_send = 2131230763;
    public static final int umeng_fb_title = 2131230759;
    public static final int xlistview_footer_hint_normal = 2131230731;
    public static final int xlistview_footer_hint_ready = 2131230732;
    public static final int xlistview_header_hint_loading = 2131230729;
    public static final int xlistview_header_hint_normal = 2131230727;
    public static final int xlistview_header_hint_ready = 2131230728;
    public static final int xlistview_header_last_time = 2131230730;
}
