/*
 * Lets the user search staff by keyword and assign one of them to an order task. setupView reads
 * orderNo and taskType from the starting intent and closes the screen if either is missing. A new
 * search, the search button and pull-down refresh all reset to page 1 and replace the list, while
 * pull-up loads the next page and appends it. When the adapter reports a chosen employee, a
 * confirmation dialog opens, and confirming submits the assignment and returns RESULT_OK.
 * mPageNumber and mIsClearData are set before each load and read again in its success callback.
 */
package com.solnorix.plugin.newcar.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solnorix.dialog.BaseDialog;
import com.solnorix.dialog.TwoButtonDialog;
import com.solnorix.dialog.button.DialogButtonListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.AssignEmployeeAdapter;
import com.solnorix.plugin.newcar.bean.EmployeeInfo;
import com.solnorix.plugin.newcar.httptask.LoadEmployeeInfoTask;
import com.solnorix.plugin.newcar.httptask.SubmitAssignInfoTask;
import com.solnorix.plugin.newcar.widget.SearchView;
import com.solnorix.swipemenulistview.FooterRefreshListener;
import com.solnorix.swipemenulistview.HeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignEmployeeActivity extends BaseNewCarActivity {

    /**
     * Also marks the last page: a response with fewer than 15 entries turns footer loading off.
     */
    private static final int PAGE_SIZE = 15;//页大小

    /**
     * Kept so header and footer refreshes repeat the last search; while it is empty,
     * loadAssignedEmployee sends nothing.
     */
    private String mSearchStr = "";//查询的关键字
    private SearchView mSvSearchView;//查询的对象
    private TextView mTvDoSearch;//查询
    private SwipeMenuListView mListView;//查询结果
    private AssignEmployeeAdapter mAdapter = null;//查询结果的适配器
    /**
     * Next page to request. It is reset to 1 on a new search or header refresh and incremented
     * after each successful load, so after page 1 loads it is 2 for the next footer load.
     */
    private int mPageNumber = 1;
    /**
     * true makes the next successful load replace the list, false makes it append; it is read in
     * the success callback, so the last value set before the response arrives wins.
     */
    private boolean mIsClearData = true;
    private String mOrderNo = "";//订单号
    /**
     * 0 means no task type was passed, and setupView then closes the screen.
     */
    private int mTaskType = 0;//分配任务的类型

    @Override
    protected int getTitleResourceId() {
        return R.string.btn_order_dispatch;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_assign_employee;
    }

    @Override
    protected void setupView() {
        super.setupView();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("orderNo")) {
                mOrderNo = intent.getStringExtra("orderNo");
            }
            if (intent.hasExtra("taskType")) {
                mTaskType = intent.getIntExtra("taskType", 0);
            }
        }

        // Without an order number or a non-zero task type there is nothing to assign; returning
        // here skips the view lookups and adapter setup.
        if (TextUtils.isEmpty(mOrderNo) || 0 == mTaskType) {
            finish();
            return;
        }

        mSvSearchView = findViewById(R.id.sv_search_view);
        mTvDoSearch = findViewById(R.id.tv_do_search);
        mListView = findViewById(R.id.lv_employees);
        // The adapter starts with an empty list that loadAssignedEmployee fills; its listener
        // routes the chosen employee to the confirmation dialog.
        mAdapter = new AssignEmployeeAdapter(this, new ArrayList<>(),
                new AssignEmployeeListener() {
                    @Override
                    public void assign(EmployeeInfo.ElementsBean elementsBean) {
                        showConfirmDialog(elementsBean);
                    }
                });
        mListView.setAdapter(mAdapter);
    }

    private void showConfirmDialog(final EmployeeInfo.ElementsBean elementsBean) {
        //显示二次确认的对话框
        final TwoButtonDialog dialogFactory = new TwoButtonDialog(this, R.style.Dialog_Style);
        dialogFactory.setContent(getString(R.string.dialog_hint_assign, elementsBean.name));
        dialogFactory.setLeftButtonText(R.string.cancel);
        dialogFactory.setRightButtonText(R.string.new_car_common_ok);
        dialogFactory.setLevel(DialogLevel.ALERT);
        dialogFactory.setTitleVisibility(View.GONE);
        dialogFactory.setButtonListener(new DialogButtonListener() {
            @Override
            public void onLeftBtnClick(BaseDialog dialog, View view) {
                // Cancel only dismisses the dialog; nothing is sent.
                dialogFactory.cancel();
            }

            @Override
            public void onRightBtnClick(BaseDialog dialog, View view) {
                //提交给服务器
                assignEmployee(elementsBean);
            }
        });
        dialogFactory.show();
    }

    private void assignEmployee(EmployeeInfo.ElementsBean elementsBean) {
        // The request carries the order number and task type from the intent plus the chosen
        // employee's userId as targetId.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", mOrderNo);//订单号
        params.put("taskType", mTaskType);//分配任务
        params.put("targetId", elementsBean.userId);//店员id

        executeWithProgress(new SubmitAssignInfoTask(params) {
            @Override
            public void onSuccess(Void beanResult) {
                // Only on success is has_employee_info=true returned with RESULT_OK and the screen
                // finished.
                super.onSuccess(beanResult);
                Intent intent = new Intent();
                intent.putExtra("has_employee_info", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        //设置查询框的输入模式
        mSvSearchView.setInputType(InputType.TYPE_CLASS_TEXT);
        //设置查询框的搜索监听
        mSvSearchView.setOnSearchListener(new SearchView.OnSearchListener() {
            // An empty search submission is ignored, leaving the current keyword and list
            // unchanged.
            @Override
            public void onSearch(String content) {
                //判断搜索内容是否为空
                if (!TextUtils.isEmpty(content)) {
                    mSearchStr = content;//保存搜索的内容
                    mIsClearData = true;
                    mPageNumber = 1;
                    //查询店员信息
                    loadAssignedEmployee(mSearchStr);
                }
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onCancel() {
            }
        });

        mSvSearchView.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The search button is shown only while the input has focus.
                if (hasFocus) {
                    mTvDoSearch.setVisibility(View.VISIBLE);
                } else {
                    mTvDoSearch.setVisibility(View.GONE);
                }
            }
        });

        mTvDoSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike onSearch, this takes the raw text even when empty; loadAssignedEmployee
                // then sends nothing, and because mSearchStr is now empty, later refreshes also
                // send nothing.
                mSearchStr = mSvSearchView.getEditText().getText().toString();
                mIsClearData = true;
                mPageNumber = 1;
                //查询店员信息
                loadAssignedEmployee(mSearchStr);

                // Clearing focus hides the search button through the focus listener above.
                mSvSearchView.setFocusableInTouchMode(true);
                mSvSearchView.getEditText().clearFocus();
            }
        });

        mListView.setOnHeaderRefreshListener(new HeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts from page 1 with the stored keyword and replaces the list.
                mPageNumber = 1;
                mIsClearData = true;
                loadAssignedEmployee(mSearchStr);
            }
        });

        mListView.setOnFooterRefreshListener(new FooterRefreshListener() {
            @Override
            public void onRefresh() {
                // mPageNumber is left as is, because the previous success already advanced it to
                // the next page.
                mIsClearData = false;
                //加载下一页
                loadAssignedEmployee(mSearchStr);
            }
        });
    }

    private void loadAssignedEmployee(String content) {

        // Nothing is requested for an empty keyword, so refreshing before any search loads
        // nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        //查询店员信息
        Map<String, Object> params = new HashMap<>();
        // pn and ps select the page; with mPageNumber 3 the request asks for the third page of 15
        // entries.
        params.put("pn", mPageNumber);//当前页
        params.put("ps", PAGE_SIZE);//每页大小
        params.put("keyword", content);//查询的关键字

        executeWithProgress(new LoadEmployeeInfoTask(params) {
            @Override
            public void onSuccess(EmployeeInfo info) {
                super.onSuccess(info);
                // A replacing load clears the adapter and turns the footer back on, since an
                // earlier short page may have disabled it.
                if (mIsClearData) {
                    mListView.collapseHeader();
                    mAdapter.clear();
                    mListView.setRefreshFooterEnable(true);
                } else {
                    mListView.collapseHeaderSilently();
                    mListView.endFooterLoading();
                }
                //添加到数据域
                mAdapter.append(info.datas);
                // Advanced on every success, for both replacing and appending loads.
                mPageNumber++;

                // A null or short page means there are no more results; for example, 7 entries is
                // fewer than 15, so footer loading is disabled. An exactly full last page leaves
                // the footer on, and the next footer load returns fewer entries and turns it off.
                if (info.datas == null || info.datas.size() < PAGE_SIZE) {
                    mListView.setRefreshFooterEnable(false);
                }
            }

            @Override
            public void onError(String code, String errorMsg) {
                super.onError(code, errorMsg);
                // On error or failure only the refresh indicators are reset; the list, page number
                // and footer state stay as they were, so the same page is requested again next
                // time.
                mListView.collapseHeaderSilently();
                mListView.endFooterLoading();
            }

            @Override
            public void onFailure(WlqqTaskResult.Status status, String errorMsg) {
                super.onFailure(status, errorMsg);
                mListView.collapseHeaderSilently();
                mListView.endFooterLoading();
            }
        });

    }

    /**
     * Implemented in setupView and handed to the adapter so it can report which employee was
     * chosen.
     */
    public interface AssignEmployeeListener {
        /**
         * 指定分配的店员
         *
         * @param elementsBean 店员对象
         */
        void assign(EmployeeInfo.ElementsBean elementsBean);
    }
}
