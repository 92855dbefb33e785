/*
 * Listener that is handed one TokenData object through onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.TokenData;

public interface TokenDataListener {
    void onResult(TokenData tokenData);
}
