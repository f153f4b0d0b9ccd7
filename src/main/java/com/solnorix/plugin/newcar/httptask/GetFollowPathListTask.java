/*
 * Fetches counselor memos from the secondary host as a PageResult of CounselorRemarkResult, using
 * a parameter map built entirely by the caller.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class GetFollowPathListTask extends BasePluginTask<PageResult<CounselorRemarkResult>> {
    private static final String API = "/mobile/wishOrder/listCounselorMemo";

    protected GetFollowPathListTask(Map<String, Object> entityParams) {
        // The TypeToken carries both PageResult and its CounselorRemarkResult type argument to the
        // base task.
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<PageResult<CounselorRemarkResult>>() {
                }.getType());
    }
}
