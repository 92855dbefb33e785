/*
 * Restores full background opacity of the identity verification screen when its popup window
 * closes.
 */
package com.easemob.redpacketui.ui.change;

import android.widget.PopupWindow;

/**
 * 窗口消失的监听
 *
 */
class WindowDismissListener implements PopupWindow.OnDismissListener {
    final VerifyIdentityFragment owner;

    WindowDismissListener(VerifyIdentityFragment verifyIdentityFragment) {
        owner = verifyIdentityFragment;
    }

    public void onDismiss() {
        owner.setBackgroundAlpha(1.0f);
    }
}
