/*
 * Completes the two-step send started by SendCodeClickListener. When auth succeeds, it sends the
 * code through SendCodePresenter, using the owner's context and sendCodeCallback. When auth fails,
 * it hides the progress indicator, but only while an activity is still attached, and shows the
 * error message.
 */
package com.easemob.redpacketui.ui.change;

import com.easemob.redpacketsdk.presenter.impl.SendCodePresenter;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import request.AuthCallback;

class SendCodeCallback implements AuthCallback{

    final SendCodeClickListener clickListener;
    SendCodeCallback (SendCodeClickListener l){
        clickListener = l ;
    }

    @Override
    public void onAuthSuccess() {
        new SendCodePresenter(clickListener.fragment.owner.context,
                clickListener.fragment.owner.sendCodeCallback).sendCode();
    }

    @Override
    public void onAuthFailure(String errCode, String errMsg) {
        if (clickListener.fragment.owner.getActivity() != null) {
            ((RPChangeActivity)clickListener.fragment.owner.getActivity()).hideProgress();
        }
        clickListener.fragment.owner.showMessage(errMsg);
    }
}
