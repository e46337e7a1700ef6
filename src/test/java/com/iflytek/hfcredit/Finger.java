/*
 * Simulates a vertical drag by dispatching MotionEvents straight to a view, with every event
 * sharing one down time so the view handles them as a single gesture.
 */
package com.iflytek.hfcredit;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger's vertical drag through the middle of a view: down, many 10 px moves, up. */
public final class Finger {

    public static void drag(View view, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        send(view, down, MotionEvent.ACTION_DOWN, x, y);
        // The last move can overshoot dy when dy isn't a multiple of 10 (dy 25 moves to 10, 20,
        // 30), but the up event always lands exactly at dy.
        for (int moved = 0; Math.abs(moved) < Math.abs(dy); ) {
            moved += Integer.signum(dy) * 10;
            send(view, down, MotionEvent.ACTION_MOVE, x, y + moved);
        }
        send(view, down, MotionEvent.ACTION_UP, x, y + dy);
    }

    private static void send(View view, long down, int action, float x, float y) {
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
