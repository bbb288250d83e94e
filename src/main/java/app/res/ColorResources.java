/*
 * Declares a single final class holding 701 named public static final int constants and nothing
 * else: no methods, no instance fields and no static initializer logic. Callers read a constant by
 * name, so the class only serves as a fixed name-to-number table. The values start at 0x7f050000
 * and rise by exactly one per declaration up to 0x7f0502bc, in the same order as the names, which
 * are sorted by character code. So the value of any entry is 0x7f050000 plus its zero-based
 * position, and no two names share a value.
 */
package app.res;

/**
 * The class declares no constructor, so Java gives it an implicit public no-argument one; an
 * instance carries no state, and every member is reached statically. Being final, it cannot be
 * subclassed to add or shadow entries.
 */
public final class ColorResources {
    /**
     * The first and lowest entry, at offset 0. It sorts ahead of every lower-case name because an
     * upper-case 'L' (code 76) comes before any lower-case letter (97 and up) in character-code
     * order. Since these are compile-time constants, javac copies their values into every class
     * that reads them, so changing a number here has no effect on callers until those classes are
     * recompiled.
     */
    public static final int ListBackgroundColor = 0x7f050000;

    /**
     * Offset 1 (0x7f050001). Every later value follows the rule value = 0x7f050000 + position, so
     * position is value minus 0x7f050000. For example, black at 0x7f050030 sits at position 48.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f050001;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f050002;

    public static final int abc_btn_colored_borderless_text_material = 0x7f050003;

    public static final int abc_btn_colored_text_material = 0x7f050004;

    public static final int abc_color_highlight_material = 0x7f050005;

    public static final int abc_decor_view_status_guard = 0x7f050006;

    public static final int abc_decor_view_status_guard_light = 0x7f050007;

    public static final int abc_hint_foreground_material_dark = 0x7f050008;

    public static final int abc_hint_foreground_material_light = 0x7f050009;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f05000a;

    public static final int abc_primary_text_disable_only_material_light = 0x7f05000b;

    public static final int abc_primary_text_material_dark = 0x7f05000c;

    public static final int abc_primary_text_material_light = 0x7f05000d;

    public static final int abc_search_url_text = 0x7f05000e;

    public static final int abc_search_url_text_normal = 0x7f05000f;

    public static final int abc_search_url_text_pressed = 0x7f050010;

    public static final int abc_search_url_text_selected = 0x7f050011;

    public static final int abc_secondary_text_material_dark = 0x7f050012;

    public static final int abc_secondary_text_material_light = 0x7f050013;

    public static final int abc_tint_btn_checkable = 0x7f050014;

    public static final int abc_tint_default = 0x7f050015;

    public static final int abc_tint_edittext = 0x7f050016;

    public static final int abc_tint_seek_thumb = 0x7f050017;

    public static final int abc_tint_spinner = 0x7f050018;

    public static final int abc_tint_switch_track = 0x7f050019;

    public static final int accent_material_dark = 0x7f05001a;

    public static final int accent_material_light = 0x7f05001b;

    public static final int actionBarColor = 0x7f05001c;

    public static final int actionBarHighlightTextColor = 0x7f05001d;

    public static final int actionBarTextColor = 0x7f05001e;

    public static final int actionBarTintColor = 0x7f05001f;

    public static final int alertColor = 0x7f050020;

    public static final int alertTextColor = 0x7f050021;

    public static final int altShareTextBoxColor = 0x7f050022;

    public static final int androidx_core_ripple_material_light = 0x7f050023;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f050024;

    /**
     * The three background names show the sort rule for mixed separators. background (0x25) comes
     * before backgroundColor (0x26), because a shorter prefix sorts first, and backgroundColor
     * comes before background_floating_material_dark (0x27), because 'C' (67) sorts before '_'
     * (95). Keep this order in mind when inserting a name by hand.
     */
    public static final int background = 0x7f050025;

    public static final int backgroundColor = 0x7f050026;

    public static final int background_floating_material_dark = 0x7f050027;

    public static final int background_floating_material_light = 0x7f050028;

    public static final int background_material_dark = 0x7f050029;

    public static final int background_material_light = 0x7f05002a;

    public static final int background_tab_pressed = 0x7f05002b;

    public static final int barButtonColor = 0x7f05002c;

    public static final int barButtonSelectedColor = 0x7f05002d;

    public static final int barButtonSelectedTextColor = 0x7f05002e;

    public static final int barButtonTextColor = 0x7f05002f;

    /**
     * black sits at offset 0x30 = 48, and its alpha-suffixed relatives follow in lexical order at
     * 0x31 to 0x35. blackTransparent (0x35) lands last because 'T' sorts after 'A'.
     */
    public static final int black = 0x7f050030;

    public static final int blackAlpha35 = 0x7f050031;

    public static final int blackAlpha50 = 0x7f050032;

    public static final int blackAlpha65 = 0x7f050033;

    public static final int blackAlpha90 = 0x7f050034;

    public static final int blackTransparent = 0x7f050035;

    public static final int border = 0x7f050036;

    public static final int bright_foreground_disabled_material_dark = 0x7f050037;

    public static final int bright_foreground_disabled_material_light = 0x7f050038;

    public static final int bright_foreground_inverse_material_dark = 0x7f050039;

    public static final int bright_foreground_inverse_material_light = 0x7f05003a;

    public static final int bright_foreground_material_dark = 0x7f05003b;

    public static final int bright_foreground_material_light = 0x7f05003c;

    public static final int browser_actions_bg_grey = 0x7f05003d;

    public static final int browser_actions_divider_color = 0x7f05003e;

    public static final int browser_actions_text_color = 0x7f05003f;

    public static final int browser_actions_title_color = 0x7f050040;

    public static final int button_colors_light = 0x7f050041;

    public static final int button_material_dark = 0x7f050042;

    public static final int button_material_light = 0x7f050043;

    public static final int cardview_dark_background = 0x7f050044;

    public static final int cardview_light_background = 0x7f050045;

    public static final int cardview_shadow_end_color = 0x7f050046;

    public static final int cardview_shadow_start_color = 0x7f050047;

    /**
     * cellBack1 (0x48) and cellBackColor1 (0x4a) are separate entries with separate values, even
     * though the names look alike. Code that compares these ints will never treat them as the same
     * entry, because each name has its own number.
     */
    public static final int cellBack1 = 0x7f050048;

    public static final int cellBack2 = 0x7f050049;

    public static final int cellBackColor1 = 0x7f05004a;

