package app.wallet.request;

import app.config.AppConfig;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking form POSTs of WalletApi.
 */
class HttpUtils {

    /**
     * Setting: a base URL (ending with a slash) that takes the place of AppConfig.getApiHost()
     * when requests are sent, e.g. a local stand-in server; unset, the URLs go out as they are.
     */
    static final String HOST_PROPERTY = "walletpay.apiHost";

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts the query as a form body; returns the reply text of a 2xx answer, null otherwise or
     * when the request fails.
     */
    static String request(String url, String query) {
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null && host.length() > 0 && url.startsWith(AppConfig.getApiHost())) {
            url = host + url.substring(AppConfig.getApiHost().length());
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(FORM, query)).build();
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
