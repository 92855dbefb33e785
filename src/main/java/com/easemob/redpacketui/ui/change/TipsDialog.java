/*
 * Shows a payment failure message, taken from the arguments that newInstance sets, in a dialog
 * whose single OK button only closes it.
 */
package com.easemob.redpacketui.ui.change;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.easemob.redpacketui.R;

/**
 * Why a payment failed, to be read and closed.
 */
public class TipsDialog extends DialogFragment {

    public static TipsDialog newInstance(int code, String message) {
        TipsDialog dialog = new TipsDialog();
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.btn_ok, null)
                .create();
    }
}