    public static final int cellBackColor2 = 0x7f05004b;

    public static final int cellDivider = 0x7f05004c;

    public static final int cellDividerColor = 0x7f05004d;

    public static final int checkbox_themeable_attribute_color = 0x7f05004e;

    /**
     * clear takes offset 0x4f = 79. Like every entry here, it is positive and nonzero, because the
     * top byte 0x7f keeps the sign bit clear and the base is already far above zero.
     */
    public static final int clear = 0x7f05004f;

    public static final int common_google_signin_btn_text_dark = 0x7f050050;

    public static final int common_google_signin_btn_text_dark_default = 0x7f050051;

    public static final int common_google_signin_btn_text_dark_disabled = 0x7f050052;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f050053;

    public static final int common_google_signin_btn_text_dark_pressed = 0x7f050054;

    public static final int common_google_signin_btn_text_light = 0x7f050055;

    public static final int common_google_signin_btn_text_light_default = 0x7f050056;

    public static final int common_google_signin_btn_text_light_disabled = 0x7f050057;

    public static final int common_google_signin_btn_text_light_focused = 0x7f050058;

    public static final int common_google_signin_btn_text_light_pressed = 0x7f050059;

    public static final int common_google_signin_btn_tint = 0x7f05005a;

    public static final int countColor = 0x7f05005b;

    public static final int countTextColor = 0x7f05005c;

    public static final int darkgrey = 0x7f05005d;

    public static final int default_progress_bar_color = 0x7f05005e;

    public static final int design_bottom_navigation_shadow_color = 0x7f05005f;

    public static final int design_box_stroke_color = 0x7f050060;

    public static final int design_dark_default_color_background = 0x7f050061;

    public static final int design_dark_default_color_error = 0x7f050062;

    public static final int design_dark_default_color_on_background = 0x7f050063;

    public static final int design_dark_default_color_on_error = 0x7f050064;

    public static final int design_dark_default_color_on_primary = 0x7f050065;

    public static final int design_dark_default_color_on_secondary = 0x7f050066;

    public static final int design_dark_default_color_on_surface = 0x7f050067;

    public static final int design_dark_default_color_primary = 0x7f050068;

    public static final int design_dark_default_color_primary_dark = 0x7f050069;

    public static final int design_dark_default_color_primary_variant = 0x7f05006a;

    public static final int design_dark_default_color_secondary = 0x7f05006b;

    public static final int design_dark_default_color_secondary_variant = 0x7f05006c;

    public static final int design_dark_default_color_surface = 0x7f05006d;

    public static final int design_default_color_background = 0x7f05006e;

    public static final int design_default_color_error = 0x7f05006f;

    public static final int design_default_color_on_background = 0x7f050070;

    public static final int design_default_color_on_error = 0x7f050071;

    public static final int design_default_color_on_primary = 0x7f050072;

    public static final int design_default_color_on_secondary = 0x7f050073;

    public static final int design_default_color_on_surface = 0x7f050074;

    public static final int design_default_color_primary = 0x7f050075;

    public static final int design_default_color_primary_dark = 0x7f050076;

    public static final int design_default_color_primary_variant = 0x7f050077;

    public static final int design_default_color_secondary = 0x7f050078;

    public static final int design_default_color_secondary_variant = 0x7f050079;

    public static final int design_default_color_surface = 0x7f05007a;

    public static final int design_error = 0x7f05007b;

    public static final int design_fab_shadow_end_color = 0x7f05007c;

    public static final int design_fab_shadow_mid_color = 0x7f05007d;

    public static final int design_fab_shadow_start_color = 0x7f05007e;

    public static final int design_fab_stroke_end_inner_color = 0x7f05007f;

    public static final int design_fab_stroke_end_outer_color = 0x7f050080;

    public static final int design_fab_stroke_top_inner_color = 0x7f050081;

    public static final int design_fab_stroke_top_outer_color = 0x7f050082;

    public static final int design_icon_tint = 0x7f050083;

    public static final int design_snackbar_background_color = 0x7f050084;

    public static final int destructiveButtonColor = 0x7f050085;

    public static final int destructiveButtonSelectedColor = 0x7f050086;

    public static final int dialog_back = 0x7f050087;

    public static final int dialog_button = 0x7f050088;

    public static final int dialog_button_selected = 0x7f050089;

    public static final int dialog_stroke = 0x7f05008a;

    public static final int dim_foreground_disabled_material_dark = 0x7f05008b;

    public static final int dim_foreground_disabled_material_light = 0x7f05008c;

    public static final int dim_foreground_material_dark = 0x7f05008d;

    public static final int dim_foreground_material_light = 0x7f05008e;

    public static final int divider = 0x7f05008f;

    public static final int drawerHeaderColor = 0x7f050090;

    public static final int error = 0x7f050091;

    public static final int error_color_material_dark = 0x7f050092;

    public static final int error_color_material_light = 0x7f050093;

    public static final int foreground_material_dark = 0x7f050094;

    public static final int foreground_material_light = 0x7f050095;

    public static final int grey = 0x7f050096;

    public static final int highlightTextColor = 0x7f050097;

    public static final int highlighted_text_material_dark = 0x7f050098;

    public static final int highlighted_text_material_light = 0x7f050099;

    public static final int light = 0x7f05009a;

    public static final int lightTextColor = 0x7f05009b;

    public static final int lightgrey = 0x7f05009c;

    public static final int listHeader = 0x7f05009d;

    public static final int listHeaderBorderColor = 0x7f05009e;

    public static final int listHeaderColor = 0x7f05009f;

    public static final int listHeaderText = 0x7f0500a0;

    public static final int listHeaderTextColor = 0x7f0500a1;

    /**
     * The m3_ run starts at offset 0xa2 = 162. Its sub-groups (appbar, assist, button, calendar,
     * card, chip, dark, default, dynamic, and so on) are ordered by the full name, not by any
     * grouping the prefixes suggest.
     */
    public static final int m3_appbar_overlay_color = 0x7f0500a2;

    public static final int m3_assist_chip_icon_tint_color = 0x7f0500a3;

    public static final int m3_assist_chip_stroke_color = 0x7f0500a4;

    public static final int m3_button_background_color_selector = 0x7f0500a5;

    public static final int m3_button_foreground_color_selector = 0x7f0500a6;

    public static final int m3_button_outline_color_selector = 0x7f0500a7;

    public static final int m3_button_ripple_color = 0x7f0500a8;

    public static final int m3_button_ripple_color_selector = 0x7f0500a9;

