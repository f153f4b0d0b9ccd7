/*
 * Shows a form for a dealer record in one of two modes chosen by the "source" extra: 104 fills in
 * a new record and submits it, and 105 shows a passed-in Dealer with its status row and brand
 * tags. In 104 mode the address comes back from a map picker through onActivityResult into
 * selectedLocation. The brand choices are loaded once by the presenter into brandTags and picked
 * in TagChooseDialog, and the chosen tags are kept in brandTagView. On submit, collectDealer
 * validates the form and builds a Dealer for the presenter, and the presenter answers through the
 * TruckListView methods.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.host.region.Region;
import com.solnorix.model.JsonParser;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.bean.TruckItemResult;
import com.solnorix.plugin.newcar.bean.WLLocation;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.callback.Result;
import com.solnorix.plugin.newcar.ui.approval.TruckListView;
import com.solnorix.plugin.newcar.ui.prensenter.DealerCollectPresenter;
import com.solnorix.plugin.newcar.utils.DialogHelper;
import com.solnorix.plugin.newcar.utils.NewCarConstants;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.widget.ItemView;
import com.solnorix.plugin.newcar.widget.TagChooseDialog;
import com.solnorix.plugin.newcar.widget.TagView;
import com.solnorix.uranus.common.util.RegionUtils;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 经销商收藏
 */
public class DealerCollectActivity extends BaseActivity implements View.OnClickListener, TruckListView {
    // 104: 新增收藏  105: 查看已收藏经销商
    private int sourceType;

    private ItemView nameItem;
    private ItemView contactItem;
    private ItemView contactPhoneItem;
    private ItemView addressItem;
    private LinearLayout brandLayout;
    private ItemView openBankItem;
    private ItemView bankAccountItem;
    private ItemView statusItem;
    private Button submitButton;

    private TagView brandTagView;
    private ImageView brandChooseIcon;
    private TextView brandTextView;

    /**
     * Location returned by the map picker. It stays null until a pick succeeds, and collectDealer
     * refuses to submit while it is null.
     */
    private WLLocation selectedLocation;
    /**
     * Brand choices cached after the first load. Null means they are not loaded yet, so a brand
     * click starts the load instead of opening the dialog.
     */
    private List<TagInfo> brandTags;

