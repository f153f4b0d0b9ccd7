/*
 * Builds list rows for audit nodes by creating a new VerticalFlowView for each position and
 * passing it the node and the flow type given at construction.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.solnorix.plugin.newcar.bean.AuditNodeResult;
import com.solnorix.plugin.newcar.widget.VerticalFlowView;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;

import java.util.List;

public class AuditNodeAdapter extends BaseWLQQAdapter<AuditNodeResult> {
    private final int flowType;

    public AuditNodeAdapter(Context context, List<AuditNodeResult> list, int type) {
        super(context, list);
        this.flowType = type;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new view is made on every call instead of reusing the recycled one.
        VerticalFlowView rv = new VerticalFlowView(mContext);
        rv.setData(mList.get(i), flowType);
        return rv;
    }

}
