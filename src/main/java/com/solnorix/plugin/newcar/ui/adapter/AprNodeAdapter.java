/*
 * Builds list rows for approval nodes. Each position gets a fresh VerticalFlowView, filled from
 * the node at that index, with the display mode and risk-flow click listener fixed at
 * construction.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.plugin.newcar.bean.AprNodeResult;
import com.solnorix.plugin.newcar.widget.VerticalFlowView;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;

import java.util.List;

public class AprNodeAdapter extends BaseWLQQAdapter<AprNodeResult> {

    private final int displayMode;
    private final View.OnClickListener intoRiskFlowListener;

    public AprNodeAdapter(Context context,
                          List<AprNodeResult> list,
                          int mode,
                          View.OnClickListener intoRiskFlowListener) {
        super(context, list);
        this.displayMode = mode;
        this.intoRiskFlowListener = intoRiskFlowListener;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, so every call creates a new row and no state from
        // an earlier row carries over.
        VerticalFlowView rv = new VerticalFlowView(mContext);
        rv.setIntoRiskFlowClick(intoRiskFlowListener);
        rv.setData(mList.get(i), displayMode);
        return rv;
    }

}
