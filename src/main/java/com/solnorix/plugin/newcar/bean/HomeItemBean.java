/*
 * Holds the home screen's shortcut entries in a static table keyed by integer type constants. Each
 * entry carries an icon resource, a label, badge numbers and a click listener. init fills the
 * table with one entry per type it knows, and each listener acts through the activity captured by
 * init. Other code reads entries by type, updates redDot and count through the setters, and may
 * swap a listener with setHomeItemOnClickListener. That swap only takes effect on entries init has
 * already created, and the private constructor means entries exist only inside the table.
 */
package com.solnorix.plugin.newcar.bean;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.solnorix.plugin.newcar.activity.OrderListActivity;
import com.solnorix.plugin.newcar.activity.RevisitListActivity;
import com.solnorix.plugin.newcar.activity.SubmitOrderActivity;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.plugin.newcar.ui.activity.CarCalculatorActivity;
import com.solnorix.plugin.newcar.ui.activity.DealerCollectActivity;
import com.solnorix.plugin.newcar.ui.activity.ReservePlacesListActivity;
import com.solnorix.plugin.newcar.ui.activity.SanySurveyListActivity;
import com.solnorix.uranus.plugincommon.R;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Entries are mutable and shared, so a change made through one lookup is seen by every later
 * lookup of the same type until init replaces the entry.
 */
public final class HomeItemBean implements Serializable {
    /**
     * Keyed by the type constants below. It stays empty until init runs, and is emptied again when
     * the home screen is destroyed, so any lookup outside that time returns null.
     */
    public static final SparseArray<HomeItemBean> ITEMS = new SparseArray<>();

    /**
     * NO_TYPE keys a fallback entry with an empty label, an error image and a click that does
     * nothing.
     */
    public static final int NO_TYPE = 0;
    public static final int DOWN_PAYMENT = 1;
    public static final int SURVEY = 2;
    public static final int FIRST_PAY = 3;
    public static final int DONE = 4;
    public static final int APPROVAL = 5;
    public static final int NEW_DOWN_PAYMENT = 6;
    public static final int APPLY_DEPOSIT = 7;
    public static final int APPLY_FINAL_PAY = 8;
    public static final int APPLY_SURVEY = 9;
    public static final int SANY_SURVEY = 10;
    public static final int SECOND_CONTACT = 11;
    /**
     * Types from 200 up are the ones HomeItemDispatch puts in its tools list, and those from 300
     * up go in its channel list.
     */
    public static final int SUBMIT_ORDER = 200;
    public static final int TIME_VALUE = 201;
    public static final int CAR_CALCULATOR = 202;
    public static final int CZBANK = 203;
    public static final int DEALER_COLLECT = 301;
    public static final int RESERVE_PLACES = 302;
    /**
     * PENDING and DOING are not keys that init puts into ITEMS, so ITEMS.get with either returns
     * null.
     */
    public static final int PENDING = 30;
    public static final int DOING = 35;
    /**
     * Passed as-is to the host router by the TIME_VALUE entry's click.
     */
    private static final String WEB_TIME_URL = "wlqq://activity/common_web?url=https://portal.example/truckm/";
    /**
     * This annotation is kept only in source and marks type arguments; with no list of allowed
     * values it does not limit which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HomeType {

    }

    /**
     * Starts at 0 and changes only through setRedDot or direct assignment, since the constructor
     * resets it for every new entry.
     */
    public int redDot;
    public int type;
    /**
     * Like redDot, starts at 0 for each entry that init creates.
     */
    public int count;
    /**
     * A drawable resource id; 0 means no drawable, as for the APPLY_DEPOSIT and APPLY_FINAL_PAY
     * entries.
     */
    public int icon;
    public String label;
    /**
     * Replaced by setHomeItemOnClickListener, and restored to init's default only when init runs
     * again.
     */
    public View.OnClickListener listener;

    public void setRedDot(int num) {
        this.redDot = num;
    }

    public void setCount(int num) {
        this.count = num;
    }

    /**
     * Does nothing when no entry exists for the type, for example before init or after ITEMS is
     * emptied, so callers must set listeners after init.
     */
    public static void setHomeItemOnClickListener(@HomeType int type, View.OnClickListener listener) {
        final HomeItemBean itemBean = ITEMS.get(type);
        if (itemBean != null) {
            itemBean.listener = listener;
        }

    }

