/*
 * Adds a keyword search bar above the list: tapping the search button stores the trimmed input in
 * keyword, hides the keyboard and restarts the list from page one through refresh, whose
 * getRequestArgs can then read the new keyword.
 */
package com.solnorix.plugin.newcar.ui.base.list;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.utils.KeyboardUtils;

/**
 * 该类列表模板：Header：关键词搜索框，Content：列表数据 Empty：空数据的时候出现， Footer：自动加载更多
 * 可通过此类与{@link BaseListActivity}去让Activity继承{@link BaseListActivity} or
 * {@link BaseSearchListActivity}
 */

public abstract class BaseSearchListActivity<DataType> extends BaseListActivity<DataType> {
    protected String keyword;

    private EditText searchInput;
    private Button searchButton;

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_search_list;
    }

    @Override
    protected void setupView() {
        // Super runs first, so the lv_data check fails before the search views are checked.
        super.setupView();

        searchInput = (EditText) findViewById(R.id.et_search_condition);
        searchButton = (Button) findViewById(R.id.btn_search);
        if (searchInput == null || searchButton == null) {
            throw new IllegalArgumentException("Layout is wrong for " + getClassName()
                    + ", R.id.et_search_condition and R.id.btn_search is required");
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An input of only spaces becomes an empty keyword.
                keyword = searchInput.getText().toString().trim();
                KeyboardUtils.hideKeyboard(BaseSearchListActivity.this);
                refresh();
            }
        });
    }

    /**
     * Only valid after setupView has found searchInput.
     */
    public void setSearchHint(int hintResId) {
        searchInput.setHint(hintResId);
    }
}
