/*
 * Fetches one page of in-survey tasks from the loan host. The caller supplies the query map, and
 * BasePluginTask decodes the reply into a PageResult of TaskResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.TaskResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

/**
 * 获取调查中列表任务
 *
 * */
public class GetSanySurveyListTask extends BasePluginTask<PageResult<TaskResult>> {

    private static final String API = "/mobile/loan-order/listTask";

    public GetSanySurveyListTask(Map<String, Object> params) {
        // TypeToken captures the nested generic type PageResult<TaskResult> so the element type is
        // known when the body is decoded.
        super(ApiHosts.LOAN_HOST, API, params, new TypeToken<PageResult<TaskResult>>(){}.getType());
    }
}