    /**
     * Fills ITEMS. Every listener keeps the activity passed here until that activity's onDestroy
     * empties ITEMS. Calling init again replaces all entries and drops listeners set through
     * setHomeItemOnClickListener.
     */
    public static void init(final Activity activity) {
        // NO_TYPE uses the image from the common R imported above, while every other entry uses
        // the plugin's fully qualified R.
        ITEMS.put(NO_TYPE, new HomeItemBean(NO_TYPE, R.drawable.list_error_img, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        // Each list-type click passes its own constant to OrderListActivity.start, so DOWN_PAYMENT
        // opens that list with 1 and SURVEY with 2; copying a block without changing the constant
        // would open the wrong list.
        ITEMS.put(DOWN_PAYMENT, new HomeItemBean(DOWN_PAYMENT, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_down_payment, "收金融定金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.DOWN_PAYMENT);
            }
        }));
        ITEMS.put(SURVEY, new HomeItemBean(SURVEY, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_survey, "上门调查", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.SURVEY);
            }
        }));

        ITEMS.put(FIRST_PAY, new HomeItemBean(FIRST_PAY, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_frist_pay, "收首付款", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.FIRST_PAY);
            }
        }));

        ITEMS.put(DONE, new HomeItemBean(DONE, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_done, "提车上户", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.DONE);
            }
        }));

        ITEMS.put(APPROVAL, new HomeItemBean(APPROVAL, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_submit_appeal, "提交申诉", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.APPROVAL);
            }
        }));

        ITEMS.put(NEW_DOWN_PAYMENT, new HomeItemBean(NEW_DOWN_PAYMENT, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_new_down_payment, "收定车金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.NEW_DOWN_PAYMENT);
            }
        }));

        // APPLY_DEPOSIT and APPLY_FINAL_PAY get icon 0, so anything drawing these entries must not
        // rely on a drawable.
        ITEMS.put(APPLY_DEPOSIT, new HomeItemBean(APPLY_DEPOSIT, 0, "申请定金", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.APPLY_DEPOSIT);
            }
        }));

        ITEMS.put(APPLY_FINAL_PAY, new HomeItemBean(APPLY_FINAL_PAY, 0, "申请尾款", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.APPLY_FINAL_PAY);
            }
        }));

        ITEMS.put(APPLY_SURVEY, new HomeItemBean(APPLY_SURVEY, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_apply_survey, "申请上门调查", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.start(activity, HomeItemBean.APPLY_SURVEY);
            }
        }));

        // SANY_SURVEY shares SURVEY's icon but opens SanySurveyListActivity rather than
        // OrderListActivity.
        ITEMS.put(SANY_SURVEY, new HomeItemBean(SANY_SURVEY, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_survey, "三一上门调查", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SanySurveyListActivity.start(activity, HomeItemBean.SANY_SURVEY);
            }
        }));
        // From here on, most clicks start an activity directly with an explicit Intent and pass no
        // type.
        ITEMS.put(SECOND_CONTACT, new HomeItemBean(SECOND_CONTACT, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_second_contact, "二次联系", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, RevisitListActivity.class));
            }
        }));

        ITEMS.put(SUBMIT_ORDER, new HomeItemBean(SUBMIT_ORDER, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_submit_order, "订单采集", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SubmitOrderActivity.class));
            }
        }));

        ITEMS.put(TIME_VALUE, new HomeItemBean(TIME_VALUE, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_time_value, "时间价值", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the host's router rather than startActivity, so it is the only
                // entry that does not use the captured activity.
                HostServiceManager.getInstance().goRouter(WEB_TIME_URL);
            }
        }));

        ITEMS.put(CAR_CALCULATOR, new HomeItemBean(CAR_CALCULATOR, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_calculator, "车贷计算器", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, CarCalculatorActivity.class));
            }
        }));

        // The click does nothing unless setHomeItemOnClickListener replaces this listener after
        // init.
        ITEMS.put(CZBANK, new HomeItemBean(CZBANK, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_czbank, "浙商银行", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }));
        ITEMS.put(DEALER_COLLECT, new HomeItemBean(DEALER_COLLECT, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_dealer_collect, "经销商采集", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DealerCollectActivity.start(activity, 104);
            }
        }));

        ITEMS.put(RESERVE_PLACES, new HomeItemBean(RESERVE_PLACES, com.solnorix.phantom.plugin.newcar.R.drawable.ic_home_reserve_places, "名额预定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReservePlacesListActivity.start(activity);
            }
        }));
    }

    /**
     * Private, so init is the only place entries are made, and every new entry starts with redDot
     * and count at 0.
     */
    private HomeItemBean(int type, int icon, String label, View.OnClickListener listener) {
        this.type = type;
        this.icon = icon;
        this.label = label;
        this.redDot = 0;
        this.count = 0;
        this.listener = listener;
    }
}
