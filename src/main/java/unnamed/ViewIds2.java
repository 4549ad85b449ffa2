/*
 * Holds a flat table of named int values, one public static field per name, with no methods and no
 * instance state. The first field holds 2131296256 and each later field holds one more than the
 * field before it, up to 2131297077 on the last. That makes all 822 values distinct, and each
 * value equals 2131296256 plus the field's zero-based position. Fields are laid out in ascending
 * code-point order of their names. Callers read them by class name, and because no field is final,
 * every read fetches whatever value the field holds at that moment.
 */
package unnamed;

/**
 * Declared abstract, so it cannot be instantiated with new, and all access goes through the static
 * fields. None of the fields is final, so none is a constant expression. They cannot be case
 * labels in a switch or values inside annotations, and callers must compare with if and else
 * instead. Java also does not copy them into other classes at compile time, so a changed value
 * here reaches callers without recompiling them.
 */
public abstract class ViewIds2 {

    /**
     * Lowest value in the table and the base of the position rule. TOP_START, thirteen fields
     * further on, holds 2131296256 plus 13, which is 2131296269. Any field's value can be worked
     * out the same way from its position.
     */
    public static int ALT = 2131296256;

    public static int BOTTOM_END = 2131296257;

    public static int BOTTOM_START = 2131296258;

    public static int CTRL = 2131296259;

    public static int FUNCTION = 2131296260;

    public static int META = 2131296261;

    public static int NO_DEBUG = 2131296262;

    /**
     * The all-capital names come first because every upper-case letter has a lower code point than
     * every lower-case letter. SHIFT sorts after META because S follows M, and it takes the next
     * value in the run.
     */
    public static int SHIFT = 2131296263;

    public static int SHOW_ALL = 2131296264;

    public static int SHOW_PATH = 2131296265;

    public static int SHOW_PROGRESS = 2131296266;

    public static int SYM = 2131296267;

    public static int TOP_END = 2131296268;

    public static int TOP_START = 2131296269;

    /**
     * First lower-case name. It sits at position 14, which gives 2131296270, because all fourteen
     * all-capital names sort ahead of it. A new all-capital name would move this field and every
     * later one up by one if the one-step pattern is kept.
     */
    public static int above = 2131296270;

    public static int accelerate = 2131296271;

    public static int accessibility_action_clickable_span = 2131296272;

    /**
     * This run of 32 numbered names is ordered as text, not as numbers: _0, _1, then _10 to _19,
     * then _2, _20 to _29, _3, _30, _31, and finally _4 to _9. A suffix therefore says nothing
     * about the value. For example, _2 holds 2131296285 while _10 holds 2131296275, which is
     * lower.
     */
    public static int accessibility_custom_action_0 = 2131296273;

    public static int accessibility_custom_action_1 = 2131296274;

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
     * Sorts ahead of actionDown because the digit zero has a lower code point than any letter. The
     * three camel-case names after it then come before action_bar, because upper-case letters sort
     * below the underscore.
     */
    public static int action0 = 2131296305;

    public static int actionDown = 2131296306;

    public static int actionDownUp = 2131296307;

    public static int actionUp = 2131296308;

    /**
     * First of the names that continue with an underscore, at position 53. The run that follows
     * ends with action_text, and then actions (2131296326) comes after all of them because the
     * letter s sorts above the underscore.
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

    public static int add_suggestion_layout = 2131296329;

    public static int adjacent = 2131296330;

    public static int adjust_height = 2131296331;

    public static int adjust_width = 2131296332;

    public static int alertTitle = 2131296333;

    public static int aligned = 2131296334;

    public static int all = 2131296335;

    /**
     * Comes right after all because a name that extends a shorter name sorts after it. The same
     * prefix rule places always, alwaysAllow and alwaysDisallow in that order with consecutive
     * values.
     */
    public static int allStates = 2131296336;

    public static int always = 2131296337;

    public static int alwaysAllow = 2131296338;

    public static int alwaysDisallow = 2131296339;

    public static int androidx_window_activity_scope = 2131296340;

    public static int animateToEnd = 2131296341;

    public static int animateToStart = 2131296342;

    public static int antiClockwise = 2131296343;

    public static int anticipate = 2131296344;

    public static int arc = 2131296345;

    public static int asConfigured = 2131296346;

    public static int async = 2131296347;

    public static int auto = 2131296348;

    public static int autoComplete = 2131296349;

    public static int autoCompleteToEnd = 2131296350;

    public static int autoCompleteToStart = 2131296351;

    public static int axisRelative = 2131296352;

    public static int back = 2131296353;

    public static int background = 2131296354;

    public static int banner = 2131296355;

    public static int bannerImg = 2131296356;

    public static int barrier = 2131296357;

    public static int baseline = 2131296358;

    public static int beginOnFirstDraw = 2131296359;

    public static int beginning = 2131296360;

    public static int below = 2131296361;

    public static int bestChoice = 2131296362;

    public static int blocking = 2131296363;

    public static int bottom = 2131296364;

    public static int bottomToTop = 2131296365;

    public static int bottom_separator = 2131296366;

    public static int bounce = 2131296367;

    public static int bounceBoth = 2131296368;

    public static int bounceEnd = 2131296369;

    public static int bounceStart = 2131296370;

