/*
 * Base for plugin screens that builds its own window and title bar instead of using the host's.
 * onCreate requests window features, optionally tints the status bar, and sets the content view.
 * It then wires the optional title bar and calls the subclass hooks setupView and
 * registerListeners, in that order. Every lifecycle callback is also forwarded to a
 * LifecycleRegistry, so the activity can serve as a LifecycleOwner for observers.
 */
package com.solnorix.uranus.plugincommon.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.solnorix.phantom.communication.PhantomUtils;
import com.solnorix.uranus.common.mvp.BaseView;
import com.solnorix.uranus.plugincommon.R;
import com.solnorix.utils.display.StatusBarUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.widget.titlebar.TitleBarWidget;
import com.solnorix.widget.titlebar.WLQQTitleBarWidget;

/**
 * 插件使用独立生命周期 脱离宿主的title构建看这里
 */
public abstract class BaseActivity extends BaseManagerActivity implements LifecycleOwner, BaseView,
        TitleBarWidget.TitleBarButtonListener {
    /**
     * Created in onCreate, so getLifecycle returns null if it is called before then.
     */
    private LifecycleRegistry mLifecycleRegistry;
    protected WLQQTitleBarWidget mTitleBarWidget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleRegistry = new LifecycleRegistry(this);
        // Create, start and resume events are dispatched after the matching super call; pause,
        // stop and destroy events are dispatched before it.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        int[] features = getWindowFeatures();
        // Android rejects feature requests once content has been added, so this loop must stay
        // ahead of setContentView.
        for (int featrue : features) {
            requestWindowFeature(featrue);
        }
        if (savedInstanceState != null) {
            handleSavedInstanceState(savedInstanceState);
        }
        // Default path: the content fills its parent. With a non-empty color, a status bar height
        // above 0 and API 19 or later, the status bar is made translucent and tinted. The content
        // then gets a top margin equal to the bar height, for example 72 px, so it is not drawn
        // under the bar.
        if (!isUserSetLayoutParams()) {
            FrameLayout.LayoutParams marginLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String color = getNotifyTitleBarColor();
            if (!TextUtils.isEmpty(color)) {
                int statusHeight = StatusBarUtils.getStatusBarHeight(this);
                if (Build.VERSION.SDK_INT >= 19) {
                    // 创建沉浸式状态栏
                    if (statusHeight > 0) {
                        setTranslucentStatus(true);
                        SystemBarTintManager tintManager = new SystemBarTintManager(this);
                        tintManager.setStatusBarTintEnabled(true);
                        // Color.parseColor throws IllegalArgumentException for a string it does
                        // not recognise, so the override must return a parsable value such as
                        // "#1E88E5".
                        tintManager.setStatusBarTintColor(Color.parseColor(color));
                        marginLayoutParams.setMargins(0, statusHeight, 0, 0);
                    }
                }
            }
            // Inflating with a null root drops the layout root's own params, so only
            // marginLayoutParams apply.
            View contentView = LayoutInflater.from(this).inflate(getContentViewLayout(), null);
            setContentView(contentView, marginLayoutParams);
        } else {
            setContentView(getContentViewLayout());
        }

        // The title bar is optional; only layouts with R.id.title_bar get the back arrow, click
        // handling and title text.
        mTitleBarWidget = findViewById(R.id.title_bar);
        if (mTitleBarWidget != null) {
            mTitleBarWidget.setOnBtnClickListener(this);
            mTitleBarWidget.setLeftBtnCompoundDrawablePadding(15);
            mTitleBarWidget.setLeftBtnCompoundDrawable(getResources().getDrawable(R.drawable.icon_nav_arrow_back), null, null, null);
            // Returning 0 from getTitleResourceId leaves the title text untouched.
            if (getTitleResourceId() > 0) {
                mTitleBarWidget.setTitleText(getString(getTitleResourceId()));
            }
        }

        // Hooks run only after the content view and title bar exist, so subclasses can look up
        // views here.
        setupView();

        registerListeners();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = this.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The flag is set or cleared with a bitmask, so other window flags are kept.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * An empty string turns off the status bar tint branch in onCreate.
     */
    protected String getNotifyTitleBarColor() {
        return "";
    }

    /**
     * Returning true skips the margin and tint logic and sets the layout directly by its id.
     */
    protected boolean isUserSetLayoutParams() {
        return false;
    }

    /**
     * An empty array requests no features; the default removes the window title.
     */
    protected int[] getWindowFeatures() {
        //如果手动setContentView，一定要调用此方法，否则自定义顶部无效
        return new int[]{Window.FEATURE_NO_TITLE};
    }

    protected void setupView() {

    }

    protected void registerListeners() {

    }

    /**
     * Reached through the title bar's left button; subclasses override it to intercept back
     * navigation.
     */
    protected void onBack() {
        finish();
    }

    @Override
    public void onLeftBtnClick(View view) {
        onBack();
    }

    @Override
    public void onRightBtnClick(View view) {

    }

    /**
     * Has no effect when the layout has no title bar.
     */
    protected void setTitle(String title) {
        if (mTitleBarWidget != null)
            mTitleBarWidget.setTitleText(title);
    }

    protected void handleSavedInstanceState(Bundle savedInstanceState) {

    }

    protected Context getHostContext() {
        return PhantomUtils.getHostContext(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showToast(int msgResId) {
        ToastHelper.getInstance().show(msgResId);
    }

    @Override
    public void showToast(CharSequence msg) {
        // Null or empty messages are dropped without showing a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.getInstance().show(msg);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);

        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);

        super.onDestroy();
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    protected abstract int getContentViewLayout();

    protected abstract int getTitleResourceId();
}
