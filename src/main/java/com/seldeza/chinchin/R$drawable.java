/*
 * Gives each drawable name in the program a fixed int, one public static final field per name,
 * with no methods and no mutable state. The values form one unbroken run from 2130837504 to
 * 2130837782, each field exactly one greater than the field above it, so the 279 names map to 279
 * distinct numbers with no gaps or repeats. Every field is a constant variable in Java terms: code
 * that refers to one takes its number in at build time and may use it as a switch case label, so
 * changing a value here does not change classes built earlier.
 */
package com.seldeza.chinchin;

/**
 * The final modifier bars subclassing. With no constructor declared, Java supplies a public
 * no-argument one, but an instance would hold nothing, since every member is static and is reached
 * through the class name.
 */
public final class R$drawable {
    /**
     * This is the base of the run. The field n places below this one, counting from 0, holds
     * 2130837504 + n. For example, arrow_left_gray sits 59 places down and holds 2130837563. That
     * sum is a quick way to check that an edited list still has no gap or duplicate.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    public static final int abc_btn_borderless_material = 2130837505;
    public static final int abc_btn_check_material = 2130837506;
    /**
     * The trailing digits in a name such as _000 or _015 belong to the name only and have no tie
     * to the value. These two adjacent names simply take consecutive ids, 2130837507 and
     * 2130837508.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
    public static final int abc_btn_default_mtrl_shape = 2130837509;
    public static final int abc_btn_radio_material = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
    public static final int abc_cab_background_internal_bg = 2130837517;
    public static final int abc_cab_background_top_material = 2130837518;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
    public static final int abc_dialog_material_background_dark = 2130837520;
    public static final int abc_dialog_material_background_light = 2130837521;
    public static final int abc_edit_text_material = 2130837522;
    /**
     * Names carrying a size, state or theme hint get the same kind of int as every other field.
     * Nothing in the value encodes the hint, so a caller has to pick a different field to get a
     * different variant.
     */
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
    public static final int abc_ic_clear_mtrl_alpha = 2130837524;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
    public static final int abc_item_background_holo_dark = 2130837535;
    public static final int abc_item_background_holo_light = 2130837536;
    public static final int abc_list_divider_mtrl_alpha = 2130837537;
    public static final int abc_list_focused_holo = 2130837538;
    public static final int abc_list_longpressed_holo = 2130837539;
    public static final int abc_list_pressed_holo_dark = 2130837540;
    public static final int abc_list_pressed_holo_light = 2130837541;
    /**
     * The two transition entries, for dark and light, hold 2130837542 and 2130837543. A field's
     * name length has no effect on its number; only its place in the list matters.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
    public static final int abc_list_selector_background_transition_holo_light = 2130837543;
    public static final int abc_list_selector_disabled_holo_dark = 2130837544;
    public static final int abc_list_selector_disabled_holo_light = 2130837545;
    public static final int abc_list_selector_holo_dark = 2130837546;
    public static final int abc_list_selector_holo_light = 2130837547;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
    public static final int abc_popup_background_mtrl_mult = 2130837549;
    public static final int abc_ratingbar_full_material = 2130837550;
    public static final int abc_spinner_mtrl_am_alpha = 2130837551;
    public static final int abc_spinner_textfield_background_material = 2130837552;
    public static final int abc_switch_thumb_material = 2130837553;
    public static final int abc_switch_track_mtrl_alpha = 2130837554;
    public static final int abc_tab_indicator_material = 2130837555;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
    public static final int abc_text_cursor_mtrl_alpha = 2130837557;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
    public static final int abc_textfield_default_mtrl_alpha = 2130837559;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
    /**
     * This is the last of the 59 abc_-prefixed fields, at offset 58. That block therefore covers
     * exactly 2130837504 through 2130837562, with no field of another prefix mixed in.
     */
    public static final int abc_textfield_search_material = 2130837562;
    /**
     * From here on, each value depends on how many fields come before it. Inserting one field
     * anywhere above would shift this number and every later one up by one.
     */
    public static final int arrow_left_gray = 2130837563;
    public static final int arrow_right_purple = 2130837564;
    public static final int bg_white_with_number = 2130837565;
    public static final int border = 2130837566;
    public static final int border_grey_600 = 2130837567;
    public static final int box_round_gray = 2130837568;
    public static final int box_round_purple = 2130837569;
    public static final int btn_default = 2130837570;
    public static final int btn_login_facebook = 2130837571;
    public static final int button_background = 2130837572;
    public static final int button_background_red = 2130837573;
    /**
     * The four button_camera_*_selector fields run 2130837574 to 2130837577, in name order: flash,
     * grid, picture, switch.
     */
    public static final int button_camera_flash_selector = 2130837574;
    public static final int button_camera_grid_selector = 2130837575;
    public static final int button_camera_picture_selector = 2130837576;
    public static final int button_camera_switch_selector = 2130837577;
    public static final int button_discover_default = 2130837578;
    public static final int button_discover_selected = 2130837579;
    public static final int button_primary_stroke = 2130837580;
    public static final int button_rounded_white_stroke = 2130837581;
    public static final int button_text_selector = 2130837582;
    public static final int button_text_white_selector = 2130837583;
    public static final int button_white_stroke = 2130837584;
    /**
     * camera_picture (2130837585) and camera_picture_pressed (2130837586) are two unrelated ints
     * here. This class holds no link between a base name and its pressed variant.
     */
    public static final int camera_picture = 2130837585;
    public static final int camera_picture_pressed = 2130837586;
    public static final int circle_border_gray = 2130837587;
    public static final int circle_border_purple = 2130837588;
    public static final int circle_border_red = 2130837589;
    public static final int circle_button_gray = 2130837590;
    public static final int circle_button_purple = 2130837591;
    public static final int circle_button_red = 2130837592;
    public static final int circle_gray = 2130837593;
    public static final int circle_mask = 2130837594;
    public static final int circle_outline_grey600_1dp = 2130837595;
    public static final int circle_outline_white_1dp = 2130837596;
    public static final int circle_primary = 2130837597;
    public static final int circle_purple = 2130837598;
    public static final int circle_purple_white_border = 2130837599;
    public static final int circle_white = 2130837600;
    /**
     * Fields whose names start with colorstate_ or textcolor_ have the same int type as image
     * entries. The field type alone does not tell a caller which kind of drawable a value names.
     */
    public static final int colorstate_black_white = 2130837601;
    public static final int colorstate_white_purple = 2130837602;
    /**
     * The com_facebook_ block holds 18 fields, offsets 99 to 116, with values 2130837603 to
     * 2130837620.
     */
    public static final int com_facebook_button_background = 2130837603;
    public static final int com_facebook_button_icon = 2130837604;
    public static final int com_facebook_button_like_background = 2130837605;
    public static final int com_facebook_button_like_icon_selected = 2130837606;
    public static final int com_facebook_button_login_silver_background = 2130837607;
    public static final int com_facebook_button_send_background = 2130837608;
    public static final int com_facebook_button_send_icon = 2130837609;
    public static final int com_facebook_close = 2130837610;
    public static final int com_facebook_profile_picture_blank_portrait = 2130837611;
    public static final int com_facebook_profile_picture_blank_square = 2130837612;
    public static final int com_facebook_tooltip_black_background = 2130837613;
    public static final int com_facebook_tooltip_black_bottomnub = 2130837614;
    public static final int com_facebook_tooltip_black_topnub = 2130837615;
    public static final int com_facebook_tooltip_black_xout = 2130837616;
    public static final int com_facebook_tooltip_blue_background = 2130837617;
    public static final int com_facebook_tooltip_blue_bottomnub = 2130837618;
    public static final int com_facebook_tooltip_blue_topnub = 2130837619;
    public static final int com_facebook_tooltip_blue_xout = 2130837620;
    /**
     * The com_mixpanel_android_ block holds 41 fields, with values 2130837621 to 2130837661. It
     * sits between com_facebook_ and common_ because "com_m" sorts before "comm".
     */
    public static final int com_mixpanel_android_arrowleft = 2130837621;
    public static final int com_mixpanel_android_arrowleft_faded = 2130837622;
    public static final int com_mixpanel_android_arrowleft_insets = 2130837623;
    public static final int com_mixpanel_android_arrowleft_states = 2130837624;
    public static final int com_mixpanel_android_arrowright = 2130837625;
    public static final int com_mixpanel_android_arrowright_faded = 2130837626;
    public static final int com_mixpanel_android_arrowright_insets = 2130837627;
    public static final int com_mixpanel_android_arrowright_states = 2130837628;
    public static final int com_mixpanel_android_checkmark = 2130837629;
    public static final int com_mixpanel_android_checkmark_states = 2130837630;
    public static final int com_mixpanel_android_choice_first_states = 2130837631;
    public static final int com_mixpanel_android_choice_last_states = 2130837632;
    public static final int com_mixpanel_android_choice_middle_states = 2130837633;
    public static final int com_mixpanel_android_close = 2130837634;
    public static final int com_mixpanel_android_cta_button = 2130837635;
    public static final int com_mixpanel_android_cta_button_highlight = 2130837636;
    public static final int com_mixpanel_android_ic_bell = 2130837637;
    public static final int com_mixpanel_android_ic_clipboard_checkmark = 2130837638;
    public static final int com_mixpanel_android_ic_coin = 2130837639;
    public static final int com_mixpanel_android_ic_flag = 2130837640;
    public static final int com_mixpanel_android_ic_gear = 2130837641;
    public static final int com_mixpanel_android_ic_inbox = 2130837642;
    public static final int com_mixpanel_android_ic_megaphone = 2130837643;
    public static final int com_mixpanel_android_ic_phone = 2130837644;
    public static final int com_mixpanel_android_ic_rocket = 2130837645;
    public static final int com_mixpanel_android_ic_sale_tag = 2130837646;
    public static final int com_mixpanel_android_ic_sync = 2130837647;
    public static final int com_mixpanel_android_ic_trophy = 2130837648;
    public static final int com_mixpanel_android_ic_vip = 2130837649;
    public static final int com_mixpanel_android_ic_warning = 2130837650;
    public static final int com_mixpanel_android_logo = 2130837651;
    public static final int com_mixpanel_android_nocolor_list = 2130837652;
    public static final int com_mixpanel_android_rounded_bottom = 2130837653;
    public static final int com_mixpanel_android_rounded_bottom_selected = 2130837654;
    public static final int com_mixpanel_android_rounded_top = 2130837655;
    public static final int com_mixpanel_android_rounded_top_selected = 2130837656;
    public static final int com_mixpanel_android_square = 2130837657;
    public static final int com_mixpanel_android_square_dropshadow = 2130837658;
    public static final int com_mixpanel_android_square_nodropshadow = 2130837659;
    public static final int com_mixpanel_android_square_selected = 2130837660;
    public static final int com_mixpanel_android_text_answer_border = 2130837661;
    /**
     * The common_ block holds 26 fields, with values 2130837662 to 2130837687. The 24
     * common_signin_btn_ fields among them each give a separate id to one state and theme pairing.
     */
    public static final int common_full_open_on_phone = 2130837662;
    public static final int common_ic_googleplayservices = 2130837663;
    /**
     * The icon and text sign-in groups have 12 fields each, and dark and light variants never
     * share a value. For example, common_signin_btn_icon_dark is 2130837664 while
     * common_signin_btn_icon_light is 2130837671.
     */
    public static final int common_signin_btn_icon_dark = 2130837664;
    public static final int common_signin_btn_icon_disabled_dark = 2130837665;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837666;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837667;
    public static final int common_signin_btn_icon_disabled_light = 2130837668;
    public static final int common_signin_btn_icon_focus_dark = 2130837669;
    public static final int common_signin_btn_icon_focus_light = 2130837670;
    public static final int common_signin_btn_icon_light = 2130837671;
    public static final int common_signin_btn_icon_normal_dark = 2130837672;
    public static final int common_signin_btn_icon_normal_light = 2130837673;
    public static final int common_signin_btn_icon_pressed_dark = 2130837674;
    public static final int common_signin_btn_icon_pressed_light = 2130837675;
    public static final int common_signin_btn_text_dark = 2130837676;
    public static final int common_signin_btn_text_disabled_dark = 2130837677;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837678;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837679;
    public static final int common_signin_btn_text_disabled_light = 2130837680;
    public static final int common_signin_btn_text_focus_dark = 2130837681;
    public static final int common_signin_btn_text_focus_light = 2130837682;
    public static final int common_signin_btn_text_light = 2130837683;
    public static final int common_signin_btn_text_normal_dark = 2130837684;
    public static final int common_signin_btn_text_normal_light = 2130837685;
    public static final int common_signin_btn_text_pressed_dark = 2130837686;
    public static final int common_signin_btn_text_pressed_light = 2130837687;
    /**
     * error is an ordinary field name in Java, since it is not a keyword. Its value is base + 184
     * = 2130837688.
     */
    public static final int error = 2130837688;
    public static final int fab_background = 2130837689;
    public static final int feed_comment_selector = 2130837690;
    public static final int feed_like_selector = 2130837691;
    /**
     * The three ic_action_add_white sizes, 18dp, 24dp and 48dp, hold 2130837692, 2130837693 and
     * 2130837694. The size lives only in the name, so choosing a size means choosing a field.
     */
    public static final int ic_action_add_white_18dp = 2130837692;
    public static final int ic_action_add_white_24dp = 2130837693;
    public static final int ic_action_add_white_48dp = 2130837694;
    public static final int ic_action_arrow_back_white_18dp = 2130837695;
    public static final int ic_action_arrow_forward_primary_48dp = 2130837696;
    public static final int ic_action_arrow_forward_white_18dp = 2130837697;
    public static final int ic_action_camera_alt_black_36dp = 2130837698;
    public static final int ic_action_camera_alt_white_24dp = 2130837699;
    public static final int ic_action_close_white_18dp = 2130837700;
    public static final int ic_action_comment_black_30dp = 2130837701;
    public static final int ic_action_comment_grey_30dp = 2130837702;
    public static final int ic_action_discover_white_outline_18dp = 2130837703;
    public static final int ic_action_like_outline_black_30dp = 2130837704;
    public static final int ic_action_like_red_30dp = 2130837705;
    public static final int ic_action_like_you_30dp = 2130837706;
    public static final int ic_action_menu_white_18dp = 2130837707;
    public static final int ic_action_messages_white_18dp = 2130837708;
    public static final int ic_action_more_horiz_grey600_36dp = 2130837709;
    public static final int ic_action_news_white_outline_18dp = 2130837710;
    public static final int ic_action_send_white_18dp = 2130837711;
    public static final int ic_discover_guide_left_arrow = 2130837712;
    public static final int ic_discover_guide_right_arrow = 2130837713;
    public static final int ic_image_camera_front_white_24dp = 2130837714;
    public static final int ic_image_camera_rear_white_24dp = 2130837715;
    public static final int ic_image_flash_off_white_24dp = 2130837716;
    public static final int ic_image_flash_on_white_24dp = 2130837717;
    public static final int ic_image_grid_off_white_24dp = 2130837718;
    public static final int ic_image_grid_on_white_24dp = 2130837719;
    /**
     * ic_launcher sits at offset 216 and holds 2130837720. It follows ic_image_grid_on_white_24dp
     * because "im" sorts before "la".
     */
    public static final int ic_launcher = 2130837720;
    public static final int ic_logo_main = 2130837721;
    public static final int ic_logo_main_red = 2130837722;
    public static final int ic_navigation_chevron_right_black_24dp = 2130837723;
    public static final int ic_navigation_chevron_right_grey600_24dp = 2130837724;
    public static final int ic_person_outline_white_18dp = 2130837725;
    public static final int ic_plusone_medium_off_client = 2130837726;
    public static final int ic_plusone_small_off_client = 2130837727;
    public static final int ic_plusone_standard_off_client = 2130837728;
    public static final int ic_plusone_tall_off_client = 2130837729;
    public static final int ic_side_menu_reset_matches = 2130837730;
    public static final int ic_status_bar_logo_primary_48dp = 2130837731;
    public static final int ic_status_bar_logo_white_48dp = 2130837732;
    public static final int ic_swipe_like = 2130837733;
    public static final int ic_swipe_pass = 2130837734;
    public static final int ic_top_messages = 2130837735;
    /**
     * The three ico_indicator_step fields are adjacent. Step n, for n from 1 to 3, holds
     * 2130837735 + n, so step2 is 2130837737. This arithmetic holds only while the three stay next
     * to each other.
     */
    public static final int ico_indicator_step1 = 2130837736;
    public static final int ico_indicator_step2 = 2130837737;
    public static final int ico_indicator_step3 = 2130837738;
    public static final int ico_mutual_friends_empty = 2130837739;
    public static final int ico_send_message = 2130837740;
    public static final int ico_up = 2130837741;
    public static final int ico_up_black = 2130837742;
    public static final int icon_bell = 2130837743;
    public static final int img_menu_tab = 2130837744;
    public static final int img_menu_tab_on = 2130837745;
    public static final int img_menu_tab_selector = 2130837746;
    public static final int img_onboarding_step = 2130837747;
    public static final int img_stories_matched = 2130837748;
    /**
     * The img_tutorial_step fields follow the same pattern: step n is 2130837748 + n, giving
     * 2130837749 to 2130837751.
     */
    public static final int img_tutorial_step1 = 2130837749;
    public static final int img_tutorial_step2 = 2130837750;
    public static final int img_tutorial_step3 = 2130837751;
    public static final int like_small = 2130837752;
    public static final int list_selector_background_contacts = 2130837753;
    /**
     * The messenger_ block holds nine fields, with values 2130837754 to 2130837762. Bubble sizes
     * and colours, and button backgrounds, are each a separate id.
     */
    public static final int messenger_bubble_large_blue = 2130837754;
    public static final int messenger_bubble_large_white = 2130837755;
    public static final int messenger_bubble_small_blue = 2130837756;
    public static final int messenger_bubble_small_white = 2130837757;
    public static final int messenger_button_blue_bg_round = 2130837758;
    public static final int messenger_button_blue_bg_selector = 2130837759;
    public static final int messenger_button_send_round_shadow = 2130837760;
    public static final int messenger_button_white_bg_round = 2130837761;
    public static final int messenger_button_white_bg_selector = 2130837762;
    /**
     * mock_img_me_profile is 2130837763, just ahead of photo_selected at 2130837764. It is one of
     * the names that notification_template_icon_bg at the bottom would fall between if placed by
     * name.
     */
    public static final int mock_img_me_profile = 2130837763;
    public static final int photo_selected = 2130837764;
    public static final int powered_by_google_dark = 2130837765;
    public static final int powered_by_google_light = 2130837766;
    public static final int progress = 2130837767;
    public static final int purple_selector = 2130837768;
    public static final int selector_discover = 2130837769;
    public static final int shadow = 2130837770;
    public static final int snackbar_background = 2130837771;
    public static final int splash = 2130837772;
    /**
     * The test_image_en_ fields 01, 02, 03 and _blur hold 2130837773 to 2130837776. _blur comes
     * last because digits sort before letters.
     */
    public static final int test_image_en_01 = 2130837773;
    public static final int test_image_en_02 = 2130837774;
    public static final int test_image_en_03 = 2130837775;
    public static final int test_image_en_blur = 2130837776;
    /**
     * The four textcolor_ fields hold 2130837777 to 2130837780. They follow test_image_en_blur
     * because "test" sorts before "text".
     */
    public static final int textcolor_gray = 2130837777;
    public static final int textcolor_gray_white = 2130837778;
    public static final int textcolor_primary = 2130837779;
    public static final int textcolor_purple = 2130837780;
    /**
     * top_menu_selector, at 2130837781, is the last name in ascending name order. All fields above
     * it, back to the first, are sorted by name.
     */
    public static final int top_menu_selector = 2130837781;
    /**
     * This field continues the run at base + 278 = 2130837782. By name it would sort between
     * mock_img_me_profile and photo_selected, yet it sits last. Values therefore follow a field's
     * position in the list, not its name, and code must not assume that sorted names give sorted
     * ids.
     */
    public static final int notification_template_icon_bg = 2130837782;
}