    /**
     * Opens a long run of camel-case names that share one prefix. They all precede btn_back and
     * the other underscore names below, because every upper-case letter sorts before the
     * underscore, so the two groups never interleave.
     */
    public static int btnAdd = 2131296371;

    /**
     * btnBack (2131296372) and btn_back (2131296423) are separate fields with separate values.
     * Using one where the other is meant still compiles but yields a different number. The same
     * holds for btnLogout against btn_logout (2131296399 against 2131296425) and for btnSubmit
     * against btn_submit (2131296414 against 2131296427).
     */
    public static int btnBack = 2131296372;

    public static int btnBannerClose = 2131296373;

    public static int btnCancel = 2131296374;

    public static int btnCleanup = 2131296375;

    public static int btnClearAll = 2131296376;

    public static int btnClearSearch = 2131296377;

    public static int btnClose = 2131296378;

    public static int btnCloseClipboard = 2131296379;

    public static int btnCloseTheme = 2131296380;

    public static int btnDelete = 2131296381;

    public static int btnDeleteAll = 2131296382;

    public static int btnDeleteEntry = 2131296383;

    public static int btnDeleteTheme = 2131296384;

    public static int btnEdit = 2131296385;

    public static int btnExport = 2131296386;

    public static int btnGifClose = 2131296387;

    public static int btnGoogleSignIn = 2131296388;

    /**
     * The eight names with this prefix are contiguous only because sorting groups them. They run
     * from 2131296389 here to 2131296396 on btnHwSwitch, in order of the letters after the shared
     * prefix.
     */
    public static int btnHwBackspace = 2131296389;

    public static int btnHwClear = 2131296390;

    public static int btnHwEnter = 2131296391;

    public static int btnHwKeyboard = 2131296392;

    public static int btnHwNumbers = 2131296393;

    public static int btnHwShift = 2131296394;

    public static int btnHwSpace = 2131296395;

    public static int btnHwSwitch = 2131296396;

    public static int btnImportContacts = 2131296397;

    public static int btnLogin = 2131296398;

    public static int btnLogout = 2131296399;

    public static int btnMarketGet = 2131296400;

    public static int btnMarketRate = 2131296401;

    public static int btnMenu = 2131296402;

    public static int btnMyThemeApply = 2131296403;

    public static int btnMyThemeEdit = 2131296404;

    public static int btnMyThemePublish = 2131296405;

    public static int btnMyThemeSync = 2131296406;

    public static int btnNewTheme = 2131296407;

    public static int btnNext = 2131296408;

    public static int btnPlay = 2131296409;

    public static int btnPublishTheme = 2131296410;

    public static int btnSave = 2131296411;

    public static int btnSkip = 2131296412;

    public static int btnSort = 2131296413;

    public static int btnSubmit = 2131296414;

    public static int btnSync = 2131296415;

    public static int btnSyncAll = 2131296416;

    public static int btnTrainAccept = 2131296417;

    public static int btnTrainClear = 2131296418;

    public static int btnTrainClose = 2131296419;

    public static int btnTrainSkip = 2131296420;

    public static int btnTrainUndo = 2131296421;

    public static int btnUpdateDb = 2131296422;

    /**
     * First of the underscore names with this prefix, at position 167. Its value is higher than
     * every camel-case name with the same start, because those all sort first.
     */
    public static int btn_back = 2131296423;

    public static int btn_check_purchase = 2131296424;

    public static int btn_logout = 2131296425;

    public static int btn_select_image = 2131296426;

    public static int btn_submit = 2131296427;

    /**
     * button3 follows with 2131296429, the very next value. No name carrying a 1 or a 2 lies
     * between them, so the digit is not a position and cannot be used to compute a value.
     */
    public static int button = 2131296428;

    public static int button3 = 2131296429;

    public static int buttonPanel = 2131296430;

    public static int cache_measures = 2131296431;

    public static int callMeasure = 2131296432;

    public static int cancel_action = 2131296433;

    public static int cancel_button = 2131296434;

    public static int card_ninja = 2131296435;

    public static int card_traditional = 2131296436;

    public static int carryVelocity = 2131296437;

    public static int center = 2131296438;

    public static int centerCrop = 2131296439;

    public static int centerInside = 2131296440;

    public static int center_horizontal = 2131296441;

    public static int center_vertical = 2131296442;

    public static int centipedeControl = 2131296443;

    public static int centipedeControlMm = 2131296444;

    public static int centipedeControlMr = 2131296445;

    public static int centipedeCurrentWord = 2131296446;

    public static int centipedeInstruction = 2131296447;

    /**
     * chain, chain2 and chains hold 2131296448, 2131296449 and 2131296450. The digit in chain2
     * sorts before the s in chains, and the plain name comes first because it is a prefix of both.
     */
    public static int chain = 2131296448;

    public static int chain2 = 2131296449;

    public static int chains = 2131296450;

    /**
     * These five names and the five imeEng names further down end in the same five suffixes, and
     * each run is contiguous. Matching entries therefore differ by exactly 166. For example,
     * checkMm is 2131296453 and imeMm is 2131296453 plus 166, which is 2131296619. That gap holds
     * only while nothing is inserted into either run or between them.
     */
    public static int checkEng = 2131296451;

