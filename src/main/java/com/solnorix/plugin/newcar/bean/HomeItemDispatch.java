/*
 * Keeps one process-wide set of three ordered lists of HomeItemBean type ids, grouped as to-do,
 * tools and channel sections. addAll fills chosen sections from fixed lists selected by bit flags,
 * and addAllExcept and remove then take ids out of every section. The getters hand out the live
 * lists, and clearAll empties all three so that a later addAll can fill them again.
 */
package com.solnorix.plugin.newcar.bean;

import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;

public final class HomeItemDispatch {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static HomeItemDispatch sInstance;

    /**
     * Each flag is a separate bit, 1, 16 and 256, so they can be combined with |; for example,
     * 0x11 selects to-do and tools.
     */
    public static final int TODO_BINARY = 0x00000001;
    public static final int TOOLS_BINARY = 0x00000010;
    public static final int CHANNEL_BINARY = 0x00000100;

    private final ArrayList<Integer> mTodoList;
    private final ArrayList<Integer> mToolsList;
    private final ArrayList<Integer> mChannelList;

    private HomeItemDispatch() {
        mTodoList = new ArrayList<>();
        mToolsList = new ArrayList<>();
        mChannelList = new ArrayList<>();
    }

    public static HomeItemDispatch getInstance() {
        if (sInstance == null) {
            synchronized (HomeItemDispatch.class) {
                if (sInstance == null) {
                    sInstance = new HomeItemDispatch();
                }
            }
        }
        return sInstance;
    }

    /**
     * A section is filled only while its list is empty. Repeated calls therefore add no
     * duplicates, but a list that has been trimmed by remove is not topped up again. addAll puts
     * none of NO_TYPE, APPLY_DEPOSIT, APPLY_FINAL_PAY or CZBANK into any list.
     */
    public void addAll(int binary) {
        if ((binary & TODO_BINARY) == TODO_BINARY) {
            if (CollectionUtils.isEmpty(mTodoList)) {
                mTodoList.add(HomeItemBean.DOWN_PAYMENT);//收金融定金
                mTodoList.add(HomeItemBean.SECOND_CONTACT);//二次联系
                mTodoList.add(HomeItemBean.APPLY_SURVEY);//申请上门调查
                mTodoList.add(HomeItemBean.SURVEY);
                mTodoList.add(HomeItemBean.SANY_SURVEY);
                mTodoList.add(HomeItemBean.NEW_DOWN_PAYMENT);
                mTodoList.add(HomeItemBean.FIRST_PAY);
                mTodoList.add(HomeItemBean.DONE);
                mTodoList.add(HomeItemBean.APPROVAL);
            }
        }

        if ((binary & TOOLS_BINARY) == TOOLS_BINARY) {
            if (CollectionUtils.isEmpty(mToolsList)) {
                mToolsList.add(HomeItemBean.SUBMIT_ORDER);
                mToolsList.add(HomeItemBean.TIME_VALUE);
                mToolsList.add(HomeItemBean.CAR_CALCULATOR);
            }
        }

        if ((binary & CHANNEL_BINARY) == CHANNEL_BINARY) {
            if (CollectionUtils.isEmpty(mChannelList)) {
                mChannelList.add(HomeItemBean.DEALER_COLLECT);
                mChannelList.add(HomeItemBean.RESERVE_PLACES);
            }
        }
    }

    /**
     * Fills every section that is empty and then drops each given id wherever it appears; ids not
     * in a list are ignored.
     */
    public void addAllExcept(Integer... exceptIds) {
        addAll(TODO_BINARY | TOOLS_BINARY | CHANNEL_BINARY);

        for (Integer id : exceptIds) {
            // Because id is an Integer, this calls remove(Object) and removes by value rather than
            // index, so removing 10 drops SANY_SURVEY, not the eleventh element.
            mTodoList.remove(id);
            mToolsList.remove(id);
            mChannelList.remove(id);
        }
    }

    public void remove(Integer... removeIds) {
        for (Integer id : removeIds) {
            mTodoList.remove(id);
            mToolsList.remove(id);
            mChannelList.remove(id);
        }
    }

    /**
     * Returns true only when all three lists are empty.
     */
    public boolean isEmpty() {
        return CollectionUtils.isEmpty(mTodoList) && CollectionUtils.isEmpty(mToolsList) && CollectionUtils.isEmpty(mChannelList);
    }

    /**
     * Returns the live list, so a caller's changes alter the singleton's state.
     */
    public ArrayList<Integer> getTodoList() {
        return mTodoList;
    }

    public ArrayList<Integer> getChannelList() {
        return mChannelList;
    }

    public ArrayList<Integer> getToolsList() {
        return mToolsList;
    }

    /**
     * After this, a call to addAll refills the sections whose flags are set.
     */
    public void clearAll() {
        mTodoList.clear();
        mChannelList.clear();
        mToolsList.clear();
    }
}
