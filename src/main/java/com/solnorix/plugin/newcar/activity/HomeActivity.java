package com.solnorix.plugin.newcar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.ApprovingCountResult;
import com.solnorix.plugin.newcar.bean.HomeItemBean;
import com.solnorix.plugin.newcar.bean.HomeItemDispatch;
import com.solnorix.plugin.newcar.bean.ReservationCountResult;
import com.solnorix.plugin.newcar.bean.RevisitWishOrderResult;
import com.solnorix.plugin.newcar.bean.TodoResult;
import com.solnorix.plugin.newcar.bean.WishOrderAchievementResult;
import com.solnorix.plugin.newcar.ui.activity.ApprovingOrderListActivity;
import com.solnorix.plugin.newcar.ui.activity.MyOrderListActivity;
import com.solnorix.plugin.newcar.ui.approval.WorkbenchView;
import com.solnorix.plugin.newcar.ui.prensenter.HomePresenter;
import com.solnorix.plugin.newcar.widget.TitleGridLayout;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.List;
import java.util.Locale;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, WorkbenchView {

    /**
     * Divisor used to show loan amounts of 10000 or more in units of ten thousand.
     */
    private static final int TEN_THOUSAND = 10000;

    private TextView mTvHeaderTitle;
    private TextView mTvOrderCarNum;
    private TextView mTvOrderCar;
    private TextView mTvLendingMoney;
    private TextView mTvLending;
    private LinearLayout mLayoutEmp;
    /**
     * These three grids show entries from HomeItemBean.ITEMS, chosen by the lists in
     * HomeItemDispatch.
     */
    private TitleGridLayout mTglTodo;
    private TitleGridLayout mTglTools;
    private TitleGridLayout mTglChannel;

    private LinearLayout mLayoutLeader;
    private TextView mTvApproval;
    private TextView mTvApplyDeposit;
    private TextView mTvFinalPayment;

    private HomePresenter mPresenter;

    @Override
    protected int getTitleResourceId() {
        return R.string.title_new_car;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void setupView() {
        super.setupView();

        mTvHeaderTitle = findViewById(R.id.tv_header_title);
        mTvOrderCarNum = findViewById(R.id.tv_order_car_num);
        mTvOrderCar = findViewById(R.id.tv_order_car);
        mTvLendingMoney = findViewById(R.id.tv_lending_money);
        mTvLending = findViewById(R.id.tv_lending);

        mLayoutEmp = findViewById(R.id.ll_employee);
        mTglTodo = findViewById(R.id.tgl_todo);
        mTglTools = findViewById(R.id.tgl_tools);
        mTglChannel = findViewById(R.id.tgl_channel);

        mLayoutLeader = findViewById(R.id.layout_leader_to_approval);
        mTvApproval = findViewById(R.id.tv_to_approval);
        mTvApplyDeposit = findViewById(R.id.tv_apply_deposit_to_approval);
        mTvFinalPayment = findViewById(R.id.tv_final_payment_to_approval);

        mTitleBarWidget.setRightBtnText(getString(R.string.new_car_my_order));
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        // The right button stays hidden until setIsSeller reports a seller.
        mTitleBarWidget.setRightBtnVisibility(View.GONE);
        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick(View v) {
                MyOrderListActivity.start(HomeActivity.this);
            }
        });

        TextView mTvVersion = findViewById(R.id.tv_version);
        // The version label is a fixed string and is not read from the package.
        mTvVersion.setText("2.4.0");
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mTvApproval.setOnClickListener(this);
        mTvApplyDeposit.setOnClickListener(this);
        mTvFinalPayment.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeItemBean builds the home items before the presenter is created; the loads then pick
        // which of them show.
        HomeItemBean.init(this);
        mPresenter = new HomePresenter(this);
        mPresenter.loadSellerState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the role and, through
        // initViewByRoleType, all counts for that role.
        mPresenter.loadRoleType();
    }

    @Override
    public void initViewByRoleType(int roleType) {
        // Role 1 shows only the approval area, whose counts arrive in setApprovingCount.
        if (1 == roleType) {//店长
            mLayoutLeader.setVisibility(View.VISIBLE);
            mPresenter.loadApprovingCounts();
        } else if (2 == roleType) {//店员
            // Role 2 shows the employee area and starts five loads, whose results come back
            // through the set callbacks below.
            mLayoutEmp.setVisibility(View.VISIBLE);
            mPresenter.loadTodoList();
            mPresenter.loadAchievement();
            mPresenter.loadRevisitCount();
            mPresenter.loadHandledCount();
            mPresenter.loadSysRoles();
        } else {
            // Any other role value, including 0, shows a toast and closes the screen.
            noAuthority();
        }
    }

    @Override
    public void noAuthority() {
        showToast(R.string.hint_no_authority);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_approval: {
                //签约审批列表页
                ApprovingOrderListActivity.startOrderList(this, 1);
                break;
            }
            case R.id.tv_apply_deposit_to_approval: {
                ApprovingOrderListActivity.startOrderListWithRemitType(this, 2, 1);
                break;
            }
            case R.id.tv_final_payment_to_approval: {
                ApprovingOrderListActivity.startOrderListWithRemitType(this, 3, 5);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void resetApprovingCount() {
        // Restores the labels without a count.
        mTvApproval.setText(R.string.label_new_car_to_approval);
        mTvApplyDeposit.setText(R.string.label_new_car_apply_deposit_to_approval);
        mTvFinalPayment.setText(R.string.label_new_car_final_payment_to_approval);
    }

    @Override
    public void setApprovingCount(ApprovingCountResult approvingCountResult, boolean isShowEarnestFinal) {
        // The flag decides whether the result fills the deposit and final-payment labels or the
        // loan approval label. A zero count keeps the plain label; otherwise the count goes into
        // the _1d string, so earnestCount 3 gives the deposit label with 3.
        if (isShowEarnestFinal) {
            mTvApplyDeposit.setText(approvingCountResult.earnestCount == 0 ?
                    getString(R.string.label_new_car_apply_deposit_to_approval) :
                    getString(R.string.label_new_car_apply_deposit_to_approval_1d, approvingCountResult.earnestCount));
            mTvFinalPayment.setText(approvingCountResult.finalPayCount == 0 ?
                    getString(R.string.label_new_car_final_payment_to_approval) :
                    getString(R.string.label_new_car_final_payment_to_approval_1d, approvingCountResult.finalPayCount));
        } else {
            mTvApproval.setText(approvingCountResult.loanAprCount == 0 ?
                    getString(R.string.label_new_car_to_approval) :
                    getString(R.string.label_new_car_to_approval_1d, approvingCountResult.loanAprCount));
        }
    }

    @Override
    public void setRevisitCount(RevisitWishOrderResult revisitWishOrderResult) {
        // Entry 11 holds the revisit figures: overAmount as its red dot and totalAmount as its
        // count.
        HomeItemBean.ITEMS.get(11).setRedDot(revisitWishOrderResult.overAmount);
        HomeItemBean.ITEMS.get(11).setCount(revisitWishOrderResult.totalAmount);
    }

    @Override
    public void setIsSeller(Boolean isSeller) {
        mTitleBarWidget.setRightBtnVisibility(isSeller ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIsSellerOrLeader(boolean isSellerOrLeader) {
        // Entry 301 is removed from both the dispatch lists and the channel grid, so a later
        // refreshData does not add it back.
        if (!isSellerOrLeader) {//非店员或店长则移除该入口
            HomeItemDispatch.getInstance().remove(301);
            mTglChannel.removeViewData(301);
        }
    }

    @Override
    public void setTodoCount(List<TodoResult> todoResultList) {
        int downPaymentTodoCount = 0;
        int redDotCount = 0;
        // Type 1 combines two statuses into entry 1: status 30 sets the red dot and adds to the
        // count, while status 35 sets the count to its amount plus the red dot. For example, a
        // status 30 row with amount 2 followed by a status 35 row with amount 5 gives red dot 2
        // and count 7; in the opposite order the count is 5, then 5+2, also 7.
        for (TodoResult todoResult : todoResultList) {
            if (1 == todoResult.type) {
                if (30 == todoResult.status) {
                    redDotCount = todoResult.amount;
                    downPaymentTodoCount += redDotCount;
                } else if (35 == todoResult.status) {
                    downPaymentTodoCount = todoResult.amount + redDotCount;
                }
            } else {
                // Other types use the type value itself as the key into ITEMS.
                HomeItemBean.ITEMS.get(todoResult.type).setCount(todoResult.amount);
            }
        }
        // Written once after the loop; with no type-1 rows, entry 1 gets 0 for both values.
        HomeItemBean.ITEMS.get(1).setRedDot(redDotCount);
        HomeItemBean.ITEMS.get(1).setCount(downPaymentTodoCount);
    }

    @Override
    public void refreshData(int type) {
        // Nothing is drawn until the dispatch lists have entries.
        if (HomeItemDispatch.getInstance().isEmpty()) {
            return;
        }
        if ((type & 1) == 1) {
            // Each grid is hidden when its list is empty; otherwise it gets one setViewData call
            // for each listed entry key.
            mTglTodo.setVisibility(CollectionUtils.isEmpty(HomeItemDispatch.getInstance().getTodoList()) ?
                    View.GONE : View.VISIBLE);
            for (Integer todo : HomeItemDispatch.getInstance().getTodoList()) {
                mTglTodo.setViewData(HomeItemBean.ITEMS.get(todo));
            }
        }
        if ((type & 0x10) == 0x10) {
            mTglTools.setVisibility(CollectionUtils.isEmpty(HomeItemDispatch.getInstance().getToolsList()) ?
                    View.GONE : View.VISIBLE);
            for (Integer tools : HomeItemDispatch.getInstance().getToolsList()) {
                mTglTools.setViewData(HomeItemBean.ITEMS.get(tools));
            }
        }
        if ((type & 0x100) == 0x100) {
            mTglChannel.setVisibility(CollectionUtils.isEmpty(HomeItemDispatch.getInstance().getChannelList()) ?
                    View.GONE : View.VISIBLE);
            for (Integer channel : HomeItemDispatch.getInstance().getChannelList()) {
                mTglChannel.setViewData(HomeItemBean.ITEMS.get(channel));
            }
        }
    }

    @Override
    public void setAchievement(WishOrderAchievementResult achievementResult) {
        mTvHeaderTitle.setText(R.string.new_car_current_month_achievement);
        mTvOrderCar.setText(R.string.new_car_order_car_num);
        mTvLending.setText(R.string.new_car_lending_num);
        // A null result shows the zero label in both figures.
        if (null == achievementResult) {
            mTvOrderCarNum.setText(R.string.new_car_common_zero);
            mTvLendingMoney.setText(R.string.new_car_common_zero);
        } else {
            // Amounts of 10000 or more are divided and shown with the ten-thousand label, so 25000
            // becomes "2.50". Smaller amounts are shown as they are with two decimals, so 8000
            // becomes "8000.00", each in the default locale's format.
            if (achievementResult.loanAmount >= TEN_THOUSAND) {
                String laonMount = String.format(Locale.getDefault(), "%.2f", achievementResult.loanAmount / TEN_THOUSAND);
                mTvLendingMoney.setText(getString(R.string.new_car_common_ten_thousand, laonMount));
            } else {
                String laonMount = String.format(Locale.getDefault(), "%.2f", achievementResult.loanAmount);
                mTvLendingMoney.setText(laonMount);
            }
            // The order-car figure comes from finishEarnestCount.
            mTvOrderCarNum.setText(String.valueOf(achievementResult.finishEarnestCount));
        }
    }

    @Override
    public void setReservePlacesCount(ReservationCountResult reservationCountResult) {
        // Entry 302 shows the reservation reject count.
        HomeItemBean.ITEMS.get(302).setCount(reservationCountResult.rejectCount);
    }

    @Override
    protected void onDestroy() {
        // The shared dispatch instance and the entries are emptied so that a later HomeActivity
        // starts without the old entries, and no entry's listener keeps this screen.
        HomeItemDispatch.getInstance().clearAll();
        HomeItemBean.ITEMS.clear();
        super.onDestroy();
    }
}