    public static final int m3_calendar_item_disabled_text = 0x7f0500aa;

    public static final int m3_calendar_item_stroke_color = 0x7f0500ab;

    public static final int m3_card_foreground_color = 0x7f0500ac;

    public static final int m3_card_ripple_color = 0x7f0500ad;

    public static final int m3_card_stroke_color = 0x7f0500ae;

    public static final int m3_chip_assist_text_color = 0x7f0500af;

    public static final int m3_chip_background_color = 0x7f0500b0;

    public static final int m3_chip_ripple_color = 0x7f0500b1;

    public static final int m3_chip_stroke_color = 0x7f0500b2;

    public static final int m3_chip_text_color = 0x7f0500b3;

    public static final int m3_dark_default_color_primary_text = 0x7f0500b4;

    public static final int m3_dark_default_color_secondary_text = 0x7f0500b5;

    public static final int m3_dark_highlighted_text = 0x7f0500b6;

    public static final int m3_dark_hint_foreground = 0x7f0500b7;

    public static final int m3_dark_primary_text_disable_only = 0x7f0500b8;

    public static final int m3_default_color_primary_text = 0x7f0500b9;

    public static final int m3_default_color_secondary_text = 0x7f0500ba;

    public static final int m3_dynamic_dark_default_color_primary_text = 0x7f0500bb;

    public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f0500bc;

    public static final int m3_dynamic_dark_highlighted_text = 0x7f0500bd;

    public static final int m3_dynamic_dark_hint_foreground = 0x7f0500be;

    public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f0500bf;

    public static final int m3_dynamic_default_color_primary_text = 0x7f0500c0;

    public static final int m3_dynamic_default_color_secondary_text = 0x7f0500c1;

    public static final int m3_dynamic_highlighted_text = 0x7f0500c2;

    public static final int m3_dynamic_hint_foreground = 0x7f0500c3;

    public static final int m3_dynamic_primary_text_disable_only = 0x7f0500c4;

    public static final int m3_elevated_chip_background_color = 0x7f0500c5;

    public static final int m3_highlighted_text = 0x7f0500c6;

    public static final int m3_hint_foreground = 0x7f0500c7;

    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f0500c8;

    public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f0500c9;

    public static final int m3_navigation_bar_ripple_color_selector = 0x7f0500ca;

    public static final int m3_navigation_item_background_color = 0x7f0500cb;

    public static final int m3_navigation_item_icon_tint = 0x7f0500cc;

    public static final int m3_navigation_item_text_color = 0x7f0500cd;

    public static final int m3_popupmenu_overlay_color = 0x7f0500ce;

    public static final int m3_primary_text_disable_only = 0x7f0500cf;

    public static final int m3_radiobutton_ripple_tint = 0x7f0500d0;

    /**
     * Numeric suffixes sort as text, not as numbers. So neutral0 is 0x7f0500d1, neutral10 is
     * 0x7f0500d2, neutral100 is 0x7f0500d3 and neutral20 is 0x7f0500d4. Walking these values in
     * ascending order visits suffix 100 third, not last. Each such palette run has 13 entries (0,
     * 10, 100, 20 to 90, 95, 99), which is 0xd1 to 0xdd here.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 0x7f0500d1;

    public static final int m3_ref_palette_dynamic_neutral10 = 0x7f0500d2;

    public static final int m3_ref_palette_dynamic_neutral100 = 0x7f0500d3;

    public static final int m3_ref_palette_dynamic_neutral20 = 0x7f0500d4;

    public static final int m3_ref_palette_dynamic_neutral30 = 0x7f0500d5;

    public static final int m3_ref_palette_dynamic_neutral40 = 0x7f0500d6;

    public static final int m3_ref_palette_dynamic_neutral50 = 0x7f0500d7;

    public static final int m3_ref_palette_dynamic_neutral60 = 0x7f0500d8;

    public static final int m3_ref_palette_dynamic_neutral70 = 0x7f0500d9;

    public static final int m3_ref_palette_dynamic_neutral80 = 0x7f0500da;

    public static final int m3_ref_palette_dynamic_neutral90 = 0x7f0500db;

    public static final int m3_ref_palette_dynamic_neutral95 = 0x7f0500dc;

    public static final int m3_ref_palette_dynamic_neutral99 = 0x7f0500dd;

    /**
     * The neutral_variant run begins directly after neutral99 (0xdd), at 0xde. In character-code
     * order, "neutral9" followed by '9' sorts before "neutral_" because '9' (57) is below '_'
     * (95).
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f0500de;

    public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f0500df;

    public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f0500e0;

    public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f0500e1;

    public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f0500e2;

    public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f0500e3;

    public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f0500e4;

    public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f0500e5;

    public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f0500e6;

    public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f0500e7;

    public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f0500e8;

    public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f0500e9;

    public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f0500ea;

    public static final int m3_ref_palette_dynamic_primary0 = 0x7f0500eb;

    public static final int m3_ref_palette_dynamic_primary10 = 0x7f0500ec;

    public static final int m3_ref_palette_dynamic_primary100 = 0x7f0500ed;

    public static final int m3_ref_palette_dynamic_primary20 = 0x7f0500ee;

    public static final int m3_ref_palette_dynamic_primary30 = 0x7f0500ef;

    public static final int m3_ref_palette_dynamic_primary40 = 0x7f0500f0;

    public static final int m3_ref_palette_dynamic_primary50 = 0x7f0500f1;

    public static final int m3_ref_palette_dynamic_primary60 = 0x7f0500f2;

    public static final int m3_ref_palette_dynamic_primary70 = 0x7f0500f3;

    public static final int m3_ref_palette_dynamic_primary80 = 0x7f0500f4;

    public static final int m3_ref_palette_dynamic_primary90 = 0x7f0500f5;

    public static final int m3_ref_palette_dynamic_primary95 = 0x7f0500f6;

    public static final int m3_ref_palette_dynamic_primary99 = 0x7f0500f7;

    public static final int m3_ref_palette_dynamic_secondary0 = 0x7f0500f8;

    public static final int m3_ref_palette_dynamic_secondary10 = 0x7f0500f9;

    public static final int m3_ref_palette_dynamic_secondary100 = 0x7f0500fa;

    public static final int m3_ref_palette_dynamic_secondary20 = 0x7f0500fb;

    public static final int m3_ref_palette_dynamic_secondary30 = 0x7f0500fc;

    public static final int m3_ref_palette_dynamic_secondary40 = 0x7f0500fd;

    public static final int m3_ref_palette_dynamic_secondary50 = 0x7f0500fe;

    public static final int m3_ref_palette_dynamic_secondary60 = 0x7f0500ff;

    public static final int m3_ref_palette_dynamic_secondary70 = 0x7f050100;

    public static final int m3_ref_palette_dynamic_secondary80 = 0x7f050101;

    public static final int m3_ref_palette_dynamic_secondary90 = 0x7f050102;

    public static final int m3_ref_palette_dynamic_secondary95 = 0x7f050103;

    public static final int m3_ref_palette_dynamic_secondary99 = 0x7f050104;

    public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f050105;

    public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f050106;

    public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f050107;

    public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f050108;

    public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f050109;

    public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f05010a;

    public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f05010b;

    public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f05010c;

    public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f05010d;

    public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f05010e;

    public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f05010f;

    public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f050110;

    public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f050111;

    /**
     * The non-dynamic error palette starts at offset 0x112 = 274. The next six families (neutral,
     * neutral_variant, primary, secondary, tertiary) each also span exactly 13 consecutive values,
     * ending with tertiary99 at 0x15f.
     */
    public static final int m3_ref_palette_error0 = 0x7f050112;

