package com.nortator.games.sdk.core;

public final class R {
	private R() {}

	public static final class anim {
		private anim() {}

		public static final int dl_sdk_core_alpha_anim_in = 2130771983;
		public static final int dl_sdk_core_alpha_anim_out = 2130771984;
		public static final int dl_sdk_core_alpha_scale_anim_in = 2130771985;
		public static final int dl_sdk_core_alpha_scale_anim_out = 2130771986;
		public static final int dl_sdk_core_alpha_toast_in = 2130771987;
		public static final int dl_sdk_core_alpha_toast_out = 2130771988;
		public static final int dl_sdk_core_translate_in = 2130771989;
		public static final int dl_sdk_core_translate_out = 2130771990;
	}

	public static final class attr {
		private attr() {}

		public static final int coordinatorLayoutStyle = 2130837589;
		public static final int font = 2130837608;
		public static final int fontProviderAuthority = 2130837609;
		public static final int fontProviderCerts = 2130837610;
		public static final int fontProviderFetchStrategy = 2130837611;
		public static final int fontProviderFetchTimeout = 2130837612;
		public static final int fontProviderPackage = 2130837613;
		public static final int fontProviderQuery = 2130837614;
		public static final int fontStyle = 2130837615;
		public static final int fontWeight = 2130837616;
		public static final int keylines = 2130837630;
		public static final int layout_anchor = 2130837632;
		public static final int layout_anchorGravity = 2130837633;
		public static final int layout_behavior = 2130837634;
		public static final int layout_dodgeInsetEdges = 2130837635;
		public static final int layout_insetEdge = 2130837636;
		public static final int layout_keyline = 2130837637;
		public static final int statusBarBackground = 2130837694;
	}

	public static final class bool {
		private bool() {}

		public static final int abc_action_bar_embed_tabs = 2130903040;
	}

	public static final class color {
		private color() {}

		public static final int dl_sdk_core_color00 = 2130968640;
		public static final int dl_sdk_core_color01 = 2130968641;
		public static final int dl_sdk_core_color02 = 2130968642;
		public static final int dl_sdk_core_color03 = 2130968643;
		public static final int dl_sdk_core_color04 = 2130968644;
		public static final int dl_sdk_core_color05 = 2130968645;
		public static final int dl_sdk_core_color_white = 2130968646;
		public static final int dl_sdk_core_text_color01 = 2130968647;
		public static final int dl_sdk_core_text_color02 = 2130968648;
		public static final int notification_action_color_filter = 2130968670;
		public static final int notification_icon_bg_color = 2130968671;
		public static final int notification_material_background_media_default_color = 2130968672;
		public static final int primary_text_default_material_dark = 2130968677;
		public static final int ripple_material_light = 2130968682;
		public static final int secondary_text_default_material_dark = 2130968683;
		public static final int secondary_text_default_material_light = 2130968684;
	}

	public static final class dimen {
		private dimen() {}

		public static final int compat_button_inset_horizontal_material = 2131034189;
		public static final int compat_button_inset_vertical_material = 2131034190;
		public static final int compat_button_padding_horizontal_material = 2131034191;
		public static final int compat_button_padding_vertical_material = 2131034192;
		public static final int compat_control_corner_material = 2131034193;
		public static final int dl_sdk_core_big_text_size = 2131034198;
		public static final int dl_sdk_core_big_text_size_port = 2131034199;
		public static final int dl_sdk_core_button_height_land = 2131034200;
		public static final int dl_sdk_core_button_height_port = 2131034201;
		public static final int dl_sdk_core_button_text_size_land = 2131034202;
		public static final int dl_sdk_core_button_text_size_port = 2131034203;
		public static final int dl_sdk_core_button_width_land = 2131034204;
		public static final int dl_sdk_core_button_width_port = 2131034205;
		public static final int dl_sdk_core_edittext_height_land = 2131034206;
		public static final int dl_sdk_core_edittext_height_port = 2131034207;
		public static final int dl_sdk_core_get_code_width = 2131034208;
		public static final int dl_sdk_core_get_code_width_port = 2131034209;
		public static final int dl_sdk_core_layout_margin_land = 2131034210;
		public static final int dl_sdk_core_layout_margin_port = 2131034211;
		public static final int dl_sdk_core_max_text_size = 2131034212;
		public static final int dl_sdk_core_max_text_size_19dp = 2131034213;
		public static final int dl_sdk_core_middle_text_size = 2131034214;
		public static final int dl_sdk_core_mini_text_size = 2131034215;
		public static final int dl_sdk_core_mini_text_size_10dp = 2131034216;
		public static final int dl_sdk_core_small_button_width = 2131034217;
		public static final int dl_sdk_core_small_button_width_port = 2131034218;
		public static final int dl_sdk_core_small_text_size = 2131034219;
		public static final int dl_sdk_core_text_size = 2131034220;
		public static final int dl_sdk_core_text_size_port = 2131034221;
		public static final int dl_sdk_core_title_height_land = 2131034222;
		public static final int dl_sdk_core_title_height_port = 2131034223;
		public static final int dl_sdk_core_title_text_size_land = 2131034224;
		public static final int dl_sdk_core_title_text_size_port = 2131034225;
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
		private drawable() {}

