package com.solnorix.swipemenulistview;

/**
 * Direction a gesture is latched to: none yet, horizontal (row swipe) or vertical (scroll, pull).
 */
public enum MoveDir {
    NONE, X, Y
}
