/*
 * Loads employee information from the employee host's web page path and decodes the reply into a
 * single EmployeeInfo, using the caller's parameter map as the query.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.EmployeeInfo;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class LoadEmployeeInfoTask extends BasePluginTask<EmployeeInfo> {

    private static final String API = "/web/employee/page";

    protected LoadEmployeeInfoTask(Map<String, Object> params) {
        super(ApiHosts.EMPLOYEE_HOST, API, params, EmployeeInfo.class);
    }
}