		public static final int custom_scrollbar = 2131099741;
		public static final int dl_sdk_core_anim = 2131099757;
		public static final int dl_sdk_core_base_layout_bg = 2131099758;
		public static final int dl_sdk_core_base_title_bg = 2131099759;
		public static final int dl_sdk_core_button_blue = 2131099760;
		public static final int dl_sdk_core_button_gray = 2131099761;
		public static final int dl_sdk_core_button_green = 2131099762;
		public static final int dl_sdk_core_button_white = 2131099763;
		public static final int dl_sdk_core_button_yellow = 2131099764;
		public static final int dl_sdk_core_child_layout_bg = 2131099765;
		public static final int dl_sdk_core_edittext_bg = 2131099766;
		public static final int dl_sdk_core_toast_bg = 2131099767;
		public static final int dl_sdk_core_webview_loading = 2131099768;
		public static final int dl_sdk_core_webview_loading_failed = 2131099769;
		public static final int dl_sdk_udesk_base_layout_bg = 2131099782;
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
		private id() {}

		public static final int action0 = 2131165185;
		public static final int action_container = 2131165193;
		public static final int action_divider = 2131165195;
		public static final int action_image = 2131165196;
		public static final int action_text = 2131165202;
		public static final int actions = 2131165203;
		public static final int async = 2131165211;
		public static final int blocking = 2131165216;
		public static final int bottom = 2131165218;
		public static final int cancel_action = 2131165226;
		public static final int chronometer = 2131165234;
		public static final int current_version = 2131165241;
		public static final int divider = 2131165254;
		public static final int dl_sdk_acc_confirm = 2131165292;
		public static final int dl_sdk_acc_content_text = 2131165293;
		public static final int dl_sdk_acc_login_freeze_acc_data = 2131165301;
		public static final int dl_sdk_acc_login_freeze_affirm = 2131165302;
		public static final int dl_sdk_acc_login_freeze_details = 2131165303;
		public static final int dl_sdk_acc_login_freeze_tip = 2131165304;
		public static final int dl_sdk_acc_login_freeze_view = 2131165305;
		public static final int dl_sdk_acc_tip_commit = 2131165358;
		public static final int dl_sdk_acc_tip_text = 2131165360;
		public static final int dl_sdk_core_anim_img = 2131165369;
		public static final int dl_sdk_core_anim_text = 2131165370;
		public static final int dl_sdk_core_app_update = 2131165371;
		public static final int dl_sdk_core_base_title_back = 2131165372;
		public static final int dl_sdk_core_base_title_close = 2131165373;
		public static final int dl_sdk_core_base_title_text = 2131165374;
		public static final int dl_sdk_core_config_confirm = 2131165375;
		public static final int dl_sdk_core_config_key = 2131165376;
		public static final int dl_sdk_core_config_list = 2131165377;
		public static final int dl_sdk_core_config_reset = 2131165378;
		public static final int dl_sdk_core_config_value = 2131165379;
		public static final int dl_sdk_core_custom_dialog_left = 2131165380;
		public static final int dl_sdk_core_custom_dialog_message = 2131165381;
		public static final int dl_sdk_core_custom_dialog_right = 2131165382;
		public static final int dl_sdk_core_exit_game = 2131165383;
		public static final int dl_sdk_core_exit_game_cancel = 2131165384;
		public static final int dl_sdk_core_toast_text = 2131165385;
		public static final int dl_sdk_core_webveiw_close = 2131165386;
		public static final int dl_sdk_core_webview = 2131165387;
		public static final int dl_sdk_core_webview_error_img = 2131165388;
		public static final int dl_sdk_core_webview_error_layout = 2131165389;
		public static final int dl_sdk_core_webview_error_retry = 2131165390;
		public static final int dl_sdk_core_webview_loading_img = 2131165391;
		public static final int dl_sdk_core_webview_loading_layout = 2131165392;
		public static final int dl_sdk_core_webview_parent = 2131165393;
		public static final int end = 2131165459;
		public static final int end_padder = 2131165460;
		public static final int forever = 2131165486;
		public static final int glide_custom_view_target_tag = 2131165487;
		public static final int icon = 2131165490;
		public static final int icon_group = 2131165491;
		public static final int info = 2131165496;
		public static final int italic = 2131165499;
		public static final int left = 2131165503;
		public static final int line1 = 2131165504;
		public static final int line3 = 2131165505;
		public static final int log = 2131165511;
		public static final int media_actions = 2131165524;
		public static final int new_version = 2131165567;
		public static final int none = 2131165568;
		public static final int normal = 2131165569;
		public static final int notification_background = 2131165570;
		public static final int notification_main_column = 2131165571;
		public static final int notification_main_column_container = 2131165572;
		public static final int right = 2131165604;
		public static final int right_icon = 2131165605;
		public static final int right_side = 2131165606;
		public static final int start = 2131165635;
		public static final int status_bar_latest_event_content = 2131165636;
		public static final int tag_transition_group = 2131165640;
		public static final int text = 2131165642;
		public static final int text2 = 2131165643;
		public static final int time = 2131165646;
		public static final int title = 2131165647;
		public static final int top = 2131165650;
	}

