/*
 * Holds a fixed table of named int ids as static final fields of one final class with no methods.
 * Most fields get their number inline, which makes them compile-time constants that the Java
 * compiler copies into every class that reads them. The rest are declared blank and receive their
 * number once, in the static block at the end, so a read of one of those goes to this class at run
 * time and first triggers its initialization. Going down the file the numbers climb, and the blank
 * fields fill the holes between the inline ones: action_camera's 2131230779 sits between
 * action_bar_title's 2131230778 and action_container's 2131230780.
 */
package app.res;

/**
 * Declared final, so no subclass can add or shadow ids. Callers reach every value by a direct
 * static read such as ResourceIds.title. Only the fields with an initializer are constant
 * expressions, so only those can appear as switch case labels or annotation element values.
 */
public final class ResourceIds {
    /**
     * This is the lowest number in the class, 2131230721, and BOTTOM_START follows at 2131230722.
     * The compiler copies this value into each caller, so a caller keeps the old number after an
     * edit here until that caller is recompiled as well.
     */
    public static final int BOTTOM_END = 2131230721;

    public static final int BOTTOM_START = 2131230722;

    /**
     * Holds 2131230724, which leaves 2131230723 held by no name in this class. A caller comparing
     * against these fields finds no match for that number.
     */
    public static final int CropOverlayView = 2131230724;

    public static final int CropProgressBar = 2131230725;

    /**
     * Holds 2131230727, and 2131230726 after CropProgressBar has no name. The next constant,
     * NO_DEBUG, skips 2131230728 in the same way.
     */
    public static final int ImageView_image = 2131230727;

    public static final int NO_DEBUG = 2131230729;

    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take 2131230731 to 2131230733 in a row. Because all
     * three are constant expressions, a switch can list them as case labels directly.
     */
    public static final int SHOW_ALL = 2131230731;

    public static final int SHOW_PATH = 2131230732;

    public static final int SHOW_PROGRESS = 2131230733;

    /**
     * Holds 2131230735, which leaves 2131230734 unnamed. The upper-case names end with TOP_START
     * at 2131230736 and lower-case accelerate follows at 2131230737, matching character order,
     * where 'A' to 'Z' come before 'a' to 'z'.
     */
    public static final int TOP_END = 2131230735;

    public static final int TOP_START = 2131230736;

    public static final int accelerate = 2131230737;

    public static final int accessibility_action_clickable_span = 2131230738;

    /**
     * The numbered suffixes are not offsets from this value, because the names run in text order.
     * _1 is 2131230740 and _10 is 2131230741, while _2 only comes at 2131230751, after _19, so
     * adding 1 to _1's value gives _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131230739;

    public static final int accessibility_custom_action_1 = 2131230740;

    public static final int accessibility_custom_action_10 = 2131230741;

    public static final int accessibility_custom_action_11 = 2131230742;

    public static final int accessibility_custom_action_12 = 2131230743;

    public static final int accessibility_custom_action_13 = 2131230744;

    public static final int accessibility_custom_action_14 = 2131230745;

    public static final int accessibility_custom_action_15 = 2131230746;

    public static final int accessibility_custom_action_16 = 2131230747;

    public static final int accessibility_custom_action_17 = 2131230748;

    public static final int accessibility_custom_action_18 = 2131230749;

    public static final int accessibility_custom_action_19 = 2131230750;

    public static final int accessibility_custom_action_2 = 2131230751;

    public static final int accessibility_custom_action_20 = 2131230752;

    public static final int accessibility_custom_action_21 = 2131230753;

    public static final int accessibility_custom_action_22 = 2131230754;

    public static final int accessibility_custom_action_23 = 2131230755;

    public static final int accessibility_custom_action_24 = 2131230756;

    public static final int accessibility_custom_action_25 = 2131230757;

    public static final int accessibility_custom_action_26 = 2131230758;

    public static final int accessibility_custom_action_27 = 2131230759;

    public static final int accessibility_custom_action_28 = 2131230760;

    public static final int accessibility_custom_action_29 = 2131230761;

    public static final int accessibility_custom_action_3 = 2131230762;

    public static final int accessibility_custom_action_30 = 2131230763;

    public static final int accessibility_custom_action_31 = 2131230764;

    public static final int accessibility_custom_action_4 = 2131230765;

    public static final int accessibility_custom_action_5 = 2131230766;

    public static final int accessibility_custom_action_6 = 2131230767;

    public static final int accessibility_custom_action_7 = 2131230768;

    public static final int accessibility_custom_action_8 = 2131230769;

    /**
     * This is the last of the 32 numbered actions, _0 through _31, which fill 2131230739 to
     * 2131230770 with no gap. _9 ends the run because its name sorts after every other suffix.
     */
    public static final int accessibility_custom_action_9 = 2131230770;

    /**
     * Holds 2131230771, one above accessibility_custom_action_9, so the numbered run continues
     * into the action names with no hole.
     */
    public static final int action0 = 2131230771;

    public static final int action_bar = 2131230772;

    public static final int action_bar_activity_content = 2131230773;

    public static final int action_bar_container = 2131230774;

    public static final int action_bar_root = 2131230775;

    public static final int action_bar_spinner = 2131230776;

    public static final int action_bar_subtitle = 2131230777;

    public static final int action_bar_title = 2131230778;

    /**
     * Blank final: the static block assigns 2131230779. It is therefore not a constant expression,
     * so a switch using it as a case label would not compile, and an if or == comparison must be
     * used instead.
     */
    public static final int action_camera;

    public static final int action_container = 2131230780;

    public static final int action_context_bar = 2131230781;

    public static final int action_divider = 2131230782;

    /**
     * The static block gives this field 2131230783, between the constants action_divider at
     * 2131230782 and action_gallery at 2131230784. The two ways of declaring a field share one
     * unbroken numeric sequence here.
     */
    public static final int action_favorite;

    public static final int action_gallery = 2131230784;

    /**
     * The first read of any blank field such as this one makes the JVM initialize the class and
     * run the whole static block once. Reading an inline constant like action_gallery does not,
     * because the caller already holds that number.
     */
    public static final int action_hrm;

    public static final int action_image = 2131230786;

    public static final int action_image_share;

    public static final int action_info;

    public static final int action_map;

    /**
     * Holds 2131230790, between the block-assigned action_map at 2131230789 and action_map_or_list
     * at 2131230791. Java accepts two int fields with equal values, so a clash would surface only
     * as two names matching the same number.
     */
    public static final int action_map_markers = 2131230790;

    public static final int action_map_or_list;

    public static final int action_menu_divider = 2131230792;

    public static final int action_menu_presenter = 2131230793;

    public static final int action_mode_bar = 2131230794;

    public static final int action_mode_bar_stub = 2131230795;

    public static final int action_mode_close_button = 2131230796;

    /**
     * action_photo, action_prefs, action_profile_edit and action_refresh get 2131230797 through
     * 2131230800 in the static block, four consecutive numbers just below the constant
     * action_right_drawer at 2131230801.
     */
    public static final int action_photo;

    public static final int action_prefs;

    public static final int action_profile_edit;

    public static final int action_refresh;

    public static final int action_right_drawer = 2131230801;

    public static final int action_search;

    public static final int action_share;

    public static final int action_start_time;

    public static final int action_text = 2131230805;

    public static final int action_tracker;

