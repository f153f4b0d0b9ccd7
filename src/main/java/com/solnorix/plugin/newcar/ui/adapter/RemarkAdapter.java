/*
 * Shows counselor remarks as rows with the author name, a minute-precision timestamp, optional
 * tags and the remark text. When the revisit level is set to 1, a row also shows a level
 * description. Rows are recycled through a holder kept in the view tag. setRevisitLevel only
 * changes a field read on each bind, so it affects rows bound after the call.
 */
package com.solnorix.plugin.newcar.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.widget.TagView;
import com.solnorix.uranus.common.adapter.BaseWLQQAdapter;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateFormatter;
import com.solnorix.utils.string.StringUtils;

import java.util.List;

public class RemarkAdapter extends BaseWLQQAdapter<CounselorRemarkResult> {

    /**
     * Defaults to 0, which hides the level line; only the value 1 shows it.
     */
    private int revisitLevel;

    public RemarkAdapter(Context context, List<CounselorRemarkResult> list) {
        super(context, list);
    }

    public void setRevisitLevel(int level) {
        this.revisitLevel = level;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RemarkHolder holder;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_remark_list,
                    viewGroup, false);

            holder = new RemarkHolder();
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.tagView = (TagView) view.findViewById(R.id.tag_view);
            holder.remarkView = (TextView) view.findViewById(R.id.tv_remark);
            holder.levelView = (TextView) view.findViewById(R.id.tv_level_desc);

            view.setTag(holder);
        } else {
            holder = (RemarkHolder) view.getTag();
        }

        CounselorRemarkResult result = getItem(i);
        if (result != null) {
            holder.nameView.setText(result.empName);
            holder.dateView.setText(DateFormatter.format(result.createTime, "yyyy-MM-dd HH:mm"));
            // Tags are read-only: clicks are disabled before the data is set, and an empty or
            // missing tag list hides the tag view.
            if (CollectionUtils.isEmpty(result.tagInfoResults)) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.disableTagClick();
                holder.tagView.setData(result.tagInfoResults);
            }
            // The content is HTML-encoded, put into the string resource and then parsed as HTML,
            // so markup inside the content is shown as plain text. Empty content leaves only the
            // template text.
            holder.remarkView.setText(Html.fromHtml(mContext.getString(R.string.new_car_remark_1s,
                    StringUtils.isEmpty(result.content) ? "" : TextUtils.htmlEncode(result.content))));

            // The level view is hidden explicitly in the other branch because a recycled row may
            // have shown it.
            if (revisitLevel == 1) {
                holder.levelView.setVisibility(View.VISIBLE);
                // The description comes from each remark, while the switch that shows it is shared
                // by all rows.
                holder.levelView.setText(result.counselorRevisitLevelDesc);
            } else {
                holder.levelView.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Caches the five child views of a remark row so later binds skip findViewById.
     */
    private static class RemarkHolder {
        private TextView nameView;
        private TextView dateView;
        private TagView tagView;
        private TextView remarkView;
        private TextView levelView;
    }
}
