/*
 * Drives a materials view for one order's finance remark pictures: it loads the list, uploads a
 * picture from a local path, and deletes a single material. Each action runs one task through
 * executeWithProgress. Each success handler first calls the task's own onSuccess and then passes
 * the result to the view.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.plugin.newcar.bean.MaterialResult;
import com.solnorix.plugin.newcar.httptask.AddFinanceRemarkPicTask;
import com.solnorix.plugin.newcar.httptask.DelMaterialTask;
import com.solnorix.plugin.newcar.httptask.GetFinanceRemarkPicListTask;
import com.solnorix.plugin.newcar.ui.approval.MaterialView;
import com.solnorix.uranus.common.mvp.BasePresenter;

import java.util.List;

public class FinanceRemarkPresenter extends BasePresenter<MaterialView> {
  public FinanceRemarkPresenter(MaterialView materialView) {
    super(materialView);
  }

  public void loadFinanceRemarkPics(String orderNo) {
    executeWithProgress(new GetFinanceRemarkPicListTask(GetFinanceRemarkPicListTask.getParams(orderNo)) {
      @Override
      public void onSuccess(List<MaterialResult> result) {
        handleSuccess(result);
      }

      public void handleSuccess(List<MaterialResult> result) {
        super.onSuccess(result);
        mView.showMaterials(result);
      }
    });
  }

  public void addFinanceRemarkPic(String orderNo, final String path) {
    executeWithProgress(new AddFinanceRemarkPicTask(AddFinanceRemarkPicTask.getParams(orderNo, path)) {
      @Override
      public void onSuccess(MaterialResult result) {
        handleSuccess(result);
      }

      public void handleSuccess(MaterialResult result) {
        super.onSuccess(result);
        // Overwrites the result's path with the local path that was passed to addFinanceRemarkPic,
        // before the view shows the material.
        result.path = path;
        mView.showMaterial(result);
      }
    });
  }

  /**
   * Only the materialNo is sent. Because the task yields Void, on success the view receives the
   * same MaterialResult object passed in here, not anything built from the reply.
   */
  public void deleteMaterial(final MaterialResult material) {
    executeWithProgress(new DelMaterialTask(DelMaterialTask.getParams(material.materialNo)) {
      @Override
      public void onSuccess(Void result) {
        handleSuccess(result);
      }

      public void handleSuccess(Void v) {
        super.onSuccess(v);
        mView.showMaterialUpdate(material);
      }
    });
  }
}