    private DealerCollectPresenter presenter;

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_dealer_collect_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_dealer_collect;
    }

    @Override
    protected void setupView() {
        super.setupView();

        nameItem = (ItemView) findViewById(R.id.item_view_dealer_collect_name);
        contactItem = (ItemView) findViewById(R.id.item_view_dealer_collect_contact);
        contactPhoneItem = (ItemView) findViewById(R.id.item_view_dealer_collect_contact_phone);
        addressItem = (ItemView) findViewById(R.id.item_view_dealer_collect_address);
        brandLayout = (LinearLayout) findViewById(R.id.layout_dealer_collect_sale_brand);
        openBankItem = (ItemView) findViewById(R.id.item_view_dealer_collect_open_bank);
        bankAccountItem = (ItemView) findViewById(R.id.item_view_dealer_collect_bank_account);
        statusItem = (ItemView) findViewById(R.id.item_view_dealer_collect_status);

        TextView modifyTextView = (TextView) findViewById(R.id.tv_dealer_collect_modify_tip);
        submitButton = (Button) findViewById(R.id.btn_dealer_collect_submit);

        brandTagView = (TagView) findViewById(R.id.tag_view_dealer_collect_sale_brand);
        brandChooseIcon = (ImageView) findViewById(R.id.iv_dealer_collect_sale_brand_choose);
        brandTextView = (TextView) findViewById(R.id.tv_dealer_collect_sale_brand);

        // The tag view only displays the chosen brands; choosing them happens in TagChooseDialog,
        // not by tapping the tags.
        brandTagView.disableTagClick();

        // Only 104 shows the submit button and the title-bar shortcut to the saved-dealer list and
        // sets the rows up for input. 105 reveals the modify tip and the status row instead, and
        // any other value gets neither setup.
        if (sourceType == 104) {
            submitButton.setVisibility(View.VISIBLE);
            mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
            mTitleBarWidget.setRightBtnText(getString(R.string.new_car_dealer_collect_my_collect));

            initEditMode();
        } else if (sourceType == 105) {
            modifyTextView.setVisibility(View.VISIBLE);
            statusItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rows become inputs with hints. The address row is a chooser because its value comes from
     * the map picker, and the brand row shows hint text until tags are chosen.
     */
    private void initEditMode() {
        nameItem.setMode(ItemView.MODE_INPUT);
        nameItem.setContentHint(getString(R.string.new_car_dealer_collect_hint_name));
        contactItem.setMode(ItemView.MODE_INPUT);
        contactItem.setContentHint(getString(R.string.new_car_dealer_collect_hint_contact));
        contactPhoneItem.setMode(ItemView.MODE_INPUT);
        contactPhoneItem.setContentHint(getString(R.string.new_car_dealer_collect_hint_contact_phone));
        addressItem.setMode(ItemView.MODE_CHOOSE);
        addressItem.setContentHint(getString(R.string.new_car_dealer_collect_hint_address));
        openBankItem.setMode(ItemView.MODE_INPUT);
        openBankItem.setContentHint(getString(R.string.new_car_dealer_collect_hint_open_bank));
        bankAccountItem.setMode(ItemView.MODE_INPUT);
        bankAccountItem.setContentHint(getString(R.string.new_car_dealer_collect_hint_bank_account));

        brandChooseIcon.setVisibility(View.VISIBLE);
        brandTextView.setVisibility(View.VISIBLE);
        brandTagView.setVisibility(View.GONE);
        brandTextView.setHint(R.string.new_car_dealer_collect_hint_sale_brand);

        // 联系电话输入过滤 只允许输入数字和"-"
        contactPhoneItem.addInputFilter(new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The pattern matches exactly one character, so each typed digit or hyphen passes
                // while a paste of several characters at once is dropped. A deletion passes an
                // empty source, which returns empty and so still deletes.
                if (!Pattern.matches("[0-9-]", source.toString())) {
                    return "";
                }
                return source;
            }
        });
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        // Click handlers are bound only in 104 mode, so in 105 mode the address row, the brand row
        // and the submit button do not respond.
        if (sourceType == 104) {
            submitButton.setOnClickListener(this);
            addressItem.setOnClickListener(this);
            brandLayout.setOnClickListener(this);

            // The title-bar back button goes through onBackPressed so it gets the same
            // confirmation as the system back key; the right button opens the saved-dealer list.
            mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {
                @Override
                public void onLeftBtnClick(View view) {
                    onBackPressed();
                }

                @Override
                public void onRightBtnClick(View view) {
                    DealerCollectListActivity.start(DealerCollectActivity.this);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without the "source" extra the screen has no mode, so it shows an error and closes.
        // super.onCreate is still called first, as Android requires.
        if (getIntent() == null || !getIntent().hasExtra("source")) {
            super.onCreate(savedInstanceState);
            showToast(R.string.new_car_common_error);
            finish();
            return;
        }

        // sourceType must be set before super.onCreate. setupView and registerListeners branch on
        // it, and the views they bind are already used right after the call, in fillDealer.
        sourceType = getIntent().getIntExtra("source", 0);
        super.onCreate(savedInstanceState);

        presenter = new DealerCollectPresenter(this);

        // 105 mode expects a Dealer extra, as passed by startWithDealer. Its fields fill the form
        // and its id is used to request that dealer's brands; showTags is the callback that puts
        // brand tags into brandTagView.
        if (sourceType == 105) {
            Dealer dealer = (Dealer) getIntent().getSerializableExtra("Dealer");
            fillDealer(dealer);

            presenter.loadSupplierBrandNames(dealer.id);
        }
    }

    /**
     * 填写经销商信息
     */
    private void fillDealer(Dealer dealer) {
        nameItem.setContentText(dealer.name);
        contactItem.setContentText(dealer.contactUser);
        contactPhoneItem.setContentText(dealer.contactPhone);
        addressItem.setContentText(dealer.address);
        openBankItem.setContentText(dealer.depositBank);
        bankAccountItem.setContentText(dealer.bankAccount);

        // The status code is mapped to a string resource with 0 as the fallback, so an unknown
        // code shows an empty status instead of looking up a resource.
        int statusRes = Dealer.ORDER_TYPE_LIST.get(dealer.dealerStatus, 0);

        statusItem.setContentText(statusRes == 0 ?
                "" : getString(statusRes));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view_dealer_collect_address:
                Intent intent = new Intent();
                intent.setClassName(this, "com.solnorix.map.activity.WLAddressCollectionActivity");
                // The request code is matched in onActivityResult to read the picked location.
                startActivityForResult(intent, NewCarConstants.RequestCode.START_ACTIVITY_OF_LOCATION);
                break;
            case R.id.layout_dealer_collect_sale_brand:
                // The first click only starts the brand load. showTrucks then fills brandTags and
                // opens the dialog itself, and later clicks reuse the cached list.
                if (brandTags == null) {
                    presenter.loadBrandList();
                    return;
                }
                showBrandDialog();
                break;
            case R.id.btn_dealer_collect_submit:
                // When collectDealer returns null it has already shown a hint toast, so nothing
                // more is done here.
                Dealer dealer = collectDealer();
                if (dealer != null) {
                    presenter.submitDealer(dealer);
                }
                break;
        }
    }

    /**
     * 收集经销商信息
     */
    private Dealer collectDealer() {
        // Required fields are checked in form order: name, contact, phone, then address. The first
        // empty one toasts its own hint and null is returned, so the user is told about one
        // missing field at a time.
        Dealer dealer = new Dealer();

        dealer.name = nameItem.getContentText();
        if (StringUtils.isEmpty(dealer.name)) {
            showToast(R.string.new_car_dealer_collect_hint_name);
            return null;
        }

        dealer.contactUser = contactItem.getContentText();
        if (StringUtils.isEmpty(dealer.contactUser)) {
            showToast(R.string.new_car_dealer_collect_hint_contact);
            return null;
        }

        dealer.contactPhone = contactPhoneItem.getContentText();
        if (StringUtils.isEmpty(dealer.contactPhone)) {
            showToast(R.string.new_car_dealer_collect_hint_contact_phone);
            return null;
        }

        if (selectedLocation == null) {
            showToast(R.string.new_car_dealer_collect_hint_address);
            return null;
        }

        // The address and the province, city and district names all come from the picked location,
        // not from the text in the address row.
        dealer.latitude = selectedLocation.latitude;
        dealer.longitude = selectedLocation.longitude;
        dealer.address = selectedLocation.address;
        dealer.province = selectedLocation.province;
        dealer.city = selectedLocation.city;
        dealer.region = selectedLocation.district;


        // The district name is looked up with extractCity; if nothing is found, regionId is stored
        // as -1.
        Region region = RegionUtils.sRegionService.extractCity(dealer.region);
        dealer.regionId = region == null ? -1 : region.id;

        String cityName = dealer.city;
        // City names ending in 州 are cut to their first two characters before the lookup, so a
        // four-character name is searched by its first two.
        if (cityName.endsWith("州")) {
            cityName = cityName.substring(0, 2);
        }

        // provinceId is taken from the found city's parent, so when the city is not found, cityId
        // and provinceId are both -1.
        Region city = RegionUtils.sRegionService.extractCity(cityName);
        dealer.cityId = city == null ? -1 : city.id;
        dealer.provinceId = city == null ? -1 : city.parent;

        // Brands are optional; brandIds stays unset when no tag was chosen in the dialog.
        List<Long> tagCodes = brandTagView.getCheckedCodeList();
        if (!CollectionUtils.isEmpty(tagCodes)) {
            dealer.brandIds = ParamsUtils.coverListToString4Long(tagCodes);
        }

        // The bank fields are optional and are copied only when they are not empty.
        if (StringUtils.isNotEmpty(openBankItem.getContentText())) {
            dealer.depositBank = openBankItem.getContentText();
        }

        if (StringUtils.isNotEmpty(bankAccountItem.getContentText())) {
            dealer.bankAccount = bankAccountItem.getContentText();
        }

        return dealer;
    }

    /**
     * 选择经营车系
     */
    private void showBrandDialog() {
        // The dialog reports the whole chosen set. An empty result returns the row to its hint
        // text and clears the tags, so collectDealer then finds no checked codes.
        new TagChooseDialog(this, brandTags, new Callback<List<TagInfo>>() {
            @Override
            public void onResult(Result<List<TagInfo>> taskResult) {
                if (CollectionUtils.isEmpty(taskResult.data)) {
                    brandTextView.setVisibility(View.VISIBLE);
                    brandTagView.setVisibility(View.GONE);
                    brandTagView.clearData();
                } else {
                    brandTextView.setVisibility(View.GONE);
                    brandTagView.setVisibility(View.VISIBLE);
                    brandTagView.setData(taskResult.data);
                }
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // Only 104 mode asks for confirmation. The left button does nothing, and the right one
        // calls the base onBackPressed directly, because calling this override again would reopen
        // the dialog.
        if (sourceType == 104) {
            DialogHelper.showBackConfirmDialog(this, new ButtonListenerAdapter() {
                @Override
                public void onLeftBtnClick(BaseDialog dialog, View v) {

                }

                @Override
                public void onRightBtnClick(BaseDialog dialog, View v) {
                    DealerCollectActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or missing data keeps any earlier location. The picker returns the
        // location as a JSON string under "jsonData", which is parsed into WLLocation; only its
        // address is shown now, and the other fields are read later by collectDealer.
        if (Activity.RESULT_OK == resultCode && data != null) {
            if (requestCode == NewCarConstants.RequestCode.START_ACTIVITY_OF_LOCATION) {
                String jsonData = (String) data.getSerializableExtra("jsonData");
                selectedLocation = JsonParser.getParser().fromJson(jsonData, WLLocation.class);
                addressItem.setContentText(selectedLocation.address);
            }
        }
    }

    @Override
    public void showTrucks(List<TruckItemResult> trucks) {
        // A new cache is built on each call, with one tag per item: the item name is the label and
        // its id is the code. Each id must be a decimal string, because Long.parseLong throws
        // otherwise.
        brandTags = new ArrayList<>();

        for (TruckItemResult item : trucks) {
            TagInfo tagInfo = new TagInfo();
            tagInfo.tagName = item.name;
            tagInfo.tagCode = Long.parseLong(item.id);

            brandTags.add(tagInfo);
        }

        showBrandDialog();
    }

    @Override
    public void showLoading() {
        // Closes the form and opens the saved-dealer list in its place; no loading state is shown.
        finish();
        DealerCollectListActivity.start(this);
    }

    @Override
    public void showTags(List<TagInfo> tagInfoList) {
        brandTagView.setData(tagInfoList);
    }

    /**
     * Starts the form in the given mode, 104 or 105. For 105 use startWithDealer, because onCreate
     * reads the Dealer extra in that mode.
     */
    public static void start(Activity activity, int sourceType) {
        Intent starter = new Intent(activity, DealerCollectActivity.class);
        starter.putExtra("source", sourceType);
        activity.startActivity(starter);
    }

    public static void startWithDealer(Activity activity, int sourceType, Dealer dealer) {
        Intent starter = new Intent(activity, DealerCollectActivity.class);
        starter.putExtra("source", sourceType);
        starter.putExtra("Dealer", dealer);
        activity.startActivity(starter);
    }
}
