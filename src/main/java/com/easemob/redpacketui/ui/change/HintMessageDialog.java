/*
 * Shows a message with an OK button and, unless the type is TYPE_NOTICE, a cancel button, and
 * reports the pressed button to a listener. The message and type travel in the arguments. The
 * listener is held in a plain field, so it must be set on the instance before a button is pressed.
 */
package com.easemob.redpacketui.ui.change;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.easemob.redpacketui.R;

/**
 * A message to confirm (OK and cancel) or, with type 100, only to read (OK).
 */
public class HintMessageDialog extends DialogFragment {

    /** What the user answered. */
    public interface HintMessageListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    private static final int TYPE_NOTICE = 100;

    /**
     * May be null; each click checks it, so a press with no listener only closes the dialog.
     */
    private HintMessageListener listener;

    public static HintMessageDialog newInstance(String message, int type) {
        HintMessageDialog dialog = new HintMessageDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    public void setHintMessageListener(HintMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onPositiveClick();
                        }
                    }
                });
        // Any type other than 100 gets the cancel button, so 0 or a missing type (getInt then
        // returns 0) shows two buttons.
        if (getArguments().getInt("type") != TYPE_NOTICE) {
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                }
            });
        }
        return builder.create();
    }
}
