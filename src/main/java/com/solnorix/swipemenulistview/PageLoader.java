package com.solnorix.swipemenulistview;

/**
 * The page source a list is given through setPage. The list only keeps it.
 */
public interface PageLoader {
}