    public static final int m3_ref_palette_error10 = 0x7f050113;

    public static final int m3_ref_palette_error100 = 0x7f050114;

    public static final int m3_ref_palette_error20 = 0x7f050115;

    public static final int m3_ref_palette_error30 = 0x7f050116;

    public static final int m3_ref_palette_error40 = 0x7f050117;

    public static final int m3_ref_palette_error50 = 0x7f050118;

    public static final int m3_ref_palette_error60 = 0x7f050119;

    public static final int m3_ref_palette_error70 = 0x7f05011a;

    public static final int m3_ref_palette_error80 = 0x7f05011b;

    public static final int m3_ref_palette_error90 = 0x7f05011c;

    public static final int m3_ref_palette_error95 = 0x7f05011d;

    public static final int m3_ref_palette_error99 = 0x7f05011e;

    public static final int m3_ref_palette_neutral0 = 0x7f05011f;

    public static final int m3_ref_palette_neutral10 = 0x7f050120;

    public static final int m3_ref_palette_neutral100 = 0x7f050121;

    public static final int m3_ref_palette_neutral20 = 0x7f050122;

    public static final int m3_ref_palette_neutral30 = 0x7f050123;

    public static final int m3_ref_palette_neutral40 = 0x7f050124;

    public static final int m3_ref_palette_neutral50 = 0x7f050125;

    public static final int m3_ref_palette_neutral60 = 0x7f050126;

    public static final int m3_ref_palette_neutral70 = 0x7f050127;

    public static final int m3_ref_palette_neutral80 = 0x7f050128;

    public static final int m3_ref_palette_neutral90 = 0x7f050129;

    public static final int m3_ref_palette_neutral95 = 0x7f05012a;

    public static final int m3_ref_palette_neutral99 = 0x7f05012b;

    public static final int m3_ref_palette_neutral_variant0 = 0x7f05012c;

    public static final int m3_ref_palette_neutral_variant10 = 0x7f05012d;

    public static final int m3_ref_palette_neutral_variant100 = 0x7f05012e;

    public static final int m3_ref_palette_neutral_variant20 = 0x7f05012f;

    public static final int m3_ref_palette_neutral_variant30 = 0x7f050130;

    public static final int m3_ref_palette_neutral_variant40 = 0x7f050131;

    public static final int m3_ref_palette_neutral_variant50 = 0x7f050132;

    public static final int m3_ref_palette_neutral_variant60 = 0x7f050133;

    public static final int m3_ref_palette_neutral_variant70 = 0x7f050134;

    public static final int m3_ref_palette_neutral_variant80 = 0x7f050135;

    public static final int m3_ref_palette_neutral_variant90 = 0x7f050136;

    public static final int m3_ref_palette_neutral_variant95 = 0x7f050137;

    public static final int m3_ref_palette_neutral_variant99 = 0x7f050138;

    public static final int m3_ref_palette_primary0 = 0x7f050139;

    public static final int m3_ref_palette_primary10 = 0x7f05013a;

    public static final int m3_ref_palette_primary100 = 0x7f05013b;

    public static final int m3_ref_palette_primary20 = 0x7f05013c;

    public static final int m3_ref_palette_primary30 = 0x7f05013d;

    public static final int m3_ref_palette_primary40 = 0x7f05013e;

    public static final int m3_ref_palette_primary50 = 0x7f05013f;

    public static final int m3_ref_palette_primary60 = 0x7f050140;

    public static final int m3_ref_palette_primary70 = 0x7f050141;

    public static final int m3_ref_palette_primary80 = 0x7f050142;

    public static final int m3_ref_palette_primary90 = 0x7f050143;

    public static final int m3_ref_palette_primary95 = 0x7f050144;

    public static final int m3_ref_palette_primary99 = 0x7f050145;

    public static final int m3_ref_palette_secondary0 = 0x7f050146;

    public static final int m3_ref_palette_secondary10 = 0x7f050147;

    public static final int m3_ref_palette_secondary100 = 0x7f050148;

    public static final int m3_ref_palette_secondary20 = 0x7f050149;

    public static final int m3_ref_palette_secondary30 = 0x7f05014a;

    public static final int m3_ref_palette_secondary40 = 0x7f05014b;

    public static final int m3_ref_palette_secondary50 = 0x7f05014c;

    public static final int m3_ref_palette_secondary60 = 0x7f05014d;

    public static final int m3_ref_palette_secondary70 = 0x7f05014e;

    public static final int m3_ref_palette_secondary80 = 0x7f05014f;

    public static final int m3_ref_palette_secondary90 = 0x7f050150;

    public static final int m3_ref_palette_secondary95 = 0x7f050151;

    public static final int m3_ref_palette_secondary99 = 0x7f050152;

    public static final int m3_ref_palette_tertiary0 = 0x7f050153;

    public static final int m3_ref_palette_tertiary10 = 0x7f050154;

    public static final int m3_ref_palette_tertiary100 = 0x7f050155;

    public static final int m3_ref_palette_tertiary20 = 0x7f050156;

    public static final int m3_ref_palette_tertiary30 = 0x7f050157;

    public static final int m3_ref_palette_tertiary40 = 0x7f050158;

    public static final int m3_ref_palette_tertiary50 = 0x7f050159;

    public static final int m3_ref_palette_tertiary60 = 0x7f05015a;

