/*
 * Holds one int constant per dimension resource of the app package; each value is an ID that the
 * platform's Resources turns into a size for the current configuration. Every value has the same
 * high half, 0x7f0a, so the fields differ only in their low 16 bits. The three usual Resources
 * readers return different results for the same ID: getDimension gives a float,
 * getDimensionPixelSize rounds, and getDimensionPixelOffset truncates. Because the fields are
 * compile-time constants, callers hold copies of the values and must be rebuilt whenever a value
 * here changes.
 */
package com.seldeza.chinchin;

/**
 * The class is final and has only static fields, so it works purely as a namespace of IDs.
 * Instances would hold nothing.
 */
public final class R$dimen {
    /**
     * Name order and ID order differ again. Low halves 0x001e through 0x008a follow name order,
     * while the 30 fields that hold 0x0000 through 0x001d are mixed in among them. For example,
     * this field is 0x000c and the next two are 0x0001 and 0x0002.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0a000c;
    public static final int abc_action_bar_default_height_material = 0x7f0a0001;
    public static final int abc_action_bar_default_padding_material = 0x7f0a0002;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0a001d;
    public static final int abc_action_bar_navigation_padding_start_material = 0x7f0a000d;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0a000e;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0a001e;
    public static final int abc_action_bar_progress_bar_size = 0x7f0a0003;
    public static final int abc_action_bar_stacked_max_height = 0x7f0a001f;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0a0020;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0a0021;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0a0022;
    public static final int abc_action_button_min_height_material = 0x7f0a0023;
    public static final int abc_action_button_min_width_material = 0x7f0a0024;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0a0025;
    /**
     * This is the lowest ID in the class. Its low half, 0x0000, is also used in the color class,
     * but the full values 0x7f0a0000 and 0x7f0e0000 differ in the high half. Because of that, an
     * ID from one class never equals an ID from the other.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0a0000;
    public static final int abc_button_inset_horizontal_material = 0x7f0a0026;
    public static final int abc_button_inset_vertical_material = 0x7f0a0027;
    public static final int abc_button_padding_horizontal_material = 0x7f0a0028;
    public static final int abc_button_padding_vertical_material = 0x7f0a0029;
    /**
     * The mixed-case name is used exactly as declared. The value 0x7f0a0006 falls in the
     * out-of-order block and sits far from its alphabetical neighbours, 0x0029 and 0x002a.
     */
    public static final int abc_config_prefDialogWidth = 0x7f0a0006;
    public static final int abc_control_corner_material = 0x7f0a002a;
    public static final int abc_control_inset_material = 0x7f0a002b;
    public static final int abc_control_padding_material = 0x7f0a002c;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0a002d;
    public static final int abc_dialog_min_width_major = 0x7f0a002e;
    public static final int abc_dialog_min_width_minor = 0x7f0a002f;
    public static final int abc_dialog_padding_material = 0x7f0a0030;
    public static final int abc_dialog_padding_top_material = 0x7f0a0031;
    public static final int abc_disabled_alpha_material_dark = 0x7f0a0032;
    public static final int abc_disabled_alpha_material_light = 0x7f0a0033;
    public static final int abc_dropdownitem_icon_width = 0x7f0a0034;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0a0035;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0a0036;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0a0037;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0a0038;
    public static final int abc_edit_text_inset_top_material = 0x7f0a0039;
    public static final int abc_floating_window_z = 0x7f0a003a;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0a003b;
    public static final int abc_panel_menu_list_width = 0x7f0a003c;
    public static final int abc_search_view_preferred_width = 0x7f0a003d;
    public static final int abc_search_view_text_min_width = 0x7f0a0007;
    public static final int abc_switch_padding = 0x7f0a0016;
    /**
     * The text sizes from here down to abc_text_size_title_material run 0x003e through 0x004c in
     * name order. Two entries break the run: the toolbar subtitle and title sizes, at 0x0004 and
     * 0x0005.
     */
    public static final int abc_text_size_body_1_material = 0x7f0a003e;
    public static final int abc_text_size_body_2_material = 0x7f0a003f;
    public static final int abc_text_size_button_material = 0x7f0a0040;
    public static final int abc_text_size_caption_material = 0x7f0a0041;
    public static final int abc_text_size_display_1_material = 0x7f0a0042;
    public static final int abc_text_size_display_2_material = 0x7f0a0043;
    public static final int abc_text_size_display_3_material = 0x7f0a0044;
    public static final int abc_text_size_display_4_material = 0x7f0a0045;
    public static final int abc_text_size_headline_material = 0x7f0a0046;
    public static final int abc_text_size_large_material = 0x7f0a0047;
    public static final int abc_text_size_medium_material = 0x7f0a0048;
    public static final int abc_text_size_menu_material = 0x7f0a0049;
    public static final int abc_text_size_small_material = 0x7f0a004a;
    public static final int abc_text_size_subhead_material = 0x7f0a004b;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0a0004;
    public static final int abc_text_size_title_material = 0x7f0a004c;
    public static final int abc_text_size_title_material_toolbar = 0x7f0a0005;
    /**
     * Paired names do not mean paired IDs. This field is 0x001c and the vertical margin on the
     * next line is 0x004d, so one ID cannot be derived from the other.
     */
    public static final int activity_horizontal_margin = 0x7f0a001c;
    public static final int activity_vertical_margin = 0x7f0a004d;
    public static final int appbar_elevation = 0x7f0a004e;
    public static final int cardview_compat_inset_shadow = 0x7f0a004f;
    public static final int cardview_default_elevation = 0x7f0a0050;
    public static final int cardview_default_radius = 0x7f0a0051;
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0a0052;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f0a0053;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0a0054;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0a0055;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f0a0056;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f0a0057;
    public static final int com_facebook_likeview_edge_padding = 0x7f0a0058;
    public static final int com_facebook_likeview_internal_padding = 0x7f0a0059;
    public static final int com_facebook_likeview_text_size = 0x7f0a005a;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0a005b;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0a005c;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0a005d;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f0a005e;
    public static final int com_facebook_share_button_padding_bottom = 0x7f0a005f;
    public static final int com_facebook_share_button_padding_left = 0x7f0a0060;
    public static final int com_facebook_share_button_padding_right = 0x7f0a0061;
    public static final int com_facebook_share_button_padding_top = 0x7f0a0062;
    public static final int com_facebook_share_button_text_size = 0x7f0a0063;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f0a0064;
    /**
     * The four dialog_fixed entries take 0x0008 through 0x000b. This is a run of consecutive IDs
     * inside the out-of-order block; that adjacency is not a rule the rest of the class keeps.
     */
    public static final int dialog_fixed_height_major = 0x7f0a0008;
    public static final int dialog_fixed_height_minor = 0x7f0a0009;
    public static final int dialog_fixed_width_major = 0x7f0a000a;
    public static final int dialog_fixed_width_minor = 0x7f0a000b;
    public static final int disabled_alpha_material_dark = 0x7f0a0065;
    public static final int disabled_alpha_material_light = 0x7f0a0066;
    public static final int discover_picture_height = 0x7f0a0067;
    public static final int discover_picture_width = 0x7f0a0068;
    public static final int empty_button_margin = 0x7f0a0069;
    /**
     * The readers differ on a fractional result. If the resolved value were 10.6 px, getDimension
     * would return 10.6f, getDimensionPixelSize 11, and getDimensionPixelOffset 10. Code that
     * sizes a view from one of these IDs should use the same reader everywhere to avoid one-pixel
     * mismatches.
     */
    public static final int fab_border_width = 0x7f0a006a;
    public static final int fab_content_size = 0x7f0a006b;
    public static final int fab_elevation = 0x7f0a0017;
    public static final int fab_margin = 0x7f0a0018;
    public static final int fab_press_translation_z = 0x7f0a0019;
    public static final int fab_size_mini = 0x7f0a006c;
    public static final int fab_size_normal = 0x7f0a006d;
    public static final int fab_translation_z_pressed = 0x7f0a006e;
    public static final int headerbar_elevation = 0x7f0a001a;
    /**
     * Like every field here, this int is an ID and not a pixel count. Using 0x7f0a006f directly as
     * a distance would give a very large number instead of the configured size.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a006f;
    public static final int keyline_1 = 0x7f0a0070;
    public static final int keyline_1_minus_8dp = 0x7f0a0071;
    public static final int keyline_2 = 0x7f0a0072;
    public static final int keyline_2_minus_16dp = 0x7f0a0073;
    public static final int keyline_2_session_detail = 0x7f0a0074;
    public static final int navigation_elevation = 0x7f0a0075;
    public static final int navigation_icon_padding = 0x7f0a0076;
    public static final int navigation_icon_size = 0x7f0a0077;
    public static final int navigation_max_width = 0x7f0a0078;
    public static final int navigation_padding_bottom = 0x7f0a0079;
    public static final int navigation_padding_top_default = 0x7f0a001b;
    public static final int navigation_separator_vertical_padding = 0x7f0a007a;
    public static final int notification_large_icon_height = 0x7f0a007b;
    public static final int notification_large_icon_width = 0x7f0a007c;
    public static final int notification_subtext_size = 0x7f0a007d;
    public static final int shadow_width = 0x7f0a007e;
    public static final int snackbar_action_inline_max_width = 0x7f0a000f;
    public static final int snackbar_background_corner_radius = 0x7f0a0010;
    public static final int snackbar_elevation = 0x7f0a007f;
    public static final int snackbar_extra_spacing_horizontal = 0x7f0a0011;
    public static final int snackbar_max_width = 0x7f0a0012;
    public static final int snackbar_min_width = 0x7f0a0013;
    public static final int snackbar_padding_horizontal = 0x7f0a0080;
    public static final int snackbar_padding_vertical = 0x7f0a0081;
    public static final int snackbar_padding_vertical_2lines = 0x7f0a0014;
    public static final int snackbar_text_size = 0x7f0a0082;
    public static final int tab_max_width = 0x7f0a0083;
    public static final int tab_min_width = 0x7f0a0015;
    /**
     * theme_text_large and theme_text_large_sp on the next line are separate IDs, 0x0084 and
     * 0x0085. The same holds for the medium pair below, so each name must be looked up on its own.
     */
    public static final int theme_text_large = 0x7f0a0084;
    public static final int theme_text_large_sp = 0x7f0a0085;
    public static final int theme_text_medium = 0x7f0a0086;
    public static final int theme_text_medium_sp = 0x7f0a0087;
    /**
     * The three user_profile_size entries hold the last IDs, 0x0088 through 0x008a.
     * user_profile_size_small is the highest value in the class, so an added field must take a low
     * half not already used here.
     */
    public static final int user_profile_size_large = 0x7f0a0088;
    public static final int user_profile_size_normal = 0x7f0a0089;
    public static final int user_profile_size_small = 0x7f0a008a;
}
