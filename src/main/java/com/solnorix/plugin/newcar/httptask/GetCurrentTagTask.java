/*
 * Fetches the tags currently attached to an order from the secondary host as a List of TagInfo.
 * The class also defines two groups of int codes: order types 1 to 4 and tag types 101 to 104.
 * getParams combines one code from each group with an order number into the parameter map. The
 * marker annotations on its parameters list the intended group, but the compiler still accepts any
 * int.
 */
package com.solnorix.plugin.newcar.httptask;

import com.google.gson.reflect.TypeToken;
import com.solnorix.plugin.newcar.ApiHosts;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCurrentTagTask extends BasePluginTask<List<TagInfo>> {
    private static final String API = "/mobile/tagInfo/getCurrentTag";

    /**
     * Order-type codes for the orderType argument of getParams; they run from 1 to 4.
     */
    public static final int ORDER_TYPE_WISH_ORDER_NO = 1;
    public static final int ORDER_TYPE_ATTACHED_NO = 2;
    public static final int ORDER_TYPE_QUALITY_NO = 3;
    public static final int ORDER_TYPE_TASK_NO = 4;

    /**
     * Tag-type codes for the tagType argument of getParams; they start at 101 and do not overlap
     * the order-type codes.
     */
    public static final int SECOND_CONTACT_UNUSUAL = 101;
    public static final int SECOND_CONTACT = 102;
    public static final int CLOSE_ORDER = 103;
    public static final int CHARGE_BACK = 104;


    protected GetCurrentTagTask(Map<String, Object> entityParams) {
        super(ApiHosts.SECONDARY_HOST, API, entityParams,
                new TypeToken<List<TagInfo>>() {
                }.getType());
    }

    /**
     * The wishOrderNo argument goes under the key "sourcePno". tagType is a primitive int, so the
     * map always holds a number for it.
     */
    public static Map<String, Object> getParams(String wishOrderNo,
                                                @TagType int tagType,
                                                @OrderType Integer orderType) {
        Map<String, Object> entityParams = new HashMap<>();
        entityParams.put("sourcePno", wishOrderNo);
        entityParams.put("tagType", tagType);
        // orderType is a boxed Integer, so a null argument leaves "orderType" in the map with a
        // null value.
        entityParams.put("orderType", orderType);
        return entityParams;
    }

    // Marks tag type values (SECOND_CONTACT_UNUSUAL ... CHARGE_BACK)
    @interface TagType {
    }

    // Marks order type values (ORDER_TYPE_*)
    @interface OrderType {
    }
}
