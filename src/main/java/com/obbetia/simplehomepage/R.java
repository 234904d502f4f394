package com.obbetia.simplehomepage;

public final class R {

    public static final class attr {
        public static final int border_color = 2130771969;
        public static final int border_overlay = 2130771970;
        public static final int border_width = 2130771968;
        public static final int radiu = 2130771971;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
        public static final int ten_dp = 2130968578;
    }

    public static final class drawable {
        public static final int _null = 2130837504;
        public static final int bluetooth = 2130837505;
        public static final int bottommengban = 2130837506;
        public static final int categorymenban = 2130837507;
        public static final int continue_paly = 2130837508;
        public static final int default_game = 2130837509;
        public static final int default_history = 2130837510;
        public static final int default_item_bg = 2130837511;
        public static final int default_myapp = 2130837512;
        public static final int download = 2130837513;
        public static final int expandicon = 2130837514;
        public static final int ic_launcher = 2130837515;
        public static final int ic_static = 2130837516;
        public static final int left_background_mengban = 2130837517;
        public static final int lefticon = 2130837518;
        public static final int mesage = 2130837519;
        public static final int mesage_num = 2130837520;
        public static final int sd_icon = 2130837521;
        public static final int side_menu_focus_bg = 2130837522;
        public static final int side_menu_item_bg = 2130837523;
        public static final int side_menu_local_focus = 2130837524;
        public static final int side_menu_local_unfocus = 2130837525;
        public static final int side_menu_set_focus = 2130837526;
        public static final int side_menu_set_unfocus = 2130837527;
        public static final int side_menu_source_focus = 2130837528;
        public static final int side_menu_source_unfocus = 2130837529;
        public static final int side_menu_tv_focus = 2130837530;
        public static final int side_menu_tv_unfocus = 2130837531;
        public static final int state_bar_focus_bg = 2130837532;
        public static final int ui_sdk_app_bg = 2130837533;
        public static final int ui_sdk_app_new_bg = 2130837534;
        public static final int ui_sdk_arrow_left = 2130837535;
        public static final int ui_sdk_arrow_right = 2130837536;
        public static final int ui_sdk_btn_focuse = 2130837537;
        public static final int ui_sdk_btn_focuse_no_bg = 2130837538;
        public static final int ui_sdk_btn_unfocuse = 2130837539;
        public static final int ui_sdk_dialog_bg = 2130837540;
        public static final int ui_sdk_ellipse_item_focus = 2130837541;
        public static final int ui_sdk_ellipse_item_focus_no_bg = 2130837542;
        public static final int ui_sdk_loading_bg = 2130837543;
        public static final int ui_sdk_menu_bg = 2130837544;
        public static final int ui_sdk_menu_title_line = 2130837545;
        public static final int ui_sdk_minitoast_bg = 2130837546;
        public static final int ui_sdk_second_focus = 2130837547;
        public static final int ui_sdk_second_unfocus = 2130837548;
        public static final int usb_icon = 2130837549;
        public static final int user_icon = 2130837550;
        public static final int weather = 2130837551;
        public static final int weather_daxue_icon = 2130837552;
        public static final int weather_dayu_icon = 2130837553;
        public static final int weather_duoyun_icon = 2130837554;
        public static final int weather_leizhenyu_icon = 2130837555;
        public static final int weather_qing_icon = 2130837556;
        public static final int weather_xiaoxue_icon = 2130837557;
        public static final int weather_xiaoyu_icon = 2130837558;
        public static final int weather_yin_icon = 2130837559;
        public static final int weather_yuxue_icon = 2130837560;
        public static final int weather_zhongxue_icon = 2130837561;
        public static final int weather_zhongyu_icon = 2130837562;
        public static final int wifi_0 = 2130837563;
        public static final int wifi_1 = 2130837564;
        public static final int wifi_2 = 2130837565;
        public static final int wifi_3 = 2130837566;
        public static final int wifi_4 = 2130837567;
        public static final int wifi_error = 2130837568;
        public static final int wifi_hotspot = 2130837569;
        public static final int wired = 2130837570;
    }

    public static final class id {
        public static final int action_settings = 2131230720;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
    }

    public static final class menu {
        public static final int main = 2131165184;
    }

    public static final class string {
        public static final int action_settings = 2131034117;
        public static final int app_name = 2131034115;
        public static final int dialog_btn_1 = 2131034113;
        public static final int dialog_btn_2 = 2131034114;
        public static final int hello_world = 2131034116;
        public static final int local_my_app = 2131034120;
        public static final int local_my_game = 2131034119;
        public static final int local_my_history = 2131034118;
        public static final int menu_title = 2131034112;
        public static final int side_menu_localmedia = 2131034121;
        public static final int side_menu_setting = 2131034123;
        public static final int side_menu_source = 2131034122;
        public static final int side_menu_tvpai = 2131034124;
        public static final int state_bar_blue = 2131034130;
        public static final int state_bar_disk = 2131034126;
        public static final int state_bar_hot = 2131034128;
        public static final int state_bar_msg = 2131034125;
        public static final int state_bar_net = 2131034129;
        public static final int state_bar_sdcard = 2131034127;
        public static final int state_bar_user = 2131034131;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099653;
        public static final int AppTheme = 2131099654;
        public static final int LgxAppBaseTheme = 2131099648;
        public static final int LgxAppTheme = 2131099649;
        public static final int Lgxdialog = 2131099650;
        public static final int Lgxdialog_tran = 2131099651;
        public static final int Lgxdialog_untran = 2131099652;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_overlay = 2;
        public static final int CircleImageView_border_width = 0;
        public static final int CircleImageView_radiu = 3;
        public static final int[] CircleImageView = {2130771968, 2130771969, 2130771970, 2130771971};
    }
}