    /**
     * Holds 2131230807, right after action_tracker's block-assigned 2131230806. The next blank
     * field, auther, waits until 2131230829, so the constants between them fill that stretch apart
     * from a few skipped numbers.
     */
    public static final int actions = 2131230807;

    public static final int activity_chooser_view_content = 2131230808;

    public static final int add = 2131230809;

    public static final int adjust_height = 2131230810;

    public static final int adjust_width = 2131230811;

    public static final int alertTitle = 2131230812;

    public static final int alert_wrapper = 2131230813;

    public static final int aligned = 2131230814;

    /**
     * Holds 2131230816, which leaves 2131230815 after aligned held by no name. The altShare labels
     * and values then run without a break up to 2131230822.
     */
    public static final int altShareDistanceLabel = 2131230816;

    public static final int altShareDistanceValue = 2131230817;

    public static final int altShareMessageContainer = 2131230818;

    public static final int altSharePaceLabel = 2131230819;

    public static final int altSharePaceValue = 2131230820;

    public static final int altShareTimeLabel = 2131230821;

    public static final int altShareTimeValue = 2131230822;

    /**
     * Holds 2131230824, so 2131230823 between altShareTimeValue and this field has no name in this
     * class.
     */
    public static final int animateToEnd = 2131230824;

    public static final int animateToStart = 2131230825;

    public static final int arc = 2131230826;

    public static final int asConfigured = 2131230827;

    public static final int async = 2131230828;

    /**
     * The name is used as it stands. The static block gives it 2131230829, between async at
     * 2131230828 and auto at 2131230830.
     */
    public static final int auther;

    public static final int auto = 2131230830;

    public static final int autoComplete = 2131230831;

    public static final int autoCompleteToEnd = 2131230832;

    public static final int autoCompleteToStart = 2131230833;

    /**
     * Holds 2131230837. No field holds 2131230834 to 2131230836, the three numbers after
     * autoCompleteToStart at 2131230833.
     */
    public static final int banner_body = 2131230837;

    public static final int banner_content_root = 2131230838;

    public static final int banner_image = 2131230839;

    public static final int banner_root = 2131230840;

    public static final int banner_title = 2131230841;

    /**
     * Blank final, assigned 2131230842, which is one above banner_title and one below the constant
     * barrier.
     */
    public static final int bar_title;

    public static final int barrier = 2131230843;

    public static final int baseline = 2131230844;

    /**
     * Holds 2131230847, which leaves 2131230845 and 2131230846 after baseline unnamed. The blank
     * bib_value takes the next number, 2131230848.
     */
    public static final int bib_label = 2131230847;

    public static final int bib_value;

    public static final int blocking = 2131230849;

    public static final int body_scroll = 2131230850;

    public static final int bottom = 2131230851;

    public static final int bounce = 2131230852;

    public static final int browser_actions_header_text = 2131230853;

    public static final int browser_actions_menu_item_icon = 2131230854;

    public static final int browser_actions_menu_item_text = 2131230855;

    public static final int browser_actions_menu_items = 2131230856;

    public static final int browser_actions_menu_view = 2131230857;

    public static final int button = 2131230858;

    public static final int buttonPanel = 2131230859;

    /**
     * From calendarBack at 2131230860 to cancel_action at 2131230865 the two kinds alternate: a
     * constant, two blank fields, a constant, a blank field, then a constant again. The numbers
     * stay consecutive across that mix.
     */
    public static final int calendarBack = 2131230860;

    public static final int calendarDay;

    public static final int calendarMonth;

    public static final int cameraButton = 2131230863;

    public static final int cancel;

    public static final int cancel_action = 2131230865;

    public static final int cancel_button = 2131230866;

    public static final int card_content_root = 2131230867;

    public static final int card_root = 2131230868;

    /**
     * caretView and cashItemsList are blank and take 2131230869 and 2131230870, right after the
     * constant card_root at 2131230868.
     */
    public static final int caretView;

    public static final int cashItemsList;

    public static final int category_label = 2131230871;

    public static final int category_value;

    public static final int center = 2131230873;

    public static final int centerCrop = 2131230874;

    public static final int centerInside = 2131230875;

    /**
     * Holds 2131230878, so 2131230876 and 2131230877 after centerInside are unnamed.
     * challenge_button then skips 2131230879.
     */
    public static final int chain = 2131230878;

    public static final int challenge_button = 2131230880;

    public static final int checkbox = 2131230881;

    public static final int checked = 2131230882;

    public static final int chip = 2131230883;

    public static final int chip1 = 2131230884;

    public static final int chip2 = 2131230885;

    public static final int chip3 = 2131230886;

    public static final int chip_group = 2131230887;

    public static final int chronometer = 2131230888;

    public static final int circle_center = 2131230889;

    public static final int clear_text = 2131230890;

    /**
     * Holds 2131230893, which leaves 2131230891 and 2131230892 after clear_text unnamed.
     * collapse_button at 2131230895 skips 2131230894 as well.
     */
    public static final int clockwise = 2131230893;

    public static final int collapse_button = 2131230895;

    public static final int compress = 2131230896;

    public static final int confirm_button = 2131230897;

    public static final int connectButton;

    public static final int container = 2131230899;

    /**
     * content (2131230900), contentPanel, contentView and content_frame (2131230903) show the name
     * order. An underscore sorts after capital letters, so content_frame comes last and gets the
     * highest of the four numbers.
     */
    public static final int content;

    public static final int contentPanel = 2131230901;

    public static final int contentView = 2131230902;

    public static final int content_frame;

    public static final int contiguous = 2131230904;

    public static final int coordinator = 2131230905;

    public static final int cos = 2131230906;

    public static final int counter_container = 2131230907;

    public static final int counterclockwise = 2131230908;

    /**
     * Holds 2131230909, which is 185 above CropOverlayView's 2131230724. The two names differ
     * mainly in the case of their first letter, and upper-case names sit in the lower range.
     */
    public static final int cropImageView = 2131230909;

    public static final int crop_image_menu_crop = 2131230910;

    public static final int custom = 2131230911;

    public static final int customPanel = 2131230912;

    public static final int cut = 2131230913;

    public static final int dark = 2131230914;

    public static final int date;

    public static final int date_picker_actions = 2131230916;

    public static final int dayText = 2131230917;

    public static final int dayValue;

    public static final int decelerate = 2131230919;

    public static final int decelerateAndComplete = 2131230920;

    public static final int decor_content_parent = 2131230921;

    public static final int default_activity_button = 2131230922;

    public static final int deltaRelative = 2131230923;

    public static final int design_bottom_sheet = 2131230924;

    public static final int design_menu_item_action_area = 2131230925;

    public static final int design_menu_item_action_area_stub = 2131230926;

    public static final int design_menu_item_text = 2131230927;

    public static final int design_navigation_view = 2131230928;

    /**
     * detail, detailTextView and details are blank and take 2131230929 to 2131230931. Upper-case
     * 'T' sorts before lower-case 's', so details comes after detailTextView.
     */
    public static final int detail;

    public static final int detailTextView;

    public static final int details;

    public static final int dialog_button = 2131230932;

    /**
     * dialog_description through dialog_list_title are blank and take 2131230933 to 2131230936,
     * between the constants dialog_button at 2131230932 and dialog_message at 2131230937.
     */
    public static final int dialog_description;

