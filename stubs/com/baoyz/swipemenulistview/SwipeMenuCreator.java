// Stand-in for SwipeMenuListView's SwipeMenuCreator (com.baoyz.swipemenulistview), a library no registry here serves.
package com.baoyz.swipemenulistview;

/** Fills the menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
