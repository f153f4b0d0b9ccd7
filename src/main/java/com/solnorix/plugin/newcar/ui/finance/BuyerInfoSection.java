/*
 * Binds one wish order's buyer details into a form section and turns the edited form back into
 * request parameters. Mode 1 makes the name, address, member code and buy-car area editable and
 * lets the user keep a list of phone numbers in contactResults. Any other mode shows read-only
 * values, makes the first phone tap-to-call and opens a remark list after fetching seller info.
 * bindOrder fills buyCarAreaCodes and contactResults, the area picker and the phone dialogs change
 * them, and buildParams reads them and returns null, after a toast, when validation fails.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.host.HostService;
import com.solnorix.model.JsonParser;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.BuyCarAreaResult;
import com.solnorix.plugin.newcar.bean.CustomerContactResult;
import com.solnorix.plugin.newcar.bean.CustomerResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.bean.WishOrderSellerInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.GetCustomerInfoTask;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.plugin.newcar.ui.activity.RemarkListActivity;
import com.solnorix.plugin.newcar.utils.CheckUtils;
import com.solnorix.plugin.newcar.utils.KeyboardUtils;
import com.solnorix.plugin.newcar.utils.NewCarConstants;
import com.solnorix.plugin.newcar.widget.EditBuyerMobileItem;
import com.solnorix.plugin.newcar.widget.EditDialog;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.plugin.newcar.widget.NewCarBuyerMobileItem;
import com.solnorix.uranus.plugincommon.location.SelectAddressParams;
import com.solnorix.utils.MobileNumberUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.phone.PhoneUtils;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.toast.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sub view section: buyer basic info.
 */
public class BuyerInfoSection extends BaseView2 {
    // views
    private ItemView buyerNameItem;
    private EditText buyerMobileEdit;
    private LinearLayout buyerMobileContainer;
    private ItemView buyCarAreaItem;
    private ItemView fundingBudgetItem;
    private ItemView hasBrandItem, hasModelDescItem, hasTruckAgeItem;
    private ItemView transportTypeItem;
    private ItemView remarkItem;
    private ItemView memberCodeItem;
    private ItemView addressItem;
    private TextView addMobileText;

    /**
     * Fixed at construction; 1 selects the editable form and any other value the read-only view,
     * both here and in bindOrder.
     */
    private final int mode;
    /**
     * One code per chosen area, the city id when positive, otherwise the province id; the area
     * picker replaces the whole array with a single city code.
     */
    private String[] buyCarAreaCodes; // 最后提交需要的数据
    /**
     * Editable phone list used only in mode 1: index 0 mirrors buyerMobileEdit and later entries
     * are the extra rows; it stays null until bindOrder runs in that mode.
     */
    private List<CustomerContactResult> contactResults;
    /**
     * Kept in a field so the cancel handler inside its own button listener can reach the dialog
     * instance.
     */
    private TwoButtonDialog contactDialog;

    public BuyerInfoSection(View rootView, int mode) {
        super(rootView);
        this.mode = mode;
        // The styling below dereferences the view fields, so they must already be bound when the
        // super constructor returns.
        if (mode == 1) {
            applyModeStyle();
        } else {
            disableMobileEdit();
        }
    }

