/*
 * Base for dialogs: removes the title, records the screen's pixel size on attach for subclasses to
 * size their windows, and provides a lazily created non-cancelable ProgressDialog, toasts and
 * two-decimal amount formatting. The loading dialog is dismissed when the view is destroyed.
 */
package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

/**
 * Base of the red-packet dialogs: no title, the screen's size for the window, loading and messages.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Context context;
    protected int screenWidth;
    protected int screenHeight;
    private ProgressDialog loading;

    /**
     * Null unless a subclass overrides it; getTargetLayout returns this value by default.
     */
    protected View getContentView() {
        return null;
    }

    protected View getTargetLayout() {
        return getContentView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Pixel sizes in the current orientation at attach time.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    /** Screens less than 1.7 times as high as wide. */
    protected boolean isNarrowScreen() {
        // For 1080x1920: 1080 * 1.7 = 1836, and 1920 is not below it, so false; for 1080x1800 it
        // is true.
        return screenHeight < screenWidth * 1.7f;
    }

    public void showLoading() {
        // Created once, and only while an activity is present; without one, showLoading does
        // nothing.
        if (loading == null && getActivity() != null) {
            loading = new ProgressDialog(getActivity());
            // The back key cannot close it; only hideLoading dismisses it.
            loading.setCancelable(false);
        }
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void showToast(String message) {
        // Before attach the context is null and the message is dropped.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(String message) {
        showToast(message);
    }

    public FragmentManager obtainFragmentManager(Activity activity) {
        // The activity must be a FragmentActivity, otherwise the cast throws ClassCastException.
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /** Two decimals: 8 gives "8.00". */
    public String formatAmount(double amount) {
        // Locale.US keeps a dot as decimal separator whatever the device locale; 12.5 gives
        // "12.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view goes so the progress window is not left open over a dead
        // dialog.
        hideLoading();
        super.onDestroyView();
    }
}
