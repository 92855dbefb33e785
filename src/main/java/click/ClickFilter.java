package click;

import android.view.View;

/**
 * Stops a double tap: a clicked view is disabled for a moment, so a second tap in that time
 * does nothing.
 */
public class ClickFilter {

    private static final long PAUSE_MILLIS = 1000;

    public void filter(final View view) {
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, PAUSE_MILLIS);
    }
}
