/*
 * Shows the outcome of a payment, success or failure, taken from the boolean PAY_RESULT extra,
 * which defaults to failure when absent. setupView binds the views and then calls setData, which
 * sets the title, icon, message and text colour together for the chosen outcome. The confirm
 * button just closes the screen.
 */
package com.solnorix.plugin.newcar.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;

/**
 * 支付结果界面
 */
public class NewCarPayResultActivity extends BaseNewCarActivity {

    /**
     * Intent key the caller must set to true for the success view; without it the failure view is
     * shown.
     */
    public static final String PAY_RESULT = "payResult";
    private ImageView mImPayResult;
    private TextView mTvPayResult;
    private Button mBtnSure;
    private boolean mIsSuccess;

    @Override
    protected int getTitleResourceId() {
        // No fixed title resource is given; setData sets the title text at runtime instead.
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_pay_result;
    }

    @Override
    protected void setupView() {
        super.setupView();
        mIsSuccess = getIntent().getBooleanExtra(PAY_RESULT, false);
        mImPayResult = (ImageView) findViewById(R.id.im_pay_result);
        mTvPayResult = (TextView) findViewById(R.id.tv_pay_result);
        mBtnSure = (Button) findViewById(R.id.btn_sure);

        // setData must run after the views are bound, since it writes to all of them and to the
        // title bar.
        setData();
    }

    private void setData() {
        if (mIsSuccess) {
            mTitleBarWidget.setTitleText(getString(R.string.new_car_pay_success));
            mImPayResult.setBackgroundResource(R.drawable.icon_succes);
            mTvPayResult.setText(getString(R.string.new_car_pay_success));
            mTvPayResult.setTextColor(getResources().getColor(R.color.text_focus));
        } else {
            mTitleBarWidget.setTitleText(getString(R.string.new_car_pay_fail));
            mImPayResult.setBackgroundResource(R.drawable.icon_fail);
            mTvPayResult.setText(getString(R.string.new_car_pay_fail));
            mTvPayResult.setTextColor(getResources().getColor(R.color.color_ff7c3c));
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
