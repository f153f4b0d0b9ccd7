/*
 * Callback the list invokes once a released header pull enters refreshing.
 */
package com.solnorix.swipemenulistview;

public interface HeaderRefreshListener {
    void onRefresh();
}
