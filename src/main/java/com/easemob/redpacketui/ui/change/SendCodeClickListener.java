/*
 * On click, shows progress in the host RPChangeActivity and first requests auth with the owner's
 * authInfo; only the SendCodeCallback created here goes on to send the code.
 */
package com.easemob.redpacketui.ui.change;

import android.view.View;

import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import request.RequestManager;

class SendCodeClickListener implements View.OnClickListener{

    final SendCodeHelper fragment;

    SendCodeClickListener(SendCodeHelper f){
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        ((RPChangeActivity)fragment.owner.getActivity()).showProgress();
        RequestManager.getInstance().requestAuth(fragment.owner.authInfo,new SendCodeCallback(this));
    }
}
