/*
 * Shows an order's finance remark with up to five pictures, either editable or read-only depending
 * on the "is_edit" extra. The presenter loads the order's pictures into picAdapter, uploads
 * pictures picked through NormalImageSelector, deletes tapped ones, and reports back through the
 * MaterialView methods. Saving hands the entered text back to the caller as the "content" result
 * instead of sending it. In edit mode, a back press asks before leaving without a result.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.button.ButtonListenerAdapter;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.plugin.newcar.ui.adapter.MaterialAdapter;
import com.solnorix.plugin.newcar.ui.approval.MaterialView;
import com.solnorix.plugin.newcar.ui.prensenter.FinanceRemarkPresenter;
import com.solnorix.plugin.newcar.utils.KeyboardUtils;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.widget.NormalImageSelector;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.List;

public class FinanceRemarkActivity extends BaseActivity implements MaterialView {
    private EditText remarkEditText;
    private Button saveButton;
    private GridView picGridView;

    private LinearLayout picContainer;

    private MaterialAdapter picAdapter;
    private NormalImageSelector imageSelector;

    private String orderNumber;
    private boolean isEditMode;

    private FinanceRemarkPresenter presenter;

    @Override
    protected int getTitleResourceId() {
        // Depends on isEditMode, which onCreate reads before calling super.onCreate.
        return isEditMode ? R.string.remark_title : R.string.remark_title_view;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_remark;
    }

    @Override
    protected void setupView() {
        super.setupView();

        remarkEditText = (EditText) findViewById(R.id.et_content);
        picGridView = (GridView) findViewById(R.id.gird_pic);
        saveButton = (Button) findViewById(R.id.btn_save);

        picContainer = (LinearLayout) findViewById(R.id.layout_container_pic);

        imageSelector = new NormalImageSelector(this);
        picAdapter = new MaterialAdapter(this, null, imageSelector);
        // Limits the picture grid to five pictures.
        picAdapter.setMaxCount(5);

        picGridView.setAdapter(picAdapter);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        // The left title button goes through onBackPressed so edit mode gets the discard
        // confirmation; the right button does nothing.
        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick(View v) {

            }
        });

        // The delete, add, picker and save handlers are bound only in edit mode.
        if (isEditMode) {
            picAdapter.setOnMaterialClickListener(new MaterialAdapter.MaterialClickListener() {
                @Override
                public void onMaterialClick(MaterialResult material) {
                    presenter.deleteMaterial(material);
                }
            });
            picAdapter.setAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add tap hides the soft keyboard so it does not cover the picker.
                    KeyboardUtils.hideKeyboard(FinanceRemarkActivity.this);
                }
            });
            imageSelector.setImageSelectorListener(new NormalImageSelector.ImageSelectorListener() {
                @Override
                public void onSelected(String path) {
                    // Each picked image is uploaded for this order right away. When the presenter
                    // reports success, showMaterial adds it to the grid.
                    presenter.addFinanceRemarkPic(orderNumber, path);
                }

                @Override
                public void onError(Exception exception) {
                    ToastHelper.getInstance().show(R.string.new_car_order_pic_hint_selected_error);
                }
            });
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = remarkEditText.getText().toString();
                    if (StringUtils.isEmpty(content)) {
                        showToast(R.string.remark_no_content_tip);
                        return;
                    }

                    // encodeRemark serves only as a check: an empty encoding stops the save
                    // without a message. The text returned to the caller is the unencoded content.
                    String formattedRemark = ParamsUtils.encodeRemark(content, true);
                    if (StringUtils.isEmpty(formattedRemark)) {
                        return;
                    }

                    Intent data = new Intent();
                    data.putExtra("content", content);
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without extras there is no order to show; super.onCreate still runs before the error
        // toast and finish.
        if (getIntent() == null || getIntent().getExtras() == null) {
            super.onCreate(savedInstanceState);
            showToast(R.string.new_car_common_error);
            finish();
            return;
        }

        // Read before super.onCreate because the title and the edit-only listeners both depend on
        // isEditMode.
        isEditMode = getIntent().getBooleanExtra("is_edit", false);
        orderNumber = getIntent().getStringExtra("order_number");

        String remark = getIntent().getStringExtra("remark");

        super.onCreate(savedInstanceState);

        if (isEditMode) {
            remarkEditText.setText(remark);
        } else {
            // Read-only mode hides the save button, locks the pictures and the text, and shows a
            // placeholder when there is no remark.
            saveButton.setVisibility(View.GONE);
            picAdapter.setEditable(false);
            picAdapter.notifyDataSetChanged();
            remarkEditText.setEnabled(false);

            remarkEditText.setText(StringUtils.isEmpty(remark) ? getString(R.string.
                    remark_no_content) : remark);
        }

        // Pictures are loaded in both modes. The presenter is created after super.onCreate, so the
        // adapter they go into already exists.
        presenter = new FinanceRemarkPresenter(this);

        presenter.loadFinanceRemarkPics(orderNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded so the selector can pick out its own request and report
        // through onSelected or onError.
        imageSelector.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Only edit mode asks before leaving.
        if (isEditMode) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showCancelDialog() {
        TwoButtonDialog closeDialog = new TwoButtonDialog(this, R.style.Dialog_Style);
        closeDialog.setContent(getString(R.string.new_car_order_modify_cancle));
        closeDialog.setLeftButtonText(R.string.cancel);
        closeDialog.setRightButtonText(R.string.new_car_common_ok);
        closeDialog.setLevel(DialogLevel.ALERT);
        closeDialog.setTitleVisibility(View.GONE);
        closeDialog.setButtonListener(new ButtonListenerAdapter() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View v) {

            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED, so the edited text
                // is dropped.
                finish();
            }
        });
        closeDialog.show();
    }

    public static void startForResult(Activity activity, String number, String remark,
                                      boolean isEditMode, int requestCode) {
        Intent starter = new Intent(activity, FinanceRemarkActivity.class);
        starter.putExtra("order_number", number);
        starter.putExtra("is_edit", isEditMode);
        starter.putExtra("remark", remark);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Called on upload success: it adds the returned picture to the grid. showMaterialUpdate is
     * the delete path and removes the picture instead.
     */
    @Override
    public void showMaterial(MaterialResult material) {
        showToast(R.string.new_car_common_upload_succeed);
        picAdapter.addMaterial(material);
    }

    @Override
    public void showMaterialUpdate(MaterialResult material) {
        showToast(R.string.new_car_common_del_succeed);
        picAdapter.removeMaterial(material);
    }

    @Override
    public void showMaterials(List<MaterialResult> materials) {

        // In read-only mode with no pictures, the picture area is made invisible but keeps its
        // space. In edit mode, even an empty list is passed to the adapter.
        if (!isEditMode && CollectionUtils.isEmpty(materials)) {
            picContainer.setVisibility(View.INVISIBLE);
            return;
        }

        picAdapter.setMaterials(materials);
    }
}