    public static final int dialog_list_checkBox;

    public static final int dialog_list_image;

    public static final int dialog_list_title;

    public static final int dialog_message = 2131230937;

    public static final int dialog_text1;

    public static final int dialog_text2;

    public static final int dialog_title;

    public static final int diff_time;

    /**
     * Holds 2131230943, so 2131230942 after diff_time is unnamed. After this field, 2131230944 to
     * 2131230947 are unnamed before disconnectButton.
     */
    public static final int diploma_button = 2131230943;

    public static final int disconnectButton;

    public static final int disjoint = 2131230949;

    /**
     * dist_label through distance_control are seven blank fields on 2131230950 to 2131230956. The
     * constant distance_label at 2131230957 follows them, and the blank distance_value takes
     * 2131230958.
     */
    public static final int dist_label;

    public static final int dist_value;

    public static final int distance;

    public static final int distance1;

    public static final int distance2;

    public static final int distance3;

    public static final int distance_control;

    public static final int distance_label = 2131230957;

    public static final int distance_value;

    /**
     * dragDown to dragUp occupy 2131230959 to 2131230964 as six constants. All six can be case
     * labels, unlike the blank drawer fields that follow.
     */
    public static final int dragDown = 2131230959;

    public static final int dragEnd = 2131230960;

    public static final int dragLeft = 2131230961;

    public static final int dragRight = 2131230962;

    public static final int dragStart = 2131230963;

    public static final int dragUp = 2131230964;

    /**
     * drawer_icon, drawer_layout, drawer_logo and drawer_title get 2131230965 to 2131230968 in the
     * static block, straight after dragUp.
     */
    public static final int drawer_icon;

    public static final int drawer_layout;

    public static final int drawer_logo;

    public static final int drawer_title;

    public static final int dropdown_menu = 2131230969;

    public static final int dummy = 2131230970;

    public static final int easeIn = 2131230971;

    public static final int easeInOut = 2131230972;

    public static final int easeOut = 2131230973;

    /**
     * editPin and editTrackerId are blank at 2131230974 and 2131230975. The constant edit_query
     * takes 2131230976.
     */
    public static final int editPin;

    public static final int editTrackerId;

    public static final int edit_query = 2131230976;

    public static final int elastic = 2131230977;

    public static final int empty;

    public static final int end = 2131230979;

    public static final int endToStart = 2131230980;

    public static final int end_padder = 2131230981;

    /**
     * Blank, assigned 2131230984. end_padder stops at 2131230981, so 2131230982 and 2131230983 are
     * unnamed.
     */
    public static final int eventDate;

    public static final int eventDescription;

    public static final int eventDetails;

    public static final int eventSubtitle;

    public static final int eventTitle;

    public static final int event_day;

    public static final int event_description;

    public static final int event_distance;

    public static final int event_image;

    public static final int event_info_button;

    /**
     * The only constant among the event_ names up to event_location. It holds 2131230994, between
     * the block-assigned event_info_button at 2131230993 and event_location at 2131230995.
     */
    public static final int event_label = 2131230994;

    public static final int event_location;

    public static final int event_logo_container = 2131230996;

    public static final int event_logo_sponsor = 2131230997;

    public static final int event_month;

    public static final int event_register_button;

    public static final int event_spinner;

    public static final int event_time;

    public static final int event_title;

    public static final int event_value;

    /**
     * Assigned 2131231005, which leaves 2131231004 after event_value unnamed. The constant
     * expanded_menu follows at 2131231006.
     */
    public static final int expand_activities_button;

    public static final int expanded_menu = 2131231006;

    public static final int ext_button1 = 2131231007;

    public static final int ext_button2 = 2131231008;

    public static final int ext_button_container = 2131231009;

    public static final int ext_rank_container;

    public static final int fade = 2131231011;

    public static final int favorite_button;

    public static final int favorites_panel;

    public static final int feature_button1 = 2131231014;

    public static final int feature_button2 = 2131231015;

    public static final int feature_button3 = 2131231016;

    public static final int feature_button_container = 2131231017;

    /**
     * field1 through field6 run from 2131231018 to 2131231023, so fieldN equals 2131231017 + N.
     * This holds only inside this run.
     */
    public static final int field1 = 2131231018;

    public static final int field2 = 2131231019;

    public static final int field3 = 2131231020;

    public static final int field4 = 2131231021;

    public static final int field5 = 2131231022;

    public static final int field6 = 2131231023;

    public static final int fill = 2131231024;

    /**
     * Holds 2131231027, which leaves 2131231025 and 2131231026 after fill unnamed. fitCenter at
     * 2131231030 and fixed at 2131231032 leave 2131231031 unnamed too.
     */
    public static final int filled = 2131231027;

    public static final int filterCheckBox = 2131231028;

    public static final int filters;

    public static final int fitCenter = 2131231030;

    public static final int fixed = 2131231032;

    public static final int flip = 2131231033;

    public static final int floating = 2131231034;

    public static final int forever = 2131231035;

    public static final int fragment_container_view_tag = 2131231036;

    public static final int fullscreen = 2131231037;

    public static final int ghost_view = 2131231038;

    public static final int ghost_view_holder = 2131231039;

    public static final int glide_custom_view_target_tag = 2131231040;

    public static final int gone = 2131231041;

    /**
     * Blank, assigned 2131231044. 2131231042 and 2131231043 after the constant gone are unnamed.
     */
    public static final int grid_image;

    public static final int group_divider = 2131231045;

    public static final int group_name;

    public static final int group_time;

    public static final int guideline = 2131231049;

    public static final int header_title = 2131231050;

    /**
     * Holds 2131231056, which leaves 2131231051 to 2131231055 after header_title unnamed.
     * home_logo at 2131231058 skips 2131231057.
     */
    public static final int home = 2131231056;

    public static final int home_logo = 2131231058;

    public static final int honorRequest = 2131231059;

    public static final int hourText = 2131231060;

    public static final int hourValue;

    public static final int hr_label = 2131231062;

    /**
     * hr_off_image, hr_on_image, hr_value and hrm_paired_sensor_holder are blank on 2131231063 to
     * 2131231066. hrm_paired_sensor_label is the constant at 2131231067.
     */
    public static final int hr_off_image;

    public static final int hr_on_image;

    public static final int hr_value;

    public static final int hrm_paired_sensor_holder;

    public static final int hrm_paired_sensor_label = 2131231067;

    public static final int hybrid = 2131231068;

    public static final int ic_flip_24 = 2131231069;

    public static final int ic_flip_24_horizontally = 2131231070;

    public static final int ic_flip_24_vertically = 2131231071;

    public static final int ic_rotate_left_24 = 2131231072;

    public static final int ic_rotate_right_24 = 2131231073;

    public static final int icon;

    public static final int icon_group = 2131231075;

    public static final int icon_only = 2131231076;

    /**
     * Holds 2131231078, so 2131231077 after icon_only is unnamed.
     */
    public static final int ignore = 2131231078;

    public static final int ignoreRequest = 2131231079;

    public static final int image;

    public static final int imageButtonButton = 2131231081;

    public static final int imageView;

    public static final int image_content_root = 2131231083;

    public static final int image_root = 2131231084;

    public static final int image_view;

    public static final int imgDisplay;

    public static final int info = 2131231087;

    public static final int infoMessage;

    public static final int infoMessageContainer;