    public static int checkHandwriting = 2131296452;

    public static int checkMm = 2131296453;

    public static int checkMmUnicode = 2131296454;

    public static int checkMyanglish = 2131296455;

    /**
     * Comes after checkMyanglish because the underscore sorts above every upper-case letter, so
     * the two underscore names follow the five camel-case ones.
     */
    public static int check_ninja = 2131296456;

    public static int check_traditional = 2131296457;

    public static int checkbox = 2131296458;

    public static int checked = 2131296459;

    public static int chip_more = 2131296460;

    public static int chip_prefs = 2131296461;

    public static int chronometer = 2131296462;

    public static int circle_center = 2131296463;

    public static int clear_text = 2131296464;

    public static int clip_horizontal = 2131296465;

    public static int clip_vertical = 2131296466;

    public static int clipboardButton = 2131296467;

    public static int clipboardDivider = 2131296468;

    public static int clipboardKeyboardView = 2131296469;

    public static int clockwise = 2131296470;

    public static int closest = 2131296471;

    public static int collapseActionView = 2131296472;

    public static int compress = 2131296473;

    public static int confirm_button = 2131296474;

    public static int constraint = 2131296475;

    public static int container = 2131296476;

    /**
     * content and contentPanel get consecutive values, with the shorter name first. contiguous and
     * continuousVelocity come next, because g sorts before u and both sort after the e in content.
     */
    public static int content = 2131296477;

    public static int contentPanel = 2131296478;

    public static int contiguous = 2131296479;

    public static int continuousVelocity = 2131296480;

    public static int coordinator = 2131296481;

    public static int cos = 2131296482;

    public static int counterclockwise = 2131296483;

    public static int cradle = 2131296484;

    public static int currentState = 2131296485;

    public static int custom = 2131296486;

    public static int customPanel = 2131296487;

    public static int cut = 2131296488;

    public static int dark = 2131296489;

    public static int date_picker_actions = 2131296490;

    public static int decelerate = 2131296491;

    public static int decelerateAndComplete = 2131296492;

    public static int decor_content_parent = 2131296493;

    public static int default_activity_button = 2131296494;

    public static int deleteButton = 2131296495;

    public static int deltaRelative = 2131296496;

    public static int dependency_ordering = 2131296497;

    public static int description = 2131296498;

    public static int design_bottom_sheet = 2131296499;

    public static int design_menu_item_action_area = 2131296500;

    public static int design_menu_item_action_area_stub = 2131296501;

    public static int design_menu_item_text = 2131296502;

    public static int design_navigation_view = 2131296503;

    public static int dialogTitle = 2131296504;

    public static int dialog_button = 2131296505;

    public static int dimensions = 2131296506;

    public static int direct = 2131296507;

    public static int disableHome = 2131296508;

    public static int disableIntraAutoTransition = 2131296509;

    public static int disablePostScroll = 2131296510;

    public static int disableScroll = 2131296511;

    /**
     * Position 256 from the base. A value can be traced back to its name by subtraction:
     * 2131296512 minus 2131296256 is 256, and the field 256 places after ALT, with ALT counted as
     * zero, is this one.
     */
    public static int disjoint = 2131296512;

    public static int done = 2131296513;

    public static int dragAnticlockwise = 2131296514;

    public static int dragClockwise = 2131296515;

    public static int dragDown = 2131296516;

    public static int dragEnd = 2131296517;

    public static int dragLeft = 2131296518;

    public static int dragRight = 2131296519;

    public static int dragStart = 2131296520;

    public static int dragUp = 2131296521;

    public static int dropdown_menu = 2131296522;

    /**
     * easeIn comes before easeInOut because it is a prefix of it, and easeOut follows both because
     * O sorts above I. So the values here are 2131296523, 2131296524 and 2131296525.
     */
    public static int easeIn = 2131296523;

    public static int easeInOut = 2131296524;

    public static int easeOut = 2131296525;

    public static int east = 2131296526;

    public static int edge = 2131296527;

    public static int editText = 2131296528;

    public static int edit_query = 2131296529;

    public static int edit_text_id = 2131296530;

    public static int elastic = 2131296531;

    public static int embed = 2131296532;

    /**
     * emoje_preview_layout (2131296533) and emoji_preview_layout (2131296539) are distinct fields
     * six values apart. The five emoji camel-case names lie between them, because e sorts before i
     * and upper-case letters sort before the underscore. The two spellings are not
     * interchangeable.
     */
    public static int emoje_preview_layout = 2131296533;

    public static int emojiButton = 2131296534;

    public static int emojiCategorytab = 2131296535;

    public static int emojiKeyboard = 2131296536;

    public static int emojiKeyboardView = 2131296537;

    public static int emojiSearchStatus = 2131296538;

    public static int emoji_preview_layout = 2131296539;

    public static int emptyState = 2131296540;

    /**
     * end, endToStart and end_padder follow one another because T sorts below the underscore. Then
     * enterAlways and enterAlwaysCollapsed come in prefix order.
     */
    public static int end = 2131296541;

    public static int endToStart = 2131296542;

    public static int end_padder = 2131296543;

    public static int enterAlways = 2131296544;

    public static int enterAlwaysCollapsed = 2131296545;

    public static int escape = 2131296546;

