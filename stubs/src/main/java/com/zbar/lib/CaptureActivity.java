/*
 * Stand-in for the ZBar camera scanner (com.zbar.lib): no camera here. The text it "reads" is the
 * system property "zbar.scan.text"; the screen hands it back as its result (RESULT_OK, extra
 * "scan_text") and finishes. Without that setting it finishes cancelled.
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
        String text = System.getProperty("zbar.scan.text");
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_TEXT, text));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