    public static final int info_title;

    public static final int invisible = 2131231091;

    public static final int inward = 2131231092;

    public static final int italic = 2131231093;

    /**
     * item1 to item4 hold 2131231094 to 2131231097, so itemN equals 2131231093 + N within this
     * run.
     */
    public static final int item1 = 2131231094;

    public static final int item2 = 2131231095;

    public static final int item3 = 2131231096;

    public static final int item4 = 2131231097;

    public static final int item_layout = 2131231098;

    public static final int item_touch_helper_previous_elevation = 2131231099;

    public static final int jumpToEnd = 2131231100;

    public static final int jumpToStart = 2131231101;

    public static final int kmButton = 2131231102;

    public static final int label = 2131231103;

    public static final int labelContainer = 2131231104;

    public static final int labeled = 2131231105;

    public static final int lastSplit;

    public static final int layout = 2131231107;

    public static final int layout_distance = 2131231108;

    public static final int layout_sections = 2131231109;

    public static final int left = 2131231110;

    public static final int leftToRight = 2131231111;

    public static final int left_banner_image = 2131231112;

    public static final int left_banner_layout = 2131231113;

    public static final int left_drawer;

    public static final int light = 2131231115;

    /**
     * line1 is 2131231116 and line3 is 2131231117, with no line2. The numbers are adjacent even
     * though the names skip one, so a name's suffix says nothing about its value.
     */
    public static final int line1 = 2131231116;

    public static final int line3 = 2131231117;

    public static final int linear = 2131231118;

    public static final int list;

    public static final int listHeader;

    public static final int listItem = 2131231121;

    public static final int listMode = 2131231122;

    public static final int listView;

    public static final int list_item = 2131231124;

    public static final int live_note_value;

    public static final int logo;

    public static final int logoContainer = 2131231127;

    public static final int main = 2131231128;

    public static final int main_button_image;

    public static final int main_button_layout = 2131231130;

    public static final int main_button_text;

    /**
     * map and mapView are blank at 2131231132 and 2131231133, between the constants
     * main_button_layout's neighbour and margin at 2131231134.
     */
    public static final int map;

    public static final int mapView;

    public static final int margin = 2131231134;

    public static final int marker_description;

    public static final int marker_image;

    public static final int marker_title;

    public static final int markers_select = 2131231138;

    public static final int markers_select_button = 2131231139;

    public static final int masked = 2131231140;

    /**
     * The material_ names form 19 consecutive constants, 2131231141 to 2131231159, all usable as
     * case labels.
     */
    public static final int material_clock_display = 2131231141;

    public static final int material_clock_face = 2131231142;

    public static final int material_clock_hand = 2131231143;

    public static final int material_clock_period_am_button = 2131231144;

    public static final int material_clock_period_pm_button = 2131231145;

    public static final int material_clock_period_toggle = 2131231146;

    public static final int material_hour_text_input = 2131231147;

    public static final int material_hour_tv = 2131231148;

    public static final int material_label = 2131231149;

    public static final int material_minute_text_input = 2131231150;

    public static final int material_minute_tv = 2131231151;

    public static final int material_textinput_timepicker = 2131231152;

    public static final int material_timepicker_cancel_button = 2131231153;

    public static final int material_timepicker_container = 2131231154;

    public static final int material_timepicker_edit_text = 2131231155;

    public static final int material_timepicker_mode_button = 2131231156;

    public static final int material_timepicker_ok_button = 2131231157;

    public static final int material_timepicker_view = 2131231158;

    public static final int material_value_index = 2131231159;

    public static final int media_actions = 2131231160;

    public static final int menu_frame = 2131231161;

    public static final int message = 2131231162;

    public static final int message_body = 2131231163;

    public static final int message_title = 2131231164;

    public static final int middle = 2131231165;

    public static final int minText = 2131231166;

    public static final int minValue;

    public static final int mini = 2131231168;

    public static final int modal_content_root = 2131231169;

    public static final int modal_root = 2131231170;

    public static final int month_grid = 2131231171;

    public static final int month_navigation_bar = 2131231172;

    public static final int month_navigation_fragment_toggle = 2131231173;

    public static final int month_navigation_next = 2131231174;

    public static final int month_navigation_previous = 2131231175;

    public static final int month_title = 2131231176;

    public static final int motion_base = 2131231177;

    /**
     * The mtrl_ names take 23 consecutive constants, 2131231178 to 2131231200.
     */
    public static final int mtrl_anchor_parent = 2131231178;

    public static final int mtrl_calendar_day_selector_frame = 2131231179;

    public static final int mtrl_calendar_days_of_week = 2131231180;

    public static final int mtrl_calendar_frame = 2131231181;

    public static final int mtrl_calendar_main_pane = 2131231182;

    public static final int mtrl_calendar_months = 2131231183;

    public static final int mtrl_calendar_selection_frame = 2131231184;

    public static final int mtrl_calendar_text_input_frame = 2131231185;

    public static final int mtrl_calendar_year_selector_frame = 2131231186;

    public static final int mtrl_card_checked_layer_id = 2131231187;

    public static final int mtrl_child_content_container = 2131231188;

    public static final int mtrl_internal_children_alpha_tag = 2131231189;

    public static final int mtrl_motion_snapshot_view = 2131231190;

    public static final int mtrl_picker_fullscreen = 2131231191;

    public static final int mtrl_picker_header = 2131231192;

    public static final int mtrl_picker_header_selection_text = 2131231193;

    public static final int mtrl_picker_header_title_and_selection = 2131231194;

    public static final int mtrl_picker_header_toggle = 2131231195;

    public static final int mtrl_picker_text_input_date = 2131231196;

    public static final int mtrl_picker_text_input_range_end = 2131231197;

    public static final int mtrl_picker_text_input_range_start = 2131231198;

    public static final int mtrl_picker_title_text = 2131231199;

    public static final int mtrl_view_tag_bottom_padding = 2131231200;

    public static final int multiply = 2131231201;

    /**
     * Blank, assigned 2131231202, right after the constant multiply at 2131231201.
     */
    public static final int name;

    public static final int name_club_layout = 2131231203;

    public static final int name_label = 2131231204;

    public static final int name_value;

    public static final int nation_label = 2131231206;

    public static final int nation_value;

    public static final int nav_camera = 2131231208;

    public static final int nav_gallery = 2131231209;

    public static final int nav_manage = 2131231210;

    public static final int nav_send = 2131231211;

    public static final int nav_share = 2131231212;

    public static final int nav_slideshow = 2131231213;

    public static final int navigation_bar_item_active_indicator_view = 2131231214;

    public static final int navigation_bar_item_icon_container = 2131231215;

    public static final int navigation_bar_item_icon_view = 2131231216;

    public static final int navigation_bar_item_labels_group = 2131231217;

    public static final int navigation_bar_item_large_label_view = 2131231218;

    public static final int navigation_bar_item_small_label_view = 2131231219;

    public static final int navigation_header_container = 2131231220;

    /**
     * Assigned 2131231221. noResultsLabel at 2131231223 and nonVideoLayout at 2131231225 skip
     * 2131231222 and 2131231224.
     */
    public static final int netto_time;

    public static final int noResultsLabel;

    public static final int nonVideoLayout;

    public static final int none = 2131231226;

    public static final int normal = 2131231227;

    public static final int notification_background = 2131231228;

