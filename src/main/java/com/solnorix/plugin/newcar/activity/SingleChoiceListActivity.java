/*
 * Shows a list of strings passed in the starting Intent, marks the current choice with an icon,
 * and returns the row the user taps. The startForResult overloads put the items, title and current
 * index into the extras, called from an Activity, from a Fragment, or from an Activity with an
 * ArrayList. setupView reads these extras back and builds the list. A tap stores "position" and
 * "item" as result extras with RESULT_OK and finishes at once.
 */
package com.solnorix.plugin.newcar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnorix.phantom.plugin.newcar.R;
import com.solnorix.plugin.newcar.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingleChoiceListActivity extends BaseNewCarActivity {
    private List<String> mItems = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Index of the marked row. It defaults to 0 when no index is passed, and a value outside the
     * list marks no row.
     */
    private int mSelectedItem = 0;

    /**
     * The extra keys "Items", "title" and "currentSelectedItem" must match the ones setupView
     * reads.
     */
    public static void startForResult(Activity activity, String title, String[] items, int currentItem, int requestCode){
        Intent intent = new Intent(activity, SingleChoiceListActivity.class);
        intent.putExtra("Items", items);
        intent.putExtra("title", title);
        intent.putExtra("currentSelectedItem", currentItem);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Launching through the fragment delivers the result to the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, String title, String[] items, int currentItem, int requestCode){
        Intent intent = new Intent(fragment.getActivity(), SingleChoiceListActivity.class);
        intent.putExtra("Items", items);
        intent.putExtra("title", title);
        intent.putExtra("currentSelectedItem", currentItem);

        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String title, ArrayList<String> items, int currentItem, int requestCode){
        Intent intent = new Intent(activity, SingleChoiceListActivity.class);
        // The list is converted to an array because setupView reads the items with
        // getStringArrayExtra.
        String[] array = items.toArray(new String[items.size()]);
        intent.putExtra("Items", array);
        intent.putExtra("title", title);
        intent.putExtra("currentSelectedItem", currentItem);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResourceId() {
        // The title is set from the "title" extra on mTitleBarWidget in setupView instead.
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_single_choice_list;
    }

    @Override
    protected void setupView() {
        super.setupView();

        String title = getIntent().getStringExtra("title");
        // Arrays.asList gives a fixed-size list backed by the passed array.
        mItems = Arrays.asList(getIntent().getStringArrayExtra("Items"));
        mSelectedItem = getIntent().getIntExtra("currentSelectedItem", 0);

        mTitleBarWidget.setTitleText(title);

        ListView listView = (ListView) findViewById(R.id.listView);
        mAdapter = new MyAdapter(this, R.layout.item_single_choice_form, mItems);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedItem = position;
                // Refreshes the check mark before the screen returns its result.
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("position",mSelectedItem);
                intent.putExtra("item",mItems.get(mSelectedItem));
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    private class MyAdapter extends QuickAdapter<String> {

        MyAdapter(Context context, int layoutResId, List<String> data) {
            super(context, layoutResId, data);
        }

        @Override
        public View getItemView(int position, View convertView, ViewHolder holder) {
            TextView tvName = holder.getView(R.id.textView);
            View div = holder.getView(R.id.div);
            ImageView ivSelected = holder.getView(R.id.iv_selected);
            tvName.setText(mData.get(position));
            // Hides the divider only under the last row.
            if(position == mItems.size() - 1){
                div.setVisibility(View.GONE);
            }
            else{
                div.setVisibility(View.VISIBLE);
            }
            // Only the row whose index equals mSelectedItem shows the check icon; every other row
            // hides it, because convertView may be reused from another row.
            if(position == mSelectedItem){
                ivSelected.setVisibility(View.VISIBLE);
            }
            else{
                ivSelected.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
