package com.solnorix.plugin.newcar;

import com.solnorix.phantom.plugin.newcar.R;

/**
 * The styleable arrays the plug-in's custom views read by index (declared in res/values/attrs.xml).
 */
public final class Attrs {

    public static final class Styleable {
        public static final int[] ItemView = R.styleable.ItemView;
        public static final int[] SearchView = R.styleable.SearchView;
        public static final int[] TitleGridLayout = R.styleable.TitleGridLayout;
        public static final int[] VerticalFlowView = R.styleable.VerticalFlowView;
    }
}
