package com.solnorix.plugin.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.solnorix.plugin.newcar.activity.HomeActivity;
import com.solnorix.plugin.newcar.osgi.HostServiceManager;
import com.solnorix.plugin.newcar.ui.activity.MyOrderDetailActivity;
import com.solnorix.plugin.newcar.ui.activity.ReservePlacesListActivity;
import com.solnorix.plugin.newcar.ui.activity.SurveyInfoActivity;
import com.solnorix.standin.Screens;
import com.solnorix.uranus.plugincommon.AppBuildConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plug-in's application as the host starts it, and its routes opened by the host router. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void applicationTakesReleaseHostsInProductionAndDebugHostsElsewhere() {
        // Without walletEnv set, start-up picks release hosts with debug off.
        assertEquals("release_hosts", AppBuildConfig.sHostType);
        assertFalse(AppBuildConfig.sIsDebug);
        assertEquals("com.solnorix.phantom.plugin.newcar", AppBuildConfig.sAppPackageName);
        assertFalse(Screens.start(HomeActivity.class).isFinishing());
        assertTrue(Screens.texts().contains("收金融定金"));

        System.setProperty("walletEnv", "TEST");
        try {
            Screens.app().onCreate();
        } finally {
            // Cleared in finally, so the property cannot reach later tests even if onCreate
            // throws.
            System.clearProperty("walletEnv");
        }
        assertEquals("debug_hosts", AppBuildConfig.sHostType);
        assertTrue(AppBuildConfig.sIsDebug);
    }

    /**
     * Routes the URL and takes the activity it opened. It checks that activity is live, then
     * finishes it and settles so the next route starts from the same screen.
     */
    private static Activity route(String url) {
        HostServiceManager.getInstance().goRouter(url);
        Activity opened = Screens.follow();
        assertFalse(url, opened.isFinishing());
        opened.finish();
        Screens.settle();
        return opened;
    }

    @Test
    public void hostRouterOpensEachRouteWithItsQueryAsExtras() {
        Activity detail = route("wlqq://activity/new_car_my_order_detail?order_number=W00009");
        assertTrue(detail instanceof MyOrderDetailActivity);
        assertEquals("W00009", detail.getIntent().getStringExtra("order_number"));

        Activity survey = route("wlqq://activity/new_car_survey_info?order_number=L00011&order_type=10");
        assertTrue(survey instanceof SurveyInfoActivity);
        assertEquals("L00011", survey.getIntent().getStringExtra("order_number"));
        // Query values arrive as string extras, so order_type is "10" rather than a number.
        assertEquals("10", survey.getIntent().getStringExtra("order_type"));

        assertTrue(route("wlqq://activity/new_car_reserve_places_list") instanceof ReservePlacesListActivity);
    }
}
