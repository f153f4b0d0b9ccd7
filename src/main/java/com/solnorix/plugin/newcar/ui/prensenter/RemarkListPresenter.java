/*
 * Backs an order's remark list together with the tag and customer-info controls around it. Remark
 * paging is inherited from BaseListPresenter: buildParams adds the order number, and createTask
 * supplies the request, whose replies go to handleResult or handleFailure. The other methods drive
 * tagView: they load follow-up states, customer levels and tags through SysInfoHelper, save chosen
 * values, and submit new remarks. loadTags chains into loadCurrentTags.
 */
package com.solnorix.plugin.newcar.ui.prensenter;

import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.bean.AssignType;
import com.solnorix.plugin.newcar.bean.CounselorRemarkResult;
import com.solnorix.plugin.newcar.bean.NewCarOrderStatus;
import com.solnorix.plugin.newcar.bean.PageResult;
import com.solnorix.plugin.newcar.bean.SysInfo;
import com.solnorix.plugin.newcar.bean.TagInfo;
import com.solnorix.plugin.newcar.httptask.AddCustomerInfoTask;
import com.solnorix.plugin.newcar.httptask.AddRemarkTask;
import com.solnorix.plugin.newcar.httptask.GetCurrentTagTask;
import com.solnorix.plugin.newcar.httptask.GetRemarkListTask;
import com.solnorix.plugin.newcar.ui.approval.SysInfoTagView;
import com.solnorix.plugin.newcar.ui.base.list.BaseListPresenter;
import com.solnorix.plugin.newcar.ui.base.list.BaseListView;
import com.solnorix.plugin.newcar.utils.ParamsUtils;
import com.solnorix.plugin.newcar.utils.SysInfoHelper;
import com.solnorix.plugin.newcar.widget.NoTitleEditDialog;
import com.solnorix.uranus.plugincommon.http.BasePluginTask;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.string.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemarkListPresenter extends BaseListPresenter<CounselorRemarkResult> {
    private final String orderNo;
    /**
     * Not final, because onDestroy clears it. Every tag and customer-info callback reports through
     * it.
     */
    private SysInfoTagView tagView;
    /**
     * taskType picks the order type in loadFollowUpStates and is sent with a new remark. taskNo
     * keys the current-tag lookup and is also sent with the remark.
     */
    private final int taskType;
    private final String taskNo;

    public RemarkListPresenter(BaseListView<CounselorRemarkResult> listView, SysInfoTagView baseView, String orderNo,
                               int taskType, String taskNo) {
        super(listView);
        this.tagView = baseView;
        this.orderNo = orderNo;
        this.taskType = taskType;
        this.taskNo = taskNo;
    }

    /**
     * Adds this presenter's order number to the paging parameters the base class builds, so every
     * list request is tied to one order.
     */
    @Override
    protected Map<String, Object> buildParams(Object... params) {
        Map<String, Object> dataParams = super.buildParams(params);
        dataParams.put("orderNo", orderNo);
        return dataParams;
    }

    @Override
    protected BasePluginTask<PageResult<CounselorRemarkResult>> createTask(Map<String, Object> dataParams) {
        // Errors and failures are handled alike through handleFailure. A success hands the result
        // to handleResult.
        return new GetRemarkListTask(dataParams) {
            @Override
            public void onSuccess(PageResult<CounselorRemarkResult> result) {
                handleSuccess(result);
            }

            public void handleSuccess(PageResult<CounselorRemarkResult> result) {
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


    /**
     * Example: an earnest task on an order in overbooking status asks for type 1. The same task on
     * any other status, or any other task type on an overbooked order, asks for type 2.
     */
    public void loadFollowUpStates(final int page, int status) {
        // Earnest tasks on overbooked orders use order type 1, all others order type 2
        int orderType = AssignType.EARNEST.code == taskType
                && NewCarOrderStatus.OVERBOOKING.code == status
                ? 1 : 2;
        // The states go to tagView twice: once to append to its list, and once with the page and a
        // title resource for that page.
        addTask(SysInfoHelper.getFollowUpStateByOrderType(
                tagView.getActivity(), orderType, new com.solnorix.plugin.newcar.callback.Callback<List<SysInfo>>() {
                    @Override
                    public void onResult(com.solnorix.plugin.newcar.callback.Result<List<SysInfo>> result) {
                        tagView.appendSysInfos(result.data);
                        tagView.showSysInfoPage(page, R.string.label_new_car_follow_up_state, result.data);
                    }
                }, new com.solnorix.plugin.newcar.callback.Callback<String>() {
                    @Override
                    public void onResult(com.solnorix.plugin.newcar.callback.Result<String> result) {

                    }
                })
        );
    }

    /**
     * The levels come from the fixed key customer.level. They go to showSysInfos rather than
     * appendSysInfos, and then to showSysInfoPage with the customer-level title.
     */
    public void loadCustomerLevels(final int page) {
        addTask(SysInfoHelper.getSysInfoList(
                tagView.getActivity(), "customer.level",
                new com.solnorix.plugin.newcar.callback.Callback<List<SysInfo>>() {
                    @Override
                    public void onResult(com.solnorix.plugin.newcar.callback.Result<List<SysInfo>> result) {
                        tagView.showSysInfos(result.data);
                        tagView.showSysInfoPage(page, R.string.label_new_car_customer_level, result.data);
                    }
                }, new com.solnorix.plugin.newcar.callback.Callback<String>() {
                    @Override
                    public void onResult(com.solnorix.plugin.newcar.callback.Result<String> result) {
                    }
                }
        ));
    }

    /**
     * Saves the chosen follow-up state by its code. On success, the state's name is shown through
     * tagView.showMessage.
     */
    public void addFollowUp(final SysInfo sysInfo) {
        executeTask(new AddCustomerInfoTask(AddCustomerInfoTask.getFollowUpParams(orderNo, sysInfo.code)) {
            @Override
            public void onSuccess(Void result) {
                handleSuccess(result);
            }

            public void handleSuccess(Void v) {
                super.onSuccess(v);
                tagView.showMessage(sysInfo.name);
            }
        });

    }

    /**
     * Saves the chosen customer level by its code. On success, the level's name goes to
     * tagView.showError.
     */
    public void addCustomerLevel(final SysInfo sysInfo) {
        executeTask(new AddCustomerInfoTask(AddCustomerInfoTask.getCustomerParams(orderNo, sysInfo.code)) {
            @Override
            public void onSuccess(Void result) {
                handleSuccess(result);
            }

            public void handleSuccess(Void v) {
                super.onSuccess(v);
                tagView.showError(sysInfo.name);
            }
        });
    }

    /**
     * Takes the activity from the list view rather than from tagView. The offered tags are shown
     * first, and then passed to loadCurrentTags to mark the ones already set.
     */
    public void loadTags() {
        addTask(SysInfoHelper.getTagList(
                view.getActivity(), "line.next.revisit.tag.10",
                new com.solnorix.plugin.newcar.callback.Callback<List<TagInfo>>() {
                    @Override
                    public void onResult(com.solnorix.plugin.newcar.callback.Result<List<TagInfo>> result) {
                        tagView.showTags(result.data);
                        loadCurrentTags(result.data);
                    }
                },
                new com.solnorix.plugin.newcar.callback.Callback<String>() {
                    @Override
                    public void onResult(com.solnorix.plugin.newcar.callback.Result<String> result) {
                    }
                }));
    }

    /**
     * Every outcome ends by giving the same tags list to showSelectedTags. The list is unchanged
     * when there are no current tags, an error or a failure; otherwise isChoose is set on the
     * matching tags. The flags are set on the objects passed in, so the caller's list changes in
     * place.
     */
    public void loadCurrentTags(final List<TagInfo> tags) {
        executeTask(new GetCurrentTagTask(
                GetCurrentTagTask.getParams(taskNo, 102, 4)) {
            @Override
            public void onSuccess(List<TagInfo> result) {
                handleSuccess(result);
            }

            public void handleSuccess(List<TagInfo> result) {
                super.onSuccess(result);
                if (CollectionUtils.isEmpty(result)) {
                    tagView.showSelectedTags(tags);
                } else {
                    // Mark every offered tag that is already set on the task
                    for (TagInfo select : result) {
                        for (TagInfo tagInfo : tags) {
                            // Tags are matched by tagCode in a nested loop, and no flag is ever
                            // reset to false. Example: current tags [B] with offered tags [A, B,
                            // C] mark only B.
                            if (select.tagCode == tagInfo.tagCode) {
                                tagInfo.isChoose = true;
                            }
                        }
                    }
                    tagView.showSelectedTags(tags);
                }
            }

            @Override
            public void onError(String status, String reason) {
                super.onError(status, reason);
                tagView.showSelectedTags(tags);
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String reason) {
                super.onFailure(status, reason);
                tagView.showSelectedTags(tags);
            }
        });
    }

    /**
     * Task number, order number, task type and contractType are always sent. Content and tagCode
     * are added only when the dialog supplies them.
     */
    public void submitRemark(com.solnorix.plugin.newcar.callback.Result<NoTitleEditDialog.InputResult> result) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskNo", taskNo);
        params.put("wishOrderNo", orderNo);
        params.put("taskType", taskType);
        if (StringUtils.isNotEmpty(result.data.data)) {
            params.put("content", URLEncoder.encode(result.data.data));
        }
        if (!CollectionUtils.isEmpty(result.data.checkedTagCodeList)) {
            // ParamsUtils joins the checked tag codes into one string before they are sent.
            params.put("tagCode", ParamsUtils.coverListToString4Long(result.data.checkedTagCodeList));
        }
        params.put("contractType", result.data.contractType);
        executeTask(new AddRemarkTask(params) {
            @Override
            public void onSuccess(Void result) {
                handleSuccess(result);
            }

            // Success only hides the loading state on tagView; the remark list is not reloaded
            // here.
            public void handleSuccess(Void v) {
                super.onSuccess(v);
                tagView.hideLoading();
            }
        });
    }

    /**
     * Runs the base teardown first and then drops the tag view reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        tagView = null;
    }
}
