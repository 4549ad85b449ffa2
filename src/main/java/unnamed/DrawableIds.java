/*
 * Declares 351 int fields whose values run from 2131230762 to 2131231112, each one more than the
 * field before it. The field names are in ASCII order, so value order matches name order, and no
 * two fields share a value. A field's value is 2131230762 plus its zero-based position; for
 * example, add is the 80th field, so its value is 2131230762 + 79 = 2131230841. The fields are
 * static but not final. Java therefore does not inline them as compile-time constants in other
 * classes, and every read fetches the current value from this class.
 */
package unnamed;

/**
 * Because names and values follow one order, adding a field in the middle of the list keeps the
 * one-step sequence only if every later value moves up by one; appending at the end after
 * update_progress moves none.
 */
public abstract class DrawableIds {
    /**
     * The abc_ prefix covers the first 79 fields, 2131230762 through 2131230840. Variants that
     * differ only by a suffix sit next to each other; for example, abc_btn_check_material is
     * 2131230765 and abc_btn_check_material_anim is 2131230766.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230762;
    public static int abc_action_bar_item_background_material = 2131230763;
    public static int abc_btn_borderless_material = 2131230764;
    public static int abc_btn_check_material = 2131230765;
    public static int abc_btn_check_material_anim = 2131230766;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230767;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230768;
    public static int abc_btn_colored_material = 2131230769;
    public static int abc_btn_default_mtrl_shape = 2131230770;
    public static int abc_btn_radio_material = 2131230771;
    public static int abc_btn_radio_material_anim = 2131230772;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230773;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230774;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230775;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230776;
    public static int abc_cab_background_internal_bg = 2131230777;
    public static int abc_cab_background_top_material = 2131230778;
    public static int abc_cab_background_top_mtrl_alpha = 2131230779;
    public static int abc_control_background_material = 2131230780;
    public static int abc_dialog_material_background = 2131230781;
    public static int abc_edit_text_material = 2131230782;
    public static int abc_ic_ab_back_material = 2131230783;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230784;
    public static int abc_ic_clear_material = 2131230785;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230786;
    public static int abc_ic_go_search_api_material = 2131230787;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230788;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230789;
    public static int abc_ic_menu_overflow_material = 2131230790;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230791;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230792;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230793;
    public static int abc_ic_search_api_material = 2131230794;
    public static int abc_ic_voice_search_api_material = 2131230795;
    public static int abc_item_background_holo_dark = 2131230796;
    public static int abc_item_background_holo_light = 2131230797;
    public static int abc_list_divider_material = 2131230798;
    public static int abc_list_divider_mtrl_alpha = 2131230799;
    public static int abc_list_focused_holo = 2131230800;
    public static int abc_list_longpressed_holo = 2131230801;
    public static int abc_list_pressed_holo_dark = 2131230802;
    public static int abc_list_pressed_holo_light = 2131230803;
    public static int abc_list_selector_background_transition_holo_dark = 2131230804;
    public static int abc_list_selector_background_transition_holo_light = 2131230805;
    public static int abc_list_selector_disabled_holo_dark = 2131230806;
    public static int abc_list_selector_disabled_holo_light = 2131230807;
    public static int abc_list_selector_holo_dark = 2131230808;
    public static int abc_list_selector_holo_light = 2131230809;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230810;
    public static int abc_popup_background_mtrl_mult = 2131230811;
    public static int abc_ratingbar_indicator_material = 2131230812;
    public static int abc_ratingbar_material = 2131230813;
    public static int abc_ratingbar_small_material = 2131230814;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230815;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230816;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230817;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230818;
    public static int abc_scrubber_track_mtrl_alpha = 2131230819;
    public static int abc_seekbar_thumb_material = 2131230820;
    public static int abc_seekbar_tick_mark_material = 2131230821;
    public static int abc_seekbar_track_material = 2131230822;
    public static int abc_spinner_mtrl_am_alpha = 2131230823;
    public static int abc_spinner_textfield_background_material = 2131230824;
    public static int abc_star_black_48dp = 2131230825;
    public static int abc_star_half_black_48dp = 2131230826;
    public static int abc_switch_thumb_material = 2131230827;
    public static int abc_switch_track_mtrl_alpha = 2131230828;
    public static int abc_tab_indicator_material = 2131230829;
    public static int abc_tab_indicator_mtrl_alpha = 2131230830;
    public static int abc_text_cursor_material = 2131230831;
    public static int abc_text_select_handle_left_mtrl = 2131230832;
    public static int abc_text_select_handle_middle_mtrl = 2131230833;
    public static int abc_text_select_handle_right_mtrl = 2131230834;
    public static int abc_textfield_activated_mtrl_alpha = 2131230835;
    public static int abc_textfield_default_mtrl_alpha = 2131230836;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230837;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230838;
    public static int abc_textfield_search_material = 2131230839;
    public static int abc_vector_test = 2131230840;
    /**
     * A name without a prefix sorts among the prefixed ones by plain character order: add
     * (2131230841) follows abc_vector_test (2131230840) because 'd' sorts after 'b'.
     */
    public static int add = 2131230841;
    public static int avd_hide_password = 2131230842;
    public static int avd_show_password = 2131230843;
    public static int background_tab = 2131230844;
    /**
     * The 19 bg_ fields take 2131230845 through 2131230863, one number per field with no gaps.
     */
    public static int bg_button_gradient = 2131230845;
    public static int bg_button_outline = 2131230846;
    public static int bg_candidate = 2131230847;
    public static int bg_candidate_primary = 2131230848;
    public static int bg_character_circle = 2131230849;
    public static int bg_fab_gradient = 2131230850;
    public static int bg_filter_chip = 2131230851;
    public static int bg_glass_card = 2131230852;
    public static int bg_glass_card_elevated = 2131230853;
    public static int bg_gradient_dark = 2131230854;
    public static int bg_handle_bar = 2131230855;
    public static int bg_input_field = 2131230856;
    public static int bg_sample_count = 2131230857;
    public static int bg_subscription_badge = 2131230858;
    public static int bg_switcher_item = 2131230859;
    public static int bg_switcher_panel = 2131230860;
    public static int bg_train_button = 2131230861;
    public static int bg_train_button_primary = 2131230862;
    public static int bg_user_banner = 2131230863;
    public static int btn_background = 2131230864;
    public static int btn_checkbox_checked_mtrl = 2131230865;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230866;
    public static int btn_checkbox_unchecked_mtrl = 2131230867;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230868;
    public static int btn_radio_off_mtrl = 2131230869;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230870;
    public static int btn_radio_on_mtrl = 2131230871;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230872;
    /**
     * Each plain name and its _grey twin are adjacent and differ by exactly one, because the
     * underscore suffix sorts right after the bare name; for example, check is 2131230873 and
     * check_grey is 2131230874.
     */
    public static int check = 2131230873;
    public static int check_grey = 2131230874;
    public static int close = 2131230875;
    /**
     * The 19 common_ fields run from 2131230876 to 2131230894; common_full_open_on_phone comes
     * first because "full" sorts before "google".
     */
    public static int common_full_open_on_phone = 2131230876;
    public static int common_google_signin_btn_icon_dark = 2131230877;
    public static int common_google_signin_btn_icon_dark_focused = 2131230878;
    public static int common_google_signin_btn_icon_dark_normal = 2131230879;
    public static int common_google_signin_btn_icon_dark_normal_background = 2131230880;
    public static int common_google_signin_btn_icon_disabled = 2131230881;
    public static int common_google_signin_btn_icon_light = 2131230882;
    public static int common_google_signin_btn_icon_light_focused = 2131230883;
    public static int common_google_signin_btn_icon_light_normal = 2131230884;
    public static int common_google_signin_btn_icon_light_normal_background = 2131230885;
    public static int common_google_signin_btn_text_dark = 2131230886;
    public static int common_google_signin_btn_text_dark_focused = 2131230887;
    public static int common_google_signin_btn_text_dark_normal = 2131230888;
    public static int common_google_signin_btn_text_dark_normal_background = 2131230889;
    public static int common_google_signin_btn_text_disabled = 2131230890;
    public static int common_google_signin_btn_text_light = 2131230891;
    public static int common_google_signin_btn_text_light_focused = 2131230892;
    public static int common_google_signin_btn_text_light_normal = 2131230893;
    public static int common_google_signin_btn_text_light_normal_background = 2131230894;
    public static int delete = 2131230895;
    public static int delete_grey = 2131230896;
    public static int design_fab_background = 2131230897;
    public static int design_ic_visibility = 2131230898;
    public static int design_ic_visibility_off = 2131230899;
    public static int design_password_eye = 2131230900;
    public static int design_snackbar_background = 2131230901;
    /**
     * The pairs enter/enter_grey and go/go_grey follow the same adjacent pattern:
     * 2131230902/2131230903 and 2131230905/2131230906.
     */
    public static int enter = 2131230902;
    public static int enter_grey = 2131230903;
    public static int gif_search_enter = 2131230904;
    public static int go = 2131230905;
    public static int go_grey = 2131230906;
    public static int googleg_disabled_color_18 = 2131230907;
    public static int googleg_standard_color_18 = 2131230908;
    /**
     * The 62 ic_ fields form the largest block after abc_, running from 2131230909 (ic_add) to
     * 2131230970 (ic_undo).
     */
    public static int ic_add = 2131230909;
    public static int ic_appintro_arrow = 2131230910;
    public static int ic_appintro_done = 2131230911;
    public static int ic_appintro_fab_background = 2131230912;
    public static int ic_appintro_fab_done = 2131230913;
    public static int ic_appintro_fab_next = 2131230914;
    public static int ic_appintro_fab_selected = 2131230915;
    public static int ic_appintro_fab_skip = 2131230916;
    public static int ic_appintro_indicator = 2131230917;
    public static int ic_appintro_next = 2131230918;
    public static int ic_appintro_ripple = 2131230919;
    public static int ic_appintro_skip = 2131230920;
    public static int ic_arrow_back_black_24 = 2131230921;
    public static int ic_arrow_back_white = 2131230922;
    public static int ic_arrow_down_24dp = 2131230923;
    public static int ic_back = 2131230924;
    public static int ic_call_answer = 2131230925;
    public static int ic_call_answer_low = 2131230926;
    public static int ic_call_answer_video = 2131230927;
    public static int ic_call_answer_video_low = 2131230928;
    public static int ic_call_decline = 2131230929;
    public static int ic_call_decline_low = 2131230930;
    public static int ic_check = 2131230931;
    public static int ic_chevron_right = 2131230932;
    public static int ic_clear = 2131230933;
    public static int ic_clear_black_24 = 2131230934;
    public static int ic_clear_canvas = 2131230935;
    public static int ic_clipboard = 2131230936;
    public static int ic_clipboard_paste = 2131230937;
    public static int ic_clock_black_24dp = 2131230938;
    public static int ic_close = 2131230939;
    public static int ic_crown = 2131230940;
    public static int ic_delete = 2131230941;
    public static int ic_delete_key = 2131230942;
    public static int ic_dictionary = 2131230943;
    public static int ic_edit = 2131230944;
    public static int ic_emoji = 2131230945;
    public static int ic_enter = 2131230946;
    public static int ic_google = 2131230947;
    public static int ic_handwriting = 2131230948;
    public static int ic_keyboard = 2131230949;
    public static int ic_keyboard_black_24dp = 2131230950;
    public static int ic_language = 2131230951;
    public static int ic_launcher_background = 2131230952;
    public static int ic_launcher_foreground = 2131230953;
    public static int ic_logout = 2131230954;
    public static int ic_m3_chip_check = 2131230955;
    public static int ic_m3_chip_checked_circle = 2131230956;
    public static int ic_m3_chip_close = 2131230957;
    public static int ic_mtrl_checked_circle = 2131230958;
    public static int ic_mtrl_chip_checked_black = 2131230959;
    public static int ic_mtrl_chip_checked_circle = 2131230960;
    public static int ic_mtrl_chip_close_circle = 2131230961;
    public static int ic_ninja_ai_logo = 2131230962;
    public static int ic_ninja_keyboard = 2131230963;
    public static int ic_person = 2131230964;
    public static int ic_search_black_24 = 2131230965;
    public static int ic_skip = 2131230966;
    public static int ic_sort = 2131230967;
    public static int ic_sync = 2131230968;
    public static int ic_theme_market = 2131230969;
    public static int ic_undo = 2131230970;
    public static int indeterminate_static = 2131230971;
    /**
     * The 14 ios_ fields take 2131230972 through 2131230985; ios_icon_tile_orange comes before
     * ios_input_field because "ic" sorts before "in".
     */
    public static int ios_badge = 2131230972;
    public static int ios_button_primary = 2131230973;
    public static int ios_card = 2131230974;
    public static int ios_character_circle = 2131230975;
    public static int ios_fab = 2131230976;
    public static int ios_filter_chip = 2131230977;
    public static int ios_icon_tile_blue = 2131230978;
    public static int ios_icon_tile_green = 2131230979;
    public static int ios_icon_tile_orange = 2131230980;
    public static int ios_input_field = 2131230981;
    public static int ios_light = 2131230982;
    public static int ios_tile_blue = 2131230983;
    public static int ios_tile_dark = 2131230984;
    public static int ios_tile_green = 2131230985;
    /**
     * The key_ names come before keyboard_bg because the underscore (0x5F) sorts before the letter
     * 'b' (0x62), so keyboard_bg gets 2131230992, after key_white_ng at 2131230991.
     */
    public static int key_grey = 2131230986;
    public static int key_grey_ng = 2131230987;
    public static int key_preview_gery_ng = 2131230988;
    public static int key_preview_ng = 2131230989;
    public static int key_white = 2131230990;
    public static int key_white_ng = 2131230991;
    public static int keyboard_bg = 2131230992;
    public static int language = 2131230993;
    public static int language_grey = 2131230994;
    /**
     * The 11 m3_ fields, 2131230995 through 2131231005, come before material_ because the digit
     * '3' sorts before any letter.
     */
    public static int m3_avd_hide_password = 2131230995;
    public static int m3_avd_show_password = 2131230996;
    public static int m3_bottom_sheet_drag_handle = 2131230997;
    public static int m3_password_eye = 2131230998;
    public static int m3_popupmenu_background_overlay = 2131230999;
    public static int m3_radiobutton_ripple = 2131231000;
    public static int m3_selection_control_ripple = 2131231001;
    public static int m3_tabs_background = 2131231002;
    public static int m3_tabs_line_indicator = 2131231003;
    public static int m3_tabs_rounded_line_indicator = 2131231004;
    public static int m3_tabs_transparent_background = 2131231005;
    public static int material_cursor_drawable = 2131231006;
    public static int material_ic_calendar_black_24dp = 2131231007;
    public static int material_ic_clear_black_24dp = 2131231008;
    public static int material_ic_edit_black_24dp = 2131231009;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231010;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231011;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231012;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231013;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231014;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231015;
    /**
     * The 37 mtrl_ fields run from 2131231016 to 2131231052, the second-largest prefixed block
     * after ic_.
     */
    public static int mtrl_bottomsheet_drag_handle = 2131231016;
    public static int mtrl_checkbox_button = 2131231017;
    public static int mtrl_checkbox_button_checked_unchecked = 2131231018;
    public static int mtrl_checkbox_button_icon = 2131231019;
    public static int mtrl_checkbox_button_icon_checked_indeterminate = 2131231020;
    public static int mtrl_checkbox_button_icon_checked_unchecked = 2131231021;
    public static int mtrl_checkbox_button_icon_indeterminate_checked = 2131231022;
    public static int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131231023;
    public static int mtrl_checkbox_button_icon_unchecked_checked = 2131231024;
    public static int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131231025;
    public static int mtrl_checkbox_button_unchecked_checked = 2131231026;
    public static int mtrl_dialog_background = 2131231027;
    public static int mtrl_dropdown_arrow = 2131231028;
    public static int mtrl_ic_arrow_drop_down = 2131231029;
    public static int mtrl_ic_arrow_drop_up = 2131231030;
    public static int mtrl_ic_cancel = 2131231031;
    public static int mtrl_ic_check_mark = 2131231032;
    public static int mtrl_ic_checkbox_checked = 2131231033;
    public static int mtrl_ic_checkbox_unchecked = 2131231034;
    public static int mtrl_ic_error = 2131231035;
    public static int mtrl_ic_indeterminate = 2131231036;
    public static int mtrl_navigation_bar_item_background = 2131231037;
    public static int mtrl_popupmenu_background = 2131231038;
    public static int mtrl_popupmenu_background_overlay = 2131231039;
    public static int mtrl_switch_thumb = 2131231040;
    public static int mtrl_switch_thumb_checked = 2131231041;
    public static int mtrl_switch_thumb_checked_pressed = 2131231042;
    public static int mtrl_switch_thumb_checked_unchecked = 2131231043;
    public static int mtrl_switch_thumb_pressed = 2131231044;
    public static int mtrl_switch_thumb_pressed_checked = 2131231045;
    public static int mtrl_switch_thumb_pressed_unchecked = 2131231046;
    public static int mtrl_switch_thumb_unchecked = 2131231047;
    public static int mtrl_switch_thumb_unchecked_checked = 2131231048;
    public static int mtrl_switch_thumb_unchecked_pressed = 2131231049;
    public static int mtrl_switch_track = 2131231050;
    public static int mtrl_switch_track_decoration = 2131231051;
    public static int mtrl_tabs_default_indicator = 2131231052;
    public static int navigation_empty_icon = 2131231053;
    public static int next = 2131231054;
    public static int next_grey = 2131231055;
    /**
     * The order is ninja, then ninja_dark_vector and ninja_white_vector, then ninjalogo, because
     * the underscore sorts before 'l'; their values are 2131231056 through 2131231059.
     */
    public static int ninja = 2131231056;
    public static int ninja_dark_vector = 2131231057;
    public static int ninja_white_vector = 2131231058;
    public static int ninjalogo = 2131231059;
    public static int ninjavector = 2131231060;
    /**
     * The eight nk_ fields take 2131231061 through 2131231068; they follow the ninja names because
     * 'k' sorts after 'i'.
     */
    public static int nk_badge_pill = 2131231061;
    public static int nk_card = 2131231062;
    public static int nk_chip = 2131231063;
    public static int nk_chip_selected = 2131231064;
    public static int nk_icon_tile = 2131231065;
    public static int nk_input_dashed = 2131231066;
    public static int nk_logo_chip = 2131231067;
    public static int nk_pro_pill = 2131231068;
    /**
     * The 12 notification_ fields run from 2131231069 to 2131231080, and
     * notify_panel_notification_icon_bg follows at 2131231081 because "notifi" sorts before
     * "notify".
     */
    public static int notification_action_background = 2131231069;
    public static int notification_bg = 2131231070;
    public static int notification_bg_low = 2131231071;
    public static int notification_bg_low_normal = 2131231072;
    public static int notification_bg_low_pressed = 2131231073;
    public static int notification_bg_normal = 2131231074;
    public static int notification_bg_normal_pressed = 2131231075;
    public static int notification_icon_background = 2131231076;
    public static int notification_oversize_large_icon_bg = 2131231077;
    public static int notification_template_icon_bg = 2131231078;
    public static int notification_template_icon_low_bg = 2131231079;
    public static int notification_tile_bg = 2131231080;
    public static int notify_panel_notification_icon_bg = 2131231081;
    public static int panel_gradient = 2131231082;
    public static int preference_list_divider_material = 2131231083;
    /**
     * More adjacent pairs: previous/previous_grey, search/search_grey, send/send_grey and
     * shift/shift_grey each differ by one, for example 2131231084/2131231085.
     */
    public static int previous = 2131231084;
    public static int previous_grey = 2131231085;
    public static int round_button = 2131231086;
    public static int round_button_shape = 2131231087;
    public static int search = 2131231088;
    public static int search_grey = 2131231089;
    public static int send = 2131231090;
    public static int send_grey = 2131231091;
    public static int shift = 2131231092;
    public static int shift_grey = 2131231093;
    /**
     * The 13 sym_ fields take 2131231094 through 2131231106.
     */
    public static int sym_add = 2131231094;
    public static int sym_close = 2131231095;
    public static int sym_keyboard_check = 2131231096;
    public static int sym_keyboard_delete = 2131231097;
    public static int sym_keyboard_double = 2131231098;
    public static int sym_keyboard_go = 2131231099;
    public static int sym_keyboard_language_switch = 2131231100;
    public static int sym_keyboard_next = 2131231101;
    public static int sym_keyboard_previous = 2131231102;
    public static int sym_keyboard_return = 2131231103;
    public static int sym_keyboard_search = 2131231104;
    public static int sym_keyboard_send = 2131231105;
    public static int sym_keyboard_shift = 2131231106;
    public static int test_level_drawable = 2131231107;
    public static int tooltip_frame_dark = 2131231108;
    public static int tooltip_frame_light = 2131231109;
    public static int update_btn_primary = 2131231110;
    public static int update_card_bg = 2131231111;
    /**
     * This last field holds the largest value, 2131231112, which is 2131230762 + 350 for the 351st
     * field.
     */
    public static int update_progress = 2131231112;
}