    private void applyModeStyle() {
        this.buyerNameItem.setMode(ItemView.MODE_INPUT);
        this.addressItem.setMode(ItemView.MODE_INPUT);
        this.memberCodeItem.setMode(ItemView.MODE_INPUT);
        this.buyCarAreaItem.setMode(ItemView.MODE_CHOOSE);
        this.buyerMobileEdit.setTextColor(
                getActivity().getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
    }

    /**
     * With focus disabled, taps on the number reach its click listener (set in bindOrder to place
     * a call) instead of opening the keyboard.
     */
    private void disableMobileEdit() {
        this.buyerMobileEdit.setFocusable(false);
        this.buyerMobileEdit.setFocusableInTouchMode(false);
    }

    @Override
    void bindViews(View parent) {
        buyerNameItem = (ItemView) parent.findViewById(R.id.item_buyer_name);
        buyerMobileEdit = (EditText) parent.findViewById(R.id.buyer_mobile);
        addMobileText = (TextView) parent.findViewById(R.id.tv_add_mobile);
        buyerMobileContainer = (LinearLayout) parent.findViewById(R.id.ll_buyer_mobile);
        remarkItem = (ItemView) parent.findViewById(R.id.item_add_remark);
        addressItem = (ItemView) parent.findViewById(R.id.item_user_address);
        memberCodeItem = (ItemView) parent.findViewById(R.id.item_user_member_code);
        buyCarAreaItem = (ItemView) parent.findViewById(R.id.item_buy_car_area);
        fundingBudgetItem = (ItemView) parent.findViewById(R.id.item_order_funding_budget);
        hasBrandItem = (ItemView) parent.findViewById(R.id.item_has_brand);
        hasModelDescItem = (ItemView) parent.findViewById(R.id.item_has_model_desc);
        hasTruckAgeItem = (ItemView) parent.findViewById(R.id.item_has_track_age);
        transportTypeItem = (ItemView) parent.findViewById(R.id.item_transport_type);
    }

    @Override
    void setListeners() {

    }

    /**
     * Fills the shared view fields from the order; the mode decides whether editing listeners or
     * read-only extras are installed, so call it once per order before buildParams.
     */
    public void bindOrder(final WishOrderResult order) {
        // buyer info
        buyerNameItem.setContentText(order.buyerName);
        CustomerResult customerResult = order.customerResult;
        if (customerResult != null) {
            addressItem.setContentText(customerResult.address);
            memberCodeItem.setContentText(customerResult.icNo);
        }
        // buyCarArea init
        List<BuyCarAreaResult> buyCarAreaResults = order.buyCarAreaResults;
        // Example: areas (cityId 5, "A") and (cityId 0, provinceId 3, "B") give codes ["5","3"]
        // and the text "A,B".
        if (!CollectionUtils.isEmpty(buyCarAreaResults)) {
            int size = buyCarAreaResults.size();
            buyCarAreaCodes = new String[size];
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                BuyCarAreaResult result = buyCarAreaResults.get(i);
                if (result.cityId > 0) {
                    buyCarAreaCodes[i] = String.valueOf(result.cityId);
                } else {
                    buyCarAreaCodes[i] = String.valueOf(result.provinceId);
                }
                sb.append(result.areaDesc);
                // The comma goes only between entries, so the last area has no trailing separator.
                if (i < buyCarAreaResults.size() - 1) {
                    sb.append(',');
                }
            }
            buyCarAreaItem.setContentText(sb.toString());
        }
        if (1 == mode) {
            // 可以编辑
            contactResults = order.wishOrderContactResultList;
            // With no contacts, a blank placeholder keeps index 0 present for the main field;
            // showAddPhoneDialog and validateAndFillPhones both stop on an empty list.
            if (contactResults == null) {
                contactResults = new ArrayList<>();
                CustomerContactResult bean = new CustomerContactResult();
                bean.phone = "";
                contactResults.add(bean);
            }
            refreshMobileList();
            setRemarkVisibility(View.GONE);
            // 设定电话
            addMobileText.setVisibility(View.VISIBLE);
            addMobileText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddPhoneDialog(null);
                        }
                    });

            // The picker result arrives as JSON; an unparsable result or one without a region
            // leaves the previous area and codes unchanged.
            buyCarAreaItem.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HostServiceManager.getInstance().goAddressSelectActivity(
                                    NewCarConstants.RequestCode.REQUEST_CODE_BUY_CAR_AREA,
                                    new HostService.Callback() {
                                        @Override
                                        public void onData(String json) {
                                            SelectAddressParams params = JsonParser.getParser()
                                                    .fromJson(json, SelectAddressParams.class);
                                            if (params != null && params.region != null) {
                                                // Picking replaces every earlier area, so several
                                                // areas from the order collapse into the single
                                                // chosen city.
                                                buyCarAreaCodes = new String[1];
                                                buyCarAreaCodes[0] = String.valueOf(params.cid);
                                                buyCarAreaItem.setContentText(params.fromCityString);
                                            }
                                        }
                                    });
                        }
                    });
        } else {
            // Each optional row is shown only when its value is non-empty; empty values leave the
            // row at its layout visibility.
            if (StringUtils.isNotEmpty(order.fundingBudgetValue)) {
                fundingBudgetItem.setVisibility(View.VISIBLE);
                fundingBudgetItem.setContentText(order.fundingBudgetValue);
            }
            if (StringUtils.isNotEmpty(order.hasBrand)) {
                hasBrandItem.setVisibility(View.VISIBLE);
                hasBrandItem.setContentText(order.hasBrand);
            }
            if (StringUtils.isNotEmpty(order.hasModelDesc)) {
                hasModelDescItem.setVisibility(View.VISIBLE);
                hasModelDescItem.setContentText(order.hasModelDesc);
            }
            if (StringUtils.isNotEmpty(order.hasTruckAgeValue)) {
                hasTruckAgeItem.setVisibility(View.VISIBLE);
                hasTruckAgeItem.setContentText(order.hasTruckAgeValue);
            }
            if (StringUtils.isNotEmpty(order.transportTypeValue)) {
                transportTypeItem.setVisibility(View.VISIBLE);
                transportTypeItem.setContentText(order.transportTypeValue);
            }
            // Clearing first means binding again does not duplicate extra phone rows.
            buyerMobileContainer.removeAllViews();
            List<CustomerContactResult> beanList = order.wishOrderContactResultList;
            if (beanList != null && !beanList.isEmpty()) {
                // Captured as a final local so the click listener calls the number bound now, not
                // a later edit.
                final String firstPhone = beanList.get(0).phone;
                buyerMobileEdit.setText(firstPhone);
                buyerMobileEdit.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PhoneUtils.call(getActivity(), firstPhone);
                        }
                    });
                int size = beanList.size();
                if (size > 1) {
                    // Extra numbers start at index 1 and are labelled with their 1-based position,
                    // so the second number gets the label plus "2".
                    for (int i = 1; i < size; i++) {
                        CustomerContactResult contactInfo = beanList.get(i);
                        NewCarBuyerMobileItem buyerMobileItem = new NewCarBuyerMobileItem(
                            getActivity().getString(R.string.new_car_assignPhone) + (i + 1),
                            contactInfo.phone);
                        buyerMobileContainer.addView(buyerMobileItem.getView(getActivity()));
                    }
                }
            }
            remarkItem.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Seller info is fetched on every tap, and the remark list opens only from
                        // the success callback with the result.
                        executeTask(
                            new GetCustomerInfoTask(
                                GetCustomerInfoTask.getParams(order.orderNo)) {
                                @Override
                                public void onSuccess(WishOrderSellerInfo response) {
                                    handleSellerInfo(response);
                                }

                                private void handleSellerInfo(WishOrderSellerInfo sellerInfo) {
                                    // The base success handling runs before the remark list
                                    // activity is started.
                                    super.onSuccess(sellerInfo);
                                    RemarkListActivity.start(
                                        BuyerInfoSection.this.getActivity(), order.orderNo, order.taskType,
                                        order.taskNo, order.status, sellerInfo);
                                }
                            });
                    }
                });
        }
    }

    /**
     * An empty or null phone means add a new number; otherwise the dialog edits the entry whose
     * phone equals it.
     */
    private void showAddPhoneDialog(final String phone) {
        if (contactResults == null || contactResults.isEmpty()) {
            return;
        }
        // 最多四个号码
        if (StringUtils.isEmpty(phone) && contactResults.size() == 4) {
            ToastHelper.getInstance().show(R.string.hint_edit_phone_max);
            return;
        }
        final EditDialog dialog = new EditDialog(
            getActivity(),
            R.style.Dialog_Style,
            getActivity().getString(R.string.dialog_title_input_phone),
            getActivity().getString(R.string.dialog_title_input_phone),
            new Callback<String>() {
                @Override
                public void onResult(Result<String> result) {
                    String newPhone = result.data;
                    if (validatePhone(newPhone)) {
                        if (StringUtils.isNotEmpty(phone)) {
                            // 修改
                            for (int i = 1; i < contactResults.size(); i++) {
                                if (phone.equals(contactResults.get(i).phone)) {
                                    contactResults.get(i).phone = newPhone;
                                    break;
                                }
                            }
                        } else {
                            // 新添
                            CustomerContactResult contactInfo = new CustomerContactResult();
                            contactInfo.phone = newPhone;
                            contactResults.add(contactInfo);
                        }
                        // An invalid entry shows a toast from validatePhone and leaves the list
                        // and rows unchanged.
                        refreshMobileList();
                    }
                }
            });
        if (StringUtils.isNotEmpty(phone)) {
            // 修改
            dialog.setContent(phone);
        }
        dialog.show();
        // Whatever way the dialog closes, the soft keyboard is hidden.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        });
    }

    /**
     * Rebuilds the rows from contactResults; the main field is reset to the stored index-0 phone,
     * which is copied back from the field only in validateAndFillPhones.
     */
    private void refreshMobileList() {
        buyerMobileContainer.removeAllViews();
        if (contactResults == null || contactResults.isEmpty()) {
            return;
        }
        // 首个号码
        buyerMobileEdit.setText(contactResults.get(0).phone);
        // 追加号码
        int size = contactResults.size();
        if (size > 1) {
            // add more phone
            for (int i = 1; i < size; i++) {
                // Final capture binds each row's delete and edit actions to its own entry.
                final CustomerContactResult contactInfo = contactResults.get(i);
                EditBuyerMobileItem buyerMobileItem = new EditBuyerMobileItem(
                    getActivity().getString(R.string.new_car_assignPhone) + (i + 1),
                    contactInfo.phone,
                    new Callback<Integer>() {
                        @Override
                        public void onResult(Result<Integer> result) {
                            // 1: remove, 2: modify
                            if (EditBuyerMobileItem.TYPE_DELETE == result.data.intValue()) {
                                confirmDeleteContact(contactInfo);
                            } else if (EditBuyerMobileItem.TYPE_EDIT == result.data.intValue()) {
                                showAddPhoneDialog(contactInfo.phone);
                            }
                        }
                    });
                buyerMobileContainer.addView(buyerMobileItem.getView(getActivity()));
            }
        }
    }

    private void confirmDeleteContact(final CustomerContactResult contactInfo) {
        // A new dialog is built for each delete request and replaces the one held in the field.
        contactDialog = new TwoButtonDialog(getActivity(), R.style.Dialog_Style);
        contactDialog.setContentRes(R.string.hint_edit_phone_delete);
        contactDialog.setLeftButtonText(R.string.cancel);
        contactDialog.setRightButtonText(R.string.new_car_common_ok);
        contactDialog.setLevel(DialogLevel.ALERT);
        contactDialog.setTitleVisibility(View.GONE);
        contactDialog.setButtonListener(
            new ButtonListenerAdapter() {
                @Override
                public void onLeftBtnClick(BaseDialog baseDialog, View view) {
                    contactDialog.cancel();
                }

                @Override
                public void onRightBtnClick(BaseDialog baseDialog, View view) {
                    // Removes the given entry via List.remove, then redraws so the remaining rows
                    // are relabelled by position.
                    contactResults.remove(contactInfo);
                    refreshMobileList();
                }
            });
        contactDialog.show();
    }

    /**
     * Returns true only for a non-empty number that MobileNumberUtils accepts; each failure shows
     * its own toast.
     */
    private boolean validatePhone(String string) {
        if (StringUtils.isEmpty(string)) {
            showResToast(R.string.hint_edit_phone_null);

        } else if (!MobileNumberUtils.isMobileNumber(string)) {
            showResToast(R.string.hint_edit_phone_invalid);

        } else {
            return true;
        }
        return false;
    }

    /**
     * Only checks that five fields are non-empty; formats are checked later in buildParams, and
     * the phone check covers the main field alone.
     */
    public boolean isFormComplete() {
        return StringUtils.isNotEmpty(buyerNameItem.getContentText()) &&
                StringUtils.isNotEmpty(memberCodeItem.getContentText()) &&
                StringUtils.isNotEmpty(buyerMobileEdit.getText()) &&
                StringUtils.isNotEmpty(addressItem.getContentText()) &&
                StringUtils.isNotEmpty(buyCarAreaItem.getContentText());
    }


    public void setRemarkVisibility(int visibility) {
        remarkItem.setVisibility(visibility);
    }

    /**
     * Returns null after a toast on the first failed check; on success the map holds code (when
     * set), customerName, phone, icNo (when given) and address.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        // city codes as a JSON array
        if (buyCarAreaCodes != null) {
            // Serialized as a JSON array string, for example ["5","3"], and added before any
            // validation runs.
            params.put("code", JsonParser.getParser().toJson(buyCarAreaCodes));
        }
        if (StringUtils.isEmpty(buyerNameItem.getContentText())) {
            showResToast(R.string.hint_user_name_none);

        } else {
            // name
            params.put("customerName", buyerNameItem.getContentText());
            if (validateAndFillPhones(params)) {
                String memberCode = memberCodeItem.getContentText();
                if (StringUtils.isNotEmpty(memberCode)) {
                    // The member code is optional, but when present it must pass CheckUtils.check
                    // or the whole build fails.
                    if (!CheckUtils.check(memberCode)) {
                        showResToast(R.string.IDNumError);
                        return null;
                    }
                    params.put("icNo", memberCode);
                }
                // The address is added even when empty, since no check is made on it here.
                params.put("address", addressItem.getContentText());
                return params;
            }
        }
        return null;
    }

    /**
     * Validates the trimmed main number, copies it into index 0 and joins every stored number into
     * the phone parameter.
     */
    private boolean validateAndFillPhones(Map<String, Object> params) {
        if (!validatePhone(buyerMobileEdit.getText().toString().trim())) {
            return false;
        }
        if (contactResults != null && !contactResults.isEmpty()) {
            CustomerContactResult bean = contactResults.get(0);
            bean.phone = buyerMobileEdit.getText().toString().trim();
            StringBuilder sb = new StringBuilder();
            int size = contactResults.size();
            for (int i = 0; i < size; i++) {
                // Every number is followed by a comma, so ["a","b"] becomes "a,b," with a trailing
                // separator.
                sb.append(contactResults.get(i).phone).append(',');
            }
            params.put("phone", sb.toString());
            return true;
        }
        // Reached when contactResults is null or empty, so no phone parameter is set and
        // buildParams returns null.
        return false;
    }
}
