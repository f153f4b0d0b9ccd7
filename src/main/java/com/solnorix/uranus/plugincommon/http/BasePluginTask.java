/*
 * HTTP task for plugins, built on WlqqTask2 with its base URL resolved from a HostProvider host
 * type. All results pass through an internal listener. That listener marks the task complete, ends
 * any progress UI, and then forwards to the overridable onSuccess, onFailure or onError unless the
 * task was cancelled. execute starts the progress listener before the request runs. The plugin's
 * package name and version come from AppBuildConfig.
 */
package com.solnorix.uranus.plugincommon.http;

import android.app.Activity;

import com.solnorix.host.client.http.wlqq.ResultCallback;
import com.solnorix.host.client.http.wlqq.WlqqTask2;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.uranus.plugincommon.AppBuildConfig;
import com.solnorix.widget.toast.ToastHelper;

import java.lang.reflect.Type;
import java.net.URI;
import java.util.Map;
import java.util.regex.Pattern;

public class BasePluginTask<T> extends WlqqTask2<T> implements ResultCallback<T> {
    private ProgressListener mProgressListener;
    /**
     * Read by DefaultHttpProgress when its dialog is dismissed, to decide whether to cancel.
     */
    private boolean mIsCompleted;
    private boolean mCancelled;
    /**
     * Compiled lazily inside isIp under the class lock.
     */
    private static Pattern sIpPattern;

    private final ResultCallback<T> mListener = new ResultCallback<T>() {
        @Override
        public void onSuccess(T result) {
            mIsCompleted = true;
            // Completion and progress end are handled before the cancel check, so a dialog closes
            // even for a cancelled task.
            onTaskEnd(null);
            if (!mCancelled) {
                BasePluginTask.this.onSuccess(result);
            }
        }

        @Override
        public void onFailure(WlqqTaskResult.Status status, String msg) {
            mIsCompleted = true;
            onTaskEnd(msg);
            if (!mCancelled) {
                BasePluginTask.this.onFailure(status, msg);
            }
        }

        @Override
        public void onError(String code, String errorMsg) {
            mIsCompleted = true;
            onTaskEnd(errorMsg);
            if (!mCancelled) {
                BasePluginTask.this.onError(code, errorMsg);
            }
        }

    };

    @Deprecated
    private Activity mActivity;

    /**
     * @deprecated please use {@link #BasePluginTask(HostProvider.HostType, String, Map, Type)} instead
     */
    @Deprecated
    public BasePluginTask(Activity activity, HostProvider.HostType host, String api, Map<String, Object> postParams,
                          Type type, boolean enableCrypt) {
        // Unlike the compression-aware constructors, this one passes the dispatch URL and true
        // without checking the host.
        super(HostProvider.getHost(host), host.name,
                api, postParams, enableCrypt, true, enableCrypt, API_URL_PLATFORM_DISPATCH, false, true, null, type);
        mActivity = activity;
        // Results are routed through mListener rather than straight to this instance's callbacks.
        setTaskListener(mListener);
    }

    /**
     * @deprecated please use {@link #BasePluginTask(HostProvider.HostType, String, Map, Type)} instead
     */
    @Deprecated
    public BasePluginTask(Activity activity, HostProvider.HostType host, String api, Map<String, Object> postParams,
                          Type type, boolean enableDataCompression, boolean enableCrypt) {
        // When enableDispatch(host) is false, an empty dispatch URL and false are passed. The
        // negated compression flag is passed as the sixth argument.
        super(HostProvider.getHost(host), host.name,
                api, postParams, enableCrypt, !enableDataCompression, enableCrypt, enableDispatch(host) ? API_URL_PLATFORM_DISPATCH : "", enableDataCompression, enableDispatch(host),
                null, type);
        mActivity = activity;
        setTaskListener(mListener);
    }

    public BasePluginTask(HostProvider.HostType host, String api, Map<String, Object> postParams,
                          Type type, boolean enableCrypt) {
        super(HostProvider.getHost(host), host.name,
                api, postParams, enableCrypt, true, enableCrypt, API_URL_PLATFORM_DISPATCH, false, true, null, type);
        setTaskListener(mListener);
    }

    public BasePluginTask(HostProvider.HostType host, String api, Map<String, Object> postParams,
                          Type type, boolean enableDataCompression, boolean enableCrypt) {
        super(HostProvider.getHost(host), host.name,
                api, postParams, enableCrypt, !enableDataCompression, enableCrypt, enableDispatch(host) ? API_URL_PLATFORM_DISPATCH : "", enableDataCompression, enableDispatch(host),
                null, type);
        setTaskListener(mListener);
    }

    public BasePluginTask(HostProvider.HostType host, String api, Map<String, Object> postParams, Type type) {
        // The short form defaults enableCrypt to true.
        this(host, api, postParams, type, true);
    }

    /**
     * @deprecated please use {@link #BasePluginTask(HostProvider.HostType, String, Map, Type, boolean, boolean)} instead
     */
    @Deprecated
    public BasePluginTask(Activity activity, HostProvider.HostType host, String api, Map<String, Object> postParams,
                          Type type) {
        this(activity, host, api, postParams, type, true);
    }

    private static boolean enableDispatch(HostProvider.HostType host) {
        String domain = HostProvider.getHostDomain(host);
        if (!domain.contains("://")) {
            domain = "http://" + domain;
        }
        String hostName = URI.create(domain).getHost();
        return hostName == null || !isIp(hostName);
    }

    private static boolean isIp(String ip){
        synchronized (BasePluginTask.class) {
            if(sIpPattern == null){
                sIpPattern = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])(\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)){3}$");
            }
            return sIpPattern.matcher(ip).matches();
        }
    }

    @Override
    public String getPluginApplicationId() {
        return AppBuildConfig.sAppPackageName;
    }

    @Override
    public String getPluginVersionName() {
        return AppBuildConfig.sAppVersionName;
    }

    @Override
    public int getPluginVersionCode() {
        return AppBuildConfig.sAppVersionCode;
    }

    @Override
    public void execute() {
        // The progress UI starts before the request is sent.
        onTaskStart();
        super.execute();
    }

    /**
     * Must be called before execute to have any effect.
     */
    public BasePluginTask setProgressListener(ProgressListener mProgressListener) {
        this.mProgressListener = mProgressListener;
        return this;
    }

    private void onTaskStart() {
        // A default dialog is created only for tasks built with an Activity, and only when
        // isShowProgressDialog returns true, which it does not by default.
        if (mActivity != null && mProgressListener == null
                && isShowProgressDialog()) {
            mProgressListener = new DefaultHttpProgress(mActivity);
        }

        if (mProgressListener != null) {
            mProgressListener.onTaskStart(this);
        }
    }

    private void onTaskEnd(String msg) {
        if (mProgressListener != null) {
            mProgressListener.onTaskEnd(this, msg);
        }
    }

    public boolean isCompleted() {
        return mIsCompleted;
    }

    @Override
    public void cancel() {
        // The flag is set before cancelling, so a result that arrives later still ends the
        // progress but is not forwarded.
        mCancelled = true;
        super.cancel();
    }

    @Override
    public void onSuccess(T response) {
    }

    @Override
    public void onFailure(WlqqTaskResult.Status err, String msg) {
    }

    @Override
    public void onError(String code, String errorMsg) {
        // By default errors are shown as a toast; subclasses override this to handle them
        // differently.
        ToastHelper.getInstance().show(errorMsg);
    }

    /* 是否显示请求进度层 */
    @Deprecated
    protected boolean isShowProgressDialog() {
        return false;
    }
}
