/*
 * Renders a list of trade records as rows inside a container whose id the subclass supplies, with
 * a row type also chosen by the subclass. Each record becomes a NewCarPayItem showing its grouped,
 * two-decimal amount. For source 103 a row can be edited or deleted only when its bizType matches
 * the one passed in; for any other source two caller flags decide this. An empty list hides the
 * whole view.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.view.View;
import android.widget.LinearLayout;

import com.solnorix.plugin.newcar.bean.TradeRecordResult;
import com.solnorix.plugin.newcar.widget.NewCarPayItem;
import com.solnorix.utils.collections.CollectionUtils;

import java.text.DecimalFormat;
import java.util.List;

public abstract class TradeRecordView extends BaseView2
{
	private LinearLayout containerLayout;

	private final DecimalFormat amountFormat = new DecimalFormat("#,##0.00");	//保留两位小数

	TradeRecordView(View view)
	{
		super(view);
	}

	@Override
	void bindViews(View view)
	{
		// Called during the base constructor, so getContainerId must return its id without relying
		// on subclass fields.
		containerLayout = (LinearLayout) view.findViewById(getContainerId());
	}

	abstract int getContainerId();

	abstract int getItemType();

	//显示trade list
	public void showRecords(int source, final List<TradeRecordResult> records, String bizType)
	{
		// Passes false for both flags, so outside source 103 the rows are neither editable nor
		// deletable.
		renderRecords(source,records,bizType,false,false);
	}

	public void showRecordsWithFlags(int source, final List<TradeRecordResult> records, boolean isHighLightUnIdentifiedTradeRecord, boolean isEditState)
	{
		// Passes an empty bizType, so for source 103 only records whose bizType is empty become
		// editable.
		renderRecords(source,records,"",isHighLightUnIdentifiedTradeRecord,isEditState);
	}

	//显示trade list
	public void renderRecords(int source, final List<TradeRecordResult> records, String bizType,
							  boolean isHighLightUnIdentifiedTradeRecord, boolean isEditState)
	{
		if (containerLayout == null)
		{
			throw new IllegalArgumentException("mLayoutContainer should not be null");
		}

		// A null or empty list hides the whole view and leaves the old rows in the container; a
		// non-empty list clears them and builds new ones.
		if (CollectionUtils.isEmpty(records))
		{
			this.getView().setVisibility(View.GONE);
		}
		else
		{
			this.getView().setVisibility(View.VISIBLE);
			containerLayout.removeAllViews();
			for (final TradeRecordResult record : records)
			{
				// The amount is shown with grouping and two decimals, so 1234.5 appears as
				// "1,234.50".
				NewCarPayItem item = new NewCarPayItem(record, amountFormat.format(record.tradeAmount),getItemType());

				// For source 103, only records whose bizType equals the given one can be edited or
				// deleted. record.bizType must not be null here.
				if(source== 103)
				{
					item.setEditMode(record.bizType.equals(bizType));
					item.setDelEnable(record.bizType.equals(bizType));
				}
				else
				{
					// Here the highlight flag sets edit mode and the edit-state flag allows
					// deletion.
					item.setEditMode(isHighLightUnIdentifiedTradeRecord);
					item.setDelEnable(isEditState);
				}
				containerLayout.addView(item.getView(getActivity()));
			}
		}
	}

}
