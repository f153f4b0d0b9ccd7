/*
 * Lets the user pick a location for an order and upload it to the server. The location comes
 * either from the host's location callback (the "use current location" button, which needs a
 * network) or from an address activity started by class name that returns JSON; both paths fill
 * mLocation and show its formatted address. The title bar's upload button requires mLocation, then
 * asks for confirmation in a dialog; confirming sends orderNo, lng, lat and address through
 * UploadLocationTask and closes the page on success.
 */
package com.solnorix.plugin.newcar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.host.HostService;
import com.solnorix.model.JsonParser;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.WLLocation;
import com.solnorix.plugin.newcar.httptask.UploadLocationTask;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.uranus.plugincommon.location.AddressComponent;
import com.solnorix.utils.network.NetworkUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：上传定位页面
 */
public class LocationUpLoadActivity extends BaseNewCarActivity {

    /**
     * Request code that onActivityResult uses to recognize the address activity's result.
     */
    private static final int START_ACTIVITY_OF_LOCATION = 100;
    private TextView mTvBuyerAddress;
    private TextView mUsesLocationAdd;
    private TextView mUsesOtherAdd;

    /**
     * Built on first use and reused for later uploads.
     */
    private TwoButtonDialog mVerityDialog; // 提示dialog
    private String mOrderNo;
    /**
     * The address activity is started by this class name through Intent.setClassName, not by a
     * class reference.
     */
    private static final String PATH_WLADDRESS_ACTIVITY = "com.solnorix.map.activity.WLAddressCollectionActivity";
    /**
     * Null until a location has been chosen; both selection paths write it and the upload reads
     * it.
     */
    private AddressComponent mLocation;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_order_location;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_location_upload;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Order number from the caller; sent to the server unchanged, even if the extra is
        // missing.
        mOrderNo = getIntent().getStringExtra("orderNo");

        mTitleBarWidget.setRightBtnText(getString(R.string.btn_upload_pic));
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));

        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {

            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }

            @Override
            public void onRightBtnClick(View view) {
                // Blocks the upload until a location has been chosen, showing a hint toast
                // instead.
                if (mLocation == null) {
                    ToastHelper.getInstance()
                            .show(R.string.new_car_order_location_current);
                    return;
                }

                showVerifyDialog();
            }
        });

        mTvBuyerAddress = (TextView) findViewById(R.id.tv_buyer_address);

        mUsesLocationAdd = (TextView) findViewById(R.id.uses_location_add);
        mUsesOtherAdd = (TextView) findViewById(R.id.uses_other_add);
    }

    /**
     * 上传定位提示
     */
    private void showVerifyDialog() {
        // Prevents opening the dialog a second time while it is already showing.
        if (null == mVerityDialog || !mVerityDialog.isShowing()) {
            if (mVerityDialog == null) {
                mVerityDialog = new TwoButtonDialog(this,
                        R.style.Dialog_Style);
                mVerityDialog
                        .setContentRes(R.string.new_car_order_buyer_location_verify);
                mVerityDialog.setContentTextSize(getResources().getDimension(
                        com.solnorix.uranus.plugincommon.R.dimen.t6));
                mVerityDialog
                        .setLeftButtonText(R.string.cancel);
                mVerityDialog
                        .setRightButtonText(R.string.new_car_common_ok);
                mVerityDialog.setLevel(DialogLevel.ALERT);
                mVerityDialog.setButtonListener(new ButtonListenerAdapter() {
                    @Override
                    public void onLeftBtnClick(BaseDialog baseDialog, View view) {
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(BaseDialog dialog, View view) {
                        //提交数据
                        Map map = new HashMap();
                        map.put("orderNo", mOrderNo);
                        map.put("lng", mLocation.getLongitude());
                        map.put("lat", mLocation.getLatitude());
                        map.put("address", mLocation.getFormattedAddress());
                        UploadLocationTask uploadTask = new UploadLocationTask(map) {
                            @Override
                            public void onSuccess(Void result) {
                                super.onSuccess(result);
                                ToastHelper.getInstance().show(R.string.new_car_order_location_success);
                                // Only the success override closes the page and shows the success
                                // toast.
                                LocationUpLoadActivity.this.finish();
                            }
                        };
                        executeWithProgress(uploadTask);
                        // The dialog closes as soon as the task starts, without waiting for the
                        // server's answer.
                        dialog.dismiss();
                    }
                });
            }
            mVerityDialog.show();
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        //使用当前定位
        mUsesLocationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is refused only when both network checks report no connection.
                if (!NetworkUtils.isNetworkAvailable(LocationUpLoadActivity.this)
                        && !NetworkUtils.isNetworkConnected(LocationUpLoadActivity.this)) {
                    ToastHelper.getInstance().show(R.string.network_disconnect);
                    return;
                }

                // The host answers with a JSON object whose "data" field holds another JSON
                // string, which is parsed into an AddressComponent.
                HostServiceManager.getInstance().requestLocationCallBack(
                        new HostService.Callback() {
                            @Override
                            public void onData(String jsonData) {
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    String mData = jsonObject.getString("data");
                                    mLocation = JsonParser.getParser().fromJson(mData,
                                            AddressComponent.class);
                                    // A null parse result still overwrites mLocation, while a
                                    // JSONException leaves the previous location in place.
                                    if (mLocation != null) {
                                        mTvBuyerAddress.setText(mLocation.getFormattedAddress());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        mUsesOtherAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Resolves the class name against this activity's package.
                intent.setClassName(LocationUpLoadActivity.this, PATH_WLADDRESS_ACTIVITY);
                startActivityForResult(intent, START_ACTIVITY_OF_LOCATION);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results that carry data and match our request code are handled.
        if (RESULT_OK == resultCode) {
            if (null != data) {
                if (requestCode == START_ACTIVITY_OF_LOCATION) {
                    // The address activity returns its location as a JSON string under "jsonData".
                    String json = (String) data.getSerializableExtra("jsonData");
                    WLLocation location = JsonParser.getParser().fromJson(json,
                            WLLocation.class);
                    if (location != null) {
                        // Copies the WLLocation fields into a new AddressComponent so the upload
                        // code reads one type from both selection paths.
                        mLocation = new AddressComponent();
                        mLocation.setFormattedAddress(location.address);
                        mLocation.setLatitude(location.latitude);
                        mLocation.setLongitude(location.longitude);
                        mTvBuyerAddress.setText(mLocation.getFormattedAddress());
                    }
                }
            }
        }

    }
}
