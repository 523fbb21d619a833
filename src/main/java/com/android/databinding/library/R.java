package com.android.databinding.library;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 0x7f0400db;
        public static final int fontProviderAuthority = 0x7f0400dd;
        public static final int fontProviderCerts = 0x7f0400de;
        public static final int fontProviderFetchStrategy = 0x7f0400df;
        public static final int fontProviderFetchTimeout = 0x7f0400e0;
        public static final int fontProviderPackage = 0x7f0400e1;
        public static final int fontProviderQuery = 0x7f0400e2;
        public static final int fontStyle = 0x7f0400e3;
        public static final int fontWeight = 0x7f0400e5;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f060077;
        public static final int notification_icon_bg_color = 0x7f060078;
        public static final int ripple_material_light = 0x7f060083;
        public static final int secondary_text_default_material_light = 0x7f060085;
    }

    public static final class dimen {
        private dimen() {}

        public static final int compat_button_inset_horizontal_material = 0x7f070346;
        public static final int compat_button_inset_vertical_material = 0x7f070347;
        public static final int compat_button_padding_horizontal_material = 0x7f070348;
        public static final int compat_button_padding_vertical_material = 0x7f070349;
        public static final int compat_control_corner_material = 0x7f07034a;
        public static final int notification_action_icon_size = 0x7f0703b8;
        public static final int notification_action_text_size = 0x7f0703b9;
        public static final int notification_big_circle_margin = 0x7f0703ba;
        public static final int notification_content_margin_start = 0x7f0703bb;
        public static final int notification_large_icon_height = 0x7f0703bc;
        public static final int notification_large_icon_width = 0x7f0703bd;
        public static final int notification_main_column_padding_top = 0x7f0703be;
        public static final int notification_media_narrow_margin = 0x7f0703bf;
        public static final int notification_right_icon_size = 0x7f0703c0;
        public static final int notification_right_side_padding_top = 0x7f0703c1;
        public static final int notification_small_icon_background_padding = 0x7f0703c2;
        public static final int notification_small_icon_size_as_large = 0x7f0703c3;
        public static final int notification_subtext_size = 0x7f0703c4;
        public static final int notification_top_pad = 0x7f0703c5;
        public static final int notification_top_pad_large_text = 0x7f0703c6;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f08008c;
        public static final int notification_bg = 0x7f08008d;
        public static final int notification_bg_low = 0x7f08008e;
        public static final int notification_bg_low_normal = 0x7f08008f;
        public static final int notification_bg_low_pressed = 0x7f080090;
        public static final int notification_bg_normal = 0x7f080091;
        public static final int notification_bg_normal_pressed = 0x7f080092;
        public static final int notification_icon_background = 0x7f080093;
        public static final int notification_template_icon_bg = 0x7f080094;
        public static final int notification_template_icon_low_bg = 0x7f080095;
        public static final int notification_tile_bg = 0x7f080096;
        public static final int notify_panel_notification_icon_bg = 0x7f080097;
    }

    public static final class id {
        private id() {}

        public static final int action_container = 0x7f090012;
        public static final int action_divider = 0x7f090014;
        public static final int action_image = 0x7f090015;
        public static final int action_text = 0x7f09001b;
        public static final int actions = 0x7f09001c;
        public static final int async = 0x7f090024;
        public static final int blocking = 0x7f090029;
        public static final int chronometer = 0x7f090038;
        public static final int dataBinding;
        public static final int forever = 0x7f090067;
        public static final int icon = 0x7f090075;
        public static final int icon_group = 0x7f090076;
        public static final int info = 0x7f09007d;
        public static final int italic = 0x7f090082;
        public static final int line1 = 0x7f090088;
        public static final int line3 = 0x7f090089;
        public static final int normal = 0x7f09009c;
        public static final int notification_background = 0x7f09009d;
        public static final int notification_main_column = 0x7f09009e;
        public static final int notification_main_column_container = 0x7f09009f;
        public static final int right_icon = 0x7f0900b3;
        public static final int right_side = 0x7f0900b4;
        public static final int text = 0x7f0900e9;
        public static final int text2 = 0x7f0900ea;
        public static final int time = 0x7f0900f9;
        public static final int title = 0x7f0900ff;

        static {
            dataBinding = 0x7f09004a;
        }
    }

    public static final class integer {
        private integer() {}

        public static final int status_bar_notification_info_maxnum = 0x7f0a000f;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0c0032;
        public static final int notification_action_tombstone = 0x7f0c0033;
        public static final int notification_template_custom_big = 0x7f0c003a;
        public static final int notification_template_icon_group = 0x7f0c003b;
        public static final int notification_template_part_chronometer = 0x7f0c003f;
        public static final int notification_template_part_time = 0x7f0c0040;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 0x7f0e00e9;
    }

    public static final class style {
        private style() {}

        public static final int TextAppearance_Compat_Notification = 0x7f0f011c;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f011d;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f011f;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0122;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0124;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f01cc;
        public static final int Widget_Compat_NotificationActionText = 0x7f0f01cd;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            0x7f0400dd, 0x7f0400de, 0x7f0400df, 0x7f0400e0,
            0x7f0400e1, 0x7f0400e2
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f0400db, 0x7f0400e3, 0x7f0400e4,
            0x7f0400e5, 0x7f04022d
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
    }
}
