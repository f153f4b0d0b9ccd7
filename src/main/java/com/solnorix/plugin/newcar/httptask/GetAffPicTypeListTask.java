/*
 * Requests the list of picture types from the truck-register host and yields them as PicItem
 * entries.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.PicItem;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetAffPicTypeListTask extends BasePluginTask<ArrayList<PicItem>> {
    private static final String API = "/mobile/truckRegister/type-list";

    protected GetAffPicTypeListTask(Map<String, Object> entityParams) {
        // The anonymous TypeToken subclass keeps the full generic type List<PicItem>, which a
        // plain class literal cannot carry because Java erases type arguments.
        super(ApiHosts.TRUCK_REGISTER_HOST, API, entityParams,
                new TypeToken<List<PicItem>>() {
                }.getType());
    }
}
