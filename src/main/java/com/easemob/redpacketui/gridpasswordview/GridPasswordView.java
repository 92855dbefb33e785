/*
 * Wraps one numeric EditText capped at six characters and reports its text to a single listener
 * after each edit. afterTextChanged sends every new value to onTextChanged and, when the length
 * reaches six, also to onInputFinish; with no listener set, edits are not reported. Focus requests
 * are passed on to the inner field.
 */
package com.easemob.redpacketui.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Field for a 6-digit pay password or SMS code. Its listener hears every change and the
 * complete input.
 */
public class GridPasswordView extends LinearLayout {

    /** Hears each change (onTextChanged) and the complete input (onInputFinish). */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String password);
    }

    private static final int LENGTH = 6;

    private final EditText input;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        // The filter keeps at most six characters, so pasted longer text is cut to six and still
        // counts as finished input.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Input starts hidden, as a password.
        setPasswordVisibility(false);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                listener.onTextChanged(s.toString());
                // Fires each time the text reaches six again, for example after deleting one digit
                // and typing another.
                if (s.length() == LENGTH) {
                    listener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the digits (an SMS code) or hides them (a password). */
    public void setPasswordVisibility(boolean visible) {
        // The password variation masks the digits; without it they show as typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER
                | (visible ? 0 : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        return input.requestFocus(direction, previouslyFocusedRect);
    }

    /** Clears the input. */
    public void clearPassword() {
        // This edit also runs afterTextChanged, so a set listener gets onTextChanged with an empty
        // string.
        input.setText("");
    }
}
