/*
 * Shows the pictures in the PicInfo list passed through the intent as swipeable pages, one
 * inflated view per picture, and lets the user delete the picture on screen. A URL starting with
 * "http" is loaded from the network and marked as uploaded; any other URL is loaded as a local
 * file. Deleting sends a server request (one of two tasks, chosen by order status) or removes the
 * local record through PicInfoDao, then refresh() drops the entry from mPicInfoList and mViews,
 * two lists that must stay index-aligned. mNeedRrfreshList records that a deletion happened, so
 * finishing returns RESULT_OK to the caller.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.app.NewCarApplication;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.PicInfo;
import com.solnorix.plugin.newcar.dao.PicInfoDao;
import com.solnorix.plugin.newcar.httptask.DeleteAffPicTask;
import com.solnorix.plugin.newcar.httptask.DeletePicTask;
import com.solnorix.utils.string.StringUtils;
import com.solnorix.widget.titlebar.TitleBarWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：　图片滚动类
 */
public class ImageScorllActivity extends BaseNewCarActivity {

    /**
     * 已经上传的图片url前缀
     */
    public static final String START_HTTP = "http";

    /**
     * 滚动图片列表数据
     */
    private List<PicInfo> mPicInfoList = new ArrayList<PicInfo>();

    /**
     * 滚动图片数据结构
     */
    private final List<View> mViews = new ArrayList<View>();

    /**
     * PagerAdapter
     */
    private MyAdapter mMyAdapter;

    /**
     * 当前图片位置
     */
    private int mIndex;

    /**
     * 当前要删除的图片
     */
    private PicInfo mPicInfo;

    /**
     * 当前图片的view
     */
    private View mView;

    /**
     * 是否需要刷新
     */
    private boolean mNeedRrfreshList;

    /**
     * 图片滚动类
     */
    private static class MyAdapter extends PagerAdapter {

        /**
         * Same list object as the activity's mViews, so views removed there show up here after
         * notifyDataSetChanged.
         */
        private final List<View> mViewList;

