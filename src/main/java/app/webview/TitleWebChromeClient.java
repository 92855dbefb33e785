/*
 * Shows each page title the WebView reports in the TextView given at construction.
 */
package app.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

public class TitleWebChromeClient extends WebChromeClient {
    private TextView titleView;

    public TitleWebChromeClient(TextView titleView) {
        this.titleView = titleView;
    }

    /**
     * Calls super first, then sets the title text as is.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.titleView.setText(title);
    }
}