    public static final int m3_ref_palette_tertiary70 = 0x7f05015b;

    public static final int m3_ref_palette_tertiary80 = 0x7f05015c;

    public static final int m3_ref_palette_tertiary90 = 0x7f05015d;

    public static final int m3_ref_palette_tertiary95 = 0x7f05015e;

    public static final int m3_ref_palette_tertiary99 = 0x7f05015f;

    public static final int m3_selection_control_button_tint = 0x7f050160;

    public static final int m3_selection_control_ripple_color_selector = 0x7f050161;

    public static final int m3_slider_active_track_color = 0x7f050162;

    public static final int m3_slider_halo_color = 0x7f050163;

    public static final int m3_slider_inactive_track_color = 0x7f050164;

    public static final int m3_slider_thumb_color = 0x7f050165;

    public static final int m3_switch_thumb_tint = 0x7f050166;

    public static final int m3_switch_track_tint = 0x7f050167;

    /**
     * The dark system set runs from 0x168 to 0x181, which is 26 entries. The dynamic dark set
     * right after it runs from 0x182 to 0x197, only 22 entries, because it has no error,
     * error_container, on_error or on_error_container names. Looking up one of those four in the
     * dynamic sets has no matching constant.
     */
    public static final int m3_sys_color_dark_background = 0x7f050168;

    public static final int m3_sys_color_dark_error = 0x7f050169;

    public static final int m3_sys_color_dark_error_container = 0x7f05016a;

    public static final int m3_sys_color_dark_inverse_on_surface = 0x7f05016b;

    public static final int m3_sys_color_dark_inverse_primary = 0x7f05016c;

    public static final int m3_sys_color_dark_inverse_surface = 0x7f05016d;

    public static final int m3_sys_color_dark_on_background = 0x7f05016e;

    public static final int m3_sys_color_dark_on_error = 0x7f05016f;

    public static final int m3_sys_color_dark_on_error_container = 0x7f050170;

    public static final int m3_sys_color_dark_on_primary = 0x7f050171;

    public static final int m3_sys_color_dark_on_primary_container = 0x7f050172;

    public static final int m3_sys_color_dark_on_secondary = 0x7f050173;

    public static final int m3_sys_color_dark_on_secondary_container = 0x7f050174;

    public static final int m3_sys_color_dark_on_surface = 0x7f050175;

    public static final int m3_sys_color_dark_on_surface_variant = 0x7f050176;

    public static final int m3_sys_color_dark_on_tertiary = 0x7f050177;

    public static final int m3_sys_color_dark_on_tertiary_container = 0x7f050178;

    public static final int m3_sys_color_dark_outline = 0x7f050179;

    public static final int m3_sys_color_dark_primary = 0x7f05017a;

    public static final int m3_sys_color_dark_primary_container = 0x7f05017b;

    public static final int m3_sys_color_dark_secondary = 0x7f05017c;

    public static final int m3_sys_color_dark_secondary_container = 0x7f05017d;

    public static final int m3_sys_color_dark_surface = 0x7f05017e;

    public static final int m3_sys_color_dark_surface_variant = 0x7f05017f;

    public static final int m3_sys_color_dark_tertiary = 0x7f050180;

    public static final int m3_sys_color_dark_tertiary_container = 0x7f050181;

    public static final int m3_sys_color_dynamic_dark_background = 0x7f050182;

    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f050183;

    public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f050184;

    public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f050185;

    public static final int m3_sys_color_dynamic_dark_on_background = 0x7f050186;

    public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f050187;

    public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f050188;

    public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f050189;

    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f05018a;

    public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f05018b;

    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f05018c;

    public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f05018d;

    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f05018e;

    public static final int m3_sys_color_dynamic_dark_outline = 0x7f05018f;

    public static final int m3_sys_color_dynamic_dark_primary = 0x7f050190;

    public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f050191;

    public static final int m3_sys_color_dynamic_dark_secondary = 0x7f050192;

    public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f050193;

    public static final int m3_sys_color_dynamic_dark_surface = 0x7f050194;

    public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f050195;

    public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f050196;

    public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f050197;

    /**
     * The dynamic light set mirrors the dynamic dark one: 22 entries, from 0x198 to 0x1ad, with
     * the same four error names absent. The plain light set that follows (0x1ae to 0x1c7) has the
     * full 26 again.
     */
    public static final int m3_sys_color_dynamic_light_background = 0x7f050198;

    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f050199;

    public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f05019a;

    public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f05019b;

    public static final int m3_sys_color_dynamic_light_on_background = 0x7f05019c;

    public static final int m3_sys_color_dynamic_light_on_primary = 0x7f05019d;

    public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f05019e;

    public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f05019f;

    public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f0501a0;

    public static final int m3_sys_color_dynamic_light_on_surface = 0x7f0501a1;

    public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f0501a2;

    public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f0501a3;

    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f0501a4;

    public static final int m3_sys_color_dynamic_light_outline = 0x7f0501a5;

    public static final int m3_sys_color_dynamic_light_primary = 0x7f0501a6;

    public static final int m3_sys_color_dynamic_light_primary_container = 0x7f0501a7;

    public static final int m3_sys_color_dynamic_light_secondary = 0x7f0501a8;

    public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f0501a9;

    public static final int m3_sys_color_dynamic_light_surface = 0x7f0501aa;

    public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f0501ab;

    public static final int m3_sys_color_dynamic_light_tertiary = 0x7f0501ac;

    public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f0501ad;

    public static final int m3_sys_color_light_background = 0x7f0501ae;

    public static final int m3_sys_color_light_error = 0x7f0501af;

    public static final int m3_sys_color_light_error_container = 0x7f0501b0;

    public static final int m3_sys_color_light_inverse_on_surface = 0x7f0501b1;

    public static final int m3_sys_color_light_inverse_primary = 0x7f0501b2;

    public static final int m3_sys_color_light_inverse_surface = 0x7f0501b3;

    public static final int m3_sys_color_light_on_background = 0x7f0501b4;

    public static final int m3_sys_color_light_on_error = 0x7f0501b5;

    public static final int m3_sys_color_light_on_error_container = 0x7f0501b6;

    public static final int m3_sys_color_light_on_primary = 0x7f0501b7;

    public static final int m3_sys_color_light_on_primary_container = 0x7f0501b8;

    public static final int m3_sys_color_light_on_secondary = 0x7f0501b9;

    public static final int m3_sys_color_light_on_secondary_container = 0x7f0501ba;

