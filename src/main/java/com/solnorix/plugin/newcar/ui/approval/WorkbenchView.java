package com.solnorix.plugin.newcar.ui.approval;

import com.solnorix.plugin.newcar.bean.ApprovingCountResult;
import com.solnorix.plugin.newcar.bean.ReservationCountResult;
import com.solnorix.plugin.newcar.bean.RevisitWishOrderResult;
import com.solnorix.plugin.newcar.bean.TodoResult;
import com.solnorix.plugin.newcar.bean.WishOrderAchievementResult;
import com.solnorix.uranus.common.mvp.BaseView;

import java.util.List;

public interface WorkbenchView extends BaseView {
    // 根据角色判断是否具备相关权限
    void initViewByRoleType(int type);
    void setTodoCount(List<TodoResult> todoCount);
    void setReservePlacesCount(ReservationCountResult result);
    void setApprovingCount(ApprovingCountResult result, boolean isShowDetail);
    void setRevisitCount(RevisitWishOrderResult result);
    void setAchievement(WishOrderAchievementResult count);
    void refreshData(int type);
    void setIsSeller(Boolean isSeller);
    /**
     * Takes a primitive boolean, while setIsSeller takes a boxed Boolean that can carry null.
     */
    void setIsSellerOrLeader(boolean isSellerOrleader);
    void resetApprovingCount();
    void noAuthority();
}
