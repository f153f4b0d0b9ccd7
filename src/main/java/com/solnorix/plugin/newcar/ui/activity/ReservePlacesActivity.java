/*
 * Shows one reserve-places record and lets the user create or edit it. The intent extra picks
 * create, edit or read-only mode. The mode decides whether input limits are set, whether fields
 * are filled from the record, and whether inputs are locked. The dealer, the voucher path and the
 * record are held in fields that the dealer picker result, the image selector callback and the
 * submit handler all read and change. On submit the form is checked and the remark encoded. Then
 * the presenter either submits directly or uploads the voucher first.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.ReservePlacesInfoResult;
import com.solnorix.plugin.newcar.ui.approval.EmptyView2;
import com.solnorix.plugin.newcar.ui.prensenter.ReservePlacesPresenter;
import com.solnorix.plugin.newcar.utils.KeyboardUtils;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.utils.SizeInputFilter;
import com.solnorix.plugin.newcar.widget.ImageDialog;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.plugin.newcar.widget.NormalImageSelector;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.string.StringUtils;

public class ReservePlacesActivity extends BaseActivity implements View.OnClickListener, EmptyView2 {

    private static final int MODE_CREATE = 0;
    private static final int MODE_EDIT = 1;
    private static final int MODE_READ_ONLY = 2;
    private static final int REQUEST_CODE_SELECT_DEALER = 10002;
    private ItemView dealerItem;
    private ItemView reserveCountItem;
    private ItemView payAmountItem;
    private ItemView remarkItem;
    private ImageView voucherImage;
    private Button picButton;
    private Button submitButton;
    private NormalImageSelector imageSelector;
    /**
     * Starts as read-only; setupView replaces it from the intent before any view is configured.
     */
    private int mode = MODE_READ_ONLY;
    private ReservePlacesPresenter presenter;
    /**
     * Voucher location is either the record's remote URL or a local file path from the image
     * selector; null or empty means no voucher is chosen.
     */
    private String paymentUrl;
    /**
     * The dealer sent with the submit is built from the record in prepareData or replaced by the
     * dealer picker result.
     */
    private Dealer dealer;
    private ReservePlacesInfoResult reservePlacesInfo;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_reserve_places_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_reserve_places;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Passing a null record through start still registers the key, so hasExtra is true and the
        // null value below selects create mode; only a missing key is treated as an error.
        if (getIntent() != null && getIntent().hasExtra("ReservePlacesInfo")) {
            reservePlacesInfo = (ReservePlacesInfoResult) getIntent().getSerializableExtra("ReservePlacesInfo");
            if (reservePlacesInfo == null) {
                mode = MODE_CREATE;
            } else {
                // status 40 opens the reservation for editing
                if (40 == reservePlacesInfo.status) {
                    mode = MODE_EDIT;
                } else {
                    mode = MODE_READ_ONLY;
                }
            }
        } else {
            showToast(R.string.new_car_common_error);
            finish();
            return;
        }

        dealerItem = (ItemView) findViewById(R.id.item_dealer);
        reserveCountItem = (ItemView) findViewById(R.id.item_reserve_count);
        payAmountItem = (ItemView) findViewById(R.id.item_pay_amount);
        remarkItem = (ItemView) findViewById(R.id.item_remark);
        voucherImage = (ImageView) findViewById(R.id.iv_voucher);
        picButton = (Button) findViewById(R.id.btn_pic);
        submitButton = (Button) findViewById(R.id.btn_submit);

        // Create mode only gets input limits; edit mode also fills and seeds the fields; read-only
        // mode locks the items and hides both buttons before filling.
        if (mode == MODE_CREATE) {
            setupLimits();
        } else if (MODE_EDIT == mode) {
            setupLimits();
            fillData();
            prepareData();
        } else {
            setReadOnly();
            fillData();
            prepareData();
        }
    }

    private void setupLimits() {
        // Pay amount accepts 0 to 9999999 and reserve count accepts 1 to 999.
        addLimit(payAmountItem, 9999999, 0, R.string.new_car_reserve_places_pay_amount);
        addLimit(reserveCountItem, 999, 1, R.string.new_car_reserve_places_count);
    }

    private void setReadOnly() {
        dealerItem.setMode(ItemView.MODE_VIEW);
        reserveCountItem.setMode(ItemView.MODE_VIEW);
        payAmountItem.setMode(ItemView.MODE_VIEW);
        remarkItem.setMode(ItemView.MODE_VIEW);
        picButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    /**
     * A zero or negative quantity or amount is shown blank rather than as "0", and the pic button
     * is switched to its delete state.
     */
    private void fillData() {
        if (reservePlacesInfo != null) {
            dealerItem.setContentText(StringUtils.isEmpty(reservePlacesInfo.supplierName) ? "" : reservePlacesInfo.supplierName);
            reserveCountItem.setContentText(reservePlacesInfo.quantity > 0 ? String.valueOf(reservePlacesInfo.quantity) : "");
            payAmountItem.setContentText(reservePlacesInfo.payAmount > 0 ? String.valueOf(reservePlacesInfo.payAmount) : "");
            remarkItem.setContentText(StringUtils.isEmpty(reservePlacesInfo.remark) ? "" : reservePlacesInfo.remark);
            WuliuImageLoader.getInstance().displayImage(reservePlacesInfo.paymentUrl,
                    voucherImage, NewCarApplication.getOptions());
            updatePicButton(true);
        }
    }

    /**
     * Seeds paymentUrl and dealer from the record, so an untouched edit form passes isFormValid
     * and its voucher counts as unchanged at submit.
     */
    private void prepareData() {
        if (reservePlacesInfo != null) {
            paymentUrl = reservePlacesInfo.paymentUrl;
            dealer = new Dealer();
            dealer.id = reservePlacesInfo.supplierId;
            dealer.name = reservePlacesInfo.supplierName;
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        dealerItem.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        voucherImage.setOnClickListener(this);
    }

    /**
     * Both callbacks show the same toast built from the field label, the minimum and the maximum;
     * for the count field that is its label with 1 and 999.
     */
    private void addLimit(ItemView itemView, final int maxLimit, final int minLimit, final int stringRes) {
        itemView.addSizeLimit(maxLimit, minLimit, new SizeInputFilter.OnOverLimitLister() {

            @Override
            public void onOverMax(int maxLimit) {
                showToast(getString(R.string.hint_limit_tip_1s_2d_3d,
                        getString(stringRes), minLimit, maxLimit));
            }

            @Override
            public void onOverMin(int minLimit) {
                showToast(getString(R.string.hint_limit_tip_1s_2d_3d,
                        getString(stringRes), minLimit, maxLimit));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (!isFormValid()) {
                    showToast(R.string.new_car_account_none_note);
                    return;
                }
                // An empty encoded remark stops the submit without any message here.
                String remark = ParamsUtils.encodeRemark(remarkItem.getContentText(), true);
                if (StringUtils.isEmpty(remark)) {
                    return;
                }
                // an unchanged remote voucher needs no new upload
                if (reservePlacesInfo != null && paymentUrl.equals(reservePlacesInfo.paymentUrl)) {
                    presenter.submitReservePlaces(reservePlacesInfo, dealer, reserveCountItem.getContentText(),
                            payAmountItem.getContentText(), paymentUrl, remark);
                } else {
                    presenter.uploadShopPicAndSubmit(reservePlacesInfo, dealer, reserveCountItem.getContentText(),
                            payAmountItem.getContentText(), paymentUrl, remark);
                }
                break;
            case R.id.iv_voucher:
                if (StringUtils.isEmpty(paymentUrl)) {
                    pickImage();
                } else {
                    String imgUrl = "file://" + paymentUrl;
                    if (reservePlacesInfo != null && paymentUrl.equals(reservePlacesInfo.paymentUrl)) {
                        imgUrl = paymentUrl;
                    }
                    new ImageDialog(this, imgUrl).show();
                }
                break;
            case R.id.btn_pic:
                if (StringUtils.isEmpty(paymentUrl)) {
                    pickImage();
                } else {
                    // A second press clears the voucher: the placeholder icon returns, and the
                    // path is nulled so isFormValid fails until another image is picked. The
                    // button then goes back to upload.
                    voucherImage.setImageResource(R.drawable.icon_add);
                    paymentUrl = null;
                    updatePicButton(false);
                }
                break;
            case R.id.item_dealer:
                // The chosen dealer comes back in onActivityResult under this request code.
                DealerListActivity.startForResult(this, false, REQUEST_CODE_SELECT_DEALER);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here and is used by the submit handler.
        presenter = new ReservePlacesPresenter(this);
    }

    /**
     * The selector is created once and reused; its listener sets paymentUrl on selection, and
     * onActivityResult forwards results to it.
     */
    private void pickImage() {
        if (imageSelector == null) {
            imageSelector = new NormalImageSelector(this);
            imageSelector.setImageSelectorListener(new NormalImageSelector.ImageSelectorListener() {

                @Override
                public void onSelected(String path) {
                    paymentUrl = path;
                    if (StringUtils.isNotEmpty(paymentUrl)) {
                        updatePicButton(true);
                    }
                }

                @Override
                public void onError(Exception e) {
                    showToast(R.string.new_car_order_pic_hint_selected_error);
                }
            });
        }
        // The keyboard is hidden before the selection UI opens.
        KeyboardUtils.hideKeyboard(this);
        imageSelector.select(voucherImage);
    }

    private void updatePicButton(boolean showDel) {
        picButton.setText(showDel ? R.string.new_car_common_del : R.string.btn_upload_pic);
        picButton.setBackgroundResource(showDel
                ? R.drawable.bg_ac4_solid_radius_selector : R.drawable.btn_blue_solid);
    }

    /**
     * All five inputs must be present; numeric ranges are left to the input limits.
     */
    private boolean isFormValid() {
        return dealer != null && StringUtils.isNotEmpty(reserveCountItem.getContentText())
                && StringUtils.isNotEmpty(payAmountItem.getContentText()) && StringUtils.isNotEmpty(remarkItem.getContentText())
                && StringUtils.isNotEmpty(paymentUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to the image selector first, whatever its request code, before
        // the dealer result is checked.
        if (imageSelector != null) {
            imageSelector.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == REQUEST_CODE_SELECT_DEALER) {
                // Replaces the current dealer and shows its name in the dealer item.
                dealer = (Dealer) data.getSerializableExtra("Dealer");
                dealerItem.setContentText(dealer.name);
            }
        }
    }

    /**
     * Passing null opens the screen in create mode.
     */
    public static void start(Activity activity, ReservePlacesInfoResult reservePlacesInfoResult) {
        Intent intent = new Intent(activity, ReservePlacesActivity.class);
        intent.putExtra("ReservePlacesInfo", reservePlacesInfoResult);
        activity.startActivity(intent);
    }
}
