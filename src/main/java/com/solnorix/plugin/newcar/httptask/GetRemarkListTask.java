/*
 * Fetches work memos from the secondary host as a PageResult of CounselorRemarkResult, the same
 * shape as the counselor memo list but from a different path.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 功能：获取备注列表
 */
public class GetRemarkListTask extends BasePluginTask<PageResult<CounselorRemarkResult>> {
    private static final String API = "/mobile/wishOrder/listWorkMemo";

    protected GetRemarkListTask(Map<String, Object> entityParams) {
        // The TypeToken hands the base task the full PageResult<CounselorRemarkResult> type.
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<PageResult<CounselorRemarkResult>>() {
                }.getType());
    }
}
