/*
 * Feeds the workbench view with counts and flags that depend on the user's role. loadRoleType must
 * finish first, because it sets the roleType field that loadByRole reads to choose which counts to
 * fetch. Several loaders follow one pattern on a usable reply: they give the data to the view,
 * register an item with the HomeItemDispatch singleton through addAll, and ask the view to refresh
 * that same item. The seller state comes from two sources, a yes/no task and a role list, and each
 * falls back to false when the request goes wrong.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.plugin.newcar.bean.ApprovingCountResult;
import com.solnorix.plugin.newcar.bean.HomeItemDispatch;
import com.solnorix.plugin.newcar.bean.ReservationCountResult;
import com.solnorix.plugin.newcar.bean.RevisitWishOrderResult;
import com.solnorix.plugin.newcar.bean.TodoResult;
import com.solnorix.plugin.newcar.bean.WishOrderAchievementResult;
import com.solnorix.plugin.newcar.httptask.GetAchievementTask;
import com.solnorix.plugin.newcar.httptask.GetApprovingCountTask;
import com.solnorix.plugin.newcar.httptask.GetHandledCountTask;
import com.solnorix.plugin.newcar.httptask.GetIsSellerTask;
import com.solnorix.plugin.newcar.httptask.GetNewCarSysRoleListTask;
import com.solnorix.plugin.newcar.httptask.GetRemitOrderCountTask;
import com.solnorix.plugin.newcar.httptask.GetRevisitCountTask;
import com.solnorix.plugin.newcar.httptask.GetRoleListTask;
import com.solnorix.plugin.newcar.httptask.GetTodoListTask;
import com.solnorix.plugin.newcar.ui.approval.WorkbenchView;
import com.solnorix.uranus.common.mvp.BasePresenter;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.List;

public class HomePresenter extends BasePresenter<WorkbenchView> {
  /**
   * Stays 0 until loadRoleType succeeds, so an earlier loadByRole matches neither branch and loads
   * nothing. After that it is only ever 1 or 2.
   */
  private int roleType;

  public HomePresenter(WorkbenchView workbenchView) {
    super(workbenchView);
  }

  /**
   * Clears the count first, then starts two independent tasks whose replies may arrive in either
   * order. setApprovingCount receives false for the approving count and true for the remit order
   * count. A null reply leaves the cleared value in place.
   */
  public void loadApprovingCounts() {
    mView.resetApprovingCount();
    execute(new GetApprovingCountTask() {
      @Override
      public void onSuccess(ApprovingCountResult result) {
        handleSuccess(result);
      }

      public void handleSuccess(ApprovingCountResult result) {
        super.onSuccess(result);
        if (null != result) {
          mView.setApprovingCount(result, false);
        }
      }
    });

    execute(new GetRemitOrderCountTask() {
      @Override
      public void onSuccess(ApprovingCountResult result) {
        handleSuccess(result);
      }

      public void handleSuccess(ApprovingCountResult result) {
        super.onSuccess(result);
        if (null != result) {
          mView.setApprovingCount(result,true);
        }
      }
    });
  }

  public void loadRevisitCount() {
    execute(new GetRevisitCountTask() {
      @Override
      public void onSuccess(RevisitWishOrderResult result) {
        handleSuccess(result);
      }

      public void handleSuccess(RevisitWishOrderResult result) {
        super.onSuccess(result);
        if (null != result) {
          mView.setRevisitCount(result);
          // The same value goes to addAll and to refreshData. loadTodoList uses that value too, so
          // either reply refreshes the same item.
          HomeItemDispatch.getInstance().addAll(1);
          mView.refreshData(1);
        }
      }
    });
  }

  public void loadTodoList() {
    execute(new GetTodoListTask() {
      @Override
      public void onSuccess(List<TodoResult> result) {
        handleSuccess(result);
      }

      public void handleSuccess(List<TodoResult> result) {
        super.onSuccess(result);
        // Unlike the other loaders, an empty list is also skipped here, so the view gets no count
        // and no refresh.
        if (null != result && !result.isEmpty()) {
          mView.setTodoCount(result);
          HomeItemDispatch.getInstance().addAll(1);
          mView.refreshData(1);
        }
      }
    });
  }

  public void loadSellerState() {
    execute(new GetIsSellerTask() {
      @Override
      public void onSuccess(Boolean result) {
        handleSuccess(result);
      }

      public void handleSuccess(Boolean result) {
        super.onSuccess(result);
        // A null reply changes nothing, whereas an error or a failure sets the flag to false.
        if (null != result) {
          mView.setIsSeller(result);
        }
      }

      @Override
      public void onError(String status, String reason) {
        super.onError(status, reason);
        mView.setIsSeller(false);
      }

      @Override
      public void onFailure(WlqqTaskResult.Status status, String reason) {
        super.onFailure(status, reason);
        mView.setIsSeller(false);
      }
    });
  }

  public void loadSysRoles() {
    execute(new GetNewCarSysRoleListTask() {
      @Override
      public void onSuccess(List<Long> result) {
        handleSuccess(result);
      }

      public void handleSuccess(List<Long> result) {
        super.onSuccess(result);
        // A null or empty list, an error and a failure all end in applySellerState(false). So
        // every path gives the view a value and refreshes the item.
        if (!CollectionUtils.isEmpty(result)) {
          // Role ids 6, 5, 2 and 11 count as seller or leader
          boolean isSellerOrLeader = false;
          for (Long role : result) {
            // The loop stops at the first matching id. Example: roles [3, 5] give true when it
            // reaches 5, while roles [3, 4] give false.
            if (role == 6L || role == 5L
                || role == 2L || role == 11L) {
              isSellerOrLeader = true;
              break;
            }
          }

          applySellerState(isSellerOrLeader);
        } else {
          applySellerState(false);
        }
      }

      @Override
      public void onError(String status, String reason) {
        super.onError(status, reason);
        applySellerState(false);
      }

      @Override
      public void onFailure(WlqqTaskResult.Status status, String reason) {
        super.onFailure(status, reason);
        applySellerState(false);
      }
    });
  }

  /**
   * Registers the item with HomeItemDispatch before setting the flag and refreshing, using the
   * same value for addAll and refreshData.
   */
  private void applySellerState(boolean isSellerOrLeader) {
    HomeItemDispatch.getInstance().addAll(272);
    mView.setIsSellerOrLeader(isSellerOrLeader);
    mView.refreshData(272);
  }

  /**
   * Role type 2 starts three independent loads, and role type 1 loads only the approving counts.
   * Any other value does nothing.
   */
  public void loadByRole() {
    if (2 == roleType) {
      loadRevisitCount();
      loadTodoList();
      loadHandledCount();
    } else if (1 == roleType) {
      loadApprovingCounts();
    }
  }

  public void loadRoleType() {
    executeWithProgress(new GetRoleListTask(null) {
      @Override
      public void onSuccess(List<Long> result) {
        handleSuccess(result);
      }

      public void handleSuccess(List<Long> result) {
        super.onSuccess(result);
        // Role id 1 selects role type 1, everything else role type 2
        roleType = 2;
        // Example: roles [3, 1] give role type 1, while [3, 4], an empty list or null give 2.
        if (null != result && !result.isEmpty()) {
          for (int i = 0; i < result.size(); i++) {
            if (1L == result.get(i)) {
              roleType = 1;
              break;
            }
          }
        } else {
          roleType = 2;
        }

        mView.initViewByRoleType(roleType);
      }

      // An error shows the no-authority state and a failure closes the hosting activity. Neither
      // one sets roleType.
      @Override
      public void onError(String status, String reason) {
        super.onError(status, reason);
        mView.noAuthority();
      }

      @Override
      public void onFailure(WlqqTaskResult.Status status, String reason) {
        super.onFailure(status, reason);
        mView.getActivity().finish();
      }
    });
  }

  /**
   * The view receives whatever the reply holds, including null. It also receives null on an error
   * or a failure.
   */
  public void loadAchievement() {
    execute(new GetAchievementTask() {
      @Override
      public void onSuccess(WishOrderAchievementResult result) {
        handleSuccess(result);
      }

      public void handleSuccess(WishOrderAchievementResult result) {
        super.onSuccess(result);
        mView.setAchievement(result);
      }

      @Override
      public void onError(String status, String reason) {
        super.onError(status, reason);
        mView.setAchievement(null);
      }

      @Override
      public void onFailure(WlqqTaskResult.Status status, String reason) {
        super.onFailure(status, reason);
        mView.setAchievement(null);
      }
    });
  }

  /**
   * Shows the handled count only on a non-null reply, then registers and refreshes its own item
   * value.
   */
  public void loadHandledCount() {
    execute(new GetHandledCountTask() {
      @Override
      public void onSuccess(ReservationCountResult result) {
        handleSuccess(result);
      }

      public void handleSuccess(ReservationCountResult result) {
        super.onSuccess(result);
        if (null != result) {
          mView.setReservePlacesCount(result);
          HomeItemDispatch.getInstance().addAll(256);
          mView.refreshData(256);
        }
      }
    });
  }
}
