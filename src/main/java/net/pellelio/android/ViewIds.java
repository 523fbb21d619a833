/*
 * Holds a flat table of int constants in the nested Ids class, one per name, with no methods.
 * Names are ordered by plain character code, and each value equals 0x7f090000 plus the field's
 * position. So ALT at position 0 is 0x7f090000, and wrap_content at position 281 is 0x7f090119.
 * Most fields get a literal where they are declared. Twenty are blank finals, set by the static
 * block at the end of Ids, that still hold their place in the same sequence. Many names and values
 * also appear in R.id, for example action_container at 0x7f090012.
 */
package net.pellelio.android;

public final class ViewIds {
	/**
	 * Callers reach every value as ViewIds.Ids.name. Fields that have a literal are constant
	 * variables, so the compiler copies their values into the calling class; those callers keep
	 * the old number until they are recompiled.
	 */
	public static final class Ids {	
		/**
		 * Start of the sequence. From here each field is one greater than the one before, so
		 * Accelerate is 0x7f090001 and AccelerateDecelerate is 0x7f090002.
		 */
		public static final int ALT = 0x7f090000;
		public static final int Accelerate = 0x7f090001;
		public static final int AccelerateDecelerate = 0x7f090002;
		/**
		 * The ordering compares character codes, and capital letters sort before lower case. So
		 * CTRL (0x7f090003) falls between AccelerateDecelerate and Decelerate, and all ten
		 * capitalised names come before the first lower-case one.
		 */
		public static final int CTRL = 0x7f090003;
		public static final int Decelerate = 0x7f090004;
		public static final int FUNCTION = 0x7f090005;
		public static final int Linear = 0x7f090006;
		public static final int META = 0x7f090007;
		public static final int SHIFT = 0x7f090008;
		public static final int SYM = 0x7f090009;
		/**
		 * action0 (0x7f09000a) sorts before action_bar (0x7f09000b) because the character 0 has a
		 * lower code than the underscore.
		 */
		public static final int action0 = 0x7f09000a;
		public static final int action_bar = 0x7f09000b;
		public static final int action_bar_activity_content = 0x7f09000c;
		public static final int action_bar_container = 0x7f09000d;
		public static final int action_bar_root = 0x7f09000e;
		public static final int action_bar_spinner = 0x7f09000f;
		public static final int action_bar_subtitle = 0x7f090010;
		public static final int action_bar_title = 0x7f090011;
		/**
		 * Same name and value as R.id.action_container. action_divider, action_image, action_text
		 * and actions also match R.id one for one, so a change here without one there would make
		 * the two tables disagree.
		 */
		public static final int action_container = 0x7f090012;
		public static final int action_context_bar = 0x7f090013;
		public static final int action_divider = 0x7f090014;
		public static final int action_image = 0x7f090015;
		public static final int action_menu_divider = 0x7f090016;
		public static final int action_menu_presenter = 0x7f090017;
		public static final int action_mode_bar = 0x7f090018;
		public static final int action_mode_bar_stub = 0x7f090019;
		public static final int action_mode_close_button = 0x7f09001a;
		/**
		 * action_text (0x7f09001b) comes before actions (0x7f09001c) because the underscore has a
		 * lower code than a lower-case s.
		 */
		public static final int action_text = 0x7f09001b;
		public static final int actions = 0x7f09001c;
		public static final int activity_chooser_view_content = 0x7f09001d;
		public static final int add = 0x7f09001e;
		public static final int adjust_height = 0x7f09001f;
		public static final int adjust_width = 0x7f090020;
		public static final int alertTitle = 0x7f090021;
		public static final int all = 0x7f090022;
		public static final int always = 0x7f090023;
		public static final int async = 0x7f090024;
		public static final int auto = 0x7f090025;
		/**
		 * Blank final with no literal. The static block assigns it 0x7f090026, which fills the gap
		 * between auto at 0x7f090025 and barrier at 0x7f090027.
		 */
		public static final int backAnimation;
		public static final int barrier = 0x7f090027;
		public static final int beginning = 0x7f090028;
		public static final int blocking = 0x7f090029;
		public static final int bottom = 0x7f09002a;
		public static final int bottom_sheet = 0x7f09002b;
		public static final int btnCancel = 0x7f09002c;
		public static final int btnMobileData = 0x7f09002d;
		public static final int btnUpdate = 0x7f09002e;
		public static final int btnWifi = 0x7f09002f;
		public static final int buttonPanel = 0x7f090030;
		public static final int cancel_action = 0x7f090031;
		public static final int center = 0x7f090032;
		public static final int center_horizontal = 0x7f090033;
		public static final int center_vertical = 0x7f090034;
		public static final int chains = 0x7f090035;
		public static final int check = 0x7f090036;
		public static final int checkbox = 0x7f090037;
		public static final int chronometer = 0x7f090038;
		public static final int clip_horizontal = 0x7f090039;
		public static final int clip_vertical = 0x7f09003a;
		public static final int collapseActionView = 0x7f09003b;
		/**
		 * Blank final set to 0x7f09003c in the static block, between collapseActionView at
		 * 0x7f09003b and connection_state at 0x7f09003d.
		 */
		public static final int connect;
		public static final int connection_state = 0x7f09003d;
		public static final int connection_time = 0x7f09003e;
		public static final int constraintLayout = 0x7f09003f;
		public static final int constraintLayout2 = 0x7f090040;
		public static final int cont = 0x7f090041;
		public static final int container = 0x7f090042;
		public static final int content = 0x7f090043;
		public static final int contentPanel = 0x7f090044;
		public static final int coordinator = 0x7f090045;
		public static final int crash_reporting_present = 0x7f090046;
		public static final int custom = 0x7f090047;
		public static final int customPanel = 0x7f090048;
		public static final int dark = 0x7f090049;
		/**
		 * Holds the same 0x7f09004a as R.id.dataBinding, but here it is a literal constant, while
		 * R.id assigns it in a static block. So only this copy can be used where Java demands a
		 * constant expression.
		 */
		public static final int dataBinding = 0x7f09004a;
		/**
		 * dataPercent, dataProgress, dataRemaining and dataUsed are four blank finals that the
		 * static block sets to 0x7f09004b through 0x7f09004e, between dataBinding and
		 * decor_content_parent.
		 */
		public static final int dataPercent;
		public static final int dataProgress;
		public static final int dataRemaining;
		public static final int dataUsed;
		public static final int decor_content_parent = 0x7f09004f;
		public static final int default_activity_button = 0x7f090050;
		public static final int design_bottom_sheet = 0x7f090051;
		public static final int design_menu_item_action_area = 0x7f090052;
		public static final int design_menu_item_action_area_stub = 0x7f090053;
		public static final int design_menu_item_text = 0x7f090054;
		public static final int design_navigation_view = 0x7f090055;
		public static final int detail = 0x7f090056;
		public static final int dimensions = 0x7f090057;
		public static final int direct = 0x7f090058;
		public static final int disableHome = 0x7f090059;
		public static final int edit_query = 0x7f09005a;
		public static final int end = 0x7f09005b;
		public static final int end_padder = 0x7f09005c;
		public static final int enterAlways = 0x7f09005d;
		public static final int enterAlwaysCollapsed = 0x7f09005e;
		public static final int exitUntilCollapsed = 0x7f09005f;
		public static final int expand_activities_button = 0x7f090060;
		public static final int expanded_menu = 0x7f090061;
		public static final int fill = 0x7f090062;
		public static final int fill_horizontal = 0x7f090063;
		public static final int fill_vertical = 0x7f090064;
		public static final int filled = 0x7f090065;
		public static final int fixed = 0x7f090066;
		public static final int forever = 0x7f090067;
		public static final int ghost_view = 0x7f090068;
		public static final int give_us_a_review_landmine_button = 0x7f090069;
		public static final int give_us_a_review_landmine_main_layout = 0x7f09006a;
		public static final int give_us_a_review_landmine_text_1 = 0x7f09006b;
		public static final int give_us_a_review_landmine_text_2 = 0x7f09006c;
		public static final int gone = 0x7f09006d;
		public static final int group_divider = 0x7f09006e;
		public static final int groups = 0x7f09006f;
		public static final int guideline = 0x7f090070;
		public static final int guideline2 = 0x7f090071;
		public static final int guideline3 = 0x7f090072;
		public static final int home = 0x7f090073;
		public static final int homeAsUp = 0x7f090074;
		public static final int icon = 0x7f090075;
		public static final int icon_group = 0x7f090076;
		public static final int icon_only = 0x7f090077;
		public static final int ifRoom = 0x7f090078;
		public static final int image = 0x7f090079;
		public static final int imageView = 0x7f09007a;
		/**
		 * inSplash and inStartBody take 0x7f09007b and 0x7f09007c from the static block, right
		 * after imageView at 0x7f09007a.
		 */
		public static final int inSplash;
		public static final int inStartBody;
		public static final int info = 0x7f09007d;
		/**
		 * information, inputLayout and input_pin take 0x7f09007e, 0x7f09007f and 0x7f090080 from
		 * the static block, between info at 0x7f09007d and invisible at 0x7f090081.
		 */
		public static final int information;
		public static final int inputLayout;
		public static final int input_pin;
		public static final int invisible = 0x7f090081;
		public static final int italic = 0x7f090082;
		public static final int item_touch_helper_previous_elevation = 0x7f090083;
		public static final int labeled = 0x7f090084;
		public static final int largeLabel = 0x7f090085;
		public static final int left = 0x7f090086;
		public static final int light = 0x7f090087;
		/**
		 * Values follow position, not any digit in the name. There is no line2, so line3 is
		 * 0x7f090089, right after line1 at 0x7f090088.
		 */
		public static final int line1 = 0x7f090088;
		public static final int line3 = 0x7f090089;
		public static final int linearLayout = 0x7f09008a;
		public static final int listMode = 0x7f09008b;
		public static final int list_item = 0x7f09008c;
		public static final int local_ip4 = 0x7f09008d;
		public static final int local_ip4_netmask = 0x7f09008e;
		public static final int local_ip6 = 0x7f09008f;
		public static final int lottie_layer_name = 0x7f090090;
		public static final int masked = 0x7f090091;
		public static final int media_actions = 0x7f090092;
		public static final int message = 0x7f090093;
		public static final int middle = 0x7f090094;
		public static final int mini = 0x7f090095;
		public static final int mtrl_child_content_container = 0x7f090096;
		public static final int mtrl_internal_children_alpha_tag = 0x7f090097;
		public static final int multiply = 0x7f090098;
		public static final int navigation_header_container = 0x7f090099;
		public static final int never = 0x7f09009a;
		public static final int none = 0x7f09009b;
		public static final int normal = 0x7f09009c;
		public static final int notification_background = 0x7f09009d;
		public static final int notification_main_column = 0x7f09009e;
		public static final int notification_main_column_container = 0x7f09009f;
		public static final int onAttachStateChangeListener = 0x7f0900a0;
		public static final int onDateChanged = 0x7f0900a1;
		public static final int outline = 0x7f0900a2;
		public static final int packed = 0x7f0900a3;
		public static final int parallax = 0x7f0900a4;
		public static final int parent = 0x7f0900a5;
		public static final int parentPanel = 0x7f0900a6;
		public static final int parent_matrix = 0x7f0900a7;
		public static final int percent = 0x7f0900a8;
		public static final int pin = 0x7f0900a9;
		public static final int progress_circular = 0x7f0900aa;
		public static final int progress_horizontal = 0x7f0900ab;
		public static final int progress_wheel = 0x7f0900ac;
		public static final int prompt = 0x7f0900ad;
		/**
		 * Blank final set to 0x7f0900ae in the static block, between prompt at 0x7f0900ad and
		 * radio at 0x7f0900af.
		 */
		public static final int pulsator;
		public static final int radio = 0x7f0900af;
		public static final int restart = 0x7f0900b0;
		public static final int reverse = 0x7f0900b1;
		public static final int right = 0x7f0900b2;
		public static final int right_icon = 0x7f0900b3;
		public static final int right_side = 0x7f0900b4;
		public static final int rx = 0x7f0900b5;
		public static final int save_image_matrix = 0x7f0900b6;
		public static final int save_non_transition_alpha = 0x7f0900b7;
		public static final int save_scale_type = 0x7f0900b8;
		public static final int screen = 0x7f0900b9;
		public static final int scroll = 0x7f0900ba;
		public static final int scrollIndicatorDown = 0x7f0900bb;
		public static final int scrollIndicatorUp = 0x7f0900bc;
		public static final int scrollView = 0x7f0900bd;
		public static final int scrollable = 0x7f0900be;
		public static final int search_badge = 0x7f0900bf;
		public static final int search_bar = 0x7f0900c0;
		public static final int search_button = 0x7f0900c1;
		public static final int search_close_btn = 0x7f0900c2;
		public static final int search_edit_frame = 0x7f0900c3;
		public static final int search_go_btn = 0x7f0900c4;
		public static final int search_mag_icon = 0x7f0900c5;
		public static final int search_plate = 0x7f0900c6;
		public static final int search_src_text = 0x7f0900c7;
		public static final int search_voice_btn = 0x7f0900c8;
		public static final int select_dialog_listview = 0x7f0900c9;
		public static final int selected = 0x7f0900ca;
		public static final int server_name = 0x7f0900cb;
		public static final int shadow_connect = 0x7f0900cc;
		public static final int shortcut = 0x7f0900cd;
		public static final int showCustom = 0x7f0900ce;
		public static final int showHome = 0x7f0900cf;
		public static final int showTitle = 0x7f0900d0;
		public static final int smallLabel = 0x7f0900d1;
		public static final int snackbar_action = 0x7f0900d2;
		public static final int snackbar_text = 0x7f0900d3;
		public static final int snap = 0x7f0900d4;
		public static final int snapMargins = 0x7f0900d5;
		public static final int spacer = 0x7f0900d6;
		public static final int split_action_bar = 0x7f0900d7;
		public static final int spread = 0x7f0900d8;
		public static final int spread_inside = 0x7f0900d9;
		public static final int src_atop = 0x7f0900da;
		public static final int src_in = 0x7f0900db;
		public static final int src_over = 0x7f0900dc;
		public static final int standard = 0x7f0900dd;
		public static final int start = 0x7f0900de;
		public static final int start_main = 0x7f0900df;
		/**
		 * Blank final set to 0x7f0900e0. It sorts before status_bar_latest_event_content at
		 * 0x7f0900e1 because capital T has a lower code than the underscore.
		 */
		public static final int statusText;
		public static final int status_bar_latest_event_content = 0x7f0900e1;
		public static final int stretch = 0x7f0900e2;
		public static final int submenuarrow = 0x7f0900e3;
		public static final int submit_area = 0x7f0900e4;
		public static final int tabMode = 0x7f0900e5;
		public static final int tag_transition_group = 0x7f0900e6;
		public static final int tag_unhandled_key_event_manager = 0x7f0900e7;
		public static final int tag_unhandled_key_listeners = 0x7f0900e8;
		public static final int text = 0x7f0900e9;
		public static final int text2 = 0x7f0900ea;
		public static final int textSpacerNoButtons = 0x7f0900eb;
		public static final int textSpacerNoTitle = 0x7f0900ec;
		public static final int textStart = 0x7f0900ed;
		public static final int textView = 0x7f0900ee;
		public static final int textView2 = 0x7f0900ef;
		public static final int textView3 = 0x7f0900f0;
		public static final int textView4 = 0x7f0900f1;
		public static final int textView5 = 0x7f0900f2;
		public static final int textView6 = 0x7f0900f3;
		/**
		 * textWatcher (0x7f0900f4) precedes text_input_password_toggle (0x7f0900f5), which
		 * precedes textinput_counter (0x7f0900f6). The underscore sorts after capitals but before
		 * lower-case letters.
		 */
		public static final int textWatcher = 0x7f0900f4;
		public static final int text_input_password_toggle = 0x7f0900f5;
		public static final int textinput_counter = 0x7f0900f6;
		public static final int textinput_error = 0x7f0900f7;
		public static final int textinput_helper_text = 0x7f0900f8;
		public static final int time = 0x7f0900f9;
		/**
		 * timePercent, timeProgress, timeRemaining and timeUsed are blank finals set to 0x7f0900fa
		 * through 0x7f0900fd. timeRemaining and time_remaining are distinct names with distinct
		 * values, 0x7f0900fc and 0x7f0900fe.
		 */
		public static final int timePercent;
		public static final int timeProgress;
		public static final int timeRemaining;
		public static final int timeUsed;
		public static final int time_remaining = 0x7f0900fe;
		public static final int title = 0x7f0900ff;
		/**
		 * One past title at 0x7f0900ff, so the count carries into the next byte: 0x7f090100.
		 */
		public static final int titleDividerNoCustom = 0x7f090100;
		public static final int title_template = 0x7f090101;
		public static final int top = 0x7f090102;
		public static final int topPanel = 0x7f090103;
		/**
		 * totalDataValue and totalTimeValue are blank finals set to 0x7f090104 and 0x7f090105,
		 * ahead of total_data_used at 0x7f090106.
		 */
		public static final int totalDataValue;
		public static final int totalTimeValue;
		public static final int total_data_used = 0x7f090106;
		public static final int touch_outside = 0x7f090107;
		public static final int transition_current_scene = 0x7f090108;
		public static final int transition_layout_save = 0x7f090109;
		public static final int transition_position = 0x7f09010a;
		public static final int transition_scene_layoutid_cache = 0x7f09010b;
		public static final int transition_transform = 0x7f09010c;
		/**
		 * Blank final set to 0x7f09010d, between transition_transform at 0x7f09010c and tx at
		 * 0x7f09010e.
		 */
		public static final int tvAppVersion;
		public static final int tx = 0x7f09010e;
		public static final int uniform = 0x7f09010f;
		public static final int unlabeled = 0x7f090110;
		public static final int up = 0x7f090111;
		public static final int useLogo = 0x7f090112;
		public static final int view_offset_helper = 0x7f090113;
		public static final int visible = 0x7f090114;
		public static final int warning = 0x7f090115;
		public static final int wide = 0x7f090116;
		public static final int withText = 0x7f090117;
		public static final int wrap = 0x7f090118;
		/**
		 * Last entry, at position 281 (0x119), which makes 282 constants from 0x7f090000 to
		 * 0x7f090119.
		 */
		public static final int wrap_content = 0x7f090119;