    /**
     * The camel-case names with this prefix sort before et_gif_search and et_suggest. The
     * underscore names hold 2131296550 and 2131296551, right after etWord at 2131296549.
     */
    public static int etSearch = 2131296547;

    public static int etThemeName = 2131296548;

    public static int etWord = 2131296549;

    public static int et_gif_search = 2131296550;

    public static int et_suggest = 2131296551;

    public static int exitUntilCollapsed = 2131296552;

    public static int expand_activities_button = 2131296553;

    public static int expanded_menu = 2131296554;

    public static int fabAdd = 2131296555;

    public static int fade = 2131296556;

    public static int fill = 2131296557;

    public static int fill_horizontal = 2131296558;

    public static int fill_vertical = 2131296559;

    public static int filled = 2131296560;

    public static int filterContainer = 2131296561;

    public static int fitCenter = 2131296562;

    public static int fitEnd = 2131296563;

    public static int fitStart = 2131296564;

    public static int fitToContents = 2131296565;

    public static int fitXY = 2131296566;

    public static int fixed = 2131296567;

    public static int flip = 2131296568;

    public static int floating = 2131296569;

    public static int floatingRestoreButton = 2131296570;

    public static int forever = 2131296571;

    public static int fragment_container_view_tag = 2131296572;

    public static int frost = 2131296573;

    public static int fullscreen_header = 2131296574;

    public static int ghost_view = 2131296575;

    public static int ghost_view_holder = 2131296576;

    public static int gifAttribution = 2131296577;

    public static int gifButton = 2131296578;

    public static int gifProgress = 2131296579;

    public static int gifSearchLabel = 2131296580;

    public static int gifStatus = 2131296581;

    public static int gifTermsContainer = 2131296582;

    public static int gifTermsScroll = 2131296583;

    public static int gif_search_layout = 2131296584;

    public static int glide_custom_view_target_tag = 2131296585;

    public static int gone = 2131296586;

    public static int graph = 2131296587;

    public static int graph_wrap = 2131296588;

    public static int group_divider = 2131296589;

    public static int grouping = 2131296590;

    public static int groups = 2131296591;

    public static int handwritingButton = 2131296592;

    public static int header_title = 2131296593;

    public static int hide_ime_id = 2131296594;

    public static int hideable = 2131296595;

    public static int home = 2131296596;

    public static int homeAsUp = 2131296597;

    public static int honorRequest = 2131296598;

    public static int horizontal = 2131296599;

    /**
     * Reverse-lookup example: 2131296600 minus 2131296256 is 344, and position 344 is this field.
     * Its neighbour horizontal, one position back, holds 2131296599.
     */
    public static int horizontal_only = 2131296600;

    public static int hsv_suggestions = 2131296601;

    public static int hwCanvas = 2131296602;

    public static int hwExpandButton = 2131296603;

    public static int hwInputView = 2131296604;

    public static int hwKeyboardRoot = 2131296605;

    public static int hwLangButton = 2131296606;

    public static int hwLangLabel = 2131296607;

    public static int hwMinimizeButton = 2131296608;

    public static int icon = 2131296609;

    public static int icon_frame = 2131296610;

    public static int icon_group = 2131296611;

    public static int icon_only = 2131296612;

    public static int ifRoom = 2131296613;

    public static int ignore = 2131296614;

    public static int ignoreRequest = 2131296615;

    public static int image = 2131296616;

    /**
     * This five-name run mirrors the five check names at positions 195 to 199, sitting here at
     * positions 361 to 365. The constant gap of 166 between matching entries comes from the
     * arithmetic in this layout alone.
     */
    public static int imeEng = 2131296617;

    public static int imeHandwriting = 2131296618;

    public static int imeMm = 2131296619;

    public static int imeMmUnicode = 2131296620;

    public static int imeMyanglish = 2131296621;

    public static int imgLogo = 2131296622;

    public static int immediateStop = 2131296623;

    public static int included = 2131296624;

    public static int indeterminate = 2131296625;

    public static int indicator_container = 2131296626;

    public static int info = 2131296627;

    public static int invisible = 2131296628;

    public static int inward = 2131296629;

    public static int italic = 2131296630;

    public static int item_touch_helper_previous_elevation = 2131296631;

    public static int ivGif = 2131296632;

    public static int ivSticker = 2131296633;

    public static int ivSyncStatus = 2131296634;

    public static int iv_slip = 2131296635;

    public static int jumpToEnd = 2131296636;

    public static int jumpToStart = 2131296637;

    /**
     * key1 to key6 are contiguous, holding 2131296638 to 2131296643. For these six alone, the
     * value equals 2131296637 plus the digit. That holds only because no other name sorts between
     * them, and keyPreview follows right after key6.
     */
    public static int key1 = 2131296638;

    public static int key2 = 2131296639;

    public static int key3 = 2131296640;

    public static int key4 = 2131296641;

    public static int key5 = 2131296642;

    public static int key6 = 2131296643;

    public static int keyPreview = 2131296644;

    public static int keyboardLayout = 2131296645;

    public static int keyboardSensor = 2131296646;

    public static int keyboard_switcher_panel = 2131296647;

    public static int labeled = 2131296648;

    public static int layout = 2131296649;

    public static int left = 2131296650;

