/*
 * Shows one approval-flow node as a status icon, a node title and a column of operation records,
 * coloured by where the node stands relative to the node now in progress. A caller uses one of the
 * two setData overloads, one for audit nodes and one for approval nodes. Each sets the title
 * through setTitle and, for nodes at or before the current one, builds record rows through
 * handleOtherView. ItemViewHolder fills each row, and only approval rows can show a risk-control
 * button wired to the listener from setIntoRiskFlowClick, so that listener must be set before
 * setData. With more than one record, only the first shows and a toggle row folds or unfolds the
 * rest.
 */
package com.solnorix.plugin.newcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.Attrs;
import com.solnorix.plugin.newcar.bean.AprNodeResult;
import com.solnorix.plugin.newcar.bean.AuditNodeResult;
import com.solnorix.plugin.newcar.bean.AuditResult;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateFormatter;

import java.util.List;

/**
 * 垂直流程View
 */
public class VerticalFlowView extends LinearLayout {

  /**
   * Pattern used to format each record's createTime, to minute precision.
   */
  public static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm";

  /**
   * Read from the first attribute of the VerticalFlowView styleable and shown as the initial
   * title; setData later overwrites that text.
   */
  private String mNodeName;
  private TextView mTvNodeName;
  private ImageView mIvStatus;
  private LinearLayout mLayoutContainer;
  /**
   * Fold state for the toggle row; handleOtherView sets it true when it adds a toggle, and each
   * tap flips it.
   */
  private boolean mIsFolded;

  /**
   * Tags telling ItemViewHolder which kind of node a row belongs to; only NODE_APR rows can reveal
   * the risk-control area.
   */
  private static final int NODE_AUDIT = 1;
  private static final int NODE_APR = 2;

  /**
   * Each row receives the value current when it is built; rows built before it is set get whatever
   * it held then, possibly null.
   */
  private View.OnClickListener mIntoRiskFlowClick;

  public VerticalFlowView(Context context) {
    this(context, null);
  }

