/*
 * Manages the pictures attached to one order: it loads picture categories from the server, lets
 * the user pick an image per category and shows both pending local images and images already on
 * the server. A picked image is uploaded at once when the network is available; otherwise, or if
 * the upload fails, it is queued locally through PicInfoDao. The title-bar button uploads the
 * local queue one picture at a time, each upload starting from the previous one's success callback
 * and sharing mUpLoadIndex. An order status equal to FIRSTPAYMENT selects the Aff task variants
 * for every request, and refresh() reloads the queue and server images before groupData() merges
 * them into the categories.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.NewCarPicInfoAdapter;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.OrderImage;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.plugin.newcar.bean.PicItem;
import com.solnorix.plugin.newcar.dao.PicInfoDao;
import com.solnorix.plugin.newcar.httptask.GetAffPicOrderDetailTask;
import com.solnorix.plugin.newcar.httptask.GetAffPicTypeListTask;
import com.solnorix.plugin.newcar.httptask.GetPicOrderDetailTask;
import com.solnorix.plugin.newcar.httptask.GetPicTypeListTask;
import com.solnorix.plugin.newcar.httptask.UploadAffPicTask;
import com.solnorix.plugin.newcar.httptask.UploadPicTask;
import com.solnorix.plugin.newcar.widget.ImageSelector;
import com.solnorix.uranus.plugincommon.http.HostProvider;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.network.NetworkUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PicInfoUploadActivity extends BaseNewCarActivity {
    /**
     * Prefix checked in setOrderImage: a FIRSTPAYMENT image url that does not start with it gets
     * "http:" put in front; "https" urls also match it and stay unchanged.
     */
    public static final String START_HTTP = "http";

    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_TYPE = "type";

    /**
     * Request code that, together with RESULT_OK, makes onActivityResult call refresh().
     */
    public static final int START_ACTIVITY_OF_VIEW_PAGER = 17;

    private GridView mGridView;

    private TextView mNotUploadTv;

    /**
     * Built once in setupView and shown only while the title-bar batch upload runs; stays null if
     * the activity was already finishing.
     */
    private Dialog mProgressDialog = null;

    /**
     * Picture categories from the server, replaced in setPicData; groupData rebuilds each item's
     * picInfoList from local and server images.
     */
    private ArrayList<PicItem> mList = new ArrayList<PicItem>();

    private NewCarPicInfoAdapter mMyAdapter;

    private ImageSelector mImageSelector;

    /**
     * Position in mDataBaseList of the picture being batch-uploaded, which also equals the number
     * already uploaded in this batch.
     */
    private int mUpLoadIndex;
    private String mOrderNo;
    /**
     * Selects between the Aff and plain task families; 0 means the extra was missing.
     */
    private int mOrderStatus;

    /**
     * Pictures saved locally and not yet uploaded for this order and status, reloaded from
     * PicInfoDao on each refresh.
     */
    List<PicInfo> mDataBaseList = new ArrayList<PicInfo>();
    /**
     * Server images from the last successful detail request; a failed request leaves the previous
     * list in place for groupData.
     */
    List<PicInfo> mServerList = new ArrayList<PicInfo>();

    @Override
    protected int getTitleResourceId() {
        return R.string.new_car_order_pic_info;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_pic_info_upload;
    }

    @Override
    protected void setupView() {
        super.setupView();

        mOrderNo = getIntent().getStringExtra("orderNo");
        mOrderStatus = getIntent().getIntExtra("orderStatus", 0);
        // Without an order number or a non-zero status nothing else is set up, so no views are
        // bound and no requests start.
        if (TextUtils.isEmpty(mOrderNo) || mOrderStatus == 0) {
            finish();
            return;
        }

        mTitleBarWidget.setRightBtnText(getString(R.string.btn_upload_pic));
        // Hidden until refreshTitleRightButton finds pending local pictures.
        mTitleBarWidget.setRightBtnVisibility(View.GONE);
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(com.solnorix.uranus.plugincommon.R.color.mc2));
        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {
            @Override
            public void onLeftBtnClick(View v) {
                finish();
            }

            @Override
            public void onRightBtnClick(View v) {
                // The queue is read again here so the batch works on what is stored now, not on
                // the list from the last refresh.
                mDataBaseList = PicInfoDao.getAllPicInfos(mOrderNo, mOrderStatus);

                refreshTip();
                refreshTitleRightButton();

                mNotUploadTv.setVisibility(View.GONE);
                if (mDataBaseList.isEmpty()) {
                    ToastHelper.getInstance().show(getString(R.string.new_car_order_no_pic_need_upload));
                } else {
                    // changePicInfo advances the index after each success, so the batch starts
                    // from the first stored picture.
                    mUpLoadIndex = 0;
                    upLoadImages();
                }
            }
        });

        mNotUploadTv = (TextView) findViewById(R.id.tv_not_upload);
        mGridView = (GridView) findViewById(R.id.gview);
        mImageSelector = new ImageSelector(this);
        mImageSelector.setImageSelectorListener(new ImageSelector.ImageSelectorListener() {
            @Override
            public void onSelected(String image, PicItem picItem) {
                // A null category means the image cannot be tied to a type and is ignored.
                if (null != picItem) {
                    PicInfo info = new PicInfo();
                    info.url = image;
                    info.name = picItem.name;
                    info.type = picItem.subType;
                    info.orderNo = picItem.orderNo;
                    info.orderStatus = picItem.orderStatus;
                    // Online, the picture is sent at once and upLoadImage queues it locally if the
                    // upload fails; offline, it goes straight to the local queue.
                    if (NetworkUtils.isNetworkAvailable(PicInfoUploadActivity.this)) {
                        upLoadImage(info);
                    } else {
                        PicInfoDao.addPicInfo(info);
                        refresh();
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                ToastHelper.getInstance().show(R.string.new_car_order_pic_hint_selected_error);
            }
        });

        // refresh() is first reached from setPicData after mMyAdapter exists, which groupData
        // needs for notifyDataSetChanged.
        getTypeList();

        createProgressDialog(this);
    }

    /**
     * Without categories the screen has nothing to show, so a request error finishes the activity.
     */
    private void getTypeList() {
        if (NewCarOrderStatus.FIRSTPAYMENT.code == mOrderStatus) {
            executeWithProgress(new GetAffPicTypeListTask(null) {
                @Override
                public void onSuccess(ArrayList<PicItem> data) {
                    super.onSuccess(data);
                    setPicData(data);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    finish();
                }
            });
        } else {
            executeWithProgress(new GetPicTypeListTask(null) {
                @Override
                public void onSuccess(ArrayList<PicItem> data) {
                    super.onSuccess(data);
                    setPicData(data);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    finish();
                }
            });
        }
    }

    /**
     * Each category is stamped with this order's number and status so groupData's orderNo
     * comparison can match images; null or empty data finishes the activity.
     */
    private void setPicData(ArrayList<PicItem> data) {
        if (null != data && !data.isEmpty()) {
            mList = data;
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).orderNo = mOrderNo;
                mList.get(i).orderStatus = mOrderStatus;
            }
            mMyAdapter = new NewCarPicInfoAdapter(this, this.mList, mImageSelector);
            mGridView.setAdapter(mMyAdapter);
            refresh();
        } else {
            finish();
        }
    }

    /**
     * 上传图片
     *
     * @param picInfo 图片对象
     */
    private void upLoadImage(final PicInfo picInfo) {
        HashMap params = new HashMap();
        params.put("orderNo", picInfo.orderNo);
        params.put("type", picInfo.type);
        params.put("file", "file://" + picInfo.url);

        if (NewCarOrderStatus.FIRSTPAYMENT.code == mOrderStatus) {
            executeWithProgress(new UploadAffPicTask(params) {
                @Override
                public void onSuccess(PicInfo data) {
                    super.onSuccess(data);
                    // Refreshing fetches the order detail again so the new image appears among the
                    // server images.
                    refresh();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    // The failed picture is stored locally so the title-bar button can retry it
                    // later.
                    PicInfoDao.addPicInfo(picInfo);
                    refresh();
                }
            });
        } else {
            executeWithProgress(new UploadPicTask(params) {
                @Override
                public void onSuccess(PicInfo data) {
                    super.onSuccess(data);
                    refresh();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    PicInfoDao.addPicInfo(picInfo);
                    refresh();
                }
            });
        }
    }

    /**
     * 上传多张图片
     */
    private void upLoadImages() {
        // Called again for each picture of the batch; showDialog does nothing while the dialog is
        // already showing.
        showDialog();
        // Requires mUpLoadIndex to be below the list size; the title-bar handler only starts here
        // when the list is non-empty.
        final PicInfo picInfo = mDataBaseList.get(mUpLoadIndex);

        HashMap params = new HashMap();
        params.put("orderNo", picInfo.orderNo);
        params.put("type", picInfo.type);
        params.put("file", "file://" + picInfo.url);

        if (NewCarOrderStatus.FIRSTPAYMENT.code == mOrderStatus) {
            executeWithProgress(new UploadAffPicTask(params) {
                @Override
                public void onSuccess(PicInfo data) {
                    super.onSuccess(data);
                    changePicInfo(picInfo);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    // A failure stops the batch; mUpLoadIndex then counts the pictures already
                    // sent, e.g. with three queued and the second failing the toast reports 1, and
                    // the failed and later pictures stay in the local queue.
                    closeDialog();
                    ToastHelper.getInstance().show(getString(R.string.new_car_order_no_pic_upload_success_part, mUpLoadIndex));
                    refresh();
                }
            });
        } else {
            executeWithProgress(new UploadPicTask(params) {
                @Override
                public void onSuccess(PicInfo data) {
                    super.onSuccess(data);
                    changePicInfo(picInfo);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    closeDialog();
                    ToastHelper.getInstance().show(getString(R.string.new_car_order_no_pic_upload_success_part, mUpLoadIndex));
                    refresh();
                }
            });
        }
    }

    /**
     * Removes the uploaded picture from local storage, then either ends the batch or starts the
     * next upload; with two queued pictures, the first success moves the index to 1 and uploads
     * again, the second moves it to 2, which equals the size and ends the batch.
     */
    private void changePicInfo(PicInfo picInfo) {
        mUpLoadIndex++;
        PicInfoDao.deletePicInfo(picInfo);
        if (mUpLoadIndex == mDataBaseList.size()) {
            closeDialog();
            ToastHelper.getInstance().show(getString(R.string.new_car_order_no_pic_upload_success));
            refresh();
        } else {
            upLoadImages();
        }
    }

    /**
     * Returns null without building a dialog if the activity is gone or finishing; the dialog can
     * be closed with back but not by touching outside it.
     */
    private Dialog createProgressDialog(final Activity activity) {
        if (null == activity || activity.isFinishing()) {
            return null;
        }

        mProgressDialog = new Dialog(activity, R.style.progress_dialog);
        View view = View.inflate(this, R.layout.dialog_custom_progress, null);
        TextView msgTxt = (TextView) view.findViewById(R.id.message);
        msgTxt.setText(getString(R.string.msg_loading));
        mProgressDialog.setContentView(view);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        return mProgressDialog;
    }

    private void showDialog() {
        // Failures while showing or dismissing are swallowed so a dialog problem cannot interrupt
        // the upload flow.
        if (null != mProgressDialog && !mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show();
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    private void closeDialog() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception ex) {
                // ignored
            }
        }
    }

    /**
     * Updates the local queue, tip and upload button first, then asks the server for the order's
     * images; both outcomes end in groupData.
     */
    private void refresh() {
        mDataBaseList = PicInfoDao.getAllPicInfos(mOrderNo, mOrderStatus);
        refreshTip();

        refreshTitleRightButton();

        HashMap params = new HashMap();
        params.put("orderNo", mOrderNo);

        if (NewCarOrderStatus.FIRSTPAYMENT.code == mOrderStatus) {
            executeWithProgress(new GetAffPicOrderDetailTask(params) {
                @Override
                public void onSuccess(OrderImage data) {
                    super.onSuccess(data);
                    setOrderImage(data);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    // On error the categories are still rebuilt, using the local queue and the
                    // server list from the last success.
                    groupData();
                }
            });
        } else {
            executeWithProgress(new GetPicOrderDetailTask(params) {
                @Override
                public void onSuccess(OrderImage data) {
                    super.onSuccess(data);
                    setOrderImage(data);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    super.onError(errorCode, errorMessage);
                    groupData();
                }
            });
        }
    }

    private void setOrderImage(OrderImage data) {
        // With no data or no image list, mServerList keeps its previous contents before grouping.
        if (null != data && null != data.imgList) {
            mServerList = data.imgList;
            for (int i = 0; i < mServerList.size(); i++) {
                mServerList.get(i).orderNo = data.orderNo;
                mServerList.get(i).orderStatus = mOrderStatus;
                if (NewCarOrderStatus.DOWNPAYMENT.code == mOrderStatus) {
                    // Down payment URLs are treated as relative and get the API host, with its
                    // scheme, in front.
                    mServerList.get(i).setImageUrl(HostProvider.getHost(ApiHosts.HOST)
                            + mServerList.get(i).url);
                } else if (NewCarOrderStatus.FIRSTPAYMENT.code == mOrderStatus) {
                    PicInfo info = mServerList.get(i);
                    if (null != info.url && !info.url.startsWith(START_HTTP)) {
                        info.setImageUrl("http:" + info.url);
                    }
                }
            }
        }
        groupData();
    }

    private void groupData() {
        // Local pictures are added before server ones, so inside each category pending images come
        // first.
        List<PicInfo> infolist = new ArrayList<PicInfo>();
        infolist.addAll(mDataBaseList);
        infolist.addAll(mServerList);

        for (int i = 0; i < mList.size(); i++) {
            PicItem data = mList.get(i);
            // Each category gets a fresh list so repeated refreshes do not add the same images
            // twice.
            data.picInfoList = new ArrayList<PicInfo>();
            if (CollectionUtils.isEmpty(infolist)) {
                continue;
            }
            for (int j = 0; j < infolist.size(); j++) {
                PicInfo pi = infolist.get(j);
                // An image joins a category when its type equals the category's subType and its
                // order number matches; its name is then replaced by the category name.
                if (data.subType == pi.type && data.orderNo.equals(pi.orderNo)) {
                    pi.name = data.name;
                    data.picInfoList.add(pi);
                }
            }

        }
        // mMyAdapter was given mList in setPicData, so the grid redraws from the rebuilt
        // picInfoList values.
        mMyAdapter.notifyDataSetChanged();
    }

    private void refreshTip() {
        // The tip shows the number of pictures still waiting in local storage and hides when none
        // are waiting.
        if (null != mDataBaseList && !mDataBaseList.isEmpty()) {
            mNotUploadTv.setVisibility(View.VISIBLE);
            mNotUploadTv.setText(getString(R.string.new_car_pic_not_upload, mDataBaseList.size()));
        } else {
            mNotUploadTv.setVisibility(View.GONE);
        }
    }

    private void refreshTitleRightButton() {
        // The upload button is visible only while local pictures are waiting.
        mTitleBarWidget.setRightBtnVisibility(CollectionUtils.isEmpty(mDataBaseList) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; ImageSelector gets them first so a picked image
        // reaches onSelected, then the base class handles them.
        if (Activity.RESULT_OK == resultCode) {
            mImageSelector.onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Coming back with this code reloads both local and server images.
                case START_ACTIVITY_OF_VIEW_PAGER:
                    //从查看大图界面刷新界面
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }
}
