/*
 * Serves four list endpoints through one class. The caller picks one of the API constants, no
 * parameters are sent, and every reply is decoded as a list of TruckItemResult.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.TruckItemResult;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.List;

public class GetTruckItemListTask extends BasePluginTask<List<TruckItemResult>> {

    public static final String API_BRAND = "/mobile/truck/listBrand";
    public static final String API_TOW_WHEELER_BRAND = "/mobile/truck/listTrailerBrand";
    public static final String API_HORSE_POWER = "/mobile/sysConfig/listHorsepower";
    public static final String API_DRIVE_MODE = "/mobile/sysConfig/listDriveMode";

    /**
     * Any path passed here is requested on the main host and decoded as List<TruckItemResult>,
     * which is why the four constants can share this class.
     */
    protected GetTruckItemListTask(String api) {
        super(ApiHosts.MAIN_HOST, api, null, new TypeToken<List<TruckItemResult>>(){}.getType());
    }

}
