/*
 * Fixed integer ids for the footer layout, the footer's progress and prompt views, the header
 * views and the prompt strings, grouped by resource kind. SwipeMenuListView passes them to
 * LayoutInflater.inflate, findViewById and Context.getString, so at run time each value must
 * resolve to a resource of the matching kind in the app that hosts the list.
 */
package com.solnorix.swipemenulistview;

public final class ResourceIds {
    public static final class IdRes2 {
        public static final int foot_progress = 0x7f090191;
        public static final int foot_promt = 0x7f090192;
        public static final int head_arrowImageView = 0x7f090194;
        public static final int head_contentLayout = 0x7f090193;
        public static final int head_progressBar = 0x7f090195;
        public static final int head_tipsTextView = 0x7f090196;
    }

    public static final class StringRes2 {
        public static final int final_update_time = 0x7f0a005b;
        public static final int last_update = 0x7f0a00cc;
        public static final int listview_foot_loading = 0x7f0a00cf;
        public static final int loading_data = 0x7f0a00d1;
        public static final int no_more_data = 0x7f0a01c3;
        public static final int pull_to_refresh = 0x7f0a01df;
        public static final int refreshing = 0x7f0a01e0;
        public static final int release_to_refresh = 0x7f0a01e3;
    }

    public static final class LayoutRes {
        public static final int listview_foot = 0x7f030068;
        public static final int listview_head = 0x7f030069;
    }
}
