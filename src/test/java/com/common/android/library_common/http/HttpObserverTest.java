/*
 * Runs real requests through the app's HTTP stack against a local StubServer and checks request
 * signing and how HttpObserver reports server error envelopes. setUp sets HostRedirect.PROPERTY to
 * the server's URL, so requests addressed to the app host arrive at the server. It also installs a
 * route that records each request and answers with the requested code and a matching message. send
 * drives one call through HttpRequestManager and waits for its single outcome, and the token codes
 * are checked for ET_TokenLogic events on the default EventBus.
 */
package com.common.android.library_common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.common.android.library_common.http.bean.BN_BaseObj;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.http.bean.ET_TokenLogic;
import com.common.android.library_common.http.bean.HttpResult;
import com.common.android.library_common.util_common.Md5Util;
import com.lordara.common.net.HostRedirect;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import server.StubServer;

/**
 * A request sent the way BaseApi sends one (HttpRequestManager.sendRequestOnDestroy, cache flag off), on a cold
 * start (Hawk not built), to the server stand-in that answers with an error envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpObserverTest {

    interface Api {
        @GET("cwqlds/api/test/echo")
        Observable<HttpResult<BN_BaseObj>> echo(@Query("code") int code);
    }

    public static class Events {
        /**
         * Collects task ids in arrival order so the test can check which events were posted and in
         * what sequence.
         */
        final List<Integer> taskIds = new ArrayList<>();

        @Subscribe
        public void on(ET_TokenLogic event) {
            taskIds.add(event.taskId);
        }
    }

    private StubServer server;
    private final List<StubServer.Request> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Cleared in tearDown so the property does not leak into other tests.
        System.setProperty(HostRedirect.PROPERTY, server.url());
        // test data: the route answers the code it is asked for, with a message naming it
        server.route("test/echo", request -> {
            received.add(request);
            int code = Integer.parseInt(request.query.get("code"));
            return StubServer.envelope(code, "错误" + code, null);
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    private BN_Exception send(int code) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        final List<BN_Exception> failures = new ArrayList<>();
        HttpObserver<BN_BaseObj> observer = new HttpObserver<BN_BaseObj>(context) {
            @Override
            protected void onSuccess(BN_BaseObj data) {
                // A success is recorded as a code-0 entry in the same list, so an unexpected
                // success fails the code assertions instead of timing out.
                failures.add(new BN_Exception(0, "success"));
            }

            @Override
            protected void onFailure(BN_Exception e) {
                failures.add(e);
            }
        };
        BehaviorSubject<ContextLifeCycleEvent> lifecycle = BehaviorSubject.create();
        // Starts the lifecycle at RESUME; no destroy event is ever emitted.
        lifecycle.onNext(ContextLifeCycleEvent.RESUME);
        HttpRequestManager.getInstance().sendRequestOnDestroy(context,
                RetrofitClient.createService(Api.class, "https://app-api.example/").echo(code), observer, false, lifecycle);
        // Up to 500 rounds of 20 ms, about 10 s: each round runs whatever the call has posted to
        // the main looper, then sleeps to let the network thread progress.
        for (int i = 0; i < 500 && failures.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, failures.size());
        return failures.get(0);
    }

    @Test
    public void anAdControlPostWithNumberAndBooleanValuesGoesOutSigned() throws Exception {
        server.route("adsdk/api/control/echo", request -> {
            received.add(request);
            return StubServer.ok(null);
        });
        // Numbers and booleans in the JSON body become text in the signature input, so a:1 and
        // b:true give a1btrue.
        Request post = new Request.Builder().url("https://app-api.example/adsdk/api/control/echo")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"a\":1,\"b\":true}")).build();
        ApiHttpClient.getClient().newCall(post).execute().close();
        // For this POST, the sign arrives as a query parameter; the next test checks a header on
        // the GET.
        assertEquals(Md5Util.md5("a1btrue").toUpperCase(), received.get(0).query.get("sign"));
    }

    @Test
    public void serverErrorReachesOnFailureAndTokenCodesPostTheirEvents() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            BN_Exception plain = send(4001);
            assertEquals(4001, plain.getErrorCode());
            assertEquals("错误4001", plain.getErrorDesc());
            // This code posts no token event.
            assertTrue(events.taskIds.isEmpty());
            // the request went out signed, to the code's own path
            assertNotNull(received.get(0).header("sign"));
            assertEquals("/cwqlds/api/test/echo", received.get(0).path);

            assertEquals(1005, send(1005).getErrorCode());
            assertEquals(17031702, send(17031702).getErrorCode());
            // One request per send, so none was repeated.
            assertEquals(3, received.size());
            // Only the last two codes post events, each mapped to its own task id, in order.
            assertEquals(2, events.taskIds.size());
            assertEquals(ET_TokenLogic.TASKID_TOKEN_INVALIDE, (int) events.taskIds.get(0));
            assertEquals(ET_TokenLogic.TASKID_TOKEN_LESS, (int) events.taskIds.get(1));
        } finally {
            // Unregistered in finally because the default EventBus lives for the whole process and
            // would otherwise keep the subscriber.
            EventBus.getDefault().unregister(events);
        }
    }
}
