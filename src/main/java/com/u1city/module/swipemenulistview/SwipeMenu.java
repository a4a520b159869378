/*
 * Gathers a row's menu items in the order they are added; SwipeMenuListView reads the
 * package-private list to build one button per item.
 */
package com.u1city.module.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's swipe menu: its items from left to right.
 */
public class SwipeMenu {
    List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
