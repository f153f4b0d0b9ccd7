package com.solnorix.swipemenulistview;

/**
 * Fills the swipe menu of each new row.
 */
public interface MenuCreator {
    void create(SwipeMenu menu);
}