    public static final int notification_button;

    public static final int notification_main_column = 2131231230;

    public static final int notification_main_column_container = 2131231231;

    public static final int off = 2131231232;

    /**
     * Blank, assigned 2131231233, which is the number between the constants off at 2131231232 and
     * on at 2131231234.
     */
    public static final int ok;

    public static final int on = 2131231234;

    public static final int onTouch = 2131231235;

    public static final int online_mapview = 2131231236;

    public static final int options_container = 2131231237;

    public static final int outline = 2131231238;

    public static final int outward = 2131231239;

    public static final int oval = 2131231240;

    public static final int overlayCheckBox = 2131231241;

    public static final int overlay_container = 2131231242;

    public static final int overlay_image;

    public static final int overlay_image_container;

    public static final int overlay_message_container;

    /**
     * pace is blank at 2131231246 and pace_kmh_label is a constant at 2131231247. pace_kmh_value,
     * pace_label and pace_value are blank at 2131231248 to 2131231250.
     */
    public static final int pace;

    public static final int pace_kmh_label = 2131231247;

    public static final int pace_kmh_value;

    public static final int pace_label;

    public static final int pace_value;

    public static final int packed = 2131231251;

    public static final int pager;

    public static final int parallax = 2131231253;

    public static final int parent = 2131231254;

    public static final int parentPanel = 2131231255;

    public static final int parentRelative = 2131231256;

    public static final int parent_matrix = 2131231257;

    /**
     * participant_holder and participant_label take 2131231258 and 2131231259. 2131231260 and
     * 2131231261 are unnamed before password_toggle.
     */
    public static final int participant_holder;

    public static final int participant_label;

    public static final int password_toggle = 2131231262;

    public static final int path = 2131231263;

    public static final int pathRelative = 2131231264;

    /**
     * Holds 2131231266, so 2131231265 after pathRelative is unnamed.
     */
    public static final int percent = 2131231266;

    public static final int photoButtonContainer = 2131231267;

    public static final int photoCount;

    public static final int photoGrid;

    public static final int photo_button = 2131231270;

    public static final int picture;

    public static final int pin = 2131231272;

    public static final int position;

    public static final int postLayout = 2131231274;

    public static final int post_details;

    public static final int post_thumb;

    public static final int post_title;

    public static final int primary_button = 2131231278;

    /**
     * Assigned 2131231279. 2131231280 and 2131231281 are unnamed before profile_change_action.
     */
    public static final int private_results_login;

    /**
     * This begins the longest run of blank fields: 26 profile_ names on 2131231282 to 2131231307.
     * Only profile_section2_header interrupts the run, as a constant.
     */
    public static final int profile_change_action;

    public static final int profile_change_label;

    public static final int profile_confirm_new_password;

    public static final int profile_container;

    public static final int profile_create_button;

    public static final int profile_current_password;

    public static final int profile_dateofbirth;

    public static final int profile_email;

    public static final int profile_firstname;

    public static final int profile_gender;

    public static final int profile_icon;

    public static final int profile_image;

    public static final int profile_initials;

    public static final int profile_label;

    public static final int profile_lastname;

    public static final int profile_login_button;

    public static final int profile_logout_button;

    public static final int profile_memberid;

    public static final int profile_memberid_container;

    public static final int profile_name;

    public static final int profile_nation;

    public static final int profile_new_password;

    public static final int profile_password;

    public static final int profile_password_confirm;

    public static final int profile_reset_button;

    public static final int profile_section1_header;

    /**
     * Holds 2131231308, a constant between the block-assigned profile_section1_header at
     * 2131231307 and profile_stat1 at 2131231309.
     */
    public static final int profile_section2_header = 2131231308;

    public static final int profile_stat1;

    public static final int profile_stat2;

    public static final int profile_stat3;

    public static final int profile_stat4;

    public static final int profile_terms_checkBox;

    public static final int profile_terms_label;

    /**
     * Holds 2131231315, which splits the blank profile_terms_label at 2131231314 from
     * profile_update_button at 2131231316.
     */
    public static final int profile_title = 2131231315;

    public static final int profile_update_button;

    public static final int profile_update_password_button;

    public static final int program_description;

    public static final int program_time;

    public static final int program_title;

    /**
     * progressBar to progressBar3 are blank on 2131231321 to 2131231324. The constants
     * progress_circular and progress_horizontal follow at 2131231325 and 2131231326.
     */
    public static final int progressBar;

    public static final int progressBar1;

    public static final int progressBar2;

    public static final int progressBar3;

    public static final int progress_circular = 2131231325;

    public static final int progress_horizontal = 2131231326;

    /**
     * raceRecordDescription through raceTime are six blank fields on 2131231327 to 2131231332,
     * ending just before the constant radio at 2131231333.
     */
    public static final int raceRecordDescription;

    public static final int raceRecordLeftSpacer;

    public static final int raceRecordName;

    public static final int raceRecordProgress;

    public static final int raceRecordRightSpacer;

    public static final int raceTime;

    public static final int radio = 2131231333;

    /**
     * Each rank pair puts a constant label directly below its blank value: category at 2131231334
     * and 2131231335, gender at 2131231336 and 2131231337, total at 2131231338 and 2131231339.
     */
    public static final int rank_category_label = 2131231334;

    public static final int rank_category_value;

    public static final int rank_gender_label = 2131231336;

    public static final int rank_gender_value;

    public static final int rank_total_label = 2131231338;

    public static final int rank_total_value;

    /**
     * Assigned 2131231341, which leaves 2131231340 after rank_total_value unnamed.
     */
    public static final int record_description;

    public static final int record_left_spacer;

    public static final int record_progress;

    public static final int record_right_spacer;

    public static final int record_time_diff;

    public static final int rectangle = 2131231346;

    public static final int rectangleHorizontalOnly = 2131231347;

    public static final int rectangleVerticalOnly = 2131231348;

    public static final int rectangles = 2131231349;

    /**
     * The seven replay names are blank on 2131231350 to 2131231356.
     */
    public static final int replayContainer;

    public static final int replayFFButton;

    public static final int replayFRButton;

    public static final int replayPauseButton;

    public static final int replayPlayButton;

    public static final int replayProgress;

    public static final int replayTime;

    public static final int resultView;

    public static final int result_header_dist;

    public static final int results_layout = 2131231359;

    public static final int results_panel;

    public static final int reverseSawtooth = 2131231361;

    public static final int right = 2131231362;

    public static final int rightToLeft = 2131231363;

    public static final int right_banner_image = 2131231364;

    public static final int right_banner_layout = 2131231365;

    public static final int right_drawer;

    public static final int right_drawer_button = 2131231367;

    public static final int right_icon = 2131231368;

    public static final int right_side = 2131231369;

    public static final int rounded = 2131231370;

    public static final int row_icon = 2131231371;

    /**
     * Holds 2131231372. The blank row_padding sits between it and the constant row_title at
     * 2131231374.
     */
    public static final int row_index_key = 2131231372;

    public static final int row_padding;

    public static final int row_title = 2131231374;

    public static final int satellite = 2131231375;

    public static final int save_non_transition_alpha = 2131231376;

    public static final int save_overlay_view = 2131231377;

    public static final int sawtooth = 2131231378;

    public static final int scale = 2131231379;

    public static final int screen = 2131231380;

