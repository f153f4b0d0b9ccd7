/*
 * Shows a grid of proof images whose URLs arrive in the "url_list" extra, or an empty view when
 * the list is missing or empty. Tapping a thumbnail loads its URL into a full-size overlay, which
 * a tap or Back closes again. A long press on a thumbnail or on the overlay opens a small save
 * button that hands the image's bitmap to CheckProofPresenter. The presenter, which drives the
 * loading dialog through StateView, is created only when the URL list is non-empty.
 */
package com.solnorix.plugin.newcar.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.ui.adapter.CheckProofAdapter;
import com.solnorix.plugin.newcar.ui.approval.StateView;
import com.solnorix.plugin.newcar.ui.prensenter.CheckProofPresenter;
import com.solnorix.uranus.plugincommon.activity.BaseActivity;
import com.solnorix.utils.collections.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class CheckProofActivity extends BaseActivity implements StateView {
    private GridView gridView;
    private Button backButton;
    private ImageView bigPicView;
    private View emptyView;
    private CheckProofAdapter imageAdapter;

    private ProgressDialog progressDialog;

    private CheckProofPresenter presenter;

    @Override
    protected int getTitleResourceId() {
        return R.string.check_proof_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_check_proof;
    }

    @Override
    protected void setupView() {
        super.setupView();
        gridView = (GridView) findViewById(R.id.gird_pic);
        backButton = (Button) findViewById(R.id.btn_back);
        bigPicView = (ImageView) findViewById(R.id.iv_big_pic);
        emptyView = findViewById(R.id.tv_empty);

        // Starts with no items; onCreate fills them after reading the intent.
        imageAdapter = new CheckProofAdapter(this, null);
        gridView.setAdapter(imageAdapter);
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });

        imageAdapter.setClickListener(new CheckProofAdapter.PicClickListener() {
            @Override
            public void onPicClick(final String url) {
                bigPicView.setVisibility(View.VISIBLE);
                WuliuImageLoader.getInstance().displayImage(url, bigPicView, NewCarApplication.getOptions());
            }
        });

        imageAdapter.setLongClickListener(new CheckProofAdapter.PicLongClickListener() {
            @Override
            public void onPicLongClick(final ImageView imageView) {
                showPopup(imageView, 1);
            }
        });

        bigPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                bigPicView.setVisibility(View.GONE);
            }
        });

        bigPicView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                showPopup(bigPicView, 2);
                return true;
            }
        });
    }

    /**
     * Builds the single-button save popup. Type 1 drops it below a grid thumbnail; any other type
     * anchors it to the right edge, dimen_100 down, for the full-size overlay.
     */
    private void showPopup(final ImageView imageView, int type) {
        Button button = (Button) getLayoutInflater().inflate(R.layout.pop_window_save, null, false);
        final PopupWindow popupWindow = new PopupWindow(button,
                getResources().getDimensionPixelSize(R.dimen.dimen_80),
                getResources().getDimensionPixelSize(R.dimen.dimen_30));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The image must already be loaded as a BitmapDrawable. A missing or different
                // drawable is not saved.
                if (!(imageView.getDrawable() instanceof BitmapDrawable)) {
                    popupWindow.dismiss();
                    return;
                }
                // Saving needs a non-null presenter, which onCreate creates only when the URL list
                // is non-empty.
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                presenter.saveProofImage(bitmap);
                popupWindow.dismiss();
            }
        });
        // Focusable lets the popup take input, and outside touches are allowed; update applies
        // both before showing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        if (1 == type) {
            popupWindow.showAsDropDown(imageView);
        } else {
            popupWindow.showAtLocation(imageView, Gravity.RIGHT, 0, getResources().getDimensionPixelSize(R.dimen.dimen_100));
        }
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The extra is read after super.onCreate because it relies on gridView and imageAdapter
        // already existing from setupView.
        super.onCreate(savedInstanceState);
        //noinspection unchecked
        List<String> urlList = (List<String>) getIntent().getSerializableExtra("url_list");
        if (CollectionUtils.isEmpty(urlList)) {
            gridView.setEmptyView(emptyView);
        } else {
            imageAdapter.setItems(urlList);
            presenter = new CheckProofPresenter(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-size overlay and leaves the screen only when no overlay is
        // showing.
        if (bigPicView.getVisibility() == View.VISIBLE) {
            bigPicView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    public static void startCheckProof(Activity activity, List<String> urlList) {
        Intent intent = new Intent(activity, CheckProofActivity.class);
        // The list is cast to Serializable to go into the intent, so the caller must pass a
        // serializable list such as ArrayList.
        intent.putExtra("url_list", (Serializable) urlList);
        activity.startActivity(intent);
    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and overwrites the field, so hideLoading dismisses only
        // the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Must follow showLoading, since the field stays null until then.
        progressDialog.dismiss();
    }
}
