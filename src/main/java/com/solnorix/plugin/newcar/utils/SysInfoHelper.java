/*
 * Static helpers that fetch one system configuration entry by key (and optionally type) through
 * GetSysConfigTask, decode its JSON value with Gson into a list of SysInfo, and pass the outcome
 * to Callback objects. Each request method builds an anonymous task. Its onSuccess checks and
 * converts the payload, and its onError forwards the message. The method then attaches a
 * DefaultHttpProgress bound to the activity, starts the task and returns it. A missing value or an
 * empty decoded list goes through the same onError path, so it reaches the error callback rather
 * than the success one. The follow-up-state method adds an order-type filter on top of
 * getSysInfoList.
 */
package com.solnorix.plugin.newcar.utils;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.SysConfig;
import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.callback.Callback;
import com.solnorix.plugin.newcar.httptask.GetSysConfigTask;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.uranus.plugincommon.http.DefaultHttpProgress;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class SysInfoHelper {

    public static final String KEY_CLOSE_TAG = "task.close.tag";

    public static final String KEY_REVISIT_TAG = "line.next.revisit.tag";

    public static final String KEY_REVISIT_TAG_10 = "line.next.revisit.tag.10";

    /**
     * Follow-up state key; getFollowUpStateByOrderType pairs it with TYPE_FOLLOW_UP_STATE below as
     * the key and type of its query.
     */
    public static final String KEY_FOLLOW_UP_STATE = "follow.up.state";

    public static final String TYPE_FOLLOW_UP_STATE = "follow.up.state.result";

    public static final String KEY_ORDER_INTENT_BUYTRUCKTIME = "order.intent.buyTruckTime";

    public static final String TYPE_ORDER_INTENT_RESULT = "order.intent.result";

    public static final String KEY_CUSTOMER_LEVEL = "customer.level";

    /**
     * Order-type codes; getFollowUpStateByOrderType compares both its orderType argument and each
     * SysInfo.type against ORDER_TYPE_BEFORE_EARNEST_MONEY.
     */
    public static final int ORDER_TYPE_BEFORE_EARNEST_MONEY = 1;

    public static final int ORDER_TYPE_AFTER_EARNEST_MONEY = 2;


    private SysInfoHelper() {
        // Throwing instead of leaving the constructor empty makes even a reflective instantiation
        // fail.
        throw new AssertionError("can't be instance");
    }


    /**
     * 获取标签列表
     */
    public static BasePluginTask getTagList(final Activity activity, String key,
                                            final Callback<List<TagInfo>> success, final Callback<String> error) {
        // Queries by key only, with a null type; the anonymous subclass overrides both outcome
        // hooks so results are delivered through the supplied callbacks.
        BasePluginTask task = new GetSysConfigTask(GetSysConfigTask.getParams(-1L, null, key)) {
            @Override
            public void onSuccess(SysConfig sysConfig) {
                // Base handling runs first, before the payload is examined.
                super.onSuccess(sysConfig);
                if (sysConfig != null && sysConfig.value != null) {
                    // The config value is a JSON array string; the TypeToken keeps the element
                    // type so Gson builds SysInfo objects rather than generic maps.
                    List<SysInfo> infos = new Gson().fromJson(sysConfig.value, new TypeToken<List<SysInfo>>() {
                    }.getType());
                    // A null or empty list counts as failure: onError is called with an empty code
                    // and the common error text, and the override below forwards it to the error
                    // callback.
                    if (CollectionUtils.isEmpty(infos)) {
                        onError("", activity.getString(R.string.new_car_common_error));
                    } else {
                        List<TagInfo> data = new ArrayList<>();
                        // Only name and code are copied, in the same order; for example, one
                        // SysInfo named A yields one TagInfo with tagName A and the same tagCode.
                        for (SysInfo info : infos) {
                            TagInfo tagInfo = new TagInfo();
                            tagInfo.tagName = info.name;
                            tagInfo.tagCode = info.code;
                            data.add(tagInfo);
                        }
                        success.onResult(new com.solnorix.plugin.newcar.callback.Result<>(data));
                    }
                } else {
                    onError("", activity.getString(R.string.new_car_common_error));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // Both task errors and the local empty-payload case end here; only the message,
                // not the code, reaches the caller.
                error.onResult(new com.solnorix.plugin.newcar.callback.Result<>(errorMessage));
            }
        }.setProgressListener(new DefaultHttpProgress(activity));
        // The task is already running when it is returned to the caller.
        task.execute();
        return task;
    }


    /**
     * 取配置信息列表
     *
     * @param activity 上下文
     * @param type     配置类型
     * @param key      对应的配置KEY
     * @param success  成功回调
     * @param error    失败回调
     */
    public static BasePluginTask getSysInfoList(final Activity activity, String type, String key,
                                                final Callback<List<SysInfo>> success, final Callback<String> error) {
        // Same flow as getTagList, but the type is also sent and the decoded SysInfo list is
        // delivered unchanged.
        BasePluginTask task = new GetSysConfigTask(GetSysConfigTask.getParams(-1L, type, key)) {
            @Override
            public void onSuccess(SysConfig sysConfig) {
                super.onSuccess(sysConfig);
                if (sysConfig != null && sysConfig.value != null) {
                    List<SysInfo> infos = new Gson().fromJson(sysConfig.value, new TypeToken<List<SysInfo>>() {
                    }.getType());
                    if (CollectionUtils.isEmpty(infos)) {
                        onError("", activity.getString(R.string.new_car_common_error));
                    } else {
                        success.onResult(new com.solnorix.plugin.newcar.callback.Result<>(infos));
                    }
                } else {
                    onError("", activity.getString(R.string.new_car_common_error));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                error.onResult(new com.solnorix.plugin.newcar.callback.Result<>(errorMessage));
            }
        }.setProgressListener(new DefaultHttpProgress(activity));
        task.execute();
        return task;
    }


    /**
     * Convenience overload that queries with a null type.
     */
    public static BasePluginTask getSysInfoList(Activity activity, String key,
                                                Callback<List<SysInfo>> success, Callback<String> error) {
        return getSysInfoList(activity, null, key, success, error);
    }

    /**
     * 获取跟进状态
     * 订单前只保留 type 为 1 的状态，其余订单类型返回全部状态
     */
    public static BasePluginTask getFollowUpStateByOrderType(Activity activity, final int orderType, final Callback<List<SysInfo>> success, Callback<String> error) {
        // Only the success callback is wrapped; error is passed straight through, so failures are
        // reported as they are.
        return getSysInfoList(activity, SysInfoHelper.TYPE_FOLLOW_UP_STATE, SysInfoHelper.KEY_FOLLOW_UP_STATE, new Callback<List<SysInfo>>() {
            @Override
            public void onResult(com.solnorix.plugin.newcar.callback.Result<List<SysInfo>> result) {
                // Example: states with types 1, 2 and 1 yield the two type-1 entries when
                // orderType is 1, and all three when orderType is 2. If no state has type 1, the
                // empty filtered list still goes to success, not to error.
                if (orderType == ORDER_TYPE_BEFORE_EARNEST_MONEY) {
                    List<SysInfo> sysInfos = new ArrayList<>();
                    for (SysInfo info : result.data) {
                        if (info.type == ORDER_TYPE_BEFORE_EARNEST_MONEY) {
                            sysInfos.add(info);
                        }
                    }
                    success.onResult(new com.solnorix.plugin.newcar.callback.Result<>(sysInfos));

                } else {
                    // The received Result object itself is passed on.
                    success.onResult(result);
                }
            }
        }, error);
    }
}
