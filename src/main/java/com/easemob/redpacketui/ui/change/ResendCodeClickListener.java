/*
 * On click, shows the progress indicator of the host, which must be an RPChangeActivity, and asks
 * SendCodePresenter to send a code, with the given ChangeHomeFragment receiving the result.
 */
package com.easemob.redpacketui.ui.change;

import android.view.View;

import com.easemob.redpacketsdk.presenter.impl.SendCodePresenter;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;

class ResendCodeClickListener implements View.OnClickListener{

    final ChangeHomeFragment fragment;

     ResendCodeClickListener(ChangeHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((RPChangeActivity)fragment.getActivity()).showProgress();

        new SendCodePresenter(fragment.context, fragment).sendCode();
    }
}
