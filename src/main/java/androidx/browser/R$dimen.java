/*
 * Integer resource identifiers for dimension values, exposed as public static final int fields for
 * code that looks them up through the Android resource system. Most are set by constant
 * initializers, while the last two are assigned in a static block.
 */
package androidx.browser;

public final class R$dimen {
    public static final int compat_button_inset_horizontal_material = 2131099878;
    public static final int compat_button_inset_vertical_material = 2131099879;
    public static final int compat_button_padding_horizontal_material = 2131099880;
    public static final int compat_button_padding_vertical_material = 2131099881;
    public static final int compat_control_corner_material = 2131099882;
    public static final int compat_notification_large_icon_max_height = 2131099883;
    public static final int compat_notification_large_icon_max_width = 2131099884;
    public static final int notification_action_icon_size = 2131100277;
    public static final int notification_action_text_size = 2131100278;
    public static final int notification_big_circle_margin = 2131100280;
    public static final int notification_content_margin_start = 2131100281;
    public static final int notification_large_icon_height = 2131100283;
    public static final int notification_large_icon_width = 2131100284;
    public static final int notification_main_column_padding_top = 2131100285;
    public static final int notification_media_narrow_margin = 2131100286;
    public static final int notification_right_icon_size = 2131100287;
    public static final int notification_right_side_padding_top = 2131100288;
    public static final int notification_small_icon_background_padding = 2131100289;
    public static final int notification_small_icon_size_as_large = 2131100290;
    public static final int notification_subtext_size = 2131100291;
    public static final int notification_top_pad = 2131100292;
    public static final int notification_top_pad_large_text = 2131100293;
    /**
     * Declared without an initializer and assigned in the static block below, so these two are not
     * compile-time constants: references read them at run time, which loads and initializes this
     * class, instead of copying the number into the calling code.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    
    static {
        // Each blank final field must be assigned exactly once here, and dropping either
        // assignment fails compilation.
        browser_actions_context_menu_max_width = 2131099745;
        browser_actions_context_menu_min_padding = 2131099746;
    }
}
