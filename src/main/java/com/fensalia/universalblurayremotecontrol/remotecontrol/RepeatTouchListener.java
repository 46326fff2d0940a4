/*
 * Turns a held touch into repeated clicks. ACTION_DOWN clicks once and schedules repeat after
 * initialInterval, repeat reschedules itself every normalInterval, and ACTION_UP or ACTION_CANCEL
 * removes the pending run. One main-looper handler does all the posting.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks on touch down, again after initialInterval and then every normalInterval, until the
 * touch ends.
 */
public class RepeatTouchListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Scheduling before clicking spaces the runs from their starts: with intervals of 400
            // and 100, clicks fall at 0, 400, 500 and 600 ms.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedView = view;
                // Drops any run left from an earlier touch, so only one chain of repeats exists.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialInterval);
                clickListener.onClick(view);
                view.setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                return true;
        }
        // Other actions, such as moves, return false and leave the repeat running.
        return false;
    }
}
