/*
 * Adapts TextWatcher so a subclass overrides only onAmountChanged, which runs once after each edit
 * of the watched field; the other two callbacks do nothing.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher of one field that only wants to hear that its text changed.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    /**
     * Held for subclasses; the watcher itself never reads it.
     */
    protected final EditText view;

    public SimpleTextWatcher(EditText view) {
        this.view = view;
    }

    public abstract void onAmountChanged();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onAmountChanged();
    }
}
