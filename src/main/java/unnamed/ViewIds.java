/*
 * A table of named int identifiers kept as static fields and read by name; nothing computes them.
 * Names are listed in ASCII order, and the values rise strictly from each line to the next, so
 * list order and numeric order agree.
 */
package unnamed;

/**
 * Because the fields are not final, they are not compile-time constants: callers cannot use them
 * as switch case labels, and they read the field's current value at run time instead of a copy
 * inlined at build.
 */
public abstract class ViewIds {
  /**
   * At 2131296272 this is the smallest value in the table, one below the custom-action run that
   * starts at 2131296273.
   */
  public static int accessibility_action_clickable_span = 2131296272;
  /**
   * Custom actions 0 to 31 take 32 consecutive values, 2131296273 to 2131296304, assigned in name
   * order rather than index order.
   */
  public static int accessibility_custom_action_0 = 2131296273;
  public static int accessibility_custom_action_1 = 2131296274;
  /**
   * Index 10 follows index 1 because "10" sorts before "2", so action_10 is 2131296275, only 2
   * above action_0.
   */
  public static int accessibility_custom_action_10 = 2131296275;
  public static int accessibility_custom_action_11 = 2131296276;
  public static int accessibility_custom_action_12 = 2131296277;
  public static int accessibility_custom_action_13 = 2131296278;
  public static int accessibility_custom_action_14 = 2131296279;
  public static int accessibility_custom_action_15 = 2131296280;
  public static int accessibility_custom_action_16 = 2131296281;
  public static int accessibility_custom_action_17 = 2131296282;
  public static int accessibility_custom_action_18 = 2131296283;
  public static int accessibility_custom_action_19 = 2131296284;
  /**
   * action_2 is 2131296285, which is 12 above action_0, so the id for index n cannot be found by
   * adding n to action_0.
   */
  public static int accessibility_custom_action_2 = 2131296285;
  public static int accessibility_custom_action_20 = 2131296286;
  public static int accessibility_custom_action_21 = 2131296287;
  public static int accessibility_custom_action_22 = 2131296288;
  public static int accessibility_custom_action_23 = 2131296289;
  public static int accessibility_custom_action_24 = 2131296290;
  public static int accessibility_custom_action_25 = 2131296291;
  public static int accessibility_custom_action_26 = 2131296292;
  public static int accessibility_custom_action_27 = 2131296293;
  public static int accessibility_custom_action_28 = 2131296294;
  public static int accessibility_custom_action_29 = 2131296295;
  public static int accessibility_custom_action_3 = 2131296296;
  public static int accessibility_custom_action_30 = 2131296297;
  public static int accessibility_custom_action_31 = 2131296298;
  public static int accessibility_custom_action_4 = 2131296299;
  public static int accessibility_custom_action_5 = 2131296300;
  public static int accessibility_custom_action_6 = 2131296301;
  public static int accessibility_custom_action_7 = 2131296302;
  public static int accessibility_custom_action_8 = 2131296303;
  public static int accessibility_custom_action_9 = 2131296304;
  /**
   * Values are not contiguous across groups: action_bar is 2131296309, five above
   * accessibility_custom_action_9 at 2131296304, so code must never step from one name to the next
   * by adding 1.
   */
  public static int action_bar = 2131296309;
  public static int action_bar_activity_content = 2131296310;
  public static int action_bar_container = 2131296311;
  public static int action_bar_root = 2131296312;
  public static int action_bar_spinner = 2131296313;
  public static int action_bar_subtitle = 2131296314;
  public static int action_bar_title = 2131296315;
  public static int action_container = 2131296316;
  public static int action_context_bar = 2131296317;
  public static int action_divider = 2131296318;
  public static int action_image = 2131296319;
  public static int action_menu_divider = 2131296320;
  public static int action_menu_presenter = 2131296321;
  public static int action_mode_bar = 2131296322;
  public static int action_mode_bar_stub = 2131296323;
  public static int action_mode_close_button = 2131296324;
  public static int action_text = 2131296325;
  public static int actions = 2131296326;
  public static int activity_chooser_view_content = 2131296327;
  public static int add = 2131296328;
  public static int alertTitle = 2131296333;
  public static int async = 2131296347;
  public static int blocking = 2131296363;
  /**
   * buttonPanel, at 2131296430, is 67 above blocking at 2131296363, the widest step between
   * neighbours in the table.
   */
  public static int buttonPanel = 2131296430;
  public static int checkbox = 2131296458;
  public static int checked = 2131296459;
  public static int chronometer = 2131296462;
  public static int content = 2131296477;
  public static int contentPanel = 2131296478;
  public static int custom = 2131296486;
  public static int customPanel = 2131296487;
  public static int decor_content_parent = 2131296493;
  public static int default_activity_button = 2131296494;
  public static int dialog_button = 2131296505;
  public static int edit_query = 2131296529;
  public static int expand_activities_button = 2131296553;
  public static int expanded_menu = 2131296554;
  public static int forever = 2131296571;
  public static int fragment_container_view_tag = 2131296572;
  public static int glide_custom_view_target_tag = 2131296585;
  public static int group_divider = 2131296589;
  public static int home = 2131296596;
  public static int icon = 2131296609;
  public static int icon_group = 2131296611;
  public static int image = 2131296616;
  public static int info = 2131296627;
  public static int italic = 2131296630;
  /**
   * line1 and line3 hold adjacent values, 2131296654 and 2131296655, so a name's trailing digit
   * says nothing about its value.
   */
  public static int line1 = 2131296654;
  public static int line3 = 2131296655;
  /**
   * listMode comes before list_item because 'M' (77) sorts before '_' (95) in ASCII, and their
   * values, 2131296657 and 2131296658, follow the same order.
   */
  public static int listMode = 2131296657;
  public static int list_item = 2131296658;
  public static int message = 2131296698;
  public static int multiply = 2131296733;
  public static int none = 2131296751;
  public static int normal = 2131296752;
  public static int notification_background = 2131296754;
  public static int notification_main_column = 2131296755;
  public static int notification_main_column_container = 2131296756;
  public static int off = 2131296757;
  public static int on = 2131296758;
  public static int parentPanel = 2131296780;
  public static int progress_circular = 2131296801;
  public static int progress_horizontal = 2131296802;
  public static int radio = 2131296804;
  public static int right_icon = 2131296814;
  public static int right_side = 2131296815;
  public static int screen = 2131296829;
  public static int scrollIndicatorDown = 2131296831;
  public static int scrollIndicatorUp = 2131296832;
  public static int scrollView = 2131296833;
  /**
   * The ten search_ names hold consecutive values from 2131296835 to 2131296844, in the same
   * alphabetical order.
   */
  public static int search_badge = 2131296835;
  public static int search_bar = 2131296836;
  public static int search_button = 2131296837;
  public static int search_close_btn = 2131296838;
  public static int search_edit_frame = 2131296839;
  public static int search_go_btn = 2131296840;
  public static int search_mag_icon = 2131296841;
  public static int search_plate = 2131296842;
  public static int search_src_text = 2131296843;
  public static int search_voice_btn = 2131296844;
  public static int select_dialog_listview = 2131296848;
  public static int shortcut = 2131296854;
  public static int spacer = 2131296868;
  public static int special_effects_controller_view_tag = 2131296869;
  public static int split_action_bar = 2131296872;
  public static int src_atop = 2131296877;
  public static int src_in = 2131296878;
  public static int src_over = 2131296879;
  public static int submenuarrow = 2131296897;
  public static int submit_area = 2131296898;
  public static int tabMode = 2131296909;
  /**
   * The thirteen tag_ names run consecutively from 2131296913 to 2131296925.
   */
  public static int tag_accessibility_actions = 2131296913;
  public static int tag_accessibility_clickable_spans = 2131296914;
  public static int tag_accessibility_heading = 2131296915;
  public static int tag_accessibility_pane_title = 2131296916;
  public static int tag_on_apply_window_listener = 2131296917;
  public static int tag_on_receive_content_listener = 2131296918;
  public static int tag_on_receive_content_mime_types = 2131296919;
  public static int tag_screen_reader_focusable = 2131296920;
  public static int tag_state_description = 2131296921;
  public static int tag_transition_group = 2131296922;
  public static int tag_unhandled_key_event_manager = 2131296923;
  public static int tag_unhandled_key_listeners = 2131296924;
  public static int tag_window_insets_animation_callback = 2131296925;
  /**
   * text2 and textSpacerNoButtons follow text because a name sorts after its own prefix, and '2'
   * (50) sorts before 'S' (83).
   */
  public static int text = 2131296926;
  public static int text2 = 2131296927;
  public static int textSpacerNoButtons = 2131296929;
  public static int textSpacerNoTitle = 2131296930;
  public static int time = 2131296949;
  /**
   * title, titleDividerNoCustom and title_template run from 2131296950 to 2131296952, since 'D'
   * (68) sorts before '_' (95).
   */
  public static int title = 2131296950;
  public static int titleDividerNoCustom = 2131296951;
  public static int title_template = 2131296952;
  public static int topPanel = 2131296956;
  public static int unchecked = 2131297009;
  public static int uniform = 2131297010;
  public static int up = 2131297012;
  /**
   * The view_tree_ names skip one value: the lifecycle owner is 2131297032, the saved-state
   * registry owner 2131297034, and no field here holds 2131297033.
   */
  public static int view_tree_lifecycle_owner = 2131297032;
  public static int view_tree_saved_state_registry_owner = 2131297034;
  public static int view_tree_view_model_store_owner = 2131297035;
  public static int visible_removing_fragment_view_tag = 2131297037;
  /**
   * At 2131297074 this is the largest value, so every identifier here lies between 2131296272 and
   * 2131297074.
   */
  public static int wrap_content = 2131297074;
}
