// Stand-in for SwipeMenuListView's SwipeMenu (com.baoyz.swipemenulistview), a library no registry here serves.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The buttons shown when a row is swiped to the left. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
