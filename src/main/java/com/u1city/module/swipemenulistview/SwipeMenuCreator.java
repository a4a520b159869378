/*
 * SwipeMenuListView calls create once for every new row it builds.
 */
package com.u1city.module.swipemenulistview;

/**
 * Fills the menu that a row of a SwipeMenuListView shows when it is swiped left.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