    public static final int screenName;

    public static final int scrollIndicatorDown = 2131231383;

    public static final int scrollIndicatorUp = 2131231384;

    public static final int scrollView = 2131231385;

    public static final int scrollable = 2131231386;

    public static final int searchButton = 2131231387;

    public static final int searchText;

    /**
     * search_badge to search_voice_btn are ten consecutive constants, 2131231389 to 2131231398.
     */
    public static final int search_badge = 2131231389;

    public static final int search_bar = 2131231390;

    public static final int search_button = 2131231391;

    public static final int search_close_btn = 2131231392;

    public static final int search_edit_frame = 2131231393;

    public static final int search_go_btn = 2131231394;

    public static final int search_mag_icon = 2131231395;

    public static final int search_plate = 2131231396;

    public static final int search_src_text = 2131231397;

    public static final int search_voice_btn = 2131231398;

    public static final int secText = 2131231399;

    public static final int secValue;

    public static final int secondary_button = 2131231401;

    public static final int section_header;

    public static final int section_padding;

    public static final int seekBar;

    /**
     * segment1 to segment3 are blank and each segmentN_layout is a constant, alternating from
     * 2131231405 to 2131231410. segment4 and segment5 are constants, so among the five only those
     * two can be case labels.
     */
    public static final int segment1;

    public static final int segment1_layout = 2131231406;

    public static final int segment2;

    public static final int segment2_layout = 2131231408;

    public static final int segment3;

    public static final int segment3_layout = 2131231410;

    public static final int segment4 = 2131231411;

    public static final int segment5 = 2131231412;

    public static final int select_dialog_listview = 2131231413;

    public static final int selected = 2131231414;

    public static final int selected_view = 2131231415;

    public static final int selection_type = 2131231416;

    public static final int shareButton = 2131231417;

    public static final int shareButtonContainer = 2131231418;

    /**
     * shareImage and shareImageContainer are blank at 2131231419 and 2131231420,
     * shareMessageContainer is a constant at 2131231421, and shareOverlay is blank at 2131231422.
     */
    public static final int shareImage;

    public static final int shareImageContainer;

    public static final int shareMessageContainer = 2131231421;

    public static final int shareOverlay;

    public static final int share_button = 2131231423;

    public static final int shortcut = 2131231424;

    /**
     * Holds 2131231428, which leaves 2131231425 to 2131231427 after shortcut unnamed.
     */
    public static final int sidebar_toggle = 2131231428;

    public static final int sidebar_toggle_container = 2131231429;

    public static final int sin = 2131231430;

    public static final int slide = 2131231432;

    public static final int slidingmenumain = 2131231433;

    public static final int snackbar_action = 2131231434;

    public static final int snackbar_text = 2131231435;

    public static final int spacer = 2131231438;

    public static final int spacer1 = 2131231439;

    public static final int spacer2 = 2131231440;

    public static final int spacer3 = 2131231441;

    public static final int special_effects_controller_view_tag = 2131231442;

    /**
     * Holds 2131231443 as a constant, while its sibling spinner2 is blank at 2131231444. The two
     * can be used differently in a switch.
     */
    public static final int spinner1 = 2131231443;

    public static final int spinner2;

    public static final int spinnerCategory;

    public static final int spinnerDistance;

    public static final int spinnerEvent;

    public static final int spinnerSplit;

    public static final int splashCloseButton;

    public static final int splashImage;

    public static final int splashLayout;

    public static final int spline = 2131231452;

    public static final int splitButton = 2131231453;

    public static final int split_action_bar = 2131231454;

    /**
     * The split_ names spread out from here. split_dist is 2131231456, and the unnamed numbers are
     * 2131231457, 2131231460 to 2131231462, 2131231464 to 2131231466, 2131231468 to 2131231471,
     * 2131231473 and 2131231475.
     */
    public static final int split_diff;

    public static final int split_dist;

    public static final int split_footer = 2131231458;

    public static final int split_header_location;

    public static final int split_header_time = 2131231463;

    public static final int split_layout = 2131231467;

    public static final int split_speed;

    public static final int split_time;

    public static final int split_tod;

    public static final int spread = 2131231477;

    public static final int spread_inside = 2131231478;

    public static final int square = 2131231479;

    public static final int src_atop = 2131231480;

    public static final int src_in = 2131231481;

    public static final int src_over = 2131231482;

    public static final int standard = 2131231483;

    public static final int start = 2131231484;

    public static final int startHorizontal = 2131231485;

    public static final int startToEnd = 2131231486;

    public static final int startVertical = 2131231487;

    public static final int start_time_label = 2131231488;

    /**
     * start_time_value and the three starters fields are blank on 2131231489 to 2131231492.
     * 2131231493 and 2131231494 are unnamed before staticLayout.
     */
    public static final int start_time_value;

    public static final int starters_category_value;

    public static final int starters_gender_value;

    public static final int starters_total_value;

    public static final int staticLayout = 2131231495;

    public static final int staticPostLayout = 2131231496;

    public static final int status_bar_latest_event_content = 2131231497;

    public static final int status_label = 2131231498;

    public static final int status_value;

    public static final int stop = 2131231500;

    public static final int stretch = 2131231501;

    public static final int submenuarrow = 2131231502;

    public static final int submit_area = 2131231503;

    /**
     * Blank at 2131231504. The constant surface_view takes 2131231505.
     */
    public static final int surface;

    public static final int surface_view = 2131231505;

    public static final int swiperefresh;

    public static final int tabMode = 2131231507;

    public static final int tabs;

    /**
     * The tag_ names are 13 consecutive constants, 2131231509 to 2131231521.
     */
    public static final int tag_accessibility_actions = 2131231509;

    public static final int tag_accessibility_clickable_spans = 2131231510;

    public static final int tag_accessibility_heading = 2131231511;

    public static final int tag_accessibility_pane_title = 2131231512;

    public static final int tag_on_apply_window_listener = 2131231513;

    public static final int tag_on_receive_content_listener = 2131231514;

    public static final int tag_on_receive_content_mime_types = 2131231515;

    public static final int tag_screen_reader_focusable = 2131231516;

    public static final int tag_state_description = 2131231517;

    public static final int tag_transition_group = 2131231518;

    public static final int tag_unhandled_key_event_manager = 2131231519;

    public static final int tag_unhandled_key_listeners = 2131231520;

    public static final int tag_window_insets_animation_callback = 2131231521;

    public static final int team;

    public static final int team_label = 2131231523;

    public static final int team_value;

    public static final int terrain = 2131231525;

    public static final int test_checkbox_android_button_tint = 2131231526;

    public static final int test_checkbox_app_button_tint = 2131231527;

    public static final int test_radiobutton_android_button_tint = 2131231528;

    public static final int test_radiobutton_app_button_tint = 2131231529;

    /**
     * Holds 2131231530. text2 is 2131231531, and 2131231532 is unnamed before textSpacerNoButtons.
     */
    public static final int text = 2131231530;

    public static final int text2 = 2131231531;

    public static final int textSpacerNoButtons = 2131231533;

    public static final int textSpacerNoTitle = 2131231534;

    /**
     * Holds 2131231537, which leaves 2131231535 and 2131231536 after textSpacerNoTitle unnamed.
     */
    public static final int textView = 2131231537;

    public static final int text_input_end_icon = 2131231538;

