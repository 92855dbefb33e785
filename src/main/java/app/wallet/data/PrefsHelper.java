/*
 * Wraps one private SharedPreferences file named sp_cofig behind a lazily created singleton, with
 * helpers that write a single value and commit at once.
 */
package app.wallet.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static PrefsHelper instance = null;

    private PrefsHelper() {

    }

    public static PrefsHelper getInstance() {
        // The lock makes sure concurrent first calls create only one instance.
        synchronized (PrefsHelper.class) {
            if (instance == null) {
                instance = new PrefsHelper();
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("sp_cofig", Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public void putString(Context context, String key, String value) {
        // commit writes synchronously, so the call blocks until the value is stored; each put
        // opens its own editor.
        getEditor(context).putString(key, value).commit();
    }

    public void putBoolean(Context context, String key, boolean value) {
        getEditor(context).putBoolean(key, value).commit();
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }


}
