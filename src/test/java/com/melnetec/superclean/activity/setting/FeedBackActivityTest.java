/*
 * Exercises FeedBackActivity against a StubServer started per test and reached through
 * HostRedirect.PROPERTY. One test checks that empty content, and then an empty contact, are
 * refused by toast with nothing stored. The other signs in so requests carry a token, waits for
 * the tag grid to fill, picks a tag, submits, and reads the stored row back from the server's
 * feedback table. waitFor is the polling helper the other setting tests share.
 */
package com.melnetec.superclean.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.common.android.library_common.http.HttpObserver;
import com.common.android.library_common.http.bean.BN_Exception;
import com.common.android.library_common.util_common.PrefsHelper;
import com.google.gson.JsonObject;
import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.R;
import com.melnetec.superclean.api.service.ServiceApi;
import com.melnetec.superclean.bean.my.BN_Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** Feedback (FeedBackActivity showing FG_Feedback) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    @Test
    public void emptyContentAndEmptyPhoneAreRefused() {
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        submit(page);
        assertEquals("请输入您的反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_feedback)).setText("清理后仍卡顿");
        submit(page);
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        // Both refusals happen before any request is sent, so the feedback table stays empty.
        assertEquals(0, server.count("feedback"));
    }

    @Test
    public void aValidOneReachesTheServerWithItsTagAndThePageCloses() throws Exception {
        // Signing in before the page is built puts the token in USER_INFO, where the http layer
        // picks it up for the feedback request.
        signIn();
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        GridView tags = page.findViewById(R.id.gv_menu);
        // The tags come from the server, so the grid is polled until all four are shown; clicking
        // earlier would find an empty adapter.
        waitFor(() -> tags.getAdapter().getCount() == 4);
        // Position 1 is the second tag, which the stored row must record as 闪退/崩溃.
        tags.performItemClick(null, 1, 1);
        ((EditText) page.findViewById(R.id.et_feedback)).setText("清理后仍卡顿");
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000000");
        submit(page);
        // The page finishes only after a successful submit, so isFinishing marks that the server
        // has answered.
        waitFor(page::isFinishing);
        JsonObject feedback = server.table("feedback").get(0).getAsJsonObject();
        assertEquals("闪退/崩溃", feedback.get("tags").getAsString());
        assertEquals("清理后仍卡顿", feedback.get("content").getAsString());
        assertEquals("13800000000", feedback.get("contact").getAsString());
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    private static void submit(FeedBackActivity page) {
        page.findViewById(R.id.tv_submit).performClick();
        // Idling runs the click's posted work so the toast is there to read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as LaunchActivity does, keeping the token the http layer sends. */
    private static void signIn() throws InterruptedException {
        // A one-element array lets the anonymous observer hand the person back, since it can only
        // capture effectively final locals.
        final BN_Person[] person = new BN_Person[1];
        ServiceApi.login(RuntimeEnvironment.getApplication(), new HttpObserver<BN_Person>(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onSuccess(BN_Person p) {
                person[0] = p;
            }

            @Override
            protected void onFailure(BN_Exception e) {
            }
        }, false, null);
        // onFailure leaves person[0] null, so a failed login ends in waitFor's timed out
        // assertion.
        waitFor(() -> person[0] != null);
        new PrefsHelper(RuntimeEnvironment.getApplication(), "USER_INFO").putValue("S_USER_TOKEN", person[0].getToken());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idling plus a 20 ms sleep, about ten seconds; the sleep gives work
        // off the main thread time to post its answer.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking once more after the loop catches a condition that became true during the last
        // round.
        assertTrue("timed out", done.getAsBoolean());
    }
}