		static {
			// Runs once, when Ids is first initialised. Java requires each blank final above to be
			// assigned here exactly once, so a field dropped from this block or assigned twice
			// fails to compile. These fields are not constant variables. They cannot serve as
			// switch case labels or annotation values, and callers read them at run time, so a
			// changed number here reaches them without recompiling.
			backAnimation = 0x7f090026;
			connect = 0x7f09003c;
			dataPercent = 0x7f09004b;
			dataProgress = 0x7f09004c;
			dataRemaining = 0x7f09004d;
			dataUsed = 0x7f09004e;
			// Same ordering holds inside the block. inSplash 0x7f09007b and inStartBody 0x7f09007c
			// keep the positions their declarations occupy.
			inSplash = 0x7f09007b;
			inStartBody = 0x7f09007c;
			information = 0x7f09007e;
			inputLayout = 0x7f09007f;
			input_pin = 0x7f090080;
			pulsator = 0x7f0900ae;
			statusText = 0x7f0900e0;
			// The four time fields continue the run 0x7f0900fa to 0x7f0900fd, leaving 0x7f0900fe
			// for the literal time_remaining.
			timePercent = 0x7f0900fa;
			timeProgress = 0x7f0900fb;
			timeRemaining = 0x7f0900fc;
			timeUsed = 0x7f0900fd;
			totalDataValue = 0x7f090104;
			totalTimeValue = 0x7f090105;
			tvAppVersion = 0x7f09010d;
		}

	}

}
