package com.solnorix.uranus.plugincommon.http;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.uranus.developtools.hostcfg.manager.DebugHostManager;
import com.solnorix.uranus.plugincommon.AppBuildConfig;
import com.solnorix.utils.AppContextHolder;
import com.solnorix.utils.CameraHelper;
import com.solnorix.utils.string.StringUtils;

/**
 * Class for provide host.
 */
public final class HostProvider {
    private HostProvider() {
        throw new AssertionError("Don't instance!");
    }

    private static final String TAG = "HostProvider";
    /**
     * Built during class initialization, so AppContextHolder must already hold a context when
     * HostProvider is first used.
     */
    private static final MyHostProvider HOST_PROVIDER = createHostProvider(AppContextHolder.getContext());

    public static String getHost(HostType hostType) {
        String domain = getHostDomain(hostType);
        if (!TextUtils.isEmpty(domain) && !domain.startsWith("http://") && !domain.startsWith("https://")) {
            domain = "http://" + domain;
        }
        CameraHelper.log(TAG, "getHost " + domain);
        return domain;
    }


    public static String getHostDomain(HostType hostType) {
        String key = hostType.name;
        return HOST_PROVIDER.getHostDomain(key);
    }

    public static MyHostProvider getProvider() {
        return HOST_PROVIDER;
    }

    private static MyHostProvider createHostProvider(Context context) {
        if (AppBuildConfig.sIsDebug) {
            return createDebugHostProvider(context);
        }

        // getIdentifier returns 0 when no string has that name, and getString then throws
        // Resources.NotFoundException.
        String releaseHost = context.getResources().getString(getHostResourceId(context));
        CameraHelper.log(TAG, String.format("init debug host %s", releaseHost));
        return new MyHostProvider(releaseHost);
    }

    /**
     * Pushes a fresh debug mapping into the existing instance, since the static final reference
     * cannot be replaced.
     */
    public static void updateDebugHostProvider() {
        MyHostProvider debugHostProvider = createDebugHostProvider(AppContextHolder.getContext());
        HOST_PROVIDER.updateHost(debugHostProvider.getHostDomainMap());
    }

    private static MyHostProvider createDebugHostProvider(Context context) {
        String localHost = DebugHostManager.getLocalHostProvider();
        if (StringUtils.isNotEmpty(localHost)) {
            CameraHelper.log(TAG, String.format("init debug localHost %s", localHost));
            return new MyHostProvider(localHost);
        }

        String defaultHost = context.getResources().getString(getHostResourceId(context));
        CameraHelper.log(TAG, String.format("init debug host %s", defaultHost));
        return new MyHostProvider(defaultHost);
    }

    private static int getHostResourceId(Context context) {
        return context.getResources().getIdentifier(AppBuildConfig.sHostType, "string", context.getPackageName());
    }

    public static class HostType {
        /**
         * Used both as the lookup key for the domain and as the host name passed to the task.
         */
        public final String name;

        public HostType(String name) {
            this.name = name;
        }
    }
}
