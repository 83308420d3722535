/*
 * Holds named int constants, grouped by name prefix, with no methods or state beyond these static
 * fields. Most are initialized inline. The three fastscroll fields get their values in a static
 * initializer when the class loads.
 */
package app.dimen;

public final class Dimens {
    /**
     * Declared blank final with no initializer, so this and the next two fields are not constant
     * variables: readers load them at run time, and they cannot serve as switch case labels.
     */
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;
    /**
     * Initialized inline, so this and each field below are compile-time constants copied into
     * calling code. Changing one needs callers recompiled to see the new value.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165339;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165340;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165341;
    public static final int compat_button_inset_horizontal_material = 2131165272;
    public static final int compat_button_inset_vertical_material = 2131165273;
    public static final int compat_button_padding_horizontal_material = 2131165274;
    public static final int compat_button_padding_vertical_material = 2131165275;
    public static final int compat_control_corner_material = 2131165276;
    public static final int compat_notification_large_icon_max_height = 2131165277;
    public static final int compat_notification_large_icon_max_width = 2131165278;
    public static final int notification_action_icon_size = 2131165412;
    public static final int notification_action_text_size = 2131165413;
    public static final int notification_big_circle_margin = 2131165414;
    public static final int notification_content_margin_start = 2131165415;
    public static final int notification_large_icon_height = 2131165416;
    public static final int notification_large_icon_width = 2131165417;
    public static final int notification_main_column_padding_top = 2131165418;
    public static final int notification_media_narrow_margin = 2131165419;
    public static final int notification_right_icon_size = 2131165420;
    public static final int notification_right_side_padding_top = 2131165421;
    public static final int notification_small_icon_background_padding = 2131165422;
    public static final int notification_small_icon_size_as_large = 2131165423;
    public static final int notification_subtext_size = 2131165424;
    public static final int notification_top_pad = 2131165425;
    public static final int notification_top_pad_large_text = 2131165426;

    static {
        // Each of the three blank finals must be assigned exactly once here, or the class will not
        // compile.
        fastscroll_default_thickness = 2131165328;
        fastscroll_margin = 2131165329;
        fastscroll_minimum_range = 2131165330;
    }
}
