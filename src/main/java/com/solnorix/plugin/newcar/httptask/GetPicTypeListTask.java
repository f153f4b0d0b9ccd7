/*
 * Requests picture types for materials from the primary host and yields them as PicItem entries.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PicItem;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.ArrayList;
import java.util.Map;

public class GetPicTypeListTask extends BasePluginTask<ArrayList<PicItem>> {
    private static final String API = "/mobile/material/type-list";

    protected GetPicTypeListTask(Map<String, Object> entityParams) {
        // Here the TypeToken names ArrayList<PicItem>, the same type the class declares as its
        // result.
        super(ApiHosts.PRIMARY_HOST, API, entityParams,
                new TypeToken<ArrayList<PicItem>>() {
                }.getType());
    }


}
