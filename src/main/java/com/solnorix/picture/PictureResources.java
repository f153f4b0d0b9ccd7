package com.solnorix.picture;

/**
 * Literal resource ids, grouped by resource type in nested classes. Each value must equal the id
 * the packaged resources assign to that name, and nothing here checks it. As static final ints
 * they are inlined into callers at compile time, so a changed value reaches a caller only after
 * that caller is rebuilt.
 */
public final class PictureResources {

    public static final class LayoutIds {

        public static final int cropimage = 2130903078;

        public static final int ucrop_activity_photobox = 2130903154;

        public static final int ucrop_header = 2130903155;

        public static final int ucrop_view = 2130903156;
    }

    /**
     * The same name can appear in more than one class. IdIds.save and StringIds.save are different
     * resources with different values, so choose the class by resource type.
     */
    public static final class IdIds {

        public static final int back = 2131296690;

        public static final int discard = 2131296444;

        public static final int header = 2131296685;

        public static final int image = 2131296442;

        public static final int image_view_crop = 2131296691;

        public static final int image_view_logo = 2131296687;

        public static final int ll_bottom = 2131296443;

        public static final int save = 2131296445;

        public static final int title = 2131296476;

        public static final int ucrop = 2131296688;

        public static final int ucrop_frame = 2131296686;

        public static final int ucrop_tips = 2131296689;

        public static final int view_overlay = 2131296692;
    }

    public static final class DrawableIds {

        public static final int button_bg = 2130837539;

        public static final int icon_nav_arrow_back = 2130837598;

        public static final int orange1 = 2130837625;

        public static final int orange2 = 2130837626;

        public static final int orange3 = 2130837627;

        public static final int thumbnails = 2130837614;

        public static final int ucrop_ic_crop = 2130837617;
    }

    /**
     * These are ids, not sizes, and must be resolved to get a dimension.
     */
    public static final class DimenIds {

        public static final int condition_button_margin = 2131099652;

        public static final int padding_center = 2131099715;

        public static final int spacing_normal = 2131099730;

        public static final int spacing_side = 2131099731;

        public static final int spacing_ss_tiny = 2131099734;

        public static final int title_icon_padding = 2131099747;

        public static final int title_size = 2131099748;

        public static final int wlqq_title_bar_height = 2131099761;
    }

    /**
     * Names such as color_999999 are only names. The constants are ids and must be resolved to get
     * a color.
     */
    public static final class ColorIds {

        public static final int color_999999 = 2131230739;

        public static final int new_yellow = 2131230766;

        public static final int text_default = 2131230768;

        public static final int ucrop_color_default_crop_frame = 2131230772;

        public static final int ucrop_color_default_crop_grid = 2131230773;

        public static final int ucrop_color_default_dimmed = 2131230774;

        public static final int ucrop_color_default_logo = 2131230775;

        public static final int ucrop_color_widget_active = 2131230776;
    }

    public static final class AnimIds {

        public static final int fade_in = 2130968577;
    }

    public static final class StringIds {

        public static final int app_name = 2131361794;

        public static final int can_not_find_picture = 2131361854;

        public static final int can_not_load = 2131361855;

        public static final int cancel = 2131361856;

        public static final int compressing = 2131361860;

        public static final int no_storage_card = 2131362245;

        public static final int not_enough_space = 2131362246;

        public static final int preparing_card = 2131362270;

        public static final int save = 2131362281;
    }

    /**
     * Attribute arrays and their offsets for the two uCrop styleables. Each offset indexes into
     * its array, so the order of entries and the offsets must change together, and every offset
     * must stay below the array length. For example, ucrop_AspectRatioTextView has 3 entries, so
     * offsets 0 to 2 are valid. ucrop_UCropView has 13 entries, so ucrop_show_frame at 12 is the
     * last valid offset.
     */
    public static final class UcropStyleable {

        /**
         * Attribute ids of the AspectRatioTextView styleable.
         */
        public static final int[] ucrop_AspectRatioTextView = {
                0x7f010062, 0x7f010063, 0x7f010064
        };

        /**
         * This symbol is the offset where the ucrop_artv_ratio_title
         * attribute's value can be found in the {@link #ucrop_AspectRatioTextView} array.
         */
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 0;

        /**
         * This symbol is the offset where the ucrop_artv_ratio_x
         * attribute's value can be found in the {@link #ucrop_AspectRatioTextView} array.
         */
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 1;

        /**
         * This symbol is the offset where the ucrop_artv_ratio_y
         * attribute's value can be found in the {@link #ucrop_AspectRatioTextView} array.
         */
        public static final int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 2;

        /**
         * Attribute ids of the UCropView styleable.
         */
        public static final int[] ucrop_UCropView = {
                0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
                0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
                0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070,
                0x7f010071
        };

        /**
         * This symbol is the offset where the ucrop_aspect_ratio_x
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;

        /**
         * This symbol is the offset where the ucrop_aspect_ratio_y
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;

        /**
         * This symbol is the offset where the ucrop_show_oval_crop_frame
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 2;

        /**
         * This symbol is the offset where the ucrop_oval_dimmed_layer
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_oval_dimmed_layer = 3;

        /**
         * This symbol is the offset where the ucrop_dimmed_color
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_dimmed_color = 4;

        /**
         * This symbol is the offset where the ucrop_grid_stroke_size
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 5;

        /**
         * This symbol is the offset where the ucrop_grid_color
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_grid_color = 6;

        /**
         * This symbol is the offset where the ucrop_grid_row_count
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_grid_row_count = 7;

        /**
         * This symbol is the offset where the ucrop_grid_column_count
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_grid_column_count = 8;

        /**
         * This symbol is the offset where the ucrop_show_grid
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_show_grid = 9;

        /**
         * This symbol is the offset where the ucrop_frame_stroke_size
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 10;

        /**
         * This symbol is the offset where the ucrop_frame_color
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_frame_color = 11;

        /**
         * This symbol is the offset where the ucrop_show_frame
         * attribute's value can be found in the {@link #ucrop_UCropView} array.
         */
        public static final int ucrop_UCropView_ucrop_show_frame = 12;
    }
}
