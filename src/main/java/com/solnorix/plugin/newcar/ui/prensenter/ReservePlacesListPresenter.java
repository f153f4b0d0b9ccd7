/*
 * Supplies the paged reserve-places list to a BaseListView by plugging a GetReservePlacesListTask
 * into BaseListPresenter. Paging and parameter building stay in the base class. This class only
 * creates the task for each request: a success goes to handleResult, and errors and failures both
 * go to handleFailure.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.ReservePlacesInfoResult;
import com.solnorix.plugin.newcar.httptask.GetReservePlacesListTask;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.base.list.BaseListView;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;

import java.util.Map;

public class ReservePlacesListPresenter extends BaseListPresenter<ReservePlacesInfoResult> {
  public ReservePlacesListPresenter(BaseListView<ReservePlacesInfoResult> listView) {
    super(listView);
  }

  @Override
  protected BasePluginTask<PageResult<ReservePlacesInfoResult>> createTask(Map<String, Object> dataParams) {
    // No extra parameters are added here; the task receives the map the base class built, as it
    // is.
    return new GetReservePlacesListTask(dataParams) {
      @Override
      public void onSuccess(PageResult<ReservePlacesInfoResult> result) {
        handleSuccess(result);
      }

      public void handleSuccess(PageResult<ReservePlacesInfoResult> result) {
        super.onSuccess(result);
        handleResult(result);
      }

      @Override
      public void onError(String status, String reason) {
        super.onError(status, reason);
        handleFailure();
      }

      @Override
      public void onFailure(WlqqTaskResult.Status status, String reason) {
        super.onFailure(status, reason);
        handleFailure();
      }
    };
  }
}
