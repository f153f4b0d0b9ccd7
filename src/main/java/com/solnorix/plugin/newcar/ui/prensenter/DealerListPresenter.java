/*
 * Supplies the supplier-specific parts of a generic paged list. It adds the reservation flag and
 * an optional name search to the base request parameters, and it builds the supplier list task,
 * whose outcomes are routed to the base class's handleResult and handleFailure.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.Dealer;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.httptask.GetSupplierListTask;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.base.list.BaseListView;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class DealerListPresenter extends BaseListPresenter<Dealer> {
    /**
     * Fixed for the lifetime of the presenter and added to every request as isReservation.
     */
    private final int isReservation;

    public DealerListPresenter(BaseListView<Dealer> view, int isReservation) {
        super(view);
        this.isReservation = isReservation;
    }

    /**
     * The first argument is used as the name filter only when it is a non-empty String. Any other
     * type, null or an empty string leaves the name key out, while isReservation is always added.
     */
    @Override
    protected Map<String, Object> buildParams(Object... args) {
        final Map<String, Object> params = super.buildParams(args);
        params.put("isReservation", isReservation);
        String name = null;
        if (args[0] instanceof String) {
            name = (String) args[0];
        }

        if (com.solnorix.utils.string.StringUtils.isNotEmpty(name)) {
            params.put("name", name);
        }
        return params;
    }

    @Override
    protected BasePluginTask<PageResult<Dealer>> createTask(Map<String, Object> params) {
        return new GetSupplierListTask(params) {
            @Override
            public void onSuccess(PageResult<Dealer> data) {
                super.onSuccess(data);
                handleResult(data);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                handleFailure();
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                handleFailure();
            }
        };
    }
}
