/*
 * Asks for the SMS code that confirms a payment and sends it, with the bill reference, to be
 * checked. newInstance puts the bill reference and the prompt in the arguments. Pressing OK passes
 * the trimmed code to verify. On success verify calls the target fragment's onConfirm; on error it
 * shows the server's message as a toast. The target fragment must implement Callback, because
 * verify casts it without a check.
 */
package com.easemob.redpacketui.ui.change;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.redpacketui.R;

import app.redpacket.ChangeDeviceVerifyPresenter;
import network.ResultCallback;

/**
 * Asks for the SMS code that confirms a payment from a new device; once the server accepts it,
 * the target (Callback) goes on with the payment.
 */
public class SmsCodeDialog extends DialogFragment {

    /** Told when the code was accepted. */
    public interface Callback {
        void onConfirm();
    }

    public static SmsCodeDialog newInstance(String billRef, String message) {
        SmsCodeDialog dialog = new SmsCodeDialog();
        Bundle args = new Bundle();
        args.putString("bill_ref", billRef);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain numeric field built in code, so the dialog needs no layout of its own.
        final EditText codeEdit = new EditText(getActivity());
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setHint(R.string.input_sms_captcha);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setView(codeEdit)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        verify(codeEdit.getText().toString().trim());
                    }
                })
                .create();
    }

    private void verify(String code) {
        // The target and the context are read now, while the dialog is still attached, because
        // pressing the button closes the dialog before the server answers.
        final Callback callback = (Callback) getTargetFragment();
        // The application context stays usable for the error toast after the dialog has gone and
        // getActivity no longer returns its activity.
        final Context context = getActivity().getApplicationContext();
        new ChangeDeviceVerifyPresenter(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onConfirm();
            }

            @Override
            public void onError(String code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }).onResult(code, getArguments().getString("bill_ref"));
    }
}
