/*
 * Requests the user's role list from the secondary host without arguments and yields it as a List
 * of Long.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.List;

/**
 * 功能:获取新购车用户的角色列表
 */

public class GetNewCarSysRoleListTask extends BasePluginTask<List<Long>> {
    private static final String API = "/mobile/role/listRole";

    protected GetNewCarSysRoleListTask() {
        // The TypeToken gives the base task List<Long> rather than a raw List.
        super(ApiHosts.SECONDARY_HOST, API, null,
                new TypeToken<List<Long>>() {
                }.getType());
    }
}