    public static int leftToRight = 2131296651;

    public static int legacy = 2131296652;

    public static int light = 2131296653;

    /**
     * line1 and line3 hold consecutive values, 2131296654 and 2131296655. No field between them
     * carries a 2, so the digits are not offsets.
     */
    public static int line1 = 2131296654;

    public static int line3 = 2131296655;

    public static int linear = 2131296656;

    public static int listMode = 2131296657;

    public static int list_item = 2131296658;

    public static int locale = 2131296659;

    public static int loginScroll = 2131296660;

    public static int login_button = 2131296661;

    public static int login_menu = 2131296662;

    public static int logo = 2131296663;

    public static int ltr = 2131296664;

    public static int m3_side_sheet = 2131296665;

    public static int main = 2131296666;

    public static int marketList = 2131296667;

    public static int marketPreview = 2131296668;

    public static int marquee = 2131296669;

    public static int masked = 2131296670;

    public static int match_constraint = 2131296671;

    public static int match_parent = 2131296672;

    /**
     * The material_clock names and the material_ names after them sort as one continuous run.
     * Their positions move together whenever a name is added or removed earlier in the table.
     */
    public static int material_clock_display = 2131296673;

    public static int material_clock_display_and_toggle = 2131296674;

    public static int material_clock_face = 2131296675;

    public static int material_clock_hand = 2131296676;

    public static int material_clock_level = 2131296677;

    public static int material_clock_period_am_button = 2131296678;

    public static int material_clock_period_pm_button = 2131296679;

    public static int material_clock_period_toggle = 2131296680;

    public static int material_hour_text_input = 2131296681;

    public static int material_hour_tv = 2131296682;

    public static int material_label = 2131296683;

    public static int material_minute_text_input = 2131296684;

    public static int material_minute_tv = 2131296685;

    public static int material_textinput_timepicker = 2131296686;

    public static int material_timepicker_cancel_button = 2131296687;

    public static int material_timepicker_container = 2131296688;

    public static int material_timepicker_mode_button = 2131296689;

    public static int material_timepicker_ok_button = 2131296690;

    public static int material_timepicker_view = 2131296691;

    public static int material_value_index = 2131296692;

    public static int matrix = 2131296693;

    public static int media_actions = 2131296694;

    public static int menuGrid = 2131296695;

    public static int menuItemIcon = 2131296696;

    public static int menuItemText = 2131296697;

    public static int message = 2131296698;

    public static int middle = 2131296699;

    public static int midline = 2131296700;

    public static int mini = 2131296701;

    public static int month_grid = 2131296702;

    public static int month_navigation_bar = 2131296703;

    public static int month_navigation_fragment_toggle = 2131296704;

    public static int month_navigation_next = 2131296705;

    public static int month_navigation_previous = 2131296706;

    public static int month_title = 2131296707;

    public static int more_section = 2131296708;

    public static int motion_base = 2131296709;

    public static int mtrl_anchor_parent = 2131296710;

    public static int mtrl_calendar_day_selector_frame = 2131296711;

    public static int mtrl_calendar_days_of_week = 2131296712;

    public static int mtrl_calendar_frame = 2131296713;

    public static int mtrl_calendar_main_pane = 2131296714;

    public static int mtrl_calendar_months = 2131296715;

    public static int mtrl_calendar_selection_frame = 2131296716;

    public static int mtrl_calendar_text_input_frame = 2131296717;

    public static int mtrl_calendar_year_selector_frame = 2131296718;

    public static int mtrl_card_checked_layer_id = 2131296719;

    public static int mtrl_child_content_container = 2131296720;

    public static int mtrl_internal_children_alpha_tag = 2131296721;

    public static int mtrl_motion_snapshot_view = 2131296722;

    public static int mtrl_picker_fullscreen = 2131296723;

    public static int mtrl_picker_header = 2131296724;

    public static int mtrl_picker_header_selection_text = 2131296725;

    public static int mtrl_picker_header_title_and_selection = 2131296726;

    public static int mtrl_picker_header_toggle = 2131296727;

    public static int mtrl_picker_text_input_date = 2131296728;

    public static int mtrl_picker_text_input_range_end = 2131296729;

    public static int mtrl_picker_text_input_range_start = 2131296730;

    public static int mtrl_picker_title_text = 2131296731;

    public static int mtrl_view_tag_bottom_padding = 2131296732;

    public static int multiply = 2131296733;

    public static int myThemePreview = 2131296734;

    public static int myThemesList = 2131296735;

    public static int myThemesRoot = 2131296736;

    public static int myanmar_layout_button = 2131296737;

    public static int navigation_bar_item_active_indicator_view = 2131296738;

    public static int navigation_bar_item_icon_container = 2131296739;

    public static int navigation_bar_item_icon_view = 2131296740;

    public static int navigation_bar_item_labels_group = 2131296741;

    public static int navigation_bar_item_large_label_view = 2131296742;

    public static int navigation_bar_item_small_label_view = 2131296743;

    public static int navigation_header_container = 2131296744;

    public static int never = 2131296745;

    public static int neverCompleteToEnd = 2131296746;

    public static int neverCompleteToStart = 2131296747;

    public static int next = 2131296748;

    public static int noScroll = 2131296749;

