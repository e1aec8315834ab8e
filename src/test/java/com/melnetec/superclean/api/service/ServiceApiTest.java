/*
 * Calls ServiceApi and ConfigRequests directly against a StubServer per test and checks what comes
 * back parsed, or what the server stored. call wraps each request in an HttpObserver that fills a
 * Result and polls the main looper until one callback has run; signIn uses it to log in and stores
 * the token in USER_INFO, which later requests send. Counts such as a single user rely on setUp
 * starting a new server for every test.
 */
package com.melnetec.superclean.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.AppPrefsKeys;
import com.common.android.library_common.util_common.PrefsHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.activity.box.bean.CategoryBean;
import com.melnetec.superclean.activity.box.bean.HealthBean;
import com.melnetec.superclean.activity.box.bean.HealthListBean;
import com.melnetec.superclean.activity.box.bean.HistoryListBean;
import com.melnetec.superclean.activity.box.bean.JokeListBean;
import com.melnetec.superclean.activity.box.bean.WeatherListBean;
import com.melnetec.superclean.bean.my.BN_Doc;
import com.melnetec.superclean.bean.my.BN_Person;
import com.melnetec.superclean.bean.my.hm.HM_Scan;
import com.melnetec.superclean.bean.system.BN_AppVersion;
import com.melnetec.superclean.utils.DeviceIdUtils;
import com.melnetec.superclean.net.api.ConfigRequests;
import com.melnetec.superclean.pay.bean.UserEntity;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The app's server calls (ServiceApi, ConfigRequests) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceApiTest {
    private StubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
        Hawk.init(context).build();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    /** What an HttpObserver received. */
    static class Result<T> {
        /**
         * Set on success only; stays null when onFailure runs.
         */
        T data;
        BN_Exception error;
        /**
         * Set by either callback, so the polling loop also stops on a failure.
         */
        boolean done;
    }

    /** Runs one request and the main looper until its observer is called. */
    private <T> Result<T> call(Consumer<HttpObserver<T>> request) throws InterruptedException {
        // A final holder that the anonymous observer can write into and call can return.
        final Result<T> result = new Result<>();
        request.accept(new HttpObserver<T>(context) {
            @Override
            protected void onSuccess(T t) {
                result.data = t;
                result.done = true;
            }

            @Override
            protected void onFailure(BN_Exception e) {
                result.error = e;
                result.done = true;
            }
        });
        // Up to 500 rounds of idling plus 20 ms, about ten seconds, before the assertion reports
        // no answer.
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    private BN_Person signIn() throws InterruptedException {
        // The explicit type argument fixes T, which the lambda alone does not.
        BN_Person person = this.<BN_Person>call(o -> ServiceApi.login(context, o, false, null)).data;
        // as LaunchActivity keeps it; the http layer sends it with every request
        new PrefsHelper(context, "USER_INFO").putValue("S_USER_TOKEN", person.getToken());
        return person;
    }

    @Test
    public void signInMakesOneUserPerDeviceAndUserInfoFollowsItsToken() throws Exception {
        BN_Person first = signIn();
        assertFalse(first.getUid().isEmpty());
        assertFalse(first.getToken().isEmpty());
        assertFalse(first.getCreateTime().isEmpty());
        // Signing in twice from the same device gives the same uid and token, and the users table
        // keeps a single row.
        BN_Person again = signIn();
        assertEquals(first.getUid(), again.getUid());
        assertEquals(first.getToken(), again.getToken());
        assertEquals(1, server.count("users"));

        UserEntity user = this.<UserEntity>call(o -> ServiceApi.getUserInfo(context, o, false, null)).data;
        // A new user is not permanent, which the server sends as the string 0.
        assertEquals("0", user.isPermanent);
        assertNotNull(user.currentTimeMillis);

        // A token the server does not know makes getUserInfo end in onFailure with error code
        // 1005.
        new PrefsHelper(context, "USER_INFO").putValue("S_USER_TOKEN", "not-a-token");
        BN_Exception e = this.<UserEntity>call(o -> ServiceApi.getUserInfo(context, o, false, null)).error;
        assertEquals(1005, e.getErrorCode());
    }

    @Test
    public void appConfigDocsControlConfigAndUpgradeInfoComeBackParsed() throws Exception {
        Map<String, String> config = this.<Map<String, String>>call(o -> ServiceApi.loadAppConfig(context, o, false, null)).data;
        // suggestionTags comes back as a single string, so contains checks for one tag inside it.
        assertTrue(config.get("suggestionTags").contains("清理不彻底"));

        List<BN_Doc> docs = this.<List<BN_Doc>>call(o -> ServiceApi.loadDoc(context, o, false, null)).data;
        // The server returns two docs, the first titled 用户协议.
        assertEquals(2, docs.size());
        assertEquals("用户协议", docs.get(0).title);

        JsonElement control = this.<JsonElement>call(o -> ConfigRequests.requestControlConfig(context,
                "channel", "", "1.0", "device", "", o, false, null)).data;
        JsonObject f2 = control.getAsJsonObject().getAsJsonObject("params").getAsJsonObject("f2");
        // Only the f2 entry under params is checked, for a full_screen value of 2.
        assertEquals("2", f2.get("full_screen").getAsString());

        // Asking with 1.0.0 gets 1.0.1 back as a normal, not forced, upgrade with an apk link.
        BN_AppVersion version = this.<BN_AppVersion>call(o -> ConfigRequests.requestAppUpgrade(context, "1.0.0", o, false, null)).data;
        assertEquals("1.0.1", version.getVersion());
        assertTrue(version.getDownloadUrl().endsWith(".apk"));
        assertFalse(version.isForcedUpgrade());
    }

    @Test
    public void feedbackAndScanAreStoredByTheServer() throws Exception {
        // Signing in first ties the feedback to the user: the stored row carries the same uid.
        BN_Person person = signIn();
        call(o -> ServiceApi.submitFeedback(context, "清理后仍卡顿", "13800000000", "其它", o, false, null));
        assertEquals(1, server.count("feedback"));
        JsonObject feedback = server.table("feedback").get(0).getAsJsonObject();
        assertEquals("清理后仍卡顿", feedback.get("content").getAsString());
        assertEquals(person.getUid(), feedback.get("uid").getAsString());

        HM_Scan scan = new HM_Scan();
        // TYPE_2 must reach the server as the number 2 in the scans table.
        scan.type = HM_Scan.TYPE_2;
        scan.memory = 8.0;
        call(o -> ServiceApi.submitScan(context, scan, o, false, null));
        assertEquals(1, server.count("scans"));
        assertEquals(2, server.table("scans").get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void contentListsAndOneHealthItemComeBackParsed() throws Exception {
        // as MainActivity sets it before its tabs load; the content calls send it
        AppPrefsKeys.did = DeviceIdUtils.getDeviceId();
        CategoryBean<WeatherListBean> weather = this.<CategoryBean<WeatherListBean>>call(o -> ServiceApi.getWeather(context, o, false, null)).data;
        // The first weather entry must be for 北京.
        assertEquals("北京", weather.list.get(0).city);

        CategoryBean<HistoryListBean> history = this.<CategoryBean<HistoryListBean>>call(o -> ServiceApi.getHistoryList(context, 1, 2, o, false, null)).data;
        assertEquals(2, history.list.size());
        assertNotNull(history.list.get(0).title);

        CategoryBean<JokeListBean> jokes = this.<CategoryBean<JokeListBean>>call(o -> ServiceApi.getJokeList(context, 2, 2, o, false, null)).data;
        // With 2 and 2 as arguments the joke list comes back with one item, j3.
        assertEquals(1, jokes.list.size());
        assertEquals("j3", jokes.list.get(0).id);

        CategoryBean<HealthListBean> health = this.<CategoryBean<HealthListBean>>call(o -> ServiceApi.getHealthList(context, 1, 20, o, false, null)).data;
        // The second health item's id is fed to getHealth, which must return that same item with
        // its title and non-empty content.
        String id = health.list.get(1).id;
        HealthBean item = this.<HealthBean>call(o -> ServiceApi.getHealth(context, id, o, false, null)).data;
        assertEquals(id, item.id);
        assertEquals(health.list.get(1).title, item.title);
        assertFalse(item.content.isEmpty());
    }
}
