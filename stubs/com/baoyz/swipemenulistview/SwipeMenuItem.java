// Stand-in for SwipeMenuListView's SwipeMenuItem (com.baoyz.swipemenulistview), a library no registry here serves.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a row's swipe menu: its background, width in px and icon. */
public class SwipeMenuItem {
    final Context context;
    Drawable background;
    int width;
    Drawable icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId, null);
    }
}
