/*
 * Collects intention details for an order: down payment ratio, brand, car model, purchase time and
 * a remark, in a section that can be shown or hidden. Brand and purchase time are picked in
 * SingleChoiceListActivity, started for a result. onActivityResult must receive the host's
 * results; it writes the picked text back and keeps the picked position for the next picker.
 * Picking the "other" brand opens a free-text dialog instead. validate and collectIntentMemo both
 * do nothing while the section is collapsed.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.SingleChoiceListActivity;
import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.bean.TruckItemResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.GetTruckItemListTask;
import com.solnorix.plugin.newcar.utils.KeyboardUtils;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.utils.SysInfoHelper;
import com.solnorix.plugin.newcar.widget.EditDialog;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意向信息
 */
public class IntentInfoHolder extends BaseView2 implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which picker returned, so they must differ from
     * each other and from any codes the host activity uses.
     */
    private static final int REQ_CHOOSE_BRAND = 10008;
    private static final int REQ_CHOOSE_BUY_TIME = 10014;

    private ItemView downPaymentItem;
    private ItemView brandItem;
    private ItemView carModelItem;
    private ItemView buyTimeItem;
    private ItemView remarkItem;

    /**
     * These hold the last picked positions, with -1 meaning nothing has been picked yet. They are
     * passed to the picker as the preselected row.
     */
    private int brandIndex = -1;
    private int buyTimeIndex = -1;
    /**
     * Only setExpanded changes this flag. While it is false the section is hidden and neither
     * validates nor adds to the params.
     */
    private boolean expanded = false;

    public IntentInfoHolder(View rootView) {
        super(rootView);
    }

    @Override
    public void bindViews(View rootView) {
        downPaymentItem = (ItemView) rootView.findViewById(R.id.tv_intent_down_payment_radio);
        brandItem = (ItemView) rootView.findViewById(R.id.tv_intent_brands);
        carModelItem = (ItemView) rootView.findViewById(R.id.tv_intent_car_model);
        buyTimeItem = (ItemView) rootView.findViewById(R.id.tv_intent_buy_car_time);
        remarkItem = (ItemView) rootView.findViewById(R.id.tv_intent_remark);
    }

    /**
     * Only the brand and buy-time rows are clickable. The down payment, model and remark rows get
     * no listener here.
     */
    @Override
    public void setListeners() {
        brandItem.setOnClickListener(this);
        buyTimeItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intent_brands:
                showBrandPicker();
                break;
            case R.id.tv_intent_buy_car_time:
                showBuyTimePicker();
                break;
            default:
                break;
        }
    }

    private void showBrandPicker() {
        // The brand list is requested again on every tap and is not kept between taps.
        executeTask(new GetTruckItemListTask("/mobile/truck/listBrand") {
            @Override
            public void onSuccess(List<TruckItemResult> result) {
                renderBrands(result);
            }

            public void renderBrands(List<TruckItemResult> list) {
                // An empty or missing list shows an error toast and opens no picker.
                if (CollectionUtils.isEmpty(list)) {
                    showResToast(R.string.new_car_common_error);
                } else {
                    ArrayList<String> data = new ArrayList<>();
                    // Names are copied in list order, so the position the picker returns matches
                    // the index in this list.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        TruckItemResult item = list.get(i);
                        data.add(item.name);
                    }
                    SingleChoiceListActivity.startForResult(getActivity(),
                            getActivity().getString(R.string.new_car_intent_brands),
                            data, brandIndex, REQ_CHOOSE_BRAND);
                }
            }
        });
    }

    private void showBuyTimePicker() {
        // The purchase-time options come from SysInfoHelper under the two given keys. The second
        // callback's body is empty, so its result has no effect here.
        SysInfoHelper.getSysInfoList(getActivity(), "order.intent.result", "order.intent.buyTruckTime",
                new Callback<List<SysInfo>>() {
                    @Override
                    public void onResult(Result<List<SysInfo>> result) {
                        if (CollectionUtils.isEmpty(result.data)) {
                            showResToast(R.string.new_car_common_error);
                        } else {
                            ArrayList<String> data = new ArrayList<>();
                            for (SysInfo item : result.data) {
                                data.add(item.name);
                            }
                            SingleChoiceListActivity.startForResult(getActivity(),
                                    getActivity().getString(R.string.order_intent_buy_time),
                                    data, buyTimeIndex, REQ_CHOOSE_BUY_TIME);
                        }
                    }
                }, new Callback<String>() {
                    @Override
                    public void onResult(Result<String> result) {

                    }
                });
    }

    /**
     * Visibility follows the flag directly: true shows the root view, and false sets it to GONE so
     * it takes no layout space.
     */
    public void setExpanded(boolean b) {
        expanded = b;
        getView().setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true at once when the section is collapsed. Otherwise it checks the fields in order
     * and stops at the first failure, showing a toast for that field.
     */
    public boolean validate() {
        if (!expanded) {
            return true;
        }
        // Down payment must be numeric and within 10 to 100 inclusive: "30" passes, while "5",
        // "101" or blank fail. parseDouble runs only on text that already passed isNumeric.
        if (StringUtils.isEmpty(downPaymentItem.getContentText())
                || !StringUtils.isNumeric(downPaymentItem.getContentText())
                || Double.parseDouble(downPaymentItem.getContentText()) < 10
                || Double.parseDouble(downPaymentItem.getContentText()) > 100) {
            showResToast(R.string.new_car_intent_hint_down_payment_radio);
            return false;
        }

        if (StringUtils.isEmpty(brandItem.getContentText())) {
            showResToast(R.string.new_car_intent_hint_select_brands);
            return false;
        }

        if (StringUtils.isEmpty(carModelItem.getContentText())) {
            showResToast(R.string.new_car_intent_hint_car_model);
            return false;
        }

        if (StringUtils.isEmpty(buyTimeItem.getContentText())) {
            showResToast(R.string.new_car_intent_hint_select_buy_car_time);
            return false;
        }

        if (StringUtils.isEmpty(remarkItem.getContentText())) {
            showResToast(R.string.new_car_intent_hint_remark);
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or missing data leaves the previous text and index untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_CHOOSE_BRAND:
                String brand = data.getStringExtra("item");
                // The index is stored even when "other" is picked. Reopening the picker then
                // highlights that row while the row text shows the typed brand.
                brandIndex = data.getIntExtra("position", -1);

                // This compares against the localized "other" label, so the picker entry must
                // match this resource's text exactly.
                if (getActivity().getString(R.string.label_other).equals(brand)) {
                    EditDialog editDialog = new EditDialog(getActivity(),
                            R.style.Dialog_Style,
                            getActivity().getString(R.string.dialog_title_brand),
                            getActivity().getString(R.string.dialog_title_brand),
                            new Callback<String>() {
                                @Override
                                public void onResult(Result<String> result) {
                                    // Whatever the dialog returns replaces the brand, even empty
                                    // text. validate later rejects an empty brand.
                                    brandItem.setContentText(result.data);
                                }
                            });
                    editDialog.show();
                    // The dismiss listener hides the soft keyboard whenever the dialog closes.
                    editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            KeyboardUtils.hideKeyboard(getActivity());
                        }
                    });
                } else {
                    brandItem.setContentText(brand);
                }
                break;
            case REQ_CHOOSE_BUY_TIME:
                // Purchase time has no free-text path, and the picked text is shown as is.
                buyTimeIndex = data.getIntExtra("position", -1);
                buyTimeItem.setContentText(data.getStringExtra("item"));
                break;
            default:
                break;
        }
    }

    /**
     * 意向信息备注
     */
    public boolean collectIntentMemo(HashMap<String, Object> params) {
        // Joins the five fields with full-width commas in the order ratio, brand, model, time,
        // remark. Ratio, time and remark are each wrapped in their own string template. If
        // encoding yields an empty string, it returns false and adds nothing to params. A
        // collapsed section returns true without adding intentMemo.
        if (expanded) {
            String intentMemo = getActivity().getString(R.string.new_car_intent_submit_down_payment_radio,
                    downPaymentItem.getContentText()) + "，"
                    + brandItem.getContentText() + "，" + carModelItem.getContentText() + "，"
                    + getActivity().getString(R.string.new_car_intent_submit_buy_car_time,
                    buyTimeItem.getContentText()) + "，"
                    + getActivity().getString(R.string.new_car_intent_submit_remark, remarkItem.getContentText());
            intentMemo = ParamsUtils.encodeRemark(intentMemo, true);
            if (StringUtils.isEmpty(intentMemo)) {
                return false;
            }
            params.put("intentMemo", intentMemo);
        }
        return true;
    }
}
