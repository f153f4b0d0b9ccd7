/*
 * Holds fixed int resource IDs, grouped by kind into nested classes, which the dialog code passes
 * to inflate, findViewById, getColor and getString. Each ID must match an entry in the app's
 * compiled resources. For an ID with no resource, inflate, getColor and getString throw
 * Resources.NotFoundException, and findViewById returns null. All are compile-time constants, so
 * Java copies their values into the classes that use them, and those classes must be recompiled
 * when a value changes.
 */
package com.solnorix.dialog;

public final class DialogResources {

    /**
     * Colors read with getColor; setupWindow chooses the content text color from the ordinary,
     * important and warn entries by DialogLevel.
     */
    public static final class ColorRes {
        public static final int dialog_bg = 2131230743;

        public static final int dialog_important_alert_content_color = 2131230744;

        public static final int dialog_ordinary_alert_content_color = 2131230745;

        public static final int dialog_seperator_line = 2131230746;

        public static final int dialog_title_bg = 2131230747;

        public static final int dialog_warn_alert_content_color = 2131230748;

        public static final int dialog_white = 2131230749;

        public static final int edittext_color = 2131230750;

        public static final int wlqq_first_text_color = 2131230778;

        public static final int wlqq_fourth_text_color = 2131230779;

        public static final int wlqq_high_light_text_color = 2131230780;

        public static final int wlqq_second_text_color = 2131230781;

        public static final int wlqq_third_text_color = 2131230782;
    }

    /**
     * The base layout is inflated by every BaseDialog constructor, and the two-button layout by
     * TwoButtonDialog's createContentView.
     */
    public static final class LayoutRes {
        public static final int wlqq_dialog_base_layout = 2130903166;

        public static final int wlqq_dialog_single_btn = 2130903167;

        public static final int wlqq_dialog_three_btn = 2130903168;

        public static final int wlqq_dialog_two_btn = 2130903169;
    }

    /**
     * View IDs looked up in the inflated layouts; dialog_btn is searched inside the left and right
     * containers, so each container holds its own view with that ID.
     */
    public static final class IdRes2 {
        public static final int dialog_anchor = 2131296257;
        public static final int dialog_tv_title = 2131296264;
        public static final int dialog_tv_content = 2131296263;
        public static final int dialog_et_content = 2131296716;

        public static final int dialog_container = 2131296262;

        public static final int dialog_btn_left = 2131296259;
        public static final int dialog_btn_middle = 2131296260;
        public static final int dialog_btn_right = 2131296261;

        public static final int dialog_btn = 2131296258;

        public static final int flag_view = 2131296714;
        public static final int close_dialog = 2131296715;
    }

    /**
     * Fallback strings; TwoButtonDialog uses the left and right button entries when it is given an
     * ID of zero or below.
     */
    public static final class DefaultStringRes {
        public static final int dialog_default_title = 2131361872;
        public static final int dialog_default_content = 2131361868;

        public static final int dialog_default_left_btn = 2131361869;
        public static final int dialog_default_middle_btn = 2131361870;
        public static final int dialog_default_right_btn = 2131361871;
    }

    /**
     * Drawable IDs, held to the same matching rule as the groups above.
     */
    public static final class DrawableRes2 {
        public static final int wlqq_dialog_btn_text_color = 2130837621;
        public static final int wlqq_dialog_btn_bg_sel = 2130837620;
        public static final int wlqq_dialog_right_btn_bg_sel = 2130837623;
        public static final int wlqq_dialog_left_btn_bg_sel = 2130837622;

        public static final int dialog_left_btn_pre_drawable = 2130837554;
        public static final int dialog_left_btn_nor_drawable = 2130837553;
        public static final int dialog_right_btn_pre_drawable = 2130837556;
        public static final int dialog_right_btn_nor_drawable = 2130837555;
        public static final int dialog_btn_disable_drawable = 2130837551;

        public static final int white_drawable = 2130837629;
        public static final int tint_gray_drawable = 2130837628;

        public static final int bg_middle = 2130837521;
        public static final int bg_middle_pressed = 2130837522;
        public static final int mid_pressed_bg = 2130837606;

        public static final int icon_close_new = 2130837591;

        public static final int dialog_bg = 2130837550;

        public static final int dialog_edit_bg = 2130837552;
    }
}
