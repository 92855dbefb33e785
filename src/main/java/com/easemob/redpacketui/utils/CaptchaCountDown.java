package com.easemob.redpacketui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts down the wait before an SMS code may be asked for again: posted once, it shows the
 * seconds left on its view each second and, at the end, the view's own text again, clickable.
 */
public class CaptchaCountDown implements Runnable {

    private static final long DEFAULT_TIME = 60000;

    private final TextView view;
    private final String endText;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long countDownTime = DEFAULT_TIME;
    private long remaining = DEFAULT_TIME;

    public CaptchaCountDown(Context context, TextView view, String endText) {
        this.view = view;
        this.endText = endText;
    }

    @Override
    public void run() {
        remaining -= 1000;
        if (remaining > 0) {
            view.setClickable(false);
            view.setText(remaining / 1000 + "s");
            handler.postDelayed(this, 1000);
        } else {
            view.setText(endText);
            view.setClickable(true);
            remaining = countDownTime;
        }
    }

    /** Stops a running count and starts the next one from the full time. */
    public void reset() {
        handler.removeCallbacks(this);
        remaining = countDownTime;
    }

    public void setCountDownTime(long time) {
        countDownTime = time;
        remaining = time;
    }

    public long getRemainingTime() {
        return remaining;
    }
}
