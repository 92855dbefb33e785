package com.easemob.redpacketui.ui.change;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment2;

/**
 * The user's identity check as the server reported it: its state and the server's message.
 */
public class VerifyIdentityFragment extends BaseFragment2 {

    public static VerifyIdentityFragment newInstance(int verifyStatus, String message) {
        VerifyIdentityFragment fragment = new VerifyIdentityFragment();
        Bundle args = new Bundle();
        args.putInt("verify_status", verifyStatus);
        args.putString("verify_message", message);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_verify_identity;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        int status = getArguments().getInt("verify_status");
        int text = status == 1 ? R.string.yes_verify : status == 2 ? R.string.verify_fail
                : status == 3 ? R.string.verify_going : R.string.verify_identity;
        ((TextView) view.findViewById(R.id.tv_verify_identity)).setText(text);
        ((TextView) view.findViewById(R.id.tv_document_message)).setText(getArguments().getString("verify_message"));
    }

    /** Dims the screen behind a popup (below 1) or restores it (1). */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }
}
