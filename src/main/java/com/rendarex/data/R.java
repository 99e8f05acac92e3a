package com.rendarex.data;

public final class R {
    public static final class string {
        public static final int app_currency = 2131755083;
        public static final int app_name = 2131755084;
        public static final int client_credential_id = 2131755176;
        public static final int client_credential_secret = 2131755177;
        public static final int clive_api_url = 2131755181;
        public static final int error_network = 2131755331;
        public static final int error_no_response = 2131755332;
        public static final int error_unknown = 2131755342;
        public static final int rendarex_api_v2_url = 2131755477;
        public static final int rendarex_api_v3_url = 2131755478;
        public static final int need_log_in = 2131755593;
        public static final int order_code_prefix = 2131755650;
        public static final int pref_key_about = 2131755711;
        public static final int pref_key_analysis_personal = 2131755712;
        public static final int pref_key_analysis_usage = 2131755713;
        public static final int pref_key_camera = 2131755714;
        public static final int pref_key_category_location = 2131755715;
        public static final int pref_key_category_logout = 2131755716;
        public static final int pref_key_category_name = 2131755717;
        public static final int pref_key_category_notifications = 2131755718;
        public static final int pref_key_category_order_history = 2131755719;
        public static final int pref_key_category_settings = 2131755720;
        public static final int pref_key_email_marketing = 2131755721;
        public static final int pref_key_event_reminders = 2131755722;
        public static final int pref_key_location_change = 2131755723;
        public static final int pref_key_logout = 2131755724;
        public static final int pref_key_name = 2131755725;
        public static final int pref_key_order_status = 2131755726;
        public static final int pref_key_permissions = 2131755727;
        public static final int pref_key_privacy = 2131755728;
        public static final int pref_key_receipts = 2131755729;
        public static final int pref_key_recommendations = 2131755730;
        public static final int pref_key_security_alerts = 2131755731;
        public static final int pref_key_tandc = 2131755732;
        public static final int pref_key_tickets_on_sale = 2131755733;
        public static final int sso_redirect = 2131755921;
        public static final int sso_url = 2131755922;
    }
}