  public VerticalFlowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Index 0 is the node name; the TypedArray is recycled in finally so it is released even if
    // reading throws.
    final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            Attrs.Styleable.VerticalFlowView, defStyleAttr, 0);
    try {
      mNodeName = a.getString(0);
    } finally {
      a.recycle();
    }

    init();
  }

  /**
   * Inflates the layout into this view and caches its children, which setTitle and handleOtherView
   * later write to.
   */
  private void init() {
    setOrientation(HORIZONTAL);
    inflate(getContext(), R.layout.view_vertical_flow, this);
    mLayoutContainer = (LinearLayout) findViewById(R.id.layout_item_container);
    mTvNodeName = (TextView) findViewById(R.id.tv_node_name);
    mIvStatus = (ImageView) findViewById(R.id.iv_status);
    mTvNodeName.setText(StringUtils.isEmpty(mNodeName) ? "" : mNodeName);
  }

  /**
   * Rows appear only for a non-empty list and a node not after curNodeType: with curNodeType 2, a
   * type 3 node shows just its gray title, type 2 gets highlighted rows and type 1 plain rows.
   */
  public void setData(AuditNodeResult result, int curNodeType) {
    setTitle(result.nodeName, result.nodeType, curNodeType);
    if (!CollectionUtils.isEmpty(result.auditResultList)) {
      if (result.nodeType <= curNodeType) {
        handleOtherView(result.auditResultList, curNodeType == result.nodeType, NODE_AUDIT);
      }
    }

  }

  /**
   * Same flow as the audit overload, reading optResultList and tagging rows NODE_APR so the
   * risk-control area may appear.
   */
  public void setData(AprNodeResult result, int curNodeType) {
    setTitle(result.nodeName, result.nodeType, curNodeType);
    if (!CollectionUtils.isEmpty(result.optResultList)) {
      if (result.nodeType <= curNodeType) {
        handleOtherView(result.optResultList, curNodeType == result.nodeType, NODE_APR);
      }
    }

  }

  /**
   * Equal types mean the current node (blue icon, default text colour), a larger curNodeType means
   * a passed node (green), anything else a node not reached (gray).
   */
  private void setTitle(String nodeName, int nodeType, int curNodeType) {

    mTvNodeName.setText(nodeName);
    if (curNodeType == nodeType) {
      mIvStatus.setImageResource(R.drawable.ic_radio_button_checked_blue);
      mTvNodeName.setTextColor(getContext().getResources()
              .getColor(com.solnorix.uranus.plugincommon.R.color.text_default));
    } else if (curNodeType > nodeType) {
      mIvStatus.setImageResource(R.drawable.ic_radio_button_checked_green);
    } else {
      mIvStatus.setImageResource(R.drawable.ic_radio_button_checked_gray);
    }
  }

  /**
   * Adds one row per result and keeps them all in rootViews so the toggle can switch rows 1..n-1
   * together; for 3 results row 0 is visible, rows 1 and 2 are GONE, and a toggle row follows.
   */
  private void handleOtherView(List<AuditResult> auditResults, boolean isCurrentNode, int nodeType) {
    if (!CollectionUtils.isEmpty(auditResults)) {
      final int auditCount = auditResults.size();
      final LinearLayout[] rootViews = new LinearLayout[auditCount];
      for (int i = 0; i < auditCount; ++i) {
        LinearLayout itemView = (LinearLayout) inflate(getContext(), R.layout.part_vertical_flow_item, null);
        new ItemViewHolder(itemView).setData(auditResults.get(i), isCurrentNode, nodeType, mIntoRiskFlowClick);
        itemView.setVisibility(i > 0 ? View.GONE : View.VISIBLE);
        rootViews[i] = itemView;
        mLayoutContainer.addView(itemView);
      }

      // A single result needs no toggle row.
      if (auditCount > 1) {
        final View moreView = inflate(getContext(), R.layout.part_vertical_flow_arrow, null);
        final TextView tvMore = (TextView) moreView.findViewById(R.id.tv_more);
        mLayoutContainer.addView(moreView);
        mIsFolded = true;
        moreView.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Visibility, arrow and label all derive from the flipped flag, so folded means rows
            // hidden, down arrow and the "more" text, and unfolded the reverse.
            mIsFolded = !mIsFolded;
            int visibility = mIsFolded ? View.GONE : View.VISIBLE;
            // Starts at 1 because the first row always stays visible.
            for (int i = 1; i < auditCount; ++i) {
              rootViews[i].setVisibility(visibility);
            }
            Drawable arrow = getResources().getDrawable(mIsFolded ? R.drawable.ic_keyboard_arrow_down
                    : R.drawable.ic_keyboard_arrow_up);
            tvMore.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
            tvMore.setText(mIsFolded ? R.string.approval_more : R.string.approval_fold);
          }
        });
      }
    }
  }

  private static final class ItemViewHolder {
    TextView mTvTitle;
    TextView mTvOp;
    TextView mTvTime;
    TextView mTvDes;

    View mViewRiskControl;
    Button mBtnIntoRiskControl;

    ItemViewHolder(View itemView) {
      mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
      mTvOp = (TextView) itemView.findViewById(R.id.tv_operation);
      mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
      mTvDes = (TextView) itemView.findViewById(R.id.tv_desc);

      mViewRiskControl = itemView.findViewById(R.id.layout_risk_control);
      mBtnIntoRiskControl = (Button) itemView.findViewById(R.id.btn_visit_risk_control);
    }

    /**
     * Rows of the current node get highlight colours; other rows keep the colours from the layout.
     */
    private void setData(AuditResult auditResult, boolean isCurrentNode, int nodeType, View.OnClickListener intoRiskListener) {
      mTvTitle.setText(auditResult.optName);
      mTvOp.setText(auditResult.optTypeDesc);
      mTvTime.setText(DateFormatter.format(auditResult.createTime, DATE_FORMAT_PATTERN));
      mTvDes.setText(auditResult.memo);

      final Context context = mTvTitle.getContext();
      if (isCurrentNode) {
        mTvTitle.setTextColor(context.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac6));
        mTvOp.setTextColor(context.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac6));
        mTvTime.setTextColor(context.getResources().getColor(com.solnorix.uranus.plugincommon.R.color.ac6));
        mTvDes.setTextColor(context.getResources().getColor(R.color.apr_current_desc));
      }

      // Both branches set visibility and listener together, so a hidden risk-control area never
      // keeps a listener from earlier binding.
      if (nodeType == NODE_APR && auditResult.isShowRiskApprove) {
        mViewRiskControl.setVisibility(VISIBLE);
        mBtnIntoRiskControl.setOnClickListener(intoRiskListener);
      } else {
        mViewRiskControl.setVisibility(GONE);
        mBtnIntoRiskControl.setOnClickListener(null);
      }
    }
  }

  /**
   * Only rows built by later setData calls receive this listener.
   */
  public void setIntoRiskFlowClick(OnClickListener intoRiskFlowClick) {
    this.mIntoRiskFlowClick = intoRiskFlowClick;
  }
}
