package com.solnorix.ui.res;

import com.solnorix.swipemenulistview.ResourceIds;
import com.solnorix.uranus.plugincommon.R;

/**
 * Fixed ids of the list header, footer and state views. They equal the ids in the packaged
 * resources.
 */
public final class AppResources {

    public static final class LayoutResources {
        public static final int listview_head = ResourceIds.LayoutRes.listview_head;
        public static final int listview_foot = ResourceIds.LayoutRes.listview_foot;
        public static final int list_error_view_layout = R.layout.list_error_view_layout;
        public static final int list_empty_layout = R.layout.list_empty_layout;
        public static final int list_first_in_view_layout = R.layout.list_first_in_view_layout;
    }

    /**
     * View ids, despite the name.
     */
    public static final class StringResources {
        public static final int head_tipsTextView = ResourceIds.IdRes2.head_tipsTextView;
        public static final int head_arrowImageView = ResourceIds.IdRes2.head_arrowImageView;
        public static final int foot_promt = ResourceIds.IdRes2.foot_promt;
        public static final int foot_progress = ResourceIds.IdRes2.foot_progress;
        public static final int firstInImg = R.id.firstInImg;
        public static final int listReloadBtn = R.id.listReloadBtn;
        public static final int empt_data = R.id.empt_data;
        public static final int empty_img = R.id.empty_img;
        public static final int load_error_tip = R.id.load_error_tip;
        public static final int load_error_img = R.id.load_error_img;
    }

    public static final class TextResources {
        public static final int no_more_data = ResourceIds.StringRes2.no_more_data;
        public static final int pull_to_refresh = ResourceIds.StringRes2.pull_to_refresh;
        public static final int refreshing = ResourceIds.StringRes2.refreshing;
        public static final int release_to_refresh = ResourceIds.StringRes2.release_to_refresh;
    }
}