	public static final class integer {
		private integer() {}

		public static final int cancel_button_image_alpha = 2131230722;
		public static final int status_bar_notification_info_maxnum = 2131230723;
	}

	public static final class layout {
		private layout() {}

		public static final int dl_sdk_core_anim = 2131296309;
		public static final int dl_sdk_core_app_update = 2131296310;
		public static final int dl_sdk_core_base_title = 2131296311;
		public static final int dl_sdk_core_config_dialog = 2131296312;
		public static final int dl_sdk_core_config_item = 2131296313;
		public static final int dl_sdk_core_custom_dialog = 2131296314;
		public static final int dl_sdk_core_exit_game = 2131296315;
		public static final int dl_sdk_core_login_freeze = 2131296316;
		public static final int dl_sdk_core_service_error = 2131296317;
		public static final int dl_sdk_core_tip = 2131296318;
		public static final int dl_sdk_core_toast = 2131296319;
		public static final int dl_sdk_core_toast_dialog = 2131296320;
		public static final int dl_sdk_core_udesk_upload_log_dialog = 2131296321;
		public static final int dl_sdk_core_webview = 2131296322;
		public static final int notification_action = 2131296361;
		public static final int notification_action_tombstone = 2131296362;
		public static final int notification_media_action = 2131296363;
		public static final int notification_media_cancel_action = 2131296364;
		public static final int notification_template_big_media = 2131296365;
		public static final int notification_template_big_media_custom = 2131296366;
		public static final int notification_template_big_media_narrow = 2131296367;
		public static final int notification_template_big_media_narrow_custom = 2131296368;
		public static final int notification_template_custom_big = 2131296369;
		public static final int notification_template_icon_group = 2131296370;
		public static final int notification_template_lines_media = 2131296371;
		public static final int notification_template_media = 2131296372;
		public static final int notification_template_media_custom = 2131296373;
		public static final int notification_template_part_chronometer = 2131296374;
		public static final int notification_template_part_time = 2131296375;
	}

	public static final class mipmap {
		private mipmap() {}

		public static final int dl_sdk_anim_000 = 2131361826;
		public static final int dl_sdk_anim_001 = 2131361827;
		public static final int dl_sdk_anim_002 = 2131361828;
		public static final int dl_sdk_anim_003 = 2131361829;
		public static final int dl_sdk_anim_004 = 2131361830;
		public static final int dl_sdk_anim_005 = 2131361831;
		public static final int dl_sdk_anim_006 = 2131361832;
		public static final int dl_sdk_anim_007 = 2131361833;
		public static final int dl_sdk_anim_008 = 2131361834;
		public static final int dl_sdk_anim_009 = 2131361835;
		public static final int dl_sdk_anim_010 = 2131361836;
		public static final int dl_sdk_anim_011 = 2131361837;
		public static final int dl_sdk_anim_012 = 2131361838;
		public static final int dl_sdk_anim_013 = 2131361839;
		public static final int dl_sdk_anim_014 = 2131361840;
		public static final int dl_sdk_anim_015 = 2131361841;
		public static final int dl_sdk_anim_016 = 2131361842;
		public static final int dl_sdk_anim_017 = 2131361843;
		public static final int dl_sdk_anim_018 = 2131361844;
		public static final int dl_sdk_anim_019 = 2131361845;
		public static final int dl_sdk_anim_020 = 2131361846;
		public static final int dl_sdk_anim_021 = 2131361847;
		public static final int dl_sdk_anim_022 = 2131361848;
		public static final int dl_sdk_anim_023 = 2131361849;
		public static final int dl_sdk_anim_024 = 2131361850;
		public static final int dl_sdk_anim_025 = 2131361851;
		public static final int dl_sdk_anim_026 = 2131361852;
		public static final int dl_sdk_anim_027 = 2131361853;
		public static final int dl_sdk_anim_028 = 2131361854;
		public static final int dl_sdk_anim_029 = 2131361855;
		public static final int dl_sdk_anim_030 = 2131361856;
		public static final int dl_sdk_anim_031 = 2131361857;
		public static final int dl_sdk_anim_032 = 2131361858;
		public static final int dl_sdk_anim_033 = 2131361859;
		public static final int dl_sdk_anim_034 = 2131361860;
		public static final int dl_sdk_anim_035 = 2131361861;
		public static final int dl_sdk_core_back = 2131361862;
		public static final int dl_sdk_core_close = 2131361863;
		public static final int dl_sdk_core_input = 2131361864;
		public static final int dl_sdk_core_webview_close = 2131361865;
		public static final int ic_launcher = 2131361883;
	}

