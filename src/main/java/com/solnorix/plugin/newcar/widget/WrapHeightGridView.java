/*
 * GridView that measures itself tall enough for all its rows, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class WrapHeightGridView extends GridView {
  public WrapHeightGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WrapHeightGridView(Context context) {
    super(context);
  }

  public WrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 (536870911) is the
    // largest size it can carry; AT_MOST with that bound lets the grid report its full content
    // height.
    int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
