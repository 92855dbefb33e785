/*
 * Callback that receives one TokenData object through onResult.
 */
package ui.callback;

import com.easemob.redpacketsdk.bean.TokenData;

public interface TokenCallback {
    void onResult(TokenData tokenData);
}