    public static final int m3_sys_color_light_on_surface = 0x7f0501bb;

    public static final int m3_sys_color_light_on_surface_variant = 0x7f0501bc;

    public static final int m3_sys_color_light_on_tertiary = 0x7f0501bd;

    public static final int m3_sys_color_light_on_tertiary_container = 0x7f0501be;

    public static final int m3_sys_color_light_outline = 0x7f0501bf;

    public static final int m3_sys_color_light_primary = 0x7f0501c0;

    public static final int m3_sys_color_light_primary_container = 0x7f0501c1;

    public static final int m3_sys_color_light_secondary = 0x7f0501c2;

    public static final int m3_sys_color_light_secondary_container = 0x7f0501c3;

    public static final int m3_sys_color_light_surface = 0x7f0501c4;

    public static final int m3_sys_color_light_surface_variant = 0x7f0501c5;

    public static final int m3_sys_color_light_tertiary = 0x7f0501c6;

    public static final int m3_sys_color_light_tertiary_container = 0x7f0501c7;

    /**
     * text_button entries come before textfield ones because "text_" sorts ahead of "textf" ('_'
     * 95 is below 'f' 102). So m3_text_button_background_color_selector is 0x1ca and
     * m3_textfield_filled_background_color is 0x1cd.
     */
    public static final int m3_tabs_icon_color = 0x7f0501c8;

    public static final int m3_tabs_ripple_color = 0x7f0501c9;

    public static final int m3_text_button_background_color_selector = 0x7f0501ca;

    public static final int m3_text_button_foreground_color_selector = 0x7f0501cb;

    public static final int m3_text_button_ripple_color_selector = 0x7f0501cc;

    public static final int m3_textfield_filled_background_color = 0x7f0501cd;

    public static final int m3_textfield_indicator_text_color = 0x7f0501ce;

    public static final int m3_textfield_input_text_color = 0x7f0501cf;

    public static final int m3_textfield_label_color = 0x7f0501d0;

    public static final int m3_textfield_stroke_color = 0x7f0501d1;

    public static final int m3_timepicker_button_background_color = 0x7f0501d2;

    public static final int m3_timepicker_button_ripple_color = 0x7f0501d3;

    public static final int m3_timepicker_button_text_color = 0x7f0501d4;

    public static final int m3_timepicker_clock_text_color = 0x7f0501d5;

    public static final int m3_timepicker_display_background_color = 0x7f0501d6;

    public static final int m3_timepicker_display_ripple_color = 0x7f0501d7;

    public static final int m3_timepicker_display_stroke_color = 0x7f0501d8;

    public static final int m3_timepicker_display_text_color = 0x7f0501d9;

    public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f0501da;

    public static final int m3_timepicker_secondary_text_button_text_color = 0x7f0501db;

    public static final int m3_tonal_button_ripple_color_selector = 0x7f0501dc;

    /**
     * The material_ block starts at offset 0x1dd = 477. It comes after every m3_ name because '3'
     * (51) sorts before 'a' (97).
     */
    public static final int material_blue_grey_800 = 0x7f0501dd;

    public static final int material_blue_grey_900 = 0x7f0501de;

    public static final int material_blue_grey_950 = 0x7f0501df;

    public static final int material_cursor_color = 0x7f0501e0;

    public static final int material_deep_teal_200 = 0x7f0501e1;

    public static final int material_deep_teal_500 = 0x7f0501e2;

    public static final int material_divider_color = 0x7f0501e3;

    /**
     * The material_dynamic families repeat the 13-entry suffix order seen in the m3 palettes:
     * neutral0 at 0x1e4 through tertiary99 at 0x224, five families in all.
     */
    public static final int material_dynamic_neutral0 = 0x7f0501e4;

    public static final int material_dynamic_neutral10 = 0x7f0501e5;

    public static final int material_dynamic_neutral100 = 0x7f0501e6;

    public static final int material_dynamic_neutral20 = 0x7f0501e7;

    public static final int material_dynamic_neutral30 = 0x7f0501e8;

    public static final int material_dynamic_neutral40 = 0x7f0501e9;

    public static final int material_dynamic_neutral50 = 0x7f0501ea;

    public static final int material_dynamic_neutral60 = 0x7f0501eb;

    public static final int material_dynamic_neutral70 = 0x7f0501ec;

    public static final int material_dynamic_neutral80 = 0x7f0501ed;

    public static final int material_dynamic_neutral90 = 0x7f0501ee;

    public static final int material_dynamic_neutral95 = 0x7f0501ef;

    public static final int material_dynamic_neutral99 = 0x7f0501f0;

    public static final int material_dynamic_neutral_variant0 = 0x7f0501f1;

    public static final int material_dynamic_neutral_variant10 = 0x7f0501f2;

    public static final int material_dynamic_neutral_variant100 = 0x7f0501f3;

    public static final int material_dynamic_neutral_variant20 = 0x7f0501f4;

    public static final int material_dynamic_neutral_variant30 = 0x7f0501f5;

    public static final int material_dynamic_neutral_variant40 = 0x7f0501f6;

    public static final int material_dynamic_neutral_variant50 = 0x7f0501f7;

    public static final int material_dynamic_neutral_variant60 = 0x7f0501f8;

    public static final int material_dynamic_neutral_variant70 = 0x7f0501f9;

    public static final int material_dynamic_neutral_variant80 = 0x7f0501fa;

    public static final int material_dynamic_neutral_variant90 = 0x7f0501fb;

    public static final int material_dynamic_neutral_variant95 = 0x7f0501fc;

    public static final int material_dynamic_neutral_variant99 = 0x7f0501fd;

    public static final int material_dynamic_primary0 = 0x7f0501fe;

    public static final int material_dynamic_primary10 = 0x7f0501ff;

    public static final int material_dynamic_primary100 = 0x7f050200;

    public static final int material_dynamic_primary20 = 0x7f050201;

    public static final int material_dynamic_primary30 = 0x7f050202;

    public static final int material_dynamic_primary40 = 0x7f050203;

    public static final int material_dynamic_primary50 = 0x7f050204;

    public static final int material_dynamic_primary60 = 0x7f050205;

    public static final int material_dynamic_primary70 = 0x7f050206;

    public static final int material_dynamic_primary80 = 0x7f050207;

    public static final int material_dynamic_primary90 = 0x7f050208;

    public static final int material_dynamic_primary95 = 0x7f050209;

    public static final int material_dynamic_primary99 = 0x7f05020a;

