package com.solnorix.uranus.plugincommon.http;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.solnorix.plugin.newcar.ApiHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyHostProviderTest {

    @Test
    public void shippedHostStringsGiveEveryTaskHostADomain() {
        Context context = RuntimeEnvironment.getApplication();
        HostProvider.HostType[] used = {ApiHosts.MAIN_HOST, ApiHosts.LOAN_HOST, ApiHosts.TRUCK_REGISTER_HOST,
                ApiHosts.SUPPLIER_HOST, ApiHosts.STATS_BIZ_HOST, ApiHosts.EMPLOYEE_HOST};
        for (String name : new String[]{"debug_hosts", "release_hosts"}) {
            // getIdentifier gives 0 for an undefined name, and getString(0) then throws, so a
            // missing resource fails with an exception rather than this assertion message.
            MyHostProvider provider = new MyHostProvider(context.getString(
                    context.getResources().getIdentifier(name, "string", context.getPackageName())));
            for (HostProvider.HostType type : used) {
                assertTrue(name + " " + type.name, provider.getHostDomain(type.name).startsWith("http://"));
            }
        }
    }
}
