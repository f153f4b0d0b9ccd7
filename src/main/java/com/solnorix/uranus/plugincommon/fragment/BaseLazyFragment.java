/*
 * Fragment base that defers inflating its real layout until the fragment is both created and
 * visible. onCreateView returns a reusable wrapper holding an optional empty view. Visibility
 * arrives through setUserVisibleHint for pager use, or through onHiddenChanged for show and hide.
 * When the creation, visibility and first-load flags all agree, lazyLoad inflates the layout into
 * the wrapper and calls setupView, registerListeners and initDataLazy in that order. Lifecycle
 * callbacks are mirrored into a LifecycleRegistry.
 */
package com.solnorix.uranus.plugincommon.fragment;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solnorix.uranus.common.mvp.BaseView;
import com.solnorix.utils.CameraHelper;
import com.solnorix.widget.toast.ToastHelper;

import java.util.Map;

/**
 * Fragment that inflates its real content only when it first becomes visible.
 */
public abstract class BaseLazyFragment extends Fragment implements LifecycleOwner, BaseView {


    public static final String TAG = "BaseLazyFragment";
    /**
     * Null until the first lazy load; it is kept for the fragment's lifetime, so later loads reuse
     * it instead of inflating again.
     */
    private View mRealView;
    private boolean mIsVisible;
    private boolean mIsFirstLoad = true;
    /**
     * Set in onCreateView and never cleared here; it means a view has been created at least once.
     */
    private boolean mIsPrepared;

    /**
     * Used only to tag log lines.
     */
    private String mSubFragmentName = this.getClass().getName();
    private LifecycleRegistry mLifecycleRegistry;
    /**
     * 包装器，用于设置emptyView背景，方便Fragment对emptyView做显示隐藏
     */
    private ViewGroup mWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CameraHelper.log(TAG, "onCreateView  " + mSubFragmentName);
        // Reset on every view creation, so a recreated view runs the setup hooks again on the kept
        // mRealView.
        mIsFirstLoad = true;
        mIsPrepared = true;
        ViewGroup wrapperView = initEmptyViewIfNeeded();
        // Loads right away only if visibility was already reported true, for example a pager hint
        // that arrives before the view is created. Otherwise loading waits for onVisible.
        lazyLoad();

        return wrapperView;
    }

    private ViewGroup initEmptyViewIfNeeded() {
        // The wrapper is built once per fragment instance and returned again on later onCreateView
        // calls.
        if (mWrapper == null) {
            mWrapper = new FrameLayout(getActivity());
            //引入emptyView，便于背景颜色设置，以及通过Fragment来管理
            ViewGroup emptyView = getEmptyView();
            if (emptyView != null) {
                mWrapper.addView(emptyView);
            }
        }

        return mWrapper;
    }

    protected ViewGroup getEmptyView() {
        return null;
    }

    /**
     * Final so that subclasses react through onVisible and onInvisible instead.
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsVisible = true;
            onVisible();
        } else {
            mIsVisible = false;
            onInvisible();
        }
    }

    /**
     * 当Fragment对用户可见时调用
     * 场景：
     * 1、当Fragment从隐藏到显示时调用
     */
    protected void onVisible() {
        lazyLoad();

    }

    protected void onInvisible() {

    }

    private void lazyLoad() {
        // All three flags are required. For example, a hint of true that arrives before
        // onCreateView sets only mIsVisible, so the load is skipped; onCreateView then sets
        // mIsPrepared and the load runs there.
        if (mIsPrepared && mIsVisible && mIsFirstLoad) {
            CameraHelper.log(TAG, "lazyLoad " + mSubFragmentName);
            // Cleared before inflating, so repeated visibility changes do not rerun the hooks
            // until the next onCreateView.
            mIsFirstLoad = false;
            lazyInflatRealViewsIfNeeded();

            setupView(mRealView);

            registerListeners();

            initDataLazy();

        }
    }

    /**
     * 开始真正加载子view
     */
    private void lazyInflatRealViewsIfNeeded() {
        CameraHelper.log(TAG, "lazyInflatRealViewsIfNeeded " + mSubFragmentName);
        if (mRealView == null) {
            mRealView = LayoutInflater.from(getActivity()).inflate(getContentViewLayout(), null);

            // Removes the empty-view placeholder so that only the real content stays in the
            // wrapper.
            mWrapper.removeAllViews();

            mWrapper.addView(mRealView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }


    /**
     * 设置资源到view上，
     *
     * @param view view是非空的
     */
    protected void setupView(View view) {
    }

    protected void registerListeners() {
    }

    /**
     * Not a Fragment callback; returning false tells the caller that the key was not handled
     * unless a subclass overrides it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Called once per lazy load, after setupView and registerListeners.
     */
    protected abstract void initDataLazy();

    public abstract int getContentViewLayout();


    /**
     * Tracking defaults; subclasses override them to label the page.
     */
    public String getAlias() {
        return "";
    }

    public Map<String, String> getValues() {
        return null;
    }

    public String getModule() {
        return null;
    }

    public String getClazzName() {
        return this.getClass().getName();
    }

    public String getPageAlias() {
        return null;
    }

    @Override
    public Lifecycle getLifecycle() {
        // Null until onCreate has run.
        return mLifecycleRegistry;
    }

    @Override
    public void showToast(@StringRes int msgResId) {
        ToastHelper.getInstance().show(msgResId);
    }

    @Override
    public void showToast(CharSequence msg) {
        // Unlike BaseActivity, this does not skip empty messages.
        ToastHelper.getInstance().show(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created only once per instance, so observers stay attached if onCreate runs again.
        if (mLifecycleRegistry == null)
            mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    public final void onResume() {
        super.onResume();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();

    }


}