    public static int noState = 2131296750;

    public static int none = 2131296751;

    public static int normal = 2131296752;

    public static int north = 2131296753;

    public static int notification_background = 2131296754;

    public static int notification_main_column = 2131296755;

    public static int notification_main_column_container = 2131296756;

    public static int off = 2131296757;

    public static int on = 2131296758;

    /**
     * Comes after the two-letter name before it, because that name is a prefix of this one. The
     * open_search names follow, because the underscore sorts above upper-case letters.
     */
    public static int onInterceptTouchReturnSwipe = 2131296759;

    public static int open_search_bar_text_view = 2131296760;

    public static int open_search_view_background = 2131296761;

    public static int open_search_view_clear_button = 2131296762;

    public static int open_search_view_content_container = 2131296763;

    public static int open_search_view_divider = 2131296764;

    public static int open_search_view_dummy_toolbar = 2131296765;

    public static int open_search_view_edit_text = 2131296766;

    public static int open_search_view_header_container = 2131296767;

    public static int open_search_view_root = 2131296768;

    public static int open_search_view_scrim = 2131296769;

    public static int open_search_view_search_prefix = 2131296770;

    public static int open_search_view_status_bar_spacer = 2131296771;

    public static int open_search_view_toolbar = 2131296772;

    public static int open_search_view_toolbar_container = 2131296773;

    public static int outline = 2131296774;

    public static int outward = 2131296775;

    public static int overshoot = 2131296776;

    public static int packed = 2131296777;

    public static int parallax = 2131296778;

    public static int parent = 2131296779;

    public static int parentPanel = 2131296780;

    public static int parentRelative = 2131296781;

    public static int parent_matrix = 2131296782;

    public static int password_toggle = 2131296783;

    public static int path = 2131296784;

    public static int pathRelative = 2131296785;

    public static int peekHeight = 2131296786;

    public static int percent = 2131296787;

    public static int personalDictRoot = 2131296788;

    public static int personal_dictionary_button = 2131296789;

    public static int pin = 2131296790;

    public static int position = 2131296791;

    public static int postLayout = 2131296792;

    public static int preferences_detail = 2131296793;

    public static int preferences_header = 2131296794;

    public static int preferences_sliding_pane_layout = 2131296795;

    public static int prefs_section = 2131296796;

    public static int pressed = 2131296797;

    public static int preview_ninja = 2131296798;

    public static int preview_traditional = 2131296799;

    public static int progressBar = 2131296800;

    public static int progress_circular = 2131296801;

    public static int progress_horizontal = 2131296802;

    public static int purchase_button = 2131296803;

    public static int radio = 2131296804;

    public static int ratio = 2131296805;

    public static int rectangles = 2131296806;

    /**
     * recyclerSamples, recyclerView and recycler_view hold 2131296807, 2131296808 and 2131296809.
     * They are three separate values, and the last two differ only in case and an underscore.
     */
    public static int recyclerSamples = 2131296807;

    public static int recyclerView = 2131296808;

    public static int recycler_view = 2131296809;

    public static int report_drawn = 2131296810;

    public static int reverseSawtooth = 2131296811;

    public static int right = 2131296812;

    public static int rightToLeft = 2131296813;

    public static int right_icon = 2131296814;

    public static int right_side = 2131296815;

    public static int rounded = 2131296816;

    public static int rowBaseTheme = 2131296817;

    public static int row_index_key = 2131296818;

    public static int rtl = 2131296819;

    public static int rvClipboard = 2131296820;

    public static int rvEmojiResults = 2131296821;

    public static int rvGifs = 2131296822;

    public static int rvSamples = 2131296823;

    public static int rvStickers = 2131296824;

    public static int save_non_transition_alpha = 2131296825;

    public static int save_overlay_view = 2131296826;

    public static int sawtooth = 2131296827;

    public static int scale = 2131296828;

    public static int screen = 2131296829;

    public static int scroll = 2131296830;

    public static int scrollIndicatorDown = 2131296831;

    public static int scrollIndicatorUp = 2131296832;

    public static int scrollView = 2131296833;

    public static int scrollable = 2131296834;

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

    public static int sectionsContainer = 2131296845;

    public static int seekbar = 2131296846;

    public static int seekbar_value = 2131296847;

    public static int select_dialog_listview = 2131296848;

    public static int selected = 2131296849;

    public static int selection_type = 2131296850;

    public static int settings_container = 2131296851;

    public static int sharedValueSet = 2131296852;

    public static int sharedValueUnset = 2131296853;

    public static int shortcut = 2131296854;

    public static int showCustom = 2131296855;

    public static int showHome = 2131296856;

    public static int showTitle = 2131296857;

    public static int sin = 2131296858;

    public static int skip = 2131296859;

    public static int skipCollapsed = 2131296860;

    public static int skipped = 2131296861;

    public static int slide = 2131296862;

    public static int snackbar_action = 2131296863;

    public static int snackbar_text = 2131296864;

    public static int snap = 2131296865;

    public static int snapMargins = 2131296866;

    public static int south = 2131296867;

    public static int spacer = 2131296868;

    public static int special_effects_controller_view_tag = 2131296869;

    public static int spinner = 2131296870;

