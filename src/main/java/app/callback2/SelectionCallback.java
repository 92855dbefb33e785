/*
 * Declares a one-method callback that is handed the ScaledDialog when onSelected fires.
 */
package app.callback2;

import com.zendemex.client.widget.ScaledDialog;

public interface SelectionCallback {
    void onSelected(ScaledDialog dialog);
}