        MyAdapter(List<View> list) {
            mViewList = list;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key object and the view are
            // compared directly.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged, so
         * a removed view leaves the pager instead of staying at a cached position.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    @Override
    protected int getTitleResourceId() {
        // No fixed title resource; the title text is set from each picture's name in setPicInfo.
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_new_car_image;
    }

    @Override
    protected void setupView() {
        super.setupView();

        mTitleBarWidget.setRightBtnText(getString(R.string.new_car_common_del));
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);

        mTitleBarWidget.setOnBtnClickListener(new TitleBarWidget.TitleBarButtonListener() {

            @Override
            public void onLeftBtnClick(View v) {
                finishActivity();
            }

            @Override
            public void onRightBtnClick(View v) {
                // mPicInfo and mView are only set by setPicInfo, so with an empty list (setupView
                // returns early) the delete button does nothing.
                if (null != mPicInfo && null != mView) {
                    // An http URL means the picture is already on the server and needs a delete
                    // request; otherwise only the local record is removed.
                    if (null != mPicInfo.url && mPicInfo.url.startsWith(START_HTTP)) {
                        //表示为已经上传的图片
                        Map map = new HashMap();
                        map.put("orderNo", mPicInfo.orderNo);
                        map.put("imgId", mPicInfo.id);
                        // Pictures of an order in the first-payment status go through
                        // DeleteAffPicTask, all others through DeletePicTask; both send the same
                        // orderNo and imgId map.
                        if (NewCarOrderStatus.FIRSTPAYMENT.code == mPicInfo.orderStatus) {
                            //表示为第一支付的图片
                            DeleteAffPicTask task = new DeleteAffPicTask(map) {

                                @Override
                                public void onSuccess(Void result) {
                                    super.onSuccess(result);
                                    // The flag is set before refresh(), because refresh() may call
                                    // finishActivity() when the last picture goes, and that must
                                    // already return RESULT_OK.
                                    mNeedRrfreshList = true;
                                    //删除成功,刷新图片
                                    refresh();
                                }

                            };
                            executeWithProgress(task);
                        } else {
                            DeletePicTask task = new DeletePicTask(map) {

                                @Override
                                public void onSuccess(Void result) {
                                    super.onSuccess(result);
                                    mNeedRrfreshList = true;
                                    //删除成功,刷新图片
                                    refresh();
                                }

                            };
                            executeWithProgress(task);
                        }

                    } else {
                        //表示从本地选择的图片
                        PicInfoDao.deletePicInfo(mPicInfo);
                        // The local delete is synchronous, so the pager is refreshed at once with
                        // no progress task.
                        mNeedRrfreshList = true;
                        refresh();
                    }
                }
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Unchecked cast of the list put in by startActivity under the "list" key.
        mPicInfoList = (List<PicInfo>) getIntent().getSerializableExtra("list");
        // Picture type whose page opens first; 0 when the extra is missing.
        int type = getIntent().getIntExtra("type", 0);
        // With no pictures the adapter is never set and no current picture is chosen.
        if (mPicInfoList.isEmpty()) {
            return;
        }
        int position = 0;
        // position ends at the last index whose type matches, e.g. types [1, 2, 2] with type 2
        // give position 2; with no match it stays 0.
        for (int i = 0; i < mPicInfoList.size(); i++) {
            PicInfo picInfo = mPicInfoList.get(i);
            if (null != picInfo) {
                View view = View.inflate(this, R.layout.item_newcar_image, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.im_image);
                ImageView hasUpload = (ImageView) view.findViewById(R.id.im_has_upload);
                // An empty URL still gets a page, with no image loaded and the upload badge left
                // as the layout sets it.
                if (StringUtils.isNotEmpty(picInfo.url)) {
                    if (picInfo.url.startsWith(START_HTTP)) {
                        hasUpload.setVisibility(View.VISIBLE);
                        WuliuImageLoader.getInstance().displayImage(picInfo.url, imageView,
                                NewCarApplication.getOptions());
                    } else {
                        hasUpload.setVisibility(View.GONE);
                        WuliuImageLoader.getInstance().displayImage("file://" + picInfo.url, imageView,
                                NewCarApplication.getOptions());
                    }
                }

                mViews.add(view);
                if (type == picInfo.type) {
                    position = i;
                }
            } else {
                return;//TODO 有可能报错，优先处理
            }
        }
        mMyAdapter = new MyAdapter(mViews);
        viewPager.setAdapter(mMyAdapter);
        viewPager.setCurrentItem(position);
        // Sets the current picture explicitly so a delete works before the user swipes.
        setPicInfo(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setPicInfo(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 结束当前activity
     */
    private void finishActivity() {
        // RESULT_OK is set only after a deletion, which tells the caller its list changed.
        if (mNeedRrfreshList) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 删除图片
     */
    private void refresh() {
        // Both lists lose the entry for the current page together, which keeps them index-aligned
        // for setPicInfo.
        mPicInfoList.remove(mPicInfo);
        mViews.remove(mView);
        if (mPicInfoList.isEmpty()) {
            finishActivity();
        } else {
            // Together with POSITION_NONE this rebuilds the pages from the shortened mViews.
            mMyAdapter.notifyDataSetChanged();
            // 删除的是最后一张时，显示新的最后一张
            setPicInfo(Math.min(mIndex, mPicInfoList.size() - 1));
        }
    }

    /**
     * 根据当前位置显示数据
     *
     * @param position 当前图片位置
     */
    private void setPicInfo(int position) {
        // mIndex is read by refresh() to choose the picture after a deletion.
        mIndex = position;
        mPicInfo = mPicInfoList.get(position);
        mView = mViews.get(position);
        if (null != mPicInfo) {
            // The title bar shows the name of the picture on screen.
            mTitleBarWidget.setTitleText(mPicInfo.name);
        }
    }

    /**
     * 打开图片滚动页面
     *
     * @param activity    发起页面
     * @param picInfoList 图片列表
     * @param type        初始显示的图片类型
     */
    public static void startActivity(Context activity, List<PicInfo> picInfoList, int type) {
        // The context is cast to Activity for startActivityForResult, so it must be an Activity.
        Intent intent = new Intent(activity, ImageScorllActivity.class);
        // The cast requires the runtime list to be Serializable, otherwise it throws
        // ClassCastException.
        intent.putExtra("list", (Serializable) picInfoList);
        intent.putExtra("type", type);
        ((Activity) activity).startActivityForResult(intent, 17);
    }

    @Override
    public void onBackPressed() {
        // Same result handling as finishActivity(), so the system back key also reports deletions.
        if (mNeedRrfreshList) {
            setResult(RESULT_OK);
        }
        finish();
    }

}
