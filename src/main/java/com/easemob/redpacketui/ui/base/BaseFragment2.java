/*
 * Base for the screens: onCreateView wraps the subclass layout in a FrameLayout it creates, so
 * overlays can be stacked over the content, and onViewCreated then calls initViews.
 * showErrorLayout hides the view that getTargetLayout returns and shows a full-size centered text
 * line that retries on tap; getTargetLayout falls back through getTargetView to getContentView,
 * which is null unless overridden, in which case only the error line changes. The error line is
 * created once per view and forgotten in onDestroyView. Loading dialog, toasts, keyboard hiding
 * and amount formatting are shared helpers.
 */
package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.redpacketui.R;

import java.util.Locale;

/**
 * Base of the red-packet screens: inflates getLayoutId, then initViews; shows loading, messages
 * and an error line with a retry over the content (the view that getContentView,
 * getTargetView or getTargetLayout names).
 */
public abstract class BaseFragment2 extends Fragment {

    /**
     * Set in onAttach; null before that, and the helpers that use it check for that.
     */
    public Context context;
    private ProgressDialog loading;
    /**
     * Belongs to the current view's root frame; null until an error is first shown.
     */
    private TextView errorView;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    /**
     * Subclasses override one of these three to name the view the error line replaces; each
     * defaults to the next down to null.
     */
    protected View getContentView() {
        return null;
    }

    protected View getTargetView() {
        return getContentView();
    }

    protected View getTargetLayout() {
        return getTargetView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The extra frame lets showErrorLayout add the error line on top of the inflated layout.
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Attached to the frame, so the layout's own root gets its size from the frame.
        inflater.inflate(getLayoutId(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, so subclasses can find their views and call getView in
        // initViews.
        initViews(view, savedInstanceState);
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
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /** Hides the content behind an error line; tapping the line hides it and runs retry. */
    public void showErrorLayout(boolean show, String message, final View.OnClickListener retry) {
        View content = getTargetLayout();
        // Only created when showing; hiding before any error was shown only restores the content.
        if (errorView == null && show) {
            errorView = new TextView(context);
            errorView.setGravity(Gravity.CENTER);
            ((ViewGroup) getView()).addView(errorView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (errorView != null) {
            // A null or empty message falls back to the no-connection string.
            errorView.setText(message == null || message.isEmpty() ? getString(R.string.error_not_net_connect) : message);
            errorView.setVisibility(show ? View.VISIBLE : View.GONE);
            // Replaced on every call, so only the latest retry runs on a tap.
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The line and content are restored before retry runs, so retry may show the
                    // error again straight away.
                    showErrorLayout(false, "", null);
                    if (retry != null) {
                        retry.onClick(v);
                    }
                }
            });
        }
        if (content != null) {
            // INVISIBLE keeps the content's space in the layout while the error line covers it.
            content.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void showNetworkError(boolean show, String message, View.OnClickListener retry) {
        showErrorLayout(show, message, retry);
    }

    public void hideSoftKeyboard() {
        // Does nothing while there is no view or before attach.
        if (getView() != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    public FragmentManager obtainFragmentManager(Activity activity) {
        // The activity must be a FragmentActivity, otherwise the cast throws ClassCastException.
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    public FragmentManager fragmentManagerOf(Activity activity) {
        return obtainFragmentManager(activity);
    }

    /** Two decimals: 8 gives "8.00". */
    public String formatAmount(double amount) {
        // Locale.US keeps a dot as decimal separator whatever the device locale; 12.5 gives
        // "12.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        // The old line belongs to the destroyed root, so the next view must create its own.
        errorView = null;
        super.onDestroyView();
    }
}
