/*
 * Holds one int constant per color resource of the app package; each value is a resource ID that
 * is handed to the platform's resource lookup, such as Resources or ContextCompat getColor, to get
 * the actual color. Every value has the same high half, 0x7f0e, so the fields differ only in their
 * low 16 bits. The fields are static final compile-time constants, so javac copies their values
 * into every class that reads them. Changing a value here without rebuilding those classes leaves
 * them holding the old ID.
 */
package com.seldeza.chinchin;

/**
 * The class is final and has only static fields, so an instance carries no state and the class
 * cannot be extended to add or shadow IDs.
 */
public final class R$color {
    /**
     * The fields are listed by name, but their IDs are not in that order. The 13 fields with low
     * halves 0x006b through 0x0077 are spread through the list: these abc_background_cache_hint,
     * abc_primary_text and abc_secondary_text pairs, abc_search_url_text,
     * common_signin_btn_text_dark and _light, and switch_thumb_material_dark and _light. Every
     * other field takes 0x0000 through 0x006a in name order.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0e006b;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0e006c;
    /**
     * This is the lowest ID in the class. A zero low half is a valid entry, so 0x7f0e0000 cannot
     * stand for "no color". The plain int 0 never equals any of these IDs and can serve that
     * purpose.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0e0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0e006d;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0e006e;
    public static final int abc_primary_text_material_dark = 0x7f0e006f;
    public static final int abc_primary_text_material_light = 0x7f0e0070;
    /**
     * Neighbouring names do not give neighbouring IDs. This field is 0x7f0e0071, while the
     * _normal, _pressed and _selected fields below it are 0x7f0e0001 to 0x7f0e0003. Code must not
     * step through the variants by adding one to a base ID.
     */
    public static final int abc_search_url_text = 0x7f0e0071;
    public static final int abc_search_url_text_normal = 0x7f0e0001;
    public static final int abc_search_url_text_pressed = 0x7f0e0002;
    public static final int abc_search_url_text_selected = 0x7f0e0003;
    public static final int abc_secondary_text_material_dark = 0x7f0e0072;
    public static final int abc_secondary_text_material_light = 0x7f0e0073;
    public static final int accent_material_dark = 0x7f0e0004;
    public static final int accent_material_light = 0x7f0e0005;
    public static final int background_floating_material_dark = 0x7f0e0006;
    public static final int background_floating_material_light = 0x7f0e0007;
    public static final int background_material_dark = 0x7f0e0008;
    public static final int background_material_light = 0x7f0e0009;
    public static final int black_translucent = 0x7f0e000a;
    public static final int bright_foreground_disabled_material_dark = 0x7f0e000b;
    public static final int bright_foreground_disabled_material_light = 0x7f0e000c;
    public static final int bright_foreground_inverse_material_dark = 0x7f0e000d;
    public static final int bright_foreground_inverse_material_light = 0x7f0e000e;
    public static final int bright_foreground_material_dark = 0x7f0e000f;
    public static final int bright_foreground_material_light = 0x7f0e0010;
    public static final int button_material_dark = 0x7f0e0011;
    public static final int button_material_light = 0x7f0e0012;
    public static final int cardview_dark_background = 0x7f0e0013;
    public static final int cardview_light_background = 0x7f0e0014;
    public static final int cardview_shadow_end_color = 0x7f0e0015;
    public static final int cardview_shadow_start_color = 0x7f0e0016;
    /**
     * Like every field here, the value is only an ID. The color needs a lookup through Resources
     * or a Context. An int passed straight to a setter that takes a color value is used as the
     * color bits themselves, so passing this ID that way would not look anything up.
     */
    public static final int com_facebook_blue = 0x7f0e0017;
    public static final int com_facebook_button_background_color = 0x7f0e0018;
    public static final int com_facebook_button_background_color_disabled = 0x7f0e0019;
    public static final int com_facebook_button_background_color_pressed = 0x7f0e001a;
    public static final int com_facebook_button_like_background_color_selected = 0x7f0e001b;
    public static final int com_facebook_button_login_silver_background_color = 0x7f0e001c;
    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0e001d;
    public static final int com_facebook_button_send_background_color = 0x7f0e001e;
    public static final int com_facebook_button_send_background_color_pressed = 0x7f0e001f;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f0e0020;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f0e0021;
    public static final int com_facebook_likeview_text_color = 0x7f0e0022;
    public static final int com_facebook_share_button_text_color = 0x7f0e0023;
    public static final int com_mixpanel_android_selected = 0x7f0e0024;
    public static final int common_action_bar_splitter = 0x7f0e0025;
    public static final int common_signin_btn_dark_text_default = 0x7f0e0026;
    public static final int common_signin_btn_dark_text_disabled = 0x7f0e0027;
    public static final int common_signin_btn_dark_text_focused = 0x7f0e0028;
    public static final int common_signin_btn_dark_text_pressed = 0x7f0e0029;
    public static final int common_signin_btn_default_background = 0x7f0e002a;
    public static final int common_signin_btn_light_text_default = 0x7f0e002b;
    public static final int common_signin_btn_light_text_disabled = 0x7f0e002c;
    public static final int common_signin_btn_light_text_focused = 0x7f0e002d;
    public static final int common_signin_btn_light_text_pressed = 0x7f0e002e;
    public static final int common_signin_btn_text_dark = 0x7f0e0074;
    public static final int common_signin_btn_text_light = 0x7f0e0075;
    public static final int dim_foreground_disabled_material_dark = 0x7f0e002f;
    public static final int dim_foreground_disabled_material_light = 0x7f0e0030;
    public static final int dim_foreground_material_dark = 0x7f0e0031;
    public static final int dim_foreground_material_light = 0x7f0e0032;
    public static final int error_color = 0x7f0e0033;
    public static final int fab_stroke_end_inner_color = 0x7f0e0034;
    public static final int fab_stroke_end_outer_color = 0x7f0e0035;
    public static final int fab_stroke_top_inner_color = 0x7f0e0036;
    public static final int fab_stroke_top_outer_color = 0x7f0e0037;
    public static final int ghost_white = 0x7f0e0038;
    /**
     * gray and grey on the next line are two separate IDs, 0x7f0e0039 and 0x7f0e003a. An equality
     * check between them is false even if the two resources resolve to the same color.
     */
    public static final int gray = 0x7f0e0039;
    public static final int grey = 0x7f0e003a;
    public static final int grey_300 = 0x7f0e003b;
    public static final int grey_600 = 0x7f0e003c;
    public static final int grey_900 = 0x7f0e003d;
    public static final int highlighted_text_material_dark = 0x7f0e003e;
    public static final int highlighted_text_material_light = 0x7f0e003f;
    public static final int hint_foreground_material_dark = 0x7f0e0040;
    public static final int hint_foreground_material_light = 0x7f0e0041;
    public static final int item_selected = 0x7f0e0042;
    public static final int item_text_selected = 0x7f0e0043;
    public static final int item_text_unselected = 0x7f0e0044;
    public static final int item_unselected = 0x7f0e0045;
    public static final int link_text_material_dark = 0x7f0e0046;
    public static final int link_text_material_light = 0x7f0e0047;
    public static final int material_blue_grey_800 = 0x7f0e0048;
    public static final int material_blue_grey_900 = 0x7f0e0049;
    public static final int material_blue_grey_950 = 0x7f0e004a;
    public static final int material_deep_teal_200 = 0x7f0e004b;
    public static final int material_deep_teal_500 = 0x7f0e004c;
    public static final int primary_dark_material_dark = 0x7f0e004d;
    public static final int primary_dark_material_light = 0x7f0e004e;
    public static final int primary_material_dark = 0x7f0e004f;
    public static final int primary_material_light = 0x7f0e0050;
    public static final int primary_text_default_material_dark = 0x7f0e0051;
    public static final int primary_text_default_material_light = 0x7f0e0052;
    public static final int primary_text_disabled_material_dark = 0x7f0e0053;
    public static final int primary_text_disabled_material_light = 0x7f0e0054;
    public static final int ripple_material_dark = 0x7f0e0055;
    public static final int ripple_material_light = 0x7f0e0056;
    public static final int secondary_text_default_material_dark = 0x7f0e0057;
    public static final int secondary_text_default_material_light = 0x7f0e0058;
    public static final int secondary_text_disabled_material_dark = 0x7f0e0059;
    public static final int secondary_text_disabled_material_light = 0x7f0e005a;
    public static final int shadow_end_color = 0x7f0e005b;
    public static final int shadow_mid_color = 0x7f0e005c;
    public static final int shadow_start_color = 0x7f0e005d;
    public static final int snackbar_background_color = 0x7f0e005e;
    public static final int switch_thumb_disabled_material_dark = 0x7f0e005f;
    public static final int switch_thumb_disabled_material_light = 0x7f0e0060;
    /**
     * In name order these two follow switch_thumb_disabled_material_light (0x0060), but they carry
     * 0x0076 and 0x0077, the two highest IDs in the class.
     */
    public static final int switch_thumb_material_dark = 0x7f0e0076;
    public static final int switch_thumb_material_light = 0x7f0e0077;
    public static final int switch_thumb_normal_material_dark = 0x7f0e0061;
    public static final int switch_thumb_normal_material_light = 0x7f0e0062;
    public static final int theme_accent_1 = 0x7f0e0063;
    public static final int theme_background = 0x7f0e0064;
    public static final int theme_primary = 0x7f0e0065;
    public static final int theme_primary_dark = 0x7f0e0066;
    public static final int theme_primary_light = 0x7f0e0067;
    public static final int theme_primary_text = 0x7f0e0068;
    public static final int translucent_actionbar_background = 0x7f0e0069;
    /**
     * This field ends the in-order run at 0x7f0e006a. An added field needs an unused low half: two
     * fields with the same value would name one resource, and two case labels with that value in a
     * switch do not compile.
     */
    public static final int translucent_statusbar_background = 0x7f0e006a;
}
