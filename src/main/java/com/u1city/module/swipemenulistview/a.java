package com.u1city.module.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's swipe menu: its items from left to right.
 */
public class a {
    List<b> items = new ArrayList<b>();

    public void a(b item) {
        items.add(item);
    }
}
