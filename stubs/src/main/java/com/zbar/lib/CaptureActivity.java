/*
 * Stand-in for the ZBar camera scanner (com.zbar.lib): no camera here. The text to "scan" is given in the
 * intent extra "scan_text"; the screen hands it back as its result (RESULT_OK, same extra) and finishes.
 * Without that extra it finishes cancelled.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    private static final String EXTRA_SCAN_TEXT = "scan_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_TEXT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
