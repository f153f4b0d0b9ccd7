/*
 * Fetches achievement stats from /mobile/stats/wishOrder/achievement on STATS_BIZ_HOST into a
 * WishOrderAchievementResult; the constructor takes no arguments and passes null for params.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.WishOrderAchievementResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

public class GetAchievementTask extends BasePluginTask<WishOrderAchievementResult> {

    private static final String API = "/mobile/stats/wishOrder/achievement";

    protected GetAchievementTask() {
        super(ApiHosts.STATS_BIZ_HOST, API, null, WishOrderAchievementResult.class);
    }
}