    public static final int text_input_error_icon = 2131231539;

    public static final int text_input_start_icon = 2131231540;

    public static final int textinput_counter = 2131231541;

    public static final int textinput_error = 2131231542;

    public static final int textinput_helper_text = 2131231543;

    public static final int textinput_placeholder = 2131231544;

    public static final int textinput_prefix_text = 2131231545;

    public static final int textinput_suffix_text = 2131231546;

    /**
     * textline1 through time_label are blank on 2131231547 to 2131231552. The constant time_layout
     * at 2131231553 breaks the run before time_value and title resume.
     */
    public static final int textline1;

    public static final int textline2;

    public static final int textline3;

    public static final int thumb;

    public static final int time;

    public static final int time_label;

    public static final int time_layout = 2131231553;

    public static final int time_value;

    public static final int title;

    public static final int titleDividerNoCustom = 2131231556;

    public static final int titleTextView;

    public static final int title_template = 2131231558;

    /**
     * Blank at 2131231559. The to_upload_ constants follow at 2131231560 to 2131231562.
     */
    public static final int to_container;

    public static final int to_upload_count = 2131231560;

    public static final int to_upload_interval = 2131231561;

    public static final int to_upload_time = 2131231562;

    /**
     * Assigned 2131231563. 2131231564 is unnamed before toolbar at 2131231565.
     */
    public static final int tod;

    public static final int toolbar;

    public static final int top = 2131231566;

    public static final int topPanel = 2131231567;

    public static final int top_category_value;

    public static final int top_gender_value;

    public static final int top_total_value;

    public static final int touch_outside = 2131231571;

    /**
     * trackButton, trackerButton and tracker_holder take 2131231572 to 2131231574. 2131231575 and
     * 2131231576 are unnamed.
     */
    public static final int trackButton;

    public static final int trackerButton;

    public static final int tracker_holder;

    public static final int transition_current_scene = 2131231577;

    public static final int transition_layout_save = 2131231578;

    public static final int transition_position = 2131231579;

    public static final int transition_scene_layoutid_cache = 2131231580;

    public static final int transition_transform = 2131231581;

    public static final int triangle = 2131231582;

    public static final int unchecked = 2131231583;

    public static final int uniform = 2131231584;

    public static final int unlabeled = 2131231585;

    public static final int up = 2131231586;

    public static final int upload_count_label = 2131231587;

    /**
     * As with the rank pairs, each upload_ label is a constant one below its blank value, from
     * 2131231587 up to upload_time_value at 2131231592.
     */
    public static final int upload_count_value;

    public static final int upload_interval_label = 2131231589;

    public static final int upload_interval_value;

    public static final int upload_time_label = 2131231591;

    public static final int upload_time_value;

    /**
     * Holds 2131231594, which leaves 2131231593 unnamed. The blank user_location_button takes
     * 2131231595.
     */
    public static final int user_location = 2131231594;

    public static final int user_location_button;

    /**
     * The five video names are blank on 2131231596 to 2131231600. The constant video_button is at
     * 2131231601.
     */
    public static final int videoDetails;

    public static final int videoLayout;

    public static final int videoThumb;

    public static final int videoTitle;

    public static final int videoView;

    public static final int video_button = 2131231601;

    public static final int viewCount;

    public static final int view_offset_helper = 2131231603;

    public static final int view_tree_lifecycle_owner = 2131231604;

    public static final int view_tree_saved_state_registry_owner = 2131231605;

    public static final int view_tree_view_model_store_owner = 2131231606;

    public static final int visible = 2131231607;

    public static final int visible_removing_fragment_view_tag = 2131231608;

    /**
     * Blank at 2131231609. wide is 2131231610, and 2131231611 is unnamed before withinBounds.
     */
    public static final int webView;

    public static final int wide = 2131231610;

    public static final int withinBounds = 2131231612;

    public static final int wrap = 2131231613;

    public static final int wrap_content = 2131231614;

    /**
     * The highest number in the class, 2131231615, which is 894 above BOTTOM_END. An array indexed
     * by value minus 2131230721 would need 895 slots. Integer.MAX_VALUE is still 16252032 higher,
     * so every value fits in int.
     */
    public static final int zero_corner_chip = 2131231615;

