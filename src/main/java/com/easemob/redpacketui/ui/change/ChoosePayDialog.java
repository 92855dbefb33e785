/*
 * Shows a list of the ways a red packet can be paid, built from the PayInfo passed in, and hands
 * the chosen way back to the target fragment. newInstance puts the packet and the payment details
 * in the arguments. onCreateDialog reads them back and builds the visible names together with a
 * parallel list of type codes. A click writes the chosen code into payInfo.payType, then calls the
 * target. The target fragment must implement PayTypeListener, because the click casts it without a
 * check.
 */
package com.easemob.redpacketui.ui.change;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick how to pay: the change (where supported) or the bound card. The choice goes
 * to the target (PayTypeListener) in the PayInfo's payType.
 */
public class ChoosePayDialog extends DialogFragment {

    /** Told which way to pay was chosen. */
    public interface PayTypeListener {
        void onPayTypeChosen(RedPacketInfo packetInfo, PayInfo payInfo);
    }

    public static ChoosePayDialog newInstance(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        ChoosePayDialog dialog = new ChoosePayDialog();
        Bundle args = new Bundle();
        args.putParcelable("money_info", redPacketInfo);
        args.putParcelable("pay_info", payInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RedPacketInfo packetInfo = getArguments().getParcelable("money_info");
        final PayInfo payInfo = getArguments().getParcelable("pay_info");
        // types and names grow in step, so the row the user taps in names has the same index in
        // types.
        final List<Integer> types = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // The change entry comes first with code 0, then the card entry with code 1 when a card
        // number is present; with neither, the list shows no rows.
        if (payInfo.isChangeSupported) {
            types.add(0);
            names.add(getString(R.string.my_change, payInfo.balance));
        }
        if (!TextUtils.isEmpty(payInfo.cardNo)) {
            types.add(1);
            names.add(getString(R.string.jd_pay, payInfo.bankName, payInfo.cardSuffix));
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Example: change supported and a card bound give types [0, 1], so tapping
                        // the second row sets payType to 1.
                        payInfo.payType = types.get(which);
                        ((PayTypeListener) getTargetFragment()).onPayTypeChosen(packetInfo, payInfo);
                    }
                })
                .create();
    }
}
