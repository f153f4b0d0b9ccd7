/*
 * Shows and edits the new-car part of an order: stock status, truck type, brand, price, model,
 * horsepower, drive mode, trailer brand and price, plus a computed total. fillWishOrder loads an
 * order into the rows. Clicks on choice rows open SingleChoiceListActivity, fetching the brand,
 * horsepower, drive-mode and trailer-brand lists on first use, and onActivityResult writes the
 * pick back. A shared watcher on both price inputs keeps the total and the price listener current,
 * and isFormValid and buildParams read the rows back. The host must forward activity results and
 * call setTruckTypes and fillWishOrder before the rows are used.
 */
package com.solnorix.plugin.newcar.ui.finance;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.activity.SingleChoiceListActivity;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.SystemConfigResult;
import com.solnorix.plugin.newcar.bean.TruckItemResult;
import com.solnorix.plugin.newcar.bean.WishOrderResult;
import com.solnorix.plugin.newcar.bean.WishTruckResult;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.httptask.GetTruckItemListTask;
import com.solnorix.plugin.newcar.utils.ArrayUtils;
import com.solnorix.plugin.newcar.utils.KeyboardUtils;
import com.solnorix.plugin.newcar.utils.NewCarConstants;
import com.solnorix.plugin.newcar.widget.EditDialog;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click listener itself, so a single onClick switch on the view id handles every
 * choice row.
 */
public class NewCarInfoHolder extends BaseView2 implements View.OnClickListener {

    /* 新车信息 */
    private ItemView stockStatusItem; // 库 存状态
    private ItemView carTypeItem; // 车型
    private ItemView brandItem; // 品牌
    private ItemView priceItem; // 购车价
    private ItemView modelItem; // 型号
    private ItemView horsepowerItem; // 大马力
    private ItemView driveModeItem; // 驱动方式
    private ItemView twoWheelerBrandItem; // 挂车品牌
    private ItemView twoWheelerPriceItem; // 挂车价格
    private ItemView totalPriceItem; // 合计价格

    /**
     * Labels for the truck type chooser. They are built once from truckTypeList on the first click
     * of the type row and then reused.
     */
    private String[] truckTypeNames;
    private List<SystemConfigResult.TruckTypeResult> truckTypeList; // 汽车大类
    /**
     * The truck type in force: a copy built from the order in fillWishOrder, or the list entry
     * picked in the chooser. Its id drives trailer row visibility and the truckType and trailer
     * fields in buildParams.
     */
    private SystemConfigResult.TruckTypeResult selectedTruckType;

    /**
     * Each label array below stays null until its list is loaded, and a null array is what makes a
     * click fetch the list instead of opening the chooser.
     */
    private String[] brandNames;
    private String[] horsepowerNames;
    private String[] driveModeNames;
    private String[] trailerBrandNames;
    private String[] stockStatusNames;
    /**
     * Maps stock status codes to their labels (0 to no, 10 to yes, 20 to not sure). It is filled
     * the first time the stock dialog opens, and getStockStatusCode reads it backwards.
     */
    private SparseArray<String> stockStatusCodes;

    /**
     * Horsepower items as fetched, kept so the chosen position can be turned into that item's
     * value for the request.
     */
    private List<TruckItemResult> horsepowerItemResults;
    private String horsepowerValue;

    /**
     * Formatter for the total and the prefilled prices, handed in by fillWishOrder.
     */
    private DecimalFormat priceFormat;
    private PriceChangeListener priceListener;


    public NewCarInfoHolder(View rootView, int viewType) {
        super(rootView);
        // Only view type 1 makes the rows editable. Any other type leaves them without modes,
        // click handlers or price watchers, so the section is display-only.
        if (1 == viewType) {
            initItemModes();
            bindListeners();
        }
    }