	public static final class string {
		private string() {}

		public static final int app_name = 2131492912;
		public static final int status_bar_notification_info_overflow = 2131492978;
	}

	public static final class style {
		private style() {}

		public static final int dialog_core_no_animation;

		static {
			dialog_core_no_animation = 2131558770;
		}

		public static final int Widget_Support_CoordinatorLayout = 2131558768;
		public static final int dl_sdk_core_big_layout_land = 2131558773;
		public static final int dl_sdk_core_big_layout_port = 2131558774;
		public static final int dl_sdk_core_dialog_alpha_anim = 2131558775;
		public static final int dl_sdk_core_dialog_alpha_toast_anim = 2131558776;
		public static final int dl_sdk_core_dialog_style = 2131558777;
		public static final int dl_sdk_core_dialog_style_transparent = 2131558778;
		public static final int dl_sdk_core_edittext_style_land = 2131558779;
		public static final int dl_sdk_core_edittext_style_port = 2131558780;
		public static final int dl_sdk_core_fragment_switch_anim = 2131558781;
		public static final int dl_sdk_core_parent_layout_style = 2131558782;
		public static final int dl_sdk_core_small_layout_land = 2131558783;
		public static final int dl_sdk_core_small_layout_port = 2131558784;
		public static final int dl_sdk_core_translate_anim = 2131558785;
		public static final int dl_sdk_udesk_dialog_style = 2131558788;

		public static final int Widget_Compat_NotificationActionContainer = 2131558766;
		public static final int TextAppearance_Compat_Notification_Time = 2131558650;
		public static final int TextAppearance_Compat_Notification_Title = 2131558652;
		public static final int Widget_Compat_NotificationActionText = 2131558767;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131558647;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131558651;
		public static final int TextAppearance_Compat_Notification_Media = 2131558649;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558648;
		public static final int TextAppearance_Compat_Notification = 2131558644;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131558653;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131558646;
		public static final int TextAppearance_Compat_Notification_Info = 2131558645;
	}

	public static final class styleable {
		private styleable() {}

		public static final int[] CoordinatorLayout = new int[] { 2130837630, 2130837694 };

		public static final int[] CoordinatorLayout_Layout = new int[] { 16842931, 2130837632, 2130837633, 2130837634, 2130837635, 2130837636, 2130837637 };

		public static final int[] FontFamily = new int[] { 2130837609, 2130837610, 2130837611, 2130837612, 2130837613, 2130837614 };

		public static final int[] FontFamilyFont = new int[] { 16844082, 16844083, 16844095, 2130837608, 2130837615, 2130837616 };

		// CoordinatorLayout
		public static final int CoordinatorLayout_keylines = 0;

		public static final int CoordinatorLayout_statusBarBackground = 1;

		// CoordinatorLayout.Layout
		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

		public static final int CoordinatorLayout_Layout_layout_anchor = 1;

		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

		public static final int CoordinatorLayout_Layout_layout_behavior = 3;

		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

		public static final int CoordinatorLayout_Layout_layout_keyline = 6;

		// FontFamily
		public static final int FontFamily_fontProviderAuthority = 0;

		public static final int FontFamily_fontProviderCerts = 1;

		public static final int FontFamily_fontProviderFetchStrategy = 2;

		public static final int FontFamily_fontProviderFetchTimeout = 3;

		public static final int FontFamily_fontProviderPackage = 4;

		public static final int FontFamily_fontProviderQuery = 5;

		// FontFamilyFont
		public static final int FontFamilyFont_android_font = 0;

		public static final int FontFamilyFont_android_fontWeight = 1;

		public static final int FontFamilyFont_android_fontStyle = 2;

		public static final int FontFamilyFont_font = 3;

		public static final int FontFamilyFont_fontStyle = 4;

		public static final int FontFamilyFont_fontWeight = 5;

	}

	public static final class xml {
		private xml() {}

		public static final int app_update_provider_paths = 2131689472;
		public static final int dl_core_file_paths = 2131689473;
	}
}
