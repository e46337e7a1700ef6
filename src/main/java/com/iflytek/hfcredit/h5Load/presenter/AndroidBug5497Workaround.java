package com.iflytek.hfcredit.h5Load.presenter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * With a full-screen or translucent status bar window, adjustResize does not shrink the page when
 * the soft keyboard opens (Android issue 5497). This shrinks the content view to the visible part
 * of the window instead.
 */
public class AndroidBug5497Workaround {

    private final View child;
    private int visibleHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        child.getLocationOnScreen(location);
        int visibleHeight = visible.bottom - location[1];
        if (visibleHeight == visibleHeightPrevious) {
            return;
        }
        visibleHeightPrevious = visibleHeight;
        int fullHeight = child.getRootView().getHeight() - location[1];
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A hidden part of more than a quarter is the keyboard.
        params.height = fullHeight - visibleHeight > fullHeight / 4 ? visibleHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
    }
}
