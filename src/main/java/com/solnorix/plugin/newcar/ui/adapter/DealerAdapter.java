/*
 * Renders dealers as rows showing the name and, when the adapter is built with showStatus, a
 * status label looked up from the dealer's status code. The two-argument constructor turns status
 * display off. Row views are recycled through a holder stored in the view tag.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;

import java.util.List;

public class DealerAdapter extends BaseWLQQAdapter<Dealer> {
    private final boolean showStatus;

    public DealerAdapter(Context context, List<Dealer> list) {
        this(context, list, false);
    }

    public DealerAdapter(Context context, List<Dealer> list, boolean showStatus) {
        super(context, list);
        this.showStatus = showStatus;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DealerHolder holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_dealer_list,
                    viewGroup, false);

            holder = new DealerHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_dealer_name);
            holder.statusView = (TextView) view.findViewById(R.id.tv_dealer_status);

            view.setTag(holder);
        } else {
            holder = (DealerHolder) view.getTag();
        }

        Dealer dealer = getItem(i);

        holder.nameView.setText(dealer.name);
        // The status view is touched only when showStatus is true; otherwise it keeps whatever the
        // layout defines.
        if (showStatus) {
            // The lookup yields 0 when the status code has no entry, and the code below shows 0 as
            // empty text instead of passing it to getString.
            int desResId = Dealer.ORDER_TYPE_LIST.get(dealer.dealerStatus, 0);

            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(desResId == 0 ? "" : mContext.getString(desResId));
        }

        return view;
    }

    private static final class DealerHolder {
        TextView nameView;
        TextView statusView;
    }
}
