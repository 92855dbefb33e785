/*
 * Sends requests through SoftApplication.executeRequest to a local stub server and checks both
 * what reaches the server and what the callback receives. Each test points the shared device
 * info's server address at the stub and queues a reply on the city path. It then calls send, which
 * waits on the main looper for the callback.
 */
package com.zendemex.client.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.response.CityResponse;

import main.parse.CityParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoftApplicationTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestReachesServerAndCallbackGetsParsedReply() throws Exception {
        // The address is set before sending, so the request goes to this test's own stub server.
        SoftApplication.getInstance().getDeviceInfo().serverAddress = server.url();
        server.reply("/app/common/getCity.do",
                "{\"errCode\":0,\"msg\":\"ok\",\"open\":[{\"city\":\"杭州市\",\"cityNo\":\"330100\"}],\"close\":[]}");
        Map<String, String> params = new HashMap<>();
        params.put("userId", "42");
        Object[] got = send(new RequestData(ServerInterfaceDefinition.OPT_GET_CITYS, params, new CityParser()));
        // Parameters go out as form fields, so userId is read back under its own name.
        assertEquals("42", server.last("/app/common/getCity.do").form.get("userId"));
        CityResponse response = (CityResponse) got[0];
        assertEquals(0, response.code);
        assertEquals("杭州市", response.open.get(0).city);
    }

    @Test
    public void nonOkReplyGivesCallbackNull() throws Exception {
        SoftApplication.getInstance().getDeviceInfo().serverAddress = server.url();
        // A 500 reply leads to a callback with null for both the parsed result and the string.
        server.reply("/app/common/getCity.do", "{\"status\":500,\"body\":\"down\"}");
        Object[] got = send(new RequestData(ServerInterfaceDefinition.OPT_GET_CITYS,
                new HashMap<String, String>(), new CityParser()));
        assertNull(got[0]);
        assertNull(got[1]);
    }

    /** Runs the request the way screens do and waits for the callback on the main looper. */
    private Object[] send(RequestData data) throws InterruptedException {
        // Slots 0 and 1 hold the result and the string, and slot 2 is a flag set on every call, so
        // a callback that passes nulls can still be told apart from no callback.
        final Object[] got = new Object[3];
        SoftApplication.getInstance().executeRequest(data, new RequestTask.ResultCallback<Object>() {
            @Override
            public void onResult(Object result, String s) {
                got[0] = result;
                got[1] = s;
                got[2] = Boolean.TRUE;
            }
        });
        // Polls at most 200 times, 25 ms apart (about five seconds), idling the main looper each
        // round so a callback posted there can run.
        for (int i = 0; i < 200 && got[2] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("callback not called", got[2]);
        return got;
    }
}