    private void bindListeners() {
        carTypeItem.setOnClickListener(this);
        brandItem.setOnClickListener(this);
        horsepowerItem.setOnClickListener(this);
        driveModeItem.setOnClickListener(this);
        twoWheelerBrandItem.setOnClickListener(this);
        stockStatusItem.setOnClickListener(this);

        limitTwoDecimals(priceItem.getContentTv());
        limitTwoDecimals(twoWheelerPriceItem.getContentTv());
        // One watcher serves both price inputs and ignores the changed text. It rereads both rows,
        // so an edit to either one yields the same total.
        TextWatcher priceWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or unparsable text counts as 0, and a parse failure is only logged.
                // Example: a price of 100000 and a visible trailer price of 20000.5 give 120000.5.
                double price = 0;
                String priceStr = priceItem.getContentText();
                if (StringUtils.isNotEmpty(priceStr)) {
                    try {
                        price = Double.parseDouble(priceStr);
                    } catch (Exception e) {
                        CameraHelper.logException(e);
                    }
                }
                double trailerPrice = 0;
                // The trailer price counts only while its row is visible, which is for truck type
                // id 2. A leftover trailer value therefore drops out of the total when another
                // type is chosen.
                if (twoWheelerPriceItem.getVisibility() == View.VISIBLE) {
                    String trailerPriceStr = twoWheelerPriceItem.getContentText();
                    if (StringUtils.isNotEmpty(trailerPriceStr)) {
                        try {
                            trailerPrice = Double.parseDouble(trailerPriceStr);
                        } catch (Exception e) {
                            CameraHelper.logException(e);
                        }
                    }
                }
                if (priceListener != null) {
                    priceListener.onPriceChange(price + trailerPrice);
                }
                // priceFormat is null until fillWishOrder runs, so that call must come before any
                // price text changes.
                totalPriceItem.setContentText(priceFormat.format(price + trailerPrice));
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };
        priceItem.getContentTv().addTextChangedListener(priceWatcher);
        twoWheelerPriceItem.getContentTv().addTextChangedListener(priceWatcher);
    }

    // 设置两位小数
    private void limitTwoDecimals(final TextView textView) {
        // Keeps at most two digits after the point by saving the text before each edit and putting
        // it back if the edit left three or more. Example: typing 12.34 into 12.345 gives 6 - 1 -
        // 2 = 3 digits after the point, so the text reverts to 12.34.
        textView.addTextChangedListener(new TextWatcher() {
            String tmp = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        String restored = tmp;
                        // setText fires this watcher and the price watcher again. The restored
                        // text passes the check, so the rollback stops after one round and the
                        // total is recomputed from the restored value. The cursor is then moved to
                        // the end.
                        textView.setText(restored);
                        if (textView instanceof EditText) {
                            ((EditText) textView).setSelection(restored.length());
                        }
                    }
                }
            }
        });

    }

    /**
     * Choice rows open pickers on click and input rows accept typing. The total row gets no mode
     * and is only ever set by code.
     */
    private void initItemModes() {
        stockStatusItem.setMode(ItemView.MODE_CHOOSE);
        carTypeItem.setMode(ItemView.MODE_CHOOSE);
        brandItem.setMode(ItemView.MODE_CHOOSE);
        priceItem.setMode(ItemView.MODE_INPUT);
        modelItem.setMode(ItemView.MODE_INPUT);
        horsepowerItem.setMode(ItemView.MODE_CHOOSE);
        driveModeItem.setMode(ItemView.MODE_CHOOSE);
        twoWheelerBrandItem.setMode(ItemView.MODE_CHOOSE);
        twoWheelerPriceItem.setMode(ItemView.MODE_INPUT);
    }

    @Override
    void bindViews(View rootView) {
        stockStatusItem = (ItemView) rootView.findViewById(R.id.item_car_in_stock_status);
        carTypeItem = (ItemView) rootView.findViewById(R.id.item_car_type);
        brandItem = (ItemView) rootView.findViewById(R.id.item_car_brand);
        priceItem = (ItemView) rootView.findViewById(R.id.item_car_price);
        modelItem =(ItemView) rootView.findViewById(R.id.item_car_model);
        horsepowerItem = (ItemView) rootView.findViewById(R.id.item_car_horsepower);
        driveModeItem = (ItemView) rootView.findViewById(R.id.item_car_drive_mode);
        twoWheelerBrandItem = (ItemView) rootView.findViewById(R.id.item_car_two_wheeler_brand);
        twoWheelerPriceItem = (ItemView) rootView.findViewById(R.id.item_car_two_wheeler_price);
        totalPriceItem = (ItemView) rootView.findViewById(R.id.item_car_total_price);
    }

    @Override
    void setListeners() { }

    /**
     * 将订单详情信息设置到新车信息界面上
     */
    public void fillWishOrder(int assignType, WishOrderResult data, DecimalFormat priceFormat) {
        // Assigned first because setting the price rows below may fire the price watcher, which
        // formats with this field.
        this.priceFormat = priceFormat;

        // A zero or negative price leaves the price row as it was.
        if (data.truckPrice > 0) {
            priceItem.setContentText(priceFormat.format(data.truckPrice));
        }
        WishTruckResult wishTruckResult = data.wishTruckResult;
        if (wishTruckResult != null) {
            // Builds a TruckTypeResult from the order's type id and label, so buildParams sends
            // the same type even if the chooser is never used.
            selectedTruckType = new SystemConfigResult.TruckTypeResult();
            selectedTruckType.id = wishTruckResult.truckType;
            selectedTruckType.name = wishTruckResult.truckTypeDesc;
            // Truck type id 2 shows the trailer brand and price rows; any other id hides them.
            // This mirrors the handling of request REQUEST_CODE_CAR_TYPE.
            if (2 == selectedTruckType.id) {
                twoWheelerBrandItem.setVisibility(View.VISIBLE);
                twoWheelerPriceItem.setVisibility(View.VISIBLE);
            } else {
                twoWheelerBrandItem.setVisibility(View.GONE);
                twoWheelerPriceItem.setVisibility(View.GONE);
            }
            carTypeItem.setContentText(selectedTruckType.name);
            brandItem.setContentText(wishTruckResult.brand);
            modelItem.setContentText(wishTruckResult.modelDesc);
            // Horsepower text has three branches. Min 0 with max above 0 uses the less-horsepower
            // string with max (min 0, max 300 gives it with 300). Otherwise max 999 uses the
            // more-horsepower string with min. Otherwise both above 0 give the range string. Any
            // other pair leaves the row unchanged.
            if (0 == wishTruckResult.horsepowerMin && wishTruckResult.horsepowerMax > 0) {
                horsepowerItem.setContentText(getActivity().getString(R.string.order_car_info_less_horsepower,
                        String.valueOf(wishTruckResult.horsepowerMax)));
            } else if (wishTruckResult.horsepowerMax == 999){
                horsepowerItem.setContentText(getActivity().getString(R.string.order_car_info_more_horsepower,
                        String.valueOf(wishTruckResult.horsepowerMin)));
            } else if (wishTruckResult.horsepowerMin > 0 && wishTruckResult.horsepowerMax > 0){
                horsepowerItem.setContentText(getActivity().getString(R.string.order_car_info_horsepower,
                        wishTruckResult.horsepowerMin, wishTruckResult.horsepowerMax));
            }
            driveModeItem.setContentText(wishTruckResult.driveMode);
            twoWheelerBrandItem.setContentText(wishTruckResult.trailerBrand);
            // The trailer price shows blank instead of 0 when it is not positive.
            twoWheelerPriceItem.setContentText(wishTruckResult.trailerPrice > 0 ?
                    priceFormat.format(wishTruckResult.trailerPrice) : "");
            if (wishTruckResult.truckTotalPrice > 0) {
                totalPriceItem.setContentText(priceFormat.format(wishTruckResult.truckTotalPrice));
            }
            // The stock row appears only for an earnest order in overbooking or a survey order in
            // down payment, the same pairs for which isFormValid requires it. This method never
            // hides the row.
            if ((AssignType.EARNEST.code == assignType && NewCarOrderStatus.OVERBOOKING.code == data.status)
                    || (AssignType.SURVEY.code == assignType && NewCarOrderStatus.DOWNPAYMENT.code == data.status)) {
                stockStatusItem.setVisibility(View.VISIBLE);
                stockStatusItem.setContentText(wishTruckResult.isHaveCarStr);
            }

        }
    }

    /**
     * 新车信息是否有效
     */
    public boolean isFormValid(int assignType, int status) {
        // Stock status is required only for those two type and status pairs. Type, brand, price
        // and model are always required, while horsepower, drive mode and the trailer rows are
        // optional.
        boolean validate = true;
        if ((AssignType.EARNEST.code == assignType && NewCarOrderStatus.OVERBOOKING.code == status)
                || (AssignType.SURVEY.code == assignType && NewCarOrderStatus.DOWNPAYMENT.code == status)) {
            validate = StringUtils.isNotEmpty(stockStatusItem.getContentText());
        }
        return validate &&
                StringUtils.isNotEmpty(carTypeItem.getContentText()) &&
                StringUtils.isNotEmpty(brandItem.getContentText()) &&
                StringUtils.isNotEmpty(priceItem.getContentText()) &&
                StringUtils.isNotEmpty(modelItem.getContentText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_car_in_stock_status:
                showStockStatusDialog();
                break;
            case R.id.item_car_type:
                // Type labels are built once from the list passed to setTruckTypes. With an empty
                // list nothing opens, and the build is retried on the next click.
                if (truckTypeNames == null) {
                    int size = truckTypeList.size();
                    if (!CollectionUtils.isEmpty(truckTypeList)) {
                        truckTypeNames = new String[size];
                        for (int i = 0; i < size; i ++) {
                            SystemConfigResult.TruckTypeResult result = truckTypeList.get(i);
                            truckTypeNames[i] = result.name;
                        }
                    }
                }
                if (truckTypeNames != null) {
                    SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.truckType),
                            truckTypeNames, -1, NewCarConstants.RequestCode.REQUEST_CODE_CAR_TYPE);
                }
                break;
            case R.id.item_car_brand:
                // A first click fetches the list, and applyOptions then stores it and clicks the
                // row again, which now opens the chooser. The horsepower, drive mode and trailer
                // brand cases follow the same pattern.
                if (brandNames == null) {
                    loadOptions(1);
                } else {
                    SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.truck_brand),
                            brandNames, -1, NewCarConstants.RequestCode.REQUEST_CODE_BRAND);
                }
                break;
            case R.id.item_car_horsepower:
                if (horsepowerNames == null) {
                    loadOptions(2);
                } else {
                    SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.power),
                            horsepowerNames, -1, NewCarConstants.RequestCode.REQUEST_CODE_HORSE_POWER);
                }
                break;
            case R.id.item_car_drive_mode:
                if (driveModeNames == null) {
                    loadOptions(3);
                } else {
                    SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.order_car_info_drive_mode),
                            driveModeNames, -1, NewCarConstants.RequestCode.REQUEST_DRIVE_MODE);
                }
                break;
            case R.id.item_car_two_wheeler_brand:
                if (trailerBrandNames == null) {
                    loadOptions(4);
                } else {
                    SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.order_car_info_two_wheeler_brand),
                            trailerBrandNames, -1, NewCarConstants.RequestCode.REQUEST_TWO_WHEEL_BRAND);
                }
                break;
            default:
                break;
        }
    }

    private void showStockStatusDialog() {
        // The map and the label array are built once. Labels are ordered by code, so chooser
        // positions 0, 1 and 2 match codes 0, 10 and 20.
        if (stockStatusCodes == null) {
            stockStatusCodes = new SparseArray<>();
            stockStatusCodes.append(0, getActivity().getString(R.string.new_car_no));
            stockStatusCodes.append(10,getActivity().getString(R.string.new_car_yes));
            stockStatusCodes.append(20,getActivity().getString(R.string.new_car_no_sure));
        }
        if (stockStatusNames == null) {
            stockStatusNames = new String[]{
                    stockStatusCodes.get(0)
                    ,stockStatusCodes.get(10)
                    ,stockStatusCodes.get(20)};
        }
        SingleChoiceListActivity.startForResult(getActivity(), getActivity().getString(R.string.order_car_in_stock_status),
                stockStatusNames, -1, NewCarConstants.RequestCode.REQUEST_CAR_IN_STACK_STATUS);
    }

    /**
     * The type selects the endpoint: 1 brands, 2 horsepower, 3 drive modes, 4 trailer brands.
     */
    private void loadOptions(final int type) {
        String url = "";
        if (1 == type) {
            url = "/mobile/truck/listBrand";
        } else if (2 == type) {
            url = "/mobile/sysConfig/listHorsepower";
        } else if (3 == type) {
            url = "/mobile/sysConfig/listDriveMode";
        } else if (4 == type) {
            url = "/mobile/truck/listTrailerBrand";
        }
        // On success, handleItems first passes the list to the task's own onSuccess and then
        // applies it. A null or empty list stores nothing, so the next click fetches again.
        executeTask(new GetTruckItemListTask(url){
            @Override
            public void onSuccess(List<TruckItemResult> data) {
                handleItems(data);
            }

            public void handleItems(List<TruckItemResult> items) {
                super.onSuccess(items);
                if (items != null && !items.isEmpty()) {
                    applyOptions(type, items);
                }
            }
        });
    }

    private void applyOptions(int type, List<TruckItemResult> items) {
        // Only each item's name goes to the chooser. For horsepower, the full items are kept as
        // well for their values.
        String[] dataList = new String[items.size()];
        for (int i = 0, size = items.size(); i < size; i ++) {
            dataList[i] = items.get(i).name;
        }
        switch (type) {
            case 1:
                brandNames = dataList;
                // performClick re-enters onClick, which now finds the array set and opens the
                // chooser.
                brandItem.performClick();
                break;
            case 2:
                horsepowerItemResults = items;
                horsepowerNames = dataList;
                horsepowerItem.performClick();
                break;
            case 3:
                driveModeNames = dataList;
                driveModeItem.performClick();
                break;
            case 4:
                trailerBrandNames = dataList;
                twoWheelerBrandItem.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or without RESULT_OK and data, are ignored and the
        // rows stay unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case NewCarConstants.RequestCode.REQUEST_CODE_CAR_TYPE:
                    // The returned position indexes truckTypeList, the same list the labels were
                    // built from, so the two stay aligned.
                    int position = data.getIntExtra("position", 0);
                    selectedTruckType = truckTypeList.get(position);
                    carTypeItem.setContentText(selectedTruckType.name);
                    // 当选中的车型是二轮车的时候，显示挂车品牌和价格
                    if (2 == selectedTruckType.id) {
                        twoWheelerBrandItem.setVisibility(View.VISIBLE);
                        twoWheelerPriceItem.setVisibility(View.VISIBLE);
                    } else {
                        twoWheelerBrandItem.setVisibility(View.GONE);
                        twoWheelerPriceItem.setVisibility(View.GONE);
                    }
                    // 改变车型后更新总价
                    String price = priceItem.getContentText();
                    // Clearing and then restoring the price changes the text twice. The watcher
                    // reruns, and the trailer price drops into or out of the total according to
                    // the new visibility.
                    priceItem.setContentText("");
                    priceItem.setContentText(price);
                    break;
                case NewCarConstants.RequestCode.REQUEST_CODE_BRAND:
                    // Picking the label_other entry opens a free-text dialog whose result becomes
                    // the brand. The keyboard is hidden once that dialog is dismissed.
                    String brand = data.getStringExtra("item");
                    if (getActivity().getString(R.string.label_other).equals(brand)) {
                        final EditDialog otherItemDialog = new EditDialog(getActivity(), R.style.Dialog_Style,
                                getActivity().getString(R.string.dialog_title_brand),
                                getActivity().getString(R.string.dialog_title_brand),
                                new Callback<String>() {
                                    @Override
                                    public void onResult(Result<String> result) {
                                        brandItem.setContentText(result.data);
                                    }
                                });
                        otherItemDialog.show();
                        otherItemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                KeyboardUtils.hideKeyboard(getActivity());
                            }
                        });
                    } else {
                        brandItem.setContentText(brand);
                    }
                    break;
                case NewCarConstants.RequestCode.REQUEST_CODE_HORSE_POWER:
                    horsepowerItem.setContentText(data.getStringExtra("item"));
                    // buildParams sends horsepowerValue as horsepowerRange, not the shown label.
                    // It is set only here, from the item at the picked position.
                    if (horsepowerItemResults != null) {
                        int position1 = data.getIntExtra("position", 0);
                        TruckItemResult itemResult = horsepowerItemResults.get(position1);
                        if (itemResult != null) {
                            horsepowerValue = itemResult.value;
                        }
                    }
                    break;
                case NewCarConstants.RequestCode.REQUEST_DRIVE_MODE:
                    driveModeItem.setContentText(data.getStringExtra("item"));
                    break;
                case NewCarConstants.RequestCode.REQUEST_TWO_WHEEL_BRAND:
                    String trailerBrand = data.getStringExtra("item");
                    // Same free-text path as the brand case, but the result is written to the
                    // trailer brand row.
                    if (getActivity().getString(R.string.label_other).equals(trailerBrand)) {
                        final EditDialog otherItemDialog = new EditDialog(getActivity(), R.style.Dialog_Style,
                                getActivity().getString(R.string.dialog_title_brand),
                                getActivity().getString(R.string.dialog_title_brand),
                                new Callback<String>() {
                                    @Override
                                    public void onResult(Result<String> result) {
                                        twoWheelerBrandItem.setContentText(result.data);
                                    }
                                });
                        otherItemDialog.show();
                        otherItemDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                KeyboardUtils.hideKeyboard(getActivity());
                            }
                        });
                    } else {
                        twoWheelerBrandItem.setContentText(trailerBrand);
                    }
                    break;
                case NewCarConstants.RequestCode.REQUEST_CAR_IN_STACK_STATUS:
                    // Only the label is stored here. getStockStatusCode maps it back to a code
                    // when the params are built.
                    stockStatusItem.setContentText(data.getStringExtra("item"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the rows into request fields. It returns null after showing a toast when a price is
     * unparsable or out of range, so callers must treat null as a stop. Truck price must lie in
     * [1000, 10000000) and trailer price in [0, 10000000); for example, a truck price of 999.99
     * gives the range toast and null.
     */
    public Map<String, Object> buildParams(WishOrderResult orderResult) {
        Map<String, Object> params = new HashMap<>();
        params.put("brand", brandItem.getContentText());
        params.put("driveMode", driveModeItem.getContentText());
        // horsepowerRange is sent only when the row shows text, using the value stored when the
        // item was picked.
        if (StringUtils.isNotEmpty(horsepowerItem.getContentText())) {
            params.put("horsepowerRange", horsepowerValue);
        }
        // Type id 2 sends the trailer brand when it is set, plus the trailer price, with an empty
        // price sent as 0. Other types send trailerPrice 0. With no type chosen, neither truckType
        // nor trailerPrice is sent.
        if (selectedTruckType != null) {
            params.put("truckType", selectedTruckType.id);
            if (2 == selectedTruckType.id) {
                if (StringUtils.isNotEmpty(twoWheelerBrandItem.getContentText())) {
                    params.put("trailerBrand", twoWheelerBrandItem.getContentText());
                }

                String trailerPriceStr = twoWheelerPriceItem.getContentText();
                if (StringUtils.isEmpty(trailerPriceStr)) {
                    params.put("trailerPrice", 0);
                } else {
                    double price;
                    try {
                        price = Double.parseDouble(trailerPriceStr);
                    } catch (Exception e) {
                        showResToast(R.string.new_car_detail_car_price_tip_error);
                        return null;
                    }
                    if (0 <= price && price < 10000000) {
                        params.put("trailerPrice", price);
                    } else {
                        showResToast(R.string.new_car_detail_car_price_tip);
                        return null;
                    }
                }
            } else {
                params.put("trailerPrice", 0);
            }
        }
        params.put("modelDesc", modelItem.getContentText());
        // An empty truck price is left out of the map rather than rejected.
        if (StringUtils.isNotEmpty(priceItem.getContentText())) {
            try {
                double carPrice = Double.parseDouble(priceItem.getContentText());
                if (1000 <= carPrice && carPrice < 10000000) {
                    params.put("truckPrice", carPrice);
                } else {
                    showResToast(R.string.new_car_detail_car_price_tip);
                    return null;
                }
            } catch (Exception e) {
                showResToast(R.string.new_car_detail_car_price_tip_error);
                return null;
            }
        }
        // isHaveCar is added only when the stock label resolves to a code.
        int status = getStockStatusCode(orderResult);
        if (status != -1) {
            params.put("isHaveCar",status);
        }
        return params;
    }

    private int getStockStatusCode(WishOrderResult order) {
        int result = -1;
        // Returns -1 when the stock dialog was never opened, because the code map is built there.
        // This holds even if the row shows a label set by fillWishOrder.
        if (stockStatusCodes != null) {
            NewCarOrderStatus status = NewCarOrderStatus.fromCode(order.status);
            String name = stockStatusItem.getContentText();
            // OVERBOOKING and DOWNPAYMENT orders resolve a code, matching the statuses that show
            // the row.
            if ((NewCarOrderStatus.OVERBOOKING == status || NewCarOrderStatus.DOWNPAYMENT == status)
                    && StringUtils.isNotEmpty(name)) {
                // Looks the shown label up among the map values and returns its key; for example,
                // the yes label gives 10. No match leaves the result at -1.
                int index = ArrayUtils.indexOfValue(stockStatusCodes, name);
                if (index != -1) {
                    result =  stockStatusCodes.keyAt(index);
                }
            }
        }
        return result;
    }

    /**
     * On each price edit the listener gets the raw sum of the price and the visible trailer price,
     * before formatting.
     */
    public void setPriceChangeListener(PriceChangeListener listener) {
        this.priceListener = listener;
    }

    /**
     * Must be called before the truck type row is clicked. The list is also indexed by the
     * position the chooser returns.
     */
    public void setTruckTypes(List<SystemConfigResult.TruckTypeResult> truckTypes) {
        truckTypeList = truckTypes;
    }

    /**
     * Lets the host react to changes in the total price.
     */
    public static interface PriceChangeListener {
        void onPriceChange(double price);
    }
}
