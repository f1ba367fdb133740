package com.nortator.commonutils;

public final class R {
  private R() {}

  public static final class attr {
    public static final int coordinatorLayoutStyle=0x7f020055;

    public static final int font=0x7f020068;

    public static final int fontProviderAuthority=0x7f020069;

    public static final int fontProviderCerts=0x7f02006a;

    public static final int fontProviderFetchStrategy=0x7f02006b;

    public static final int fontProviderFetchTimeout=0x7f02006c;

    public static final int fontProviderPackage=0x7f02006d;

    public static final int fontProviderQuery=0x7f02006e;

    public static final int fontStyle=0x7f02006f;

    public static final int fontWeight=0x7f020070;

    public static final int keylines=0x7f02007e;

    public static final int layout_anchor=0x7f020080;

    public static final int layout_anchorGravity=0x7f020081;

    public static final int layout_behavior=0x7f020082;

    public static final int layout_dodgeInsetEdges=0x7f020083;

    public static final int layout_insetEdge=0x7f020084;

    public static final int layout_keyline=0x7f020085;

    public static final int statusBarBackground=0x7f0200be;

    private attr() {}
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs=0x7f030000;

    private bool() {}
  }

  public static final class color {
    public static final int notification_action_color_filter=0x7f04005e;

    public static final int notification_icon_bg_color=0x7f04005f;

    public static final int notification_material_background_media_default_color=0x7f040060;

    public static final int primary_text_default_material_dark=0x7f040065;

    public static final int ripple_material_light=0x7f04006a;

    public static final int secondary_text_default_material_dark=0x7f04006b;

    public static final int secondary_text_default_material_light=0x7f04006c;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material=0x7f05004d;

    public static final int compat_button_inset_vertical_material=0x7f05004e;

    public static final int compat_button_padding_horizontal_material=0x7f05004f;

    public static final int compat_button_padding_vertical_material=0x7f050050;

    public static final int compat_control_corner_material=0x7f050051;

    public static final int notification_action_icon_size=0x7f05009a;

    public static final int notification_action_text_size=0x7f05009b;

    public static final int notification_big_circle_margin=0x7f05009c;

    public static final int notification_content_margin_start=0x7f05009d;

    public static final int notification_large_icon_height=0x7f05009e;

    public static final int notification_large_icon_width=0x7f05009f;

    public static final int notification_main_column_padding_top=0x7f0500a0;

    public static final int notification_media_narrow_margin=0x7f0500a1;

    public static final int notification_right_icon_size=0x7f0500a2;

    public static final int notification_right_side_padding_top=0x7f0500a3;

    public static final int notification_small_icon_background_padding=0x7f0500a4;

    public static final int notification_small_icon_size_as_large=0x7f0500a5;

    public static final int notification_subtext_size=0x7f0500a6;

    public static final int notification_top_pad=0x7f0500a7;

    public static final int notification_top_pad_large_text=0x7f0500a8;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background=0x7f0600ee;

    public static final int notification_bg=0x7f0600ef;

    public static final int notification_bg_low=0x7f0600f0;

    public static final int notification_bg_low_normal=0x7f0600f1;

    public static final int notification_bg_low_pressed=0x7f0600f2;

    public static final int notification_bg_normal=0x7f0600f3;

    public static final int notification_bg_normal_pressed=0x7f0600f4;

    public static final int notification_icon_background=0x7f0600f5;

    public static final int notification_template_icon_bg=0x7f0600f6;

    public static final int notification_template_icon_low_bg=0x7f0600f7;

    public static final int notification_tile_bg=0x7f0600f8;

    public static final int notify_panel_notification_icon_bg=0x7f0600f9;

    private drawable() {}
  }

  public static final class id {
    public static final int action0=0x7f070001;

    public static final int action_container=0x7f070009;

    public static final int action_divider=0x7f07000b;

    public static final int action_image=0x7f07000c;

    public static final int action_text=0x7f070012;

    public static final int actions=0x7f070013;

    public static final int async=0x7f07001b;

    public static final int blocking=0x7f070020;

    public static final int bottom=0x7f070022;

    public static final int cancel_action=0x7f07002a;

    public static final int chronometer=0x7f070032;

    public static final int end=0x7f070113;

    public static final int end_padder=0x7f070114;

    public static final int forever=0x7f07012e;

    public static final int icon=0x7f070132;

    public static final int icon_group=0x7f070133;

    public static final int info=0x7f070138;

    public static final int italic=0x7f07013b;

    public static final int left=0x7f07013f;

    public static final int line1=0x7f070140;

    public static final int line3=0x7f070141;

    public static final int media_actions=0x7f070154;

    public static final int none=0x7f070180;

