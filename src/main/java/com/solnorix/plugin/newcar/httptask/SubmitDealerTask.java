/*
 * Adds a supplier record on the supplier host. getParams flattens a Dealer into the request map,
 * and the constructor sends it and expects no data back.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.utils.string.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SubmitDealerTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/supplier/addSupplier";

    /**
     * dealer must not be null, since each field is read directly. Most fields are put as they are,
     * null included. Only province, city and region are left out when StringUtils.isNotEmpty
     * rejects them, so the three ids are always sent but the names may be missing.
     */
    public static Map<String, Object> getParams(Dealer dealer) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", dealer.name);
        params.put("contactUser", dealer.contactUser);
        params.put("contactPhone", dealer.contactPhone);
        params.put("provinceId", dealer.provinceId);
        params.put("cityId", dealer.cityId);
        params.put("regionId", dealer.regionId);
        // A dealer with provinceId 3 and an empty province string sends provinceId=3 with no
        // province key.
        if(StringUtils.isNotEmpty(dealer.province)) {
            params.put("province", dealer.province);
        }
        if(StringUtils.isNotEmpty(dealer.city)) {
            params.put("city", dealer.city);
        }
        if(StringUtils.isNotEmpty(dealer.region)) {
            params.put("region", dealer.region);
        }
        params.put("longitude", dealer.longitude);
        params.put("latitude", dealer.latitude);
        params.put("address", dealer.address);
        // brandIds is put exactly as the Dealer holds it, without any conversion.
        params.put("brandIds", dealer.brandIds);
        params.put("depositBank", dealer.depositBank);
        params.put("bankAccount", dealer.bankAccount);

        return params;
    }

    protected SubmitDealerTask(Map<String, Object> params) {
        super(ApiHosts.SUPPLIER_HOST, API, params, Void.class);
    }
}
