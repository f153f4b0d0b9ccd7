/*
 * Drives a paged survey-task list for one fixed survey type. buildParams extends the base request
 * with the type and an optional buyer-name filter, and createTask wraps that request in a
 * GetSanySurveyListTask whose callbacks route pages to handleResult and both errors and failures
 * to handleFailure.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.TaskResult;
import com.solnorix.plugin.newcar.httptask.GetSanySurveyListTask;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.base.list.BaseListView;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.utils.string.StringUtils;

import java.util.Map;

/**
 * <pre>
 *     desc   : 调查列表Presenter
 * </pre>
 */
public class SanySurveyListPresenter extends BaseListPresenter<TaskResult> {

    /**
     * Set once in the constructor and sent as "type" on every request this presenter builds.
     */
    private final int surveyType;

    public SanySurveyListPresenter(BaseListView<TaskResult> view, int surveyType) {
        super(view);
        this.surveyType = surveyType;
    }

    @Override
    protected Map<String, Object> buildParams(Object... params) {
        Map<String, Object> request = super.buildParams(params);
        request.put("type", surveyType);
        // Only a String first argument can become a filter; a non-String value, or a string
        // StringUtils.isNotEmpty rejects, sends no buyerName key.
        String buyerName = params[0] instanceof String ? (String) params[0] : null;
        if (StringUtils.isNotEmpty(buyerName)) {
            request.put("buyerName", buyerName);
        }
        return request;
    }

    @Override
    protected BasePluginTask<PageResult<TaskResult>> createTask(Map<String, Object> request) {
        return new GetSanySurveyListTask(request) {
            @Override
            public void onSuccess(PageResult<TaskResult> result) {
                super.onSuccess(result);
                handleResult(result);
            }

            @Override
            public void onError(String code, String message) {
                super.onError(code, message);
                // Errors and failures share handleFailure, so the list reacts the same way to
                // either.
                handleFailure();
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String message) {
                super.onFailure(status, message);
                handleFailure();
            }
        };
    }
}