    public static final int material_dynamic_secondary0 = 0x7f05020b;

    public static final int material_dynamic_secondary10 = 0x7f05020c;

    public static final int material_dynamic_secondary100 = 0x7f05020d;

    public static final int material_dynamic_secondary20 = 0x7f05020e;

    public static final int material_dynamic_secondary30 = 0x7f05020f;

    public static final int material_dynamic_secondary40 = 0x7f050210;

    public static final int material_dynamic_secondary50 = 0x7f050211;

    public static final int material_dynamic_secondary60 = 0x7f050212;

    public static final int material_dynamic_secondary70 = 0x7f050213;

    public static final int material_dynamic_secondary80 = 0x7f050214;

    public static final int material_dynamic_secondary90 = 0x7f050215;

    public static final int material_dynamic_secondary95 = 0x7f050216;

    public static final int material_dynamic_secondary99 = 0x7f050217;

    public static final int material_dynamic_tertiary0 = 0x7f050218;

    public static final int material_dynamic_tertiary10 = 0x7f050219;

    public static final int material_dynamic_tertiary100 = 0x7f05021a;

    public static final int material_dynamic_tertiary20 = 0x7f05021b;

    public static final int material_dynamic_tertiary30 = 0x7f05021c;

    public static final int material_dynamic_tertiary40 = 0x7f05021d;

    public static final int material_dynamic_tertiary50 = 0x7f05021e;

    public static final int material_dynamic_tertiary60 = 0x7f05021f;

    public static final int material_dynamic_tertiary70 = 0x7f050220;

    public static final int material_dynamic_tertiary80 = 0x7f050221;

    public static final int material_dynamic_tertiary90 = 0x7f050222;

    public static final int material_dynamic_tertiary95 = 0x7f050223;

    public static final int material_dynamic_tertiary99 = 0x7f050224;

    /**
     * The grey shades are also ordered as text. material_grey_100 (0x225) and material_grey_300
     * (0x226) come before material_grey_50 (0x227), then material_grey_600 (0x228). Ascending
     * value is therefore not ascending shade number.
     */
    public static final int material_grey_100 = 0x7f050225;

    public static final int material_grey_300 = 0x7f050226;

    public static final int material_grey_50 = 0x7f050227;

    public static final int material_grey_600 = 0x7f050228;

    public static final int material_grey_800 = 0x7f050229;

    public static final int material_grey_850 = 0x7f05022a;

    public static final int material_grey_900 = 0x7f05022b;

    public static final int material_on_background_disabled = 0x7f05022c;

    public static final int material_on_background_emphasis_high_type = 0x7f05022d;

    public static final int material_on_background_emphasis_medium = 0x7f05022e;

    public static final int material_on_primary_disabled = 0x7f05022f;

    public static final int material_on_primary_emphasis_high_type = 0x7f050230;

    public static final int material_on_primary_emphasis_medium = 0x7f050231;

    public static final int material_on_surface_disabled = 0x7f050232;

    public static final int material_on_surface_emphasis_high_type = 0x7f050233;

    public static final int material_on_surface_emphasis_medium = 0x7f050234;

    public static final int material_on_surface_stroke = 0x7f050235;

    public static final int material_slider_active_tick_marks_color = 0x7f050236;

    public static final int material_slider_active_track_color = 0x7f050237;

    public static final int material_slider_halo_color = 0x7f050238;

    public static final int material_slider_inactive_tick_marks_color = 0x7f050239;

    public static final int material_slider_inactive_track_color = 0x7f05023a;

    public static final int material_slider_thumb_color = 0x7f05023b;

    public static final int material_timepicker_button_background = 0x7f05023c;

    public static final int material_timepicker_button_stroke = 0x7f05023d;

    public static final int material_timepicker_clock_text_color = 0x7f05023e;

    public static final int material_timepicker_clockface = 0x7f05023f;

    public static final int material_timepicker_modebutton_tint = 0x7f050240;

    /**
     * mtrl_ names begin at offset 0x241 = 577 and run up to 0x273. Within them, "text_btn" sorts
     * before "text_color" ('b' before 'c'), and "text_btn_text_color_selector" before "textinput_"
     * ('_' before 'i').
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f050241;

    public static final int mtrl_btn_ripple_color = 0x7f050242;

    public static final int mtrl_btn_stroke_color_selector = 0x7f050243;

    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f050244;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f050245;

    public static final int mtrl_btn_text_color_disabled = 0x7f050246;

    public static final int mtrl_btn_text_color_selector = 0x7f050247;

    public static final int mtrl_btn_transparent_bg_color = 0x7f050248;

    public static final int mtrl_calendar_item_stroke_color = 0x7f050249;

    public static final int mtrl_calendar_selected_range = 0x7f05024a;

    public static final int mtrl_card_view_foreground = 0x7f05024b;

    public static final int mtrl_card_view_ripple = 0x7f05024c;

    public static final int mtrl_chip_background_color = 0x7f05024d;

    public static final int mtrl_chip_close_icon_tint = 0x7f05024e;

    public static final int mtrl_chip_surface_color = 0x7f05024f;

    public static final int mtrl_chip_text_color = 0x7f050250;

    public static final int mtrl_choice_chip_background_color = 0x7f050251;

    public static final int mtrl_choice_chip_ripple_color = 0x7f050252;

    public static final int mtrl_choice_chip_text_color = 0x7f050253;

    public static final int mtrl_error = 0x7f050254;

    public static final int mtrl_fab_bg_color_selector = 0x7f050255;

    public static final int mtrl_fab_icon_text_color_selector = 0x7f050256;

    public static final int mtrl_fab_ripple_color = 0x7f050257;

    public static final int mtrl_filled_background_color = 0x7f050258;

    public static final int mtrl_filled_icon_tint = 0x7f050259;

    public static final int mtrl_filled_stroke_color = 0x7f05025a;

    public static final int mtrl_indicator_text_color = 0x7f05025b;

    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f05025c;

    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f05025d;

    public static final int mtrl_navigation_bar_item_tint = 0x7f05025e;

    public static final int mtrl_navigation_bar_ripple_color = 0x7f05025f;

    public static final int mtrl_navigation_item_background_color = 0x7f050260;

    public static final int mtrl_navigation_item_icon_tint = 0x7f050261;

    public static final int mtrl_navigation_item_text_color = 0x7f050262;

    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f050263;

    public static final int mtrl_on_surface_ripple_color = 0x7f050264;

    public static final int mtrl_outlined_icon_tint = 0x7f050265;

    public static final int mtrl_outlined_stroke_color = 0x7f050266;

    public static final int mtrl_popupmenu_overlay_color = 0x7f050267;

    public static final int mtrl_scrim_color = 0x7f050268;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f050269;

    public static final int mtrl_tabs_icon_color_selector = 0x7f05026a;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f05026b;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f05026c;

    public static final int mtrl_tabs_ripple_color = 0x7f05026d;

    public static final int mtrl_text_btn_text_color_selector = 0x7f05026e;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f05026f;

    public static final int mtrl_textinput_disabled_color = 0x7f050270;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f050271;

    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f050272;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f050273;

    public static final int notification_action_color_filter = 0x7f050274;

    public static final int notification_icon_bg_color = 0x7f050275;

    public static final int notification_material_background_media_default_color = 0x7f050276;

    /**
     * The on-prefixed names start at offset 0x277 = 631. onBackground through onSurface sit at
     * five consecutive values, ordered by the letter after "on".
     */
    public static final int onBackground = 0x7f050277;