    public static final int normal=0x7f070181;

    public static final int notification_background=0x7f070182;

    public static final int notification_main_column=0x7f070183;

    public static final int notification_main_column_container=0x7f070184;

    public static final int right=0x7f0701a4;

    public static final int right_icon=0x7f0701a5;

    public static final int right_side=0x7f0701a6;

    public static final int start=0x7f0701c3;

    public static final int status_bar_latest_event_content=0x7f0701c4;

    public static final int tag_transition_group=0x7f0701c8;

    public static final int text=0x7f0701ca;

    public static final int text2=0x7f0701cb;

    public static final int time=0x7f0701ce;

    public static final int title=0x7f0701cf;

    public static final int top=0x7f0701d2;

    private id() {}
  }

  public static final class integer {
    public static final int cancel_button_image_alpha=0x7f080002;

    public static final int status_bar_notification_info_maxnum=0x7f080003;

    private integer() {}
  }

  public static final class layout {
    public static final int notification_action=0x7f090069;

    public static final int notification_action_tombstone=0x7f09006a;

    public static final int notification_media_action=0x7f09006b;

    public static final int notification_media_cancel_action=0x7f09006c;

    public static final int notification_template_big_media=0x7f09006d;

    public static final int notification_template_big_media_custom=0x7f09006e;

    public static final int notification_template_big_media_narrow=0x7f09006f;

    public static final int notification_template_big_media_narrow_custom=0x7f090070;

    public static final int notification_template_custom_big=0x7f090071;

    public static final int notification_template_icon_group=0x7f090072;

    public static final int notification_template_lines_media=0x7f090073;

    public static final int notification_template_media=0x7f090074;

    public static final int notification_template_media_custom=0x7f090075;

    public static final int notification_template_part_chronometer=0x7f090076;

    public static final int notification_template_part_time=0x7f090077;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0a005b;

    private mipmap() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow=0x7f0c0072;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification=0x7f0d00f4;

    public static final int TextAppearance_Compat_Notification_Info=0x7f0d00f5;

    public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0d00f6;

    public static final int TextAppearance_Compat_Notification_Line2=0x7f0d00f7;

    public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0d00f8;

    public static final int TextAppearance_Compat_Notification_Media=0x7f0d00f9;

    public static final int TextAppearance_Compat_Notification_Time=0x7f0d00fa;

    public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0d00fb;

    public static final int TextAppearance_Compat_Notification_Title=0x7f0d00fc;

    public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0d00fd;

    public static final int Widget_Compat_NotificationActionContainer=0x7f0d016e;

    public static final int Widget_Compat_NotificationActionText=0x7f0d016f;

    public static final int Widget_Support_CoordinatorLayout=0x7f0d0170;

    private style() {}
  }

  public static final class styleable {
    public static final int CoordinatorLayout_Layout_android_layout_gravity=0;

    public static final int CoordinatorLayout_Layout_layout_anchor=1;

    public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;

    public static final int CoordinatorLayout_Layout_layout_behavior=3;

    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;

    public static final int CoordinatorLayout_Layout_layout_insetEdge=5;

    public static final int CoordinatorLayout_Layout_layout_keyline=6;

    public static final int CoordinatorLayout_keylines=0;

    public static final int CoordinatorLayout_statusBarBackground=1;

    public static final int[] CoordinatorLayout={
      0x7f02007e, 0x7f0200be
    };
    public static final int[] CoordinatorLayout_Layout={
      0x010100b3, 0x7f020080, 0x7f020081, 0x7f020082,
      0x7f020083, 0x7f020084, 0x7f020085
    };
    public static final int FontFamilyFont_android_font=0;

    public static final int FontFamilyFont_android_fontStyle=2;

    public static final int FontFamilyFont_android_fontWeight=1;

    public static final int FontFamilyFont_font=3;

    public static final int FontFamilyFont_fontStyle=4;

    public static final int FontFamilyFont_fontWeight=5;

    public static final int FontFamily_fontProviderAuthority=0;

    public static final int FontFamily_fontProviderCerts=1;

    public static final int FontFamily_fontProviderFetchStrategy=2;

    public static final int FontFamily_fontProviderFetchTimeout=3;

    public static final int FontFamily_fontProviderPackage=4;

    public static final int FontFamily_fontProviderQuery=5;

    public static final int[] FontFamily={
      0x7f020069, 0x7f02006a, 0x7f02006b, 0x7f02006c,
      0x7f02006d, 0x7f02006e
    };
    public static final int[] FontFamilyFont={
      0x01010532, 0x01010533, 0x0101053f, 0x7f020068,
      0x7f02006f, 0x7f020070
    };

    private styleable() {}
  }
}