    /**
     * spline, split_action_bar, spread and spread_inside follow one another in code-point order.
     * The l in spline sorts before the l-i in split, and the shorter spread comes before its
     * extension.
     */
    public static int spline = 2131296871;

    public static int split_action_bar = 2131296872;

    public static int spread = 2131296873;

    public static int spread_inside = 2131296874;

    public static int spring = 2131296875;

    public static int square = 2131296876;

    public static int src_atop = 2131296877;

    public static int src_in = 2131296878;

    public static int src_over = 2131296879;

    public static int standard = 2131296880;

    public static int start = 2131296881;

    public static int startHorizontal = 2131296882;

    public static int startToEnd = 2131296883;

    public static int startVertical = 2131296884;

    public static int staticLayout = 2131296885;

    public static int staticPostLayout = 2131296886;

    public static int status_bar_latest_event_content = 2131296887;

    public static int step_label = 2131296888;

    public static int stickerAttribution = 2131296889;

    public static int stickerButton = 2131296890;

    public static int stickerChipsContainer = 2131296891;

    public static int stickerChipsScroll = 2131296892;

    public static int stickerProgress = 2131296893;

    public static int stickerStatus = 2131296894;

    public static int stop = 2131296895;

    public static int stretch = 2131296896;

    public static int submenuarrow = 2131296897;

    public static int submit_area = 2131296898;

    public static int suggestion = 2131296899;

    public static int suggestion_layout = 2131296900;

    public static int suggestionsContainer = 2131296901;

    public static int supportScrollUp = 2131296902;

    public static int switchLanguageLayout = 2131296903;

    public static int switchWidget = 2131296904;

    /**
     * Sorts after switchWidget because the underscore sorts above W. That gives it 2131296905,
     * after every camel-case name that shares its start.
     */
    public static int switch_yayit_first = 2131296905;

    public static int sync_button = 2131296906;

    public static int sync_icon = 2131296907;

    public static int sync_text = 2131296908;

    public static int tabMode = 2131296909;

    public static int tabNew = 2131296910;

    public static int tabPopular = 2131296911;

    public static int tabTopRated = 2131296912;

    /**
     * This run of thirteen names sharing one prefix sits between tabTopRated and text. Its values
     * go from 2131296913 to 2131296925 in alphabetical order of the rest of each name.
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
     * text and text2 hold 2131296926 and 2131296927. The digit sorts before the upper-case E of
     * textEnd, and all textinput_ and text_input_ names come after the camel-case ones.
     */
    public static int text = 2131296926;

    public static int text2 = 2131296927;

    public static int textEnd = 2131296928;

    public static int textSpacerNoButtons = 2131296929;

    public static int textSpacerNoTitle = 2131296930;

    public static int textStart = 2131296931;

    public static int textTop = 2131296932;

    public static int textView2 = 2131296933;

    public static int text_input_end_icon = 2131296934;

    public static int text_input_error_icon = 2131296935;

    public static int text_input_start_icon = 2131296936;

    public static int textinput_counter = 2131296937;

    public static int textinput_error = 2131296938;

    public static int textinput_helper_text = 2131296939;

    public static int textinput_placeholder = 2131296940;

    public static int textinput_prefix_text = 2131296941;

    public static int textinput_suffix_text = 2131296942;

    public static int themeBuilderRoot = 2131296943;

    public static int themeGrid = 2131296944;

    public static int themeMarketRoot = 2131296945;

    public static int themePreview = 2131296946;

    public static int theme_builder_button = 2131296947;

    public static int theme_market_button = 2131296948;

    public static int time = 2131296949;

    public static int title = 2131296950;

    public static int titleDividerNoCustom = 2131296951;

    public static int title_template = 2131296952;

    public static int toggle = 2131296953;

    public static int toolbar = 2131296954;

    public static int top = 2131296955;

    public static int topPanel = 2131296956;

    public static int topToBottom = 2131296957;

    public static int touch_outside = 2131296958;

    public static int trainPreview = 2131296959;

    public static int transitionToEnd = 2131296960;

    public static int transitionToStart = 2131296961;

    public static int transition_clip = 2131296962;

    public static int transition_current_scene = 2131296963;

    public static int transition_image_transform = 2131296964;

    public static int transition_layout_save = 2131296965;

    public static int transition_pause_alpha = 2131296966;

    public static int transition_position = 2131296967;

    public static int transition_scene_layoutid_cache = 2131296968;

    public static int transition_transform = 2131296969;

    public static int triangle = 2131296970;

    public static int tvBaseTheme = 2131296971;

    public static int tvCharacter = 2131296972;

    public static int tvClipboardText = 2131296973;

    public static int tvClipboardTitle = 2131296974;

    public static int tvDate = 2131296975;

    public static int tvEmpty = 2131296976;

    public static int tvEmptyIcon = 2131296977;

    public static int tvEmptyText = 2131296978;

    public static int tvFifthWord = 2131296979;

    public static int tvFirstWord = 2131296980;

    public static int tvFourthWord = 2131296981;

    public static int tvFrequency = 2131296982;

    public static int tvMarketMeta = 2131296983;

    public static int tvMarketName = 2131296984;

    public static int tvMarketStatus = 2131296985;

    public static int tvMeta = 2131296986;

    public static int tvMyThemeName = 2131296987;

