package com.alipay.sdk;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 2130837543;
        public static final int font = 2130837608;
        public static final int fontProviderAuthority = 2130837609;
        public static final int fontProviderCerts = 2130837610;
        public static final int fontProviderFetchStrategy = 2130837611;
        public static final int fontProviderFetchTimeout = 2130837612;
        public static final int fontProviderPackage = 2130837613;
        public static final int fontProviderQuery = 2130837614;
        public static final int fontStyle = 2130837615;
        public static final int fontWeight = 2130837616;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2130968670;
        public static final int notification_icon_bg_color = 2130968671;
        public static final int ripple_material_light = 2130968682;
        public static final int secondary_text_default_material_light = 2130968684;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131034189;
        public static final int compat_button_inset_vertical_material = 2131034190;
        public static final int compat_button_padding_horizontal_material = 2131034191;
        public static final int compat_button_padding_vertical_material = 2131034192;
        public static final int compat_control_corner_material = 2131034193;
        public static final int notification_action_icon_size = 2131034266;
        public static final int notification_action_text_size = 2131034267;
        public static final int notification_big_circle_margin = 2131034268;
        public static final int notification_content_margin_start = 2131034269;
        public static final int notification_large_icon_height = 2131034270;
        public static final int notification_large_icon_width = 2131034271;
        public static final int notification_main_column_padding_top = 2131034272;
        public static final int notification_media_narrow_margin = 2131034273;
        public static final int notification_right_icon_size = 2131034274;
        public static final int notification_right_side_padding_top = 2131034275;
        public static final int notification_small_icon_background_padding = 2131034276;
        public static final int notification_small_icon_size_as_large = 2131034277;
        public static final int notification_subtext_size = 2131034278;
        public static final int notification_top_pad = 2131034279;
        public static final int notification_top_pad_large_text = 2131034280;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131099886;
        public static final int notification_bg = 2131099887;
        public static final int notification_bg_low = 2131099888;
        public static final int notification_bg_low_normal = 2131099889;
        public static final int notification_bg_low_pressed = 2131099890;
        public static final int notification_bg_normal = 2131099891;
        public static final int notification_bg_normal_pressed = 2131099892;
        public static final int notification_icon_background = 2131099893;
        public static final int notification_template_icon_bg = 2131099894;
        public static final int notification_template_icon_low_bg = 2131099895;
        public static final int notification_tile_bg = 2131099896;
        public static final int notify_panel_notification_icon_bg = 2131099897;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131165193;
        public static final int action_divider = 2131165195;
        public static final int action_image = 2131165196;
        public static final int action_text = 2131165202;
        public static final int actions = 2131165203;
        public static final int async = 2131165211;
        public static final int blocking = 2131165216;
        public static final int chronometer = 2131165234;
        public static final int forever = 2131165486;
        public static final int icon = 2131165490;
        public static final int icon_group = 2131165491;
        public static final int info = 2131165496;
        public static final int italic = 2131165499;
        public static final int line1 = 2131165504;
        public static final int line3 = 2131165505;
        public static final int normal = 2131165569;
        public static final int notification_background = 2131165570;
        public static final int notification_main_column = 2131165571;
        public static final int notification_main_column_container = 2131165572;
        public static final int right_icon = 2131165605;
        public static final int right_side = 2131165606;
        public static final int tag_transition_group = 2131165640;
        public static final int text = 2131165642;
        public static final int text2 = 2131165643;
        public static final int time = 2131165646;
        public static final int title = 2131165647;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131230723;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131296361;
        public static final int notification_action_tombstone = 2131296362;
        public static final int notification_template_custom_big = 2131296369;
        public static final int notification_template_icon_group = 2131296370;
        public static final int notification_template_part_chronometer = 2131296374;
        public static final int notification_template_part_time = 2131296375;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131492978;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131558644;
        public static final int TextAppearance_Compat_Notification_Info = 2131558645;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558647;
        public static final int TextAppearance_Compat_Notification_Time = 2131558650;
        public static final int TextAppearance_Compat_Notification_Title = 2131558652;
        public static final int Widget_Compat_NotificationActionContainer = 2131558766;
        public static final int Widget_Compat_NotificationActionText = 2131558767;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = {16843173, 16843551, 2130837543};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130837609, 2130837610, 2130837611, 2130837612, 2130837613, 2130837614};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130837608, 2130837615, 2130837616};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