    // Assigned at class initialization so that callers read these ids at run time instead of inlining them.
    static {
        // The assignments follow declaration order. Java requires each blank static final to be
        // assigned exactly once here, so a deleted line leaves a field unassigned and a repeated
        // line is rejected; both fail to compile.
        action_camera = 2131230779;
        action_favorite = 2131230783;
        action_hrm = 2131230785;
        action_image_share = 2131230787;
        action_info = 2131230788;
        action_map = 2131230789;
        action_map_or_list = 2131230791;
        action_photo = 2131230797;
        action_prefs = 2131230798;
        action_profile_edit = 2131230799;
        action_refresh = 2131230800;
        action_search = 2131230802;
        action_share = 2131230803;
        action_start_time = 2131230804;
        // action_tracker gets 2131230806 and the next assignment, auther, jumps to 2131230829. The
        // numbers in between belong to inline constants or are unnamed.
        action_tracker = 2131230806;
        auther = 2131230829;
        bar_title = 2131230842;
        bib_value = 2131230848;
        calendarDay = 2131230861;
        calendarMonth = 2131230862;
        cancel = 2131230864;
        caretView = 2131230869;
        cashItemsList = 2131230870;
        category_value = 2131230872;
        connectButton = 2131230898;
        content = 2131230900;
        content_frame = 2131230903;
        date = 2131230915;
        dayValue = 2131230918;
        detail = 2131230929;
        detailTextView = 2131230930;
        details = 2131230931;
        dialog_description = 2131230933;
        dialog_list_checkBox = 2131230934;
        dialog_list_image = 2131230935;
        dialog_list_title = 2131230936;
        dialog_text1 = 2131230938;
        dialog_text2 = 2131230939;
        dialog_title = 2131230940;
        diff_time = 2131230941;
        // After diff_time at 2131230941 this jumps to 2131230948. The constant diploma_button
        // holds 2131230943, and the other skipped numbers are unnamed.
        disconnectButton = 2131230948;
        dist_label = 2131230950;
        dist_value = 2131230951;
        distance = 2131230952;
        distance1 = 2131230953;
        distance2 = 2131230954;
        distance3 = 2131230955;
        distance_control = 2131230956;
        distance_value = 2131230958;
        drawer_icon = 2131230965;
        drawer_layout = 2131230966;
        drawer_logo = 2131230967;
        drawer_title = 2131230968;
        editPin = 2131230974;
        editTrackerId = 2131230975;
        empty = 2131230978;
        eventDate = 2131230984;
        eventDescription = 2131230985;
        eventDetails = 2131230986;
        eventSubtitle = 2131230987;
        eventTitle = 2131230988;
        event_day = 2131230989;
        event_description = 2131230990;
        event_distance = 2131230991;
        event_image = 2131230992;
        event_info_button = 2131230993;
        event_location = 2131230995;
        event_month = 2131230998;
        event_register_button = 2131230999;
        event_spinner = 2131231000;
        event_time = 2131231001;
        event_title = 2131231002;
        event_value = 2131231003;
        expand_activities_button = 2131231005;
        ext_rank_container = 2131231010;
        favorite_button = 2131231012;
        favorites_panel = 2131231013;
        // filters gets 2131231029 and the next line, grid_image, 2131231044. Constants such as
        // fitCenter and gone hold the numbers in between.
        filters = 2131231029;
        grid_image = 2131231044;
        group_name = 2131231046;
        group_time = 2131231047;
        hourValue = 2131231061;
        hr_off_image = 2131231063;
        hr_on_image = 2131231064;
        hr_value = 2131231065;
        hrm_paired_sensor_holder = 2131231066;
        icon = 2131231074;
        image = 2131231080;
        imageView = 2131231082;
        image_view = 2131231085;
        imgDisplay = 2131231086;
        infoMessage = 2131231088;
        infoMessageContainer = 2131231089;
        info_title = 2131231090;
        lastSplit = 2131231106;
        left_drawer = 2131231114;
        list = 2131231119;
        listHeader = 2131231120;
        listView = 2131231123;
        live_note_value = 2131231125;
        logo = 2131231126;
        main_button_image = 2131231129;
        main_button_text = 2131231131;
        map = 2131231132;
        mapView = 2131231133;
        marker_description = 2131231135;
        marker_image = 2131231136;
        marker_title = 2131231137;
        minValue = 2131231167;
        name = 2131231202;
        name_value = 2131231205;
        nation_value = 2131231207;
        netto_time = 2131231221;
        noResultsLabel = 2131231223;
        nonVideoLayout = 2131231225;
        notification_button = 2131231229;
        ok = 2131231233;
        overlay_image = 2131231243;
        overlay_image_container = 2131231244;
        overlay_message_container = 2131231245;
        pace = 2131231246;
        pace_kmh_value = 2131231248;
        pace_label = 2131231249;
        pace_value = 2131231250;
        pager = 2131231252;
        participant_holder = 2131231258;
        participant_label = 2131231259;
        photoCount = 2131231268;
        photoGrid = 2131231269;
        picture = 2131231271;
        position = 2131231273;
        post_details = 2131231275;
        post_thumb = 2131231276;
        post_title = 2131231277;
        private_results_login = 2131231279;
        // These 26 assignments run 2131231282 to 2131231307 without a gap, so each profile_ field
        // here is one above the line before it.
        profile_change_action = 2131231282;
        profile_change_label = 2131231283;
        profile_confirm_new_password = 2131231284;
        profile_container = 2131231285;
        profile_create_button = 2131231286;
        profile_current_password = 2131231287;
        profile_dateofbirth = 2131231288;
        profile_email = 2131231289;
        profile_firstname = 2131231290;
        profile_gender = 2131231291;
        profile_icon = 2131231292;
        profile_image = 2131231293;
        profile_initials = 2131231294;
        profile_label = 2131231295;
        profile_lastname = 2131231296;
        profile_login_button = 2131231297;
        profile_logout_button = 2131231298;
        profile_memberid = 2131231299;
        profile_memberid_container = 2131231300;
        profile_name = 2131231301;
        profile_nation = 2131231302;
        profile_new_password = 2131231303;
        profile_password = 2131231304;
        profile_password_confirm = 2131231305;
        profile_reset_button = 2131231306;
        profile_section1_header = 2131231307;
        // The numbering resumes at 2131231309 after skipping 2131231308, which the constant
        // profile_section2_header holds.
        profile_stat1 = 2131231309;
        profile_stat2 = 2131231310;
        profile_stat3 = 2131231311;
        profile_stat4 = 2131231312;
        profile_terms_checkBox = 2131231313;
        profile_terms_label = 2131231314;
        profile_update_button = 2131231316;
        profile_update_password_button = 2131231317;
        program_description = 2131231318;
        program_time = 2131231319;
        program_title = 2131231320;
        progressBar = 2131231321;
        progressBar1 = 2131231322;
        progressBar2 = 2131231323;
        progressBar3 = 2131231324;
        raceRecordDescription = 2131231327;
        raceRecordLeftSpacer = 2131231328;
        raceRecordName = 2131231329;
        raceRecordProgress = 2131231330;
        raceRecordRightSpacer = 2131231331;
        raceTime = 2131231332;
        rank_category_value = 2131231335;
        rank_gender_value = 2131231337;
        rank_total_value = 2131231339;
        record_description = 2131231341;
        record_left_spacer = 2131231342;
        record_progress = 2131231343;
        record_right_spacer = 2131231344;
        record_time_diff = 2131231345;
        // The seven replay assignments step by one from 2131231350 to 2131231356.
        replayContainer = 2131231350;
        replayFFButton = 2131231351;
        replayFRButton = 2131231352;
        replayPauseButton = 2131231353;
        replayPlayButton = 2131231354;
        replayProgress = 2131231355;
        replayTime = 2131231356;
        resultView = 2131231357;
        result_header_dist = 2131231358;
        results_panel = 2131231360;
        right_drawer = 2131231366;
        row_padding = 2131231373;
        screenName = 2131231381;
        searchText = 2131231388;
        secValue = 2131231400;
        section_header = 2131231402;
        section_padding = 2131231403;
        seekBar = 2131231404;
        segment1 = 2131231405;
        segment2 = 2131231407;
        segment3 = 2131231409;
        shareImage = 2131231419;
        shareImageContainer = 2131231420;
        shareOverlay = 2131231422;
        spinner2 = 2131231444;
        spinnerCategory = 2131231445;
        spinnerDistance = 2131231446;
        spinnerEvent = 2131231447;
        spinnerSplit = 2131231448;
        splashCloseButton = 2131231449;
        splashImage = 2131231450;
        splashLayout = 2131231451;
        // split_diff and split_dist take 2131231455 and 2131231456, then the block jumps to
        // 2131231459, 2131231472, 2131231474 and 2131231476 as the split_ numbers thin out.
        split_diff = 2131231455;
        split_dist = 2131231456;
        split_header_location = 2131231459;
        split_speed = 2131231472;
        split_time = 2131231474;
        split_tod = 2131231476;
        start_time_value = 2131231489;
        starters_category_value = 2131231490;
        starters_gender_value = 2131231491;
        starters_total_value = 2131231492;
        status_value = 2131231499;
        surface = 2131231504;
        swiperefresh = 2131231506;
        tabs = 2131231508;
        team = 2131231522;
        team_value = 2131231524;
        textline1 = 2131231547;
        textline2 = 2131231548;
        textline3 = 2131231549;
        thumb = 2131231550;
        time = 2131231551;
        time_label = 2131231552;
        time_value = 2131231554;
        title = 2131231555;
        titleTextView = 2131231557;
        to_container = 2131231559;
        tod = 2131231563;
        toolbar = 2131231565;
        top_category_value = 2131231568;
        top_gender_value = 2131231569;
        top_total_value = 2131231570;
        trackButton = 2131231572;
        trackerButton = 2131231573;
        tracker_holder = 2131231574;
        upload_count_value = 2131231588;
        upload_interval_value = 2131231590;
        upload_time_value = 2131231592;
        user_location_button = 2131231595;
        videoDetails = 2131231596;
        videoLayout = 2131231597;
        videoThumb = 2131231598;
        videoTitle = 2131231599;
        videoView = 2131231600;
        viewCount = 2131231602;
        // This is the last assignment, so class initialization completes after it and every blank
        // field holds its number. The block calls no methods, so no code runs that could read a
        // field still at its default 0.
        webView = 2131231609;
    }
}
