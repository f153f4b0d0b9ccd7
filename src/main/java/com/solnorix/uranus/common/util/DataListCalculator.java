/*
 * Tells, per key, when paged loading has delivered every item. Each call reports one page. A
 * shared map keeps a running item count per key, resetting it on the start page and advancing it
 * only when the page number is the previous one plus one. Once the running count reaches the
 * total, the entry is removed and true is returned.
 */
package com.solnorix.uranus.common.util;

import com.solnorix.uranus.common.bean.DataList;

import java.util.HashMap;

public class DataListCalculator {
    private static final int STEP = 1;
    private static final HashMap<String, DataItem> DATAS = new HashMap<>();

    private DataListCalculator() {
        throw new AssertionError("don't instance !");
    }

    public static boolean isComplete(String key, DataList dataList) {
        // A null dataList or datas gives false without touching any state.
        return dataList == null || dataList.datas == null ?
                false : isComplete(key, dataList.tc, dataList.datas.size(), dataList.pn);
    }

    /**
     * Synchronized on the class because every key shares one static map.
     */
    public static synchronized boolean isComplete(String key, int total, int dataCount, int currentPage) {
        // One page already covering the total is complete at once; any stored entry for the key is
        // left as it was.
        if (dataCount >= total) {
            return true;
        } else {
            DataItem item = DATAS.get(key);
            if (item == null) {
                item = new DataItem();
                DATAS.put(key, item);
            }
            // Example: with a total of 25, page 1 with 10 items stores 10, page 2 with 10 makes
            // 20, and page 3 with 5 makes 25, which is complete and removes the key.
            if (currentPage == DataItem.START_PAGE) {
                item.mTotal = total;
                item.mDataCount = dataCount;
                item.mCurrentPage = currentPage;
            } else if (currentPage == item.mCurrentPage + STEP) {
                item.mTotal = total;
                item.mDataCount += dataCount;
                item.mCurrentPage = currentPage;
            } else {
                // A skipped or repeated page throws, and the entry keeps its earlier counts.
                throw new IllegalStateException("pageIndex - item.mCurrentPage must equals " + STEP);
            }
            boolean complete = item.isComplete();
            if (complete) {
                DATAS.remove(key);
            }
            return complete;
        }
    }

    private static class DataItem {
        private int mDataCount;
        private int mTotal;
        private int mCurrentPage;
        private static final int START_PAGE = 1;

        boolean isComplete() {
            return mCurrentPage >= START_PAGE && mTotal <= mDataCount;
        }
    }
}
