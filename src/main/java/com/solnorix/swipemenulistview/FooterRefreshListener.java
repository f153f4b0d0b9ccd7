/*
 * Callback the list invokes when the footer starts loading more rows.
 */
package com.solnorix.swipemenulistview;

public interface FooterRefreshListener {
    void onRefresh();
}
