/*
 * Entry point of the new-car plugin, run by the host through PluginInterceptApplication. onCreate
 * runs four setup steps in order: it stores the application context, sets build and host settings
 * from the environment the host reports, builds the shared image-display options, and registers
 * router schemas that map to plugin activities. The static getters read state that onCreate sets,
 * so they only return usable values after it has run.
 */
package com.solnorix.plugin.newcar.app;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.host.ConfigurationService;
import com.solnorix.phantom.library.proxy.PluginInterceptApplication;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.uranus.plugincommon.AppBuildConfig;
import com.solnorix.utils.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class NewCarApplication extends PluginInterceptApplication {
    private static DisplayImageOptions sOptions;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs first so that getContext() and any code relying on AppContextHolder see a
        // context during the later setup steps.
        AppContextHolder.init(getApplicationContext());
        // This depends on HostServiceManager already reporting the host's environment, because
        // isProduct() reads it to pick debug or release hosts.
        initTaskEnv();
        initImageLoaderOptions();
        registerRouterMap();
    }

    //注册RouterMap
    private void registerRouterMap() {
        Map<String, String> routerMapSchemaToHandler = new HashMap<>();
        // Each value is written as plugin package, then a slash, then the full activity class
        // name; each key is the schema that routes to it.
        routerMapSchemaToHandler.put("new_car_my_order_detail", "com.solnorix.phantom.plugin.newcar/com.solnorix.plugin.newcar.ui.activity.MyOrderDetailActivity");
        routerMapSchemaToHandler.put("new_car_survey_info", "com.solnorix.phantom.plugin.newcar/com.solnorix.plugin.newcar.ui.activity.SurveyInfoActivity");
        routerMapSchemaToHandler.put("new_car_reserve_places_list", "com.solnorix.phantom.plugin.newcar/com.solnorix.plugin.newcar.ui.activity.ReservePlacesListActivity");
        HostServiceManager.getInstance().registerRouterMap(routerMapSchemaToHandler);
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    private static void initTaskEnv() {
        // The result is debug only when the host reports an environment other than PRO; a null
        // environment counts as production, so release hosts are used.
        boolean isDebug = !isProduct();
        new AppBuildConfig.Config()
                .setAppVersion("2.4.0", 20400)
                .setAppPackageName("com.solnorix.phantom.plugin.newcar")
                .setIsDebug(isDebug)
                .setHostType(isDebug ? "debug_hosts" : "release_hosts")
                .build();
    }

    /**
     * 获取当前环境  宿主未设置环境时默认线上环境
     *
     * @return true： 线上环境 ; false： 其他环境
     */
    private static boolean isProduct() {
        ConfigurationService.PluginWalletEnv env = HostServiceManager.getInstance().getEnv();
        // A null env is treated as production, which follows the Javadoc rule that an unset
        // environment means production.
        return env == null || env == ConfigurationService.PluginWalletEnv.PRO;
    }

    /**
     * This returns null until initImageLoaderOptions has run inside onCreate.
     */
    public static DisplayImageOptions getOptions() {
        return sOptions;
    }

    /**
     * 初始化图片加载选项
     */
    private void initImageLoaderOptions() {
        // The same drawable is used for the loading, empty-URI and failed states, and bitmaps are
        // cached in memory; RoundedBitmapDisplayer(0) uses a corner radius of 0.
        sOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.thumbnails)         // 设置在加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.thumbnails)  // 设置加载路径为空的时候显示的图片
                .showImageOnFail(R.drawable.thumbnails)       // 设置加载失败的时候显示的图片
                .cacheInMemory(true)      // 是否缓存到内存中
                .displayer(new RoundedBitmapDisplayer(0))
                .build();                               // 创建DisplayImageOption对象
    }
}
