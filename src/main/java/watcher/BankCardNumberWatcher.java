package watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches a card number field: every edit (onCardEdited), a changed number (onCardChanged), a
 * number long enough to look up (16 digits, or the bank's fixed length: onCardComplete), the
 * bank's full length reached (onFocusChanged(true): go on to the next field) and the field left
 * (onFocusChanged(false)).
 */
public abstract class BankCardNumberWatcher implements TextWatcher, View.OnFocusChangeListener {

    private static final int LOOKUP_LENGTH = 16;

    /** Set once the bank is known: its card numbers have exactly fixedLength digits. */
    public boolean hasFixedLength;
    public int fixedLength;

    private String number = "";

    public BankCardNumberWatcher(EditText editText) {
        editText.setOnFocusChangeListener(this);
    }

    public abstract void onCardChanged();

    public abstract void onCardComplete(String cardNo);

    public abstract void onFocusChanged(boolean hasFocused);

    public abstract void onCardEdited();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replace(" ", "");
        if (!digits.equals(number)) {
            number = digits;
            onCardChanged();
            if (digits.length() == (hasFixedLength ? fixedLength : LOOKUP_LENGTH)) {
                onCardComplete(digits);
            }
            if (hasFixedLength && digits.length() == fixedLength) {
                onFocusChanged(true);
            }
        }
        onCardEdited();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            onFocusChanged(false);
        }
    }
}
