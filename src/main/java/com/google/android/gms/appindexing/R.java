package com.google.android.gms.appindexing;

public final class R {

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131558433;
        public static final int auth_google_play_services_client_google_display_name = 2131558434;
        public static final int common_google_play_services_api_unavailable_text = 2131558441;
        public static final int common_google_play_services_enable_button = 2131558442;
        public static final int common_google_play_services_enable_text = 2131558443;
        public static final int common_google_play_services_enable_title = 2131558444;
        public static final int common_google_play_services_install_button = 2131558445;
        public static final int common_google_play_services_install_text_phone = 2131558446;
        public static final int common_google_play_services_install_text_tablet = 2131558447;
        public static final int common_google_play_services_install_title = 2131558448;
        public static final int common_google_play_services_invalid_account_text = 2131558449;
        public static final int common_google_play_services_invalid_account_title = 2131558450;
        public static final int common_google_play_services_network_error_text = 2131558451;
        public static final int common_google_play_services_network_error_title = 2131558452;
        public static final int common_google_play_services_notification_ticker = 2131558453;
        public static final int common_google_play_services_restricted_profile_text = 2131558454;
        public static final int common_google_play_services_restricted_profile_title = 2131558455;
        public static final int common_google_play_services_sign_in_failed_text = 2131558456;
        public static final int common_google_play_services_sign_in_failed_title = 2131558457;
        public static final int common_google_play_services_unknown_issue = 2131558458;
        public static final int common_google_play_services_unsupported_text = 2131558459;
        public static final int common_google_play_services_unsupported_title = 2131558460;
        public static final int common_google_play_services_update_button = 2131558461;
        public static final int common_google_play_services_update_text = 2131558462;
        public static final int common_google_play_services_update_title = 2131558463;
        public static final int common_google_play_services_updating_text = 2131558464;
        public static final int common_google_play_services_updating_title = 2131558465;
        public static final int common_google_play_services_wear_update_text = 2131558466;
        public static final int common_open_on_phone = 2131558467;
        public static final int common_signin_button_text = 2131558468;
        public static final int common_signin_button_text_long = 2131558469;
    }

    public static final class id {
        public static final int adjust_height = 2131230789;
        public static final int adjust_width = 2131230790;
        public static final int auto = 2131230800;
        public static final int dark = 2131230953;
        public static final int icon_only = 2131231165;
        public static final int light = 2131231328;
        public static final int none = 2131231625;
        public static final int normal = 2131231626;
        public static final int standard = 2131232020;
        public static final int test = 2131232050;
        public static final int wide = 2131232617;
        public static final int wrap_content = 2131232620;
    }

    public static final class attr {
        public static final int buttonSize = 2130903108;
        public static final int circleCrop = 2130903121;
        public static final int colorScheme = 2130903137;
        public static final int imageAspectRatio = 2130903218;
        public static final int imageAspectRatioAdjust = 2130903219;
        public static final int scopeUris = 2130903337;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131034179;
        public static final int common_google_signin_btn_text_dark = 2131034180;
        public static final int common_google_signin_btn_text_dark_default = 2131034181;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034182;
        public static final int common_google_signin_btn_text_dark_focused = 2131034183;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034184;
        public static final int common_google_signin_btn_text_light = 2131034185;
        public static final int common_google_signin_btn_text_light_default = 2131034186;
        public static final int common_google_signin_btn_text_light_disabled = 2131034187;
        public static final int common_google_signin_btn_text_light_focused = 2131034188;
        public static final int common_google_signin_btn_text_light_pressed = 2131034189;
        public static final int common_plus_signin_btn_text_dark = 2131034190;
        public static final int common_plus_signin_btn_text_dark_default = 2131034191;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034192;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034193;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034194;
        public static final int common_plus_signin_btn_text_light = 2131034195;
        public static final int common_plus_signin_btn_text_light_default = 2131034196;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034197;
        public static final int common_plus_signin_btn_text_light_focused = 2131034198;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034199;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165343;
        public static final int common_google_signin_btn_icon_dark = 2131165344;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165345;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165346;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165347;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165348;
        public static final int common_google_signin_btn_icon_light = 2131165349;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165350;
        public static final int common_google_signin_btn_icon_light_focused = 2131165351;
        public static final int common_google_signin_btn_icon_light_normal = 2131165352;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165353;
        public static final int common_google_signin_btn_text_dark = 2131165354;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165355;
        public static final int common_google_signin_btn_text_dark_focused = 2131165356;
        public static final int common_google_signin_btn_text_dark_normal = 2131165357;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165358;
        public static final int common_google_signin_btn_text_light = 2131165359;
        public static final int common_google_signin_btn_text_light_disabled = 2131165360;
        public static final int common_google_signin_btn_text_light_focused = 2131165361;
        public static final int common_google_signin_btn_text_light_normal = 2131165362;
        public static final int common_google_signin_btn_text_light_pressed = 2131165363;
        public static final int common_ic_googleplayservices = 2131165364;
        public static final int common_plus_signin_btn_icon_dark = 2131165365;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165366;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165367;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165368;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165369;
        public static final int common_plus_signin_btn_icon_light = 2131165370;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165371;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165372;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165373;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165374;
        public static final int common_plus_signin_btn_text_dark = 2131165375;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165376;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165377;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165378;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165379;
        public static final int common_plus_signin_btn_text_light = 2131165380;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165381;
        public static final int common_plus_signin_btn_text_light_focused = 2131165382;
        public static final int common_plus_signin_btn_text_light_normal = 2131165383;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165384;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296263;
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = {2130903121, 2130903218, 2130903219};
        public static final int[] SignInButton = {2130903108, 2130903137, 2130903337};
    }
}