    public static final int onError = 0x7f050278;

    public static final int onPrimary = 0x7f050279;

    public static final int onSecondary = 0x7f05027a;

    public static final int onSurface = 0x7f05027b;

    public static final int paceDetailTextColor = 0x7f05027c;

    public static final int paceSelectedTextColor = 0x7f05027d;

    public static final int paceTextColor = 0x7f05027e;

    public static final int paceTintColor = 0x7f05027f;

    /**
     * primary (0x280) is followed by primaryButtonColor, primaryButtonSelectedColor and
     * primaryVariant before primary_dark_material_dark (0x284). Any upper-case continuation sorts
     * ahead of an underscore continuation.
     */
    public static final int primary = 0x7f050280;

    public static final int primaryButtonColor = 0x7f050281;

    public static final int primaryButtonSelectedColor = 0x7f050282;

    public static final int primaryVariant = 0x7f050283;

    public static final int primary_dark_material_dark = 0x7f050284;

    public static final int primary_dark_material_light = 0x7f050285;

    public static final int primary_material_dark = 0x7f050286;

    public static final int primary_material_light = 0x7f050287;

    public static final int primary_text_default_material_dark = 0x7f050288;

    public static final int primary_text_default_material_light = 0x7f050289;

    public static final int primary_text_disabled_material_dark = 0x7f05028a;

    public static final int primary_text_disabled_material_light = 0x7f05028b;

    public static final int progressColor1 = 0x7f05028c;

    public static final int progressColor2 = 0x7f05028d;

    public static final int radiobutton_themeable_attribute_color = 0x7f05028e;

    public static final int ripple_material_dark = 0x7f05028f;

    public static final int ripple_material_light = 0x7f050290;

    public static final int routeColor = 0x7f050291;

    public static final int searchBarColor = 0x7f050292;

    public static final int secondary = 0x7f050293;

    public static final int secondaryAlpha60 = 0x7f050294;

    public static final int secondaryButtonColor = 0x7f050295;

    public static final int secondaryButtonSelectedColor = 0x7f050296;

    public static final int secondaryVariant = 0x7f050297;

    public static final int secondary_text_default_material_dark = 0x7f050298;

    public static final int secondary_text_default_material_light = 0x7f050299;

    public static final int secondary_text_disabled_material_dark = 0x7f05029a;

    public static final int secondary_text_disabled_material_light = 0x7f05029b;

    /**
     * segmentTextColor (0x29f) and segment_text_color (0x2a0) are two distinct entries one apart.
     * Renaming either would move it elsewhere in the sort order, and would change its value only
     * if the whole table were renumbered.
     */
    public static final int segmentColor = 0x7f05029c;

    public static final int segmentSelectedColor = 0x7f05029d;

    public static final int segmentSelectedTextColor = 0x7f05029e;

    public static final int segmentTextColor = 0x7f05029f;

    public static final int segment_text_color = 0x7f0502a0;

    public static final int shadow = 0x7f0502a1;

    public static final int shareInfoBoxColor = 0x7f0502a2;

    public static final int shareTextBoxColor = 0x7f0502a3;

    public static final int surface = 0x7f0502a4;

    public static final int switch_thumb_disabled_material_dark = 0x7f0502a5;

    public static final int switch_thumb_disabled_material_light = 0x7f0502a6;

    public static final int switch_thumb_material_dark = 0x7f0502a7;

    public static final int switch_thumb_material_light = 0x7f0502a8;

    public static final int switch_thumb_normal_material_dark = 0x7f0502a9;

    public static final int switch_thumb_normal_material_light = 0x7f0502aa;

    public static final int tabBarBackColor = 0x7f0502ab;

    public static final int tabBarColor = 0x7f0502ac;

    public static final int tabBarDividerColor = 0x7f0502ad;

    public static final int tabBarShadowColor = 0x7f0502ae;

    /**
     * test_color sits at offset 0x2af = 687. It and the two names after it sort before textColor
     * (0x2b2) because "tes" precedes "tex".
     */
    public static final int test_color = 0x7f0502af;

    public static final int test_mtrl_calendar_day = 0x7f0502b0;

    public static final int test_mtrl_calendar_day_selected = 0x7f0502b1;

    public static final int textColor = 0x7f0502b2;

    public static final int toastColor = 0x7f0502b3;

    public static final int toastTextColor = 0x7f0502b4;

    /**
     * toolBarColor (0x2b5) comes before the tooltip_ pair because 'B' (66) is below 't' (116).
     */
    public static final int toolBarColor = 0x7f0502b5;

    public static final int tooltip_background_dark = 0x7f0502b6;

    public static final int tooltip_background_light = 0x7f0502b7;

    /**
     * white is at offset 0x2b8 = 696. Its alpha-suffixed relatives follow at 0x2b9 to 0x2bb, and
     * whiteTransparent comes last.
     */
    public static final int white = 0x7f0502b8;

    public static final int whiteAlpha60 = 0x7f0502b9;

    public static final int whiteAlpha70 = 0x7f0502ba;

    public static final int whiteAlpha90 = 0x7f0502bb;

    /**
     * The last and highest entry, at 0x7f0502bc, which is offset 700 and gives 701 constants in
     * total. It is still well below Integer.MAX_VALUE (0x7fffffff), so every value stays a
     * positive int. Adding a name in sorted position while keeping values contiguous would shift
     * every later number, and because the values are copied into callers at compile time, all
     * users would need recompiling.
     */
    public static final int whiteTransparent = 0x7f0502bc;
}
