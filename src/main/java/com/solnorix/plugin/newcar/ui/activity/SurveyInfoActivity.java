/*
 * Order detail screen for a survey order. It hosts SurveyInfoFragment with the launch extras and,
 * for Sany survey orders, asks SurveyPresenter to load the loan order. The ActionStateView
 * callbacks show, hide and wire a two-button bar: the left button opens picture upload and the
 * right one opens location upload. The order status is fixed at down payment, so the picture count
 * read from PicInfoDao always uses that status code and is re-read on every resume.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.LocationUpLoadActivity;
import com.solnorix.plugin.newcar.activity.PicInfoUploadActivity;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.plugin.newcar.dao.PicInfoDao;
import com.solnorix.plugin.newcar.ui.approval.ActionStateView;
import com.solnorix.plugin.newcar.ui.detail.SurveyInfoFragment;
import com.solnorix.plugin.newcar.ui.prensenter.SurveyPresenter;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class SurveyInfoActivity extends BaseActivity implements ActionStateView {

    private int orderType;
    private String orderNumber;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout buttonContainer;
    /**
     * Fixed value, so every status comparison below holds, and pictures are always looked up under
     * this status code.
     */
    private final NewCarOrderStatus status = NewCarOrderStatus.DOWNPAYMENT;

    @Override
    protected int getTitleResourceId() {
        return R.string.order_detail;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_survey_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            showToast(R.string.new_car_common_error);
            finish();
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            showToast(R.string.new_car_common_error);
            finish();
            return;
        }
        // start writes the order number as a string and the type as a decimal string, which is why
        // the type is parsed here.
        orderNumber = bundle.getString("order_number");
        try {
            // For example "10" becomes 10; a non-numeric or missing value shows the error and
            // finishes the screen.
            orderType = Integer.parseInt(bundle.getString("order_type"));
        } catch (NumberFormatException e) {
            showToast(R.string.new_car_common_error);
            finish();
        }

        SurveyPresenter presenter = new SurveyPresenter(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SurveyInfoFragment fragment = new SurveyInfoFragment();
        // The fragment gets the same extras bundle the activity was launched with.
        fragment.setArguments(bundle);
        // A recreated screen keeps the fragment restored with its arguments.
        if (savedInstanceState == null) {
            transaction.add(R.id.fragment_container, fragment);
        }
        transaction.commit();

        // Because status is fixed, only the order type decides whether the loan order is loaded.
        if (NewCarOrderStatus.DOWNPAYMENT == status
                && AssignType.SANY_SURVEY.code == orderType) {
            presenter.loadLoanOrder(orderNumber);
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        buttonContainer = (LinearLayout) findViewById(R.id.ll_two_btn);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

    }

    public static void start(Context context, String orderNo, int orderType) {
        Intent intent = new Intent(context, SurveyInfoActivity.class);
        intent.putExtra("order_number", orderNo);
        intent.putExtra("order_type", String.valueOf(orderType));
        context.startActivity(intent);
    }

    @Override
    public void bindActionListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SurveyInfoActivity.this, PicInfoUploadActivity.class);
                intent.putExtra("orderNo", orderNumber);
                // Passes the same status code that loadPicInfo queries with.
                intent.putExtra("orderStatus", status.code);
                startActivity(intent);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For other order types the right button does nothing.
                if (AssignType.SANY_SURVEY.code == orderType) {
                    Intent intent = new Intent(SurveyInfoActivity.this, LocationUpLoadActivity.class);
                    intent.putExtra("orderNo", orderNumber);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showActionButtons() {
        buttonContainer.setVisibility(View.VISIBLE);
        // The left button label is rebuilt from the stored picture count each time the bar is
        // shown.
        loadPicInfo();
        rightButton.setText(R.string.new_car_order_location);
    }

    @Override
    public void hideActionButtons() {
        buttonContainer.setVisibility(View.GONE);
    }

    private void loadPicInfo() {
        List<PicInfo> picInfos = null;
        if (StringUtils.isNotEmpty(orderNumber)) {
            // A blank order number skips the query, leaving the list null so the plain label is
            // used.
            picInfos = PicInfoDao.getAllPicInfos(orderNumber, status.code);
        }
        if (CollectionUtils.isEmpty(picInfos)) {
            leftButton.setText(R.string.new_car_order_pic_info);
        } else {
            // With 3 stored pictures, the formatted label carries the count 3.
            leftButton.setText(getString(R.string.new_car_order_pic_info_1d, picInfos.size()));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The count is re-read on return, so pictures added on the upload screen are reflected in
        // the label.
        refreshPicInfo();
    }

    private void refreshPicInfo() {
        if (!TextUtils.isEmpty(orderNumber) && NewCarOrderStatus.DOWNPAYMENT == status) {
            loadPicInfo();
        }
    }
}
