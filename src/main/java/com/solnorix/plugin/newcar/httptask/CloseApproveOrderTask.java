/*
 * Sends a refusal to /mobile/task/loanApproveRefuse on MAIN_BIZ_HOST with a Void response type,
 * using the map built by getParams from the order, barcode, remark and optional tags.
 */
package com.solnorix.plugin.newcar.httptask;

import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloseApproveOrderTask extends BasePluginTask<Void> {

    private static final String API = "/mobile/task/loanApproveRefuse";

    protected CloseApproveOrderTask(Map<String, Object> params) {
        super(ApiHosts.MAIN_BIZ_HOST, API, params, Void.class);
    }

    public static Map<String, Object> getParams(String orderNo, String barcode, String remark, List<Long> tags) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // The barcode argument is sent under the key taskNo.
        params.put("taskNo", barcode);
        params.put("remark", remark);

        // tagCode is added only when CollectionUtils.isEmpty rejects the list; the Long tags are
        // turned into one value by ParamsUtils.coverListToString4Long.
        if (!CollectionUtils.isEmpty(tags)) {
            params.put("tagCode", ParamsUtils.coverListToString4Long(tags));
        }

        return params;
    }
}
