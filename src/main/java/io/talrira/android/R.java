package io.talrira.android;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int bg_card = 2131034145;
        public static int bg_card_hover = 2131034146;
        public static int bg_dark = 2131034147;
        public static int border = 2131034148;
        public static int divider = 2131034216;
        public static int primary_orange = 2131034880;
        public static int primary_orange_dark = 2131034881;
        public static int primary_orange_light = 2131034882;
        public static int status_alert = 2131034893;
        public static int status_offline = 2131034894;
        public static int status_online = 2131034895;
        public static int text_primary = 2131034902;
        public static int text_secondary = 2131034903;
        public static int text_tertiary = 2131034904;
    }

    public static final class dimen {
        private dimen() {}

        public static int button_height = 2131099730;
        public static int card_elevation = 2131099731;
        public static int radius_large = 2131100438;
        public static int radius_medium = 2131100439;
        public static int radius_pill = 2131100440;
        public static int radius_small = 2131100441;
        public static int spacing_12 = 2131100442;
        public static int spacing_16 = 2131100443;
        public static int spacing_20 = 2131100444;
        public static int spacing_24 = 2131100445;
        public static int spacing_32 = 2131100446;
        public static int spacing_4 = 2131100447;
        public static int spacing_8 = 2131100448;
        public static int text_body = 2131100449;
        public static int text_caption = 2131100450;
        public static int text_h1 = 2131100451;
        public static int text_h2 = 2131100452;
        public static int text_h3 = 2131100453;
        public static int text_overline = 2131100454;
    }

    public static final class drawable {
        private drawable() {}

        public static int activity_icon_bg_alert = 2131165303;
        public static int activity_icon_bg_success = 2131165304;
        public static int badge_current_plan_bg = 2131165307;
        public static int badge_featured_bg = 2131165308;
        public static int badge_online_bg = 2131165309;
        public static int badge_plan_pill_bg = 2131165310;
        public static int button_primary_bg = 2131165319;
        public static int button_secondary_bg = 2131165320;
        public static int card_bg = 2131165321;
        public static int ic_check_circle = 2131165355;
        public static int ic_device_online = 2131165358;
        public static int ic_launcher_background = 2131165360;
        public static int ic_location_update = 2131165361;
        public static int ic_menu_vertical = 2131165365;
        public static int ic_shield_check = 2131165371;
        public static int ic_sim_alert = 2131165372;
        public static int input_bg = 2131165373;
        public static int logo_bg_rounded = 2131165374;
        public static int logo_full = 2131165375;
        public static int plan_card_bg = 2131165448;
        public static int plan_card_featured_bg = 2131165449;
        public static int status_dot_online = 2131165450;
    }

    public static final class font {
        private font() {}

        public static int inter_bold = 2131230720;
        public static int inter_medium = 2131230721;
        public static int inter_regular = 2131230722;
        public static int plus_jakarta_sans_bold = 2131230723;
        public static int plus_jakarta_sans_semibold = 2131230724;
    }

    public static final class id {
        private id() {}

        public static int activity_feed_container = 2131296326;
        public static int activity_placeholder = 2131296327;
        public static int annual_cta = 2131296338;
        public static int annual_current_badge = 2131296339;
        public static int back_button = 2131296349;
        public static int battery_banner = 2131296352;
        public static int battery_banner_button = 2131296353;
        public static int bottom_info_card = 2131296359;
        public static int btn_back = 2131296364;
        public static int btn_refresh_map = 2131296365;
        public static int confirmPasswordLayout = 2131296390;
        public static int current_plan_badge = 2131296403;
        public static int current_plan_expiry = 2131296404;
        public static int email_input = 2131296446;
        public static int forgot_password_link = 2131296469;
        public static int free_cta = 2131296471;
        public static int free_current_badge = 2131296472;
        public static int fullscreen_map = 2131296475;
        public static int history_button = 2131296487;
        public static int location_banner = 2131296521;
        public static int location_banner_button = 2131296522;
        public static int lock_device_button = 2131296523;
        public static int login_link = 2131296524;
        public static int login_password_input = 2131296525;
        public static int map_carrier = 2131296527;
        public static int map_coords = 2131296528;
        public static int map_device_name = 2131296529;
        public static int map_last_seen = 2131296530;
        public static int map_status_badge = 2131296531;
        public static int map_tap_overlay = 2131296532;
        public static int map_view = 2131296533;
        public static int map_wrapper = 2131296534;
        public static int menu_button = 2131296560;
        public static int onboarding_card = 2131296616;
        public static int onboarding_setup_button = 2131296617;
        public static int passwordLayout = 2131296641;
        public static int plan_pill = 2131296648;
        public static int pro_cta = 2131296652;
        public static int pro_current_badge = 2131296653;
        public static int profileInitial = 2131296654;
        public static int protection_status_text = 2131296657;
        public static int signin_button = 2131296699;
        public static int signup_button = 2131296700;
        public static int signup_confirm_password_input = 2131296701;
        public static int signup_email_input = 2131296702;
        public static int signup_link = 2131296703;
        public static int signup_password_input = 2131296704;
        public static int text_current_sim = 2131296759;
        public static int text_device_imei = 2131296760;
        public static int text_device_name = 2131296761;
        public static int text_last_location = 2131296765;
        public static int text_last_seen = 2131296766;
        public static int top_bar_overlay = 2131296780;
        public static int userEmailText = 2131296795;
    }

    public static final class layout {
        private layout() {}

        public static int activity_dashboard = 2131492892;
        public static int activity_login = 2131492893;
        public static int activity_map = 2131492894;
        public static int activity_plan = 2131492895;
        public static int activity_signup = 2131492896;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131820572;
        public static int current_sim_label = 2131820609;
        public static int history = 2131820617;
        public static int last_seen_label = 2131820620;
        public static int lock_device = 2131820621;
    }

    public static final class style {
        private style() {}

        public static int RMDPopupMenu = 2131886404;
        public static int Theme_TalriRa = 2131886706;
    }

    public static final class xml {
        private xml() {}

        public static int device_admin_policies = 2132017152;
    }
}
