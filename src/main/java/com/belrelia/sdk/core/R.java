package com.belrelia.sdk.core;

public final class R {
	public static final class attr {
        public static final int circleCrop=0x7f030072;
		public static final int buttonSize = 0x7f03005b;
		public static final int colorScheme = 0x7f03008e;
        public static final int imageAspectRatio=0x7f030109;
        public static final int imageAspectRatioAdjust=0x7f03010a;
		public static final int scopeUris = 0x7f0301c3;
	}

	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f05007d;
		public static final int common_google_signin_btn_text_dark_default = 0x7f05007e;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f05007f;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f050080;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f050081;
		public static final int common_google_signin_btn_text_light = 0x7f050082;
		public static final int common_google_signin_btn_text_light_default = 0x7f050083;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f050084;
		public static final int common_google_signin_btn_text_light_focused = 0x7f050085;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f050086;
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f070093;
		public static final int common_google_signin_btn_icon_dark = 0x7f070094;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f070095;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f070096;
		public static final int common_google_signin_btn_icon_light = 0x7f070099;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f07009A;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f07009B;
		public static final int common_google_signin_btn_text_dark = 0x7f07009D;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f07009E;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f07009F;
		public static final int common_google_signin_btn_text_light = 0x7f0700A2;
		public static final int common_google_signin_btn_text_light_focused = 0x7f0700A3;
		public static final int common_google_signin_btn_text_light_normal = 0x7f0700A4;
	}

	public static final class id {
		public static final int adjust_height = 0x7f09003c;
		public static final int adjust_width = 0x7f09003d;
		public static final int auto = 0x7f090055;
		public static final int dark = 0x7f09010f;
		public static final int icon_only = 0x7f0901b8;
		public static final int light = 0x7f0901f2;
		public static final int none = 0x7f09027e;
		public static final int standard = 0x7f0903b0;
		public static final int wide = 0x7f090498;
	}

	public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0000;
	}

	public static final class string {
		public static final int app_name = 0x7f10004c;
		public static final int common_google_play_services_enable_button = 0x7f1000cb;
		public static final int common_google_play_services_enable_text = 0x7f1000cc;
		public static final int common_google_play_services_enable_title = 0x7f1000cd;
		public static final int common_google_play_services_install_button = 0x7f1000ce;
		public static final int common_google_play_services_install_title = 0x7f1000d0;
		public static final int common_google_play_services_notification_ticker = 0x7f1000d2;
		public static final int common_google_play_services_unknown_issue = 0x7f1000d3;
		public static final int common_google_play_services_unsupported_text = 0x7f1000d4;
		public static final int common_google_play_services_update_button = 0x7f1000d5;
		public static final int common_google_play_services_update_text = 0x7f1000d6;
		public static final int common_google_play_services_update_title = 0x7f1000d7;
		public static final int common_google_play_services_updating_text = 0x7f1000d8;
		public static final int common_google_play_services_wear_update_text = 0x7f1000d9;
		public static final int common_open_on_phone = 0x7f1000da;
		public static final int common_signin_button_text = 0x7f1000db;
		public static final int common_signin_button_text_long = 0x7f1000dc;
		public static final int development_context = 0x7f100104;
		public static final int development_default = 0x7f100105;
		public static final int development_flash_seats = 0x7f100106;
		public static final int development_identity = 0x7f100107;
		public static final int development_notification = 0x7f100108;
		public static final int development_oauth = 0x7f100109;
		public static final int development_order_history = 0x7f10010a;
		public static final int development_proxy = 0x7f10010b;
		public static final int development_region = 0x7f10010c;
		public static final int development_reporting = 0x7f10010d;
		public static final int development_telesign = 0x7f10010e;
		public static final int development_user = 0x7f10010f;
		public static final int development_veritex = 0x7f100110;
		public static final int error_message_no_network = 0x7f100142;
		public static final int error_user_not_logged_in = 0x7f100150;
		public static final int generic_message = 0x7f10019c;
		public static final int production_context = 0x7f1002ed;
		public static final int production_default = 0x7f1002ee;
		public static final int production_flash_seats = 0x7f1002ef;
		public static final int production_identity = 0x7f1002f0;
		public static final int production_notification = 0x7f1002f1;
		public static final int production_oauth = 0x7f1002f2;
		public static final int production_order_history = 0x7f1002f3;
		public static final int production_proxy = 0x7f1002f4;
		public static final int production_region = 0x7f1002f5;
		public static final int production_reporting = 0x7f1002f6;
		public static final int production_telesign = 0x7f1002f7;
		public static final int production_user = 0x7f1002f8;
		public static final int production_veritex = 0x7f1002f9;
		public static final int qa_context = 0x7f100301;
		public static final int qa_default = 0x7f100302;
		public static final int qa_flash_seats = 0x7f100303;
		public static final int qa_identity = 0x7f100304;
		public static final int qa_notification = 0x7f100305;
		public static final int qa_oauth = 0x7f100306;
		public static final int qa_order_history = 0x7f100307;
		public static final int qa_proxy = 0x7f100308;
		public static final int qa_region = 0x7f100309;
		public static final int qa_reporting = 0x7f10030a;
		public static final int qa_telesign = 0x7f10030b;
		public static final int qa_user = 0x7f10030c;
		public static final int qa_veritex = 0x7f10030d;
		public static final int refresh_token_null = 0x7f10033b;
		public static final int refresh_token_refresh_failed = 0x7f10033c;
		public static final int staging_context = 0x7f100393;
		public static final int staging_default = 0x7f100394;
		public static final int staging_flash_seats = 0x7f100395;
		public static final int staging_identity = 0x7f100396;
		public static final int staging_notification = 0x7f100397;
		public static final int staging_oauth = 0x7f100398;
		public static final int staging_order_history = 0x7f100399;
		public static final int staging_proxy = 0x7f10039a;
		public static final int staging_region = 0x7f10039b;
		public static final int staging_reporting = 0x7f10039c;
		public static final int staging_telesign = 0x7f10039d;
		public static final int staging_user = 0x7f10039e;
		public static final int staging_veritex = 0x7f10039f;
		public static final int title_venue_tbd = 0x7f100412;
	}

	public static final class styleable {
		/**
		 * Attributes that are used with the LoadingImageView class.
		 */
		public static final int[] LoadingImageView = new int[]{
				R.attr.circleCrop, R.attr.imageAspectRatio,
				R.attr.imageAspectRatioAdjust};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
		/**
		 * Attributes that are used with the SignInButton class.
		 */
		public static final int[] SignInButton = new int[]{
				R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris};
		public static final int SignInButton_buttonSize = 0;
		public static final int SignInButton_colorScheme = 1;
		public static final int SignInButton_scopeUris = 2;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f0a000c;
	}
}
