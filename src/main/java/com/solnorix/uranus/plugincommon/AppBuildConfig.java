/*
 * Keeps app build settings in public static fields that any code can read. The Config builder
 * collects values through chained setters and copies them into those fields in one step in
 * build(). Until build() runs, the fields hold Java defaults: null, false and 0.
 */
package com.solnorix.uranus.plugincommon;

/**
 * Using like this:
 * <pre>
 *      new AppBuildConfig.Config()
 *             .setAppPackageName(BuildConfig.APPLICATION_ID)
 *             .setAppVersion(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
 *             .setHostType(BuildConfig.HOST_TYPE)
 *             .setIsDebug(BuildConfig.DEBUG)
 *             .build();
 * </pre>
 */
public class AppBuildConfig {

    public static String sHostType;

    public static boolean sIsDebug;

    public static int sAppVersionCode;

    public static String sAppVersionName;

    public static String sAppPackageName;

    /**
     * Each setter stores its value and returns this so calls can chain. Nothing reaches
     * AppBuildConfig until build() is called.
     */
    public static class Config {

        private String mHostType;
        private boolean mIsDebug;
        private int mAppVersionCode;
        private String mAppVersionName;
        private String mAppPackageName;

        public Config setHostType(String hostType) {
            mHostType = hostType;
            return this;
        }

        public Config setIsDebug(boolean isDebug) {
            mIsDebug = isDebug;
            return this;
        }

        public Config setAppPackageName(String appPackageName) {
            mAppPackageName = appPackageName;
            return this;
        }

        /**
         * Name and code are set together, so build() publishes them as a matching pair.
         */
        public Config setAppVersion(String appVersionName, int appVersionCode) {
            mAppVersionName = appVersionName;
            mAppVersionCode = appVersionCode;
            return this;
        }

        /**
         * Overwrites all five static fields, even those whose setter was never called. For
         * example, a Config with only setIsDebug(true) resets sHostType to null and
         * sAppVersionCode to 0.
         */
        public void build() {
            AppBuildConfig.sHostType = mHostType;
            AppBuildConfig.sIsDebug = mIsDebug;
            AppBuildConfig.sAppPackageName = mAppPackageName;
            AppBuildConfig.sAppVersionCode = mAppVersionCode;
            AppBuildConfig.sAppVersionName = mAppVersionName;
        }
    }
}