    public static int tvMyThemeStatus = 2131296988;

    public static int tvMyThemesStatus = 2131296989;

    public static int tvPrompt = 2131296990;

    public static int tvSampleCount = 2131296991;

    public static int tvSecondWord = 2131296992;

    public static int tvStats = 2131296993;

    public static int tvStrokeCount = 2131296994;

    public static int tvThemeName = 2131296995;

    public static int tvThemeTitle = 2131296996;

    public static int tvThirdWord = 2131296997;

    public static int tvTotalCharacters = 2131296998;

    public static int tvTotalSamples = 2131296999;

    /**
     * Holds 2131297000, position 744. Counting 744 places from ALT gives this field, which serves
     * as a check when tracing a number back to a name.
     */
    public static int tvTrainProgress = 2131297000;

    public static int tvUnicode = 2131297001;

    public static int tvUnsyncedCount = 2131297002;

    public static int tvWatermark = 2131297003;

    public static int tvWord = 2131297004;

    public static int tvWordCount = 2131297005;

    public static int tvZone = 2131297006;

    /**
     * txtEmail and txtPassword follow the whole run of names with the shorter prefix, because x
     * sorts above v. They hold 2131297007 and 2131297008.
     */
    public static int txtEmail = 2131297007;

    public static int txtPassword = 2131297008;

    public static int unchecked = 2131297009;

    public static int uniform = 2131297010;

    public static int unlabeled = 2131297011;

    public static int up = 2131297012;

    public static int updateButton = 2131297013;

    public static int updateChangelog = 2131297014;

    public static int updateChangelogScroll = 2131297015;

    public static int updateLayout = 2131297016;

    public static int updateProgressText = 2131297017;

    public static int updateTitle = 2131297018;

    public static int useLogo = 2131297019;

    public static int user_avatar = 2131297020;

    public static int user_banner_card = 2131297021;

    public static int user_display_name = 2131297022;

    public static int user_email = 2131297023;

    public static int user_subscription = 2131297024;

    public static int versionText = 2131297025;

    public static int vertical = 2131297026;

    public static int vertical_only = 2131297027;

    public static int viewThemePreview = 2131297028;

    public static int view_offset_helper = 2131297029;

    public static int view_pager = 2131297030;

    public static int view_transition = 2131297031;

    public static int view_tree_lifecycle_owner = 2131297032;

    public static int view_tree_on_back_pressed_dispatcher_owner = 2131297033;

    public static int view_tree_saved_state_registry_owner = 2131297034;

    public static int view_tree_view_model_store_owner = 2131297035;

    public static int visible = 2131297036;

    public static int visible_removing_fragment_view_tag = 2131297037;

    /**
     * The voice camel-case names come first and voice_inline_layout, at 2131297049, comes last, in
     * keeping with the underscore sorting above upper-case letters.
     */
    public static int voiceButton = 2131297038;

    public static int voiceDeleteButton = 2131297039;

    public static int voiceDownloadChip = 2131297040;

    public static int voiceInlineStatus = 2131297041;

    public static int voiceInlineWave = 2131297042;

    public static int voiceLangChip = 2131297043;

    public static int voiceLeftButton = 2131297044;

    public static int voiceMicButton = 2131297045;

    public static int voiceOnlineChip = 2131297046;

    public static int voiceStatus = 2131297047;

    public static int voiceWaveContainer = 2131297048;

    public static int voice_inline_layout = 2131297049;

    /**
     * This run of sixteen names with the same prefix holds 2131297050 to 2131297065, in
     * alphabetical order of the rest of each name.
     */
    public static int vtAccept = 2131297050;

    public static int vtAgree = 2131297051;

    public static int vtClose = 2131297052;

    public static int vtConsentGroup = 2131297053;

    public static int vtConsentText = 2131297054;

    public static int vtDecline = 2131297055;

    public static int vtLevelContainer = 2131297056;

    public static int vtMic = 2131297057;

    public static int vtPlay = 2131297058;

    public static int vtProgress = 2131297059;

    public static int vtPrompt = 2131297060;

    public static int vtRedo = 2131297061;

    public static int vtSkip = 2131297062;

    public static int vtStatus = 2131297063;

    public static int vtTitle = 2131297064;

    public static int vtTrainGroup = 2131297065;

    public static int webview = 2131297066;

    public static int west = 2131297067;

    public static int wide = 2131297068;

    public static int withText = 2131297069;

    public static int with_icon = 2131297070;

    public static int withinBounds = 2131297071;

    public static int wordDisplay = 2131297072;

    /**
     * wrap, wrap_content and wrap_content_constrained follow the prefix rule, with each shorter
     * name directly before the one that extends it. They hold 2131297073 to 2131297075.
     */
    public static int wrap = 2131297073;

    public static int wrap_content = 2131297074;

    public static int wrap_content_constrained = 2131297075;

    /**
     * The two closing names hold the two highest values, and x_left sorts before x_right because l
     * precedes r.
     */
    public static int x_left = 2131297076;

    /**
     * Last and highest value, 821 above the base. Any runtime assignment to a field changes what
     * every reader sees from then on, and it can give two names the same value. The distinctness
     * of the values holds only while no code assigns to these fields.
     */
    public static int x_right = 2131297077;
}
