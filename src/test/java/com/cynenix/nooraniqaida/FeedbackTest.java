/*
 * Drives the feedback form end to end under Robolectric. Each test starts a FeedbackServer on a
 * free local port and points the JVM's HTTP proxy at it, so the app's own request lands there; the
 * tests then fill the form, tap send and check the JSON the server received. API posts from its
 * own thread, so waitFor polls while idling the main looper until the callback has run. The three
 * tests cover a feedback and a bug report, the form's input checks and type toggles, and a server
 * that is down.
 */
package com.cynenix.nooraniqaida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.cynenix.nooraniqaida.activities.MainActivity;
import com.cynenix.nooraniqaida.helpers.Constants;
import com.cynenix.nooraniqaida.stubs.FeedbackServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private FeedbackServer feedbackServer;
    private MainActivity main;

    @Before
    public void startServerAndReader() throws IOException {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        feedbackServer = new FeedbackServer(0);
        // With the proxy set, plain http requests go to the local server, which matches them by
        // path; https would tunnel through the proxy instead and not be answered this way.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(feedbackServer.server.getAddress().getPort()));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Stops at once and clears the proxy so later tests in the same JVM connect directly.
        feedbackServer.server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Polls up to 500 times every 10 ms, about 5 seconds, running queued main-looper work each
     * round so the API callback can fire, and fails if done is still false.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * performClick runs the listener at once; idle then runs the fragment transactions and posted
     * work it queued.
     */
    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String email, String message) {
        ((EditText) main.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) main.findViewById(R.id.txtMessage)).setText(message);
        tap(R.id.btnSend);
    }

    /**
     * True once the back stack is empty, i.e. the feedback fragment was popped and the
     * MainFragment added at start shows again.
     */
    private boolean readerShown() {
        return main.getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    /**
     * index picks the request in arrival order; the checked keys are Header, Type, Email and
     * Description.
     */
    private void assertPosted(int index, String header, int type, String email, String description) {
        JsonObject posted = JsonParser.parseString(feedbackServer.received.get(index)).getAsJsonObject();
        assertEquals(header, posted.get("Header").getAsString());
        assertEquals(type, posted.get("Type").getAsInt());
        assertEquals(email, posted.get("Email").getAsString());
        assertEquals(description, posted.get("Description").getAsString());
    }

    @Test
    public void feedbackAndBugReportReachTheServer() throws InterruptedException {
        // Opens the drawer first as a user would; performClick also works on the hidden drawer
        // entries, which the second test relies on.
        tap(R.id.ivMenu);
        tap(R.id.tvFeedback);
        assertEquals(main.getString(R.string.submit_feedback), ((TextView) main.findViewById(R.id.txtHead)).getText());
        send("reader@example.com", "Clear pages");
        // A successful send pops the form, so the wait ends only after the server answered and the
        // callback ran.
        waitFor(this::readerShown);
        // Feedback posts Type 1 under its own header; the bug report below posts Type 2 and is the
        // server's second entry, index 1.
        assertPosted(0, "Noorani Qaida Feedback", 1, "reader@example.com", "Clear pages");

        tap(R.id.ivMenu);
        tap(R.id.tvBug);
        send("tester@example.com", "Page 3 is blank");
        waitFor(this::readerShown);
        assertPosted(1, "Noorani Qaida Bug", 2, "tester@example.com", "Page 3 is blank");
    }

    @Test
    public void formChecksStopTheSendAndTogglesSwitchTheType() {
        tap(R.id.tvFeedback);
        // The checks run in order: empty email, then email format, then empty message; each
        // failure shows its toast and posts nothing, which the count of 0 below confirms.
        send("", "Clear pages");
        assertEquals("Please enter email!", ShadowToast.getTextOfLatestToast());
        send("reader.example.com", "Clear pages");
        assertEquals("Please enter valid email!", ShadowToast.getTextOfLatestToast());
        send("reader@example.com", "");
        assertEquals("Please enter message!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, feedbackServer.received.size());

        // The toggles switch the form between bug report and feedback, which shows in the header
        // text.
        tap(R.id.tbBug);
        assertEquals(main.getString(R.string.report_bug), ((TextView) main.findViewById(R.id.txtHead)).getText());
        tap(R.id.tbFeedback);
        assertEquals(main.getString(R.string.submit_feedback), ((TextView) main.findViewById(R.id.txtHead)).getText());
        // The back button pops the form without sending.
        tap(R.id.btnBack);
        assertTrue(readerShown());
    }

    @Test
    public void failingServerShowsTheToastAndKeepsTheForm() throws InterruptedException {
        // With the server stopped but the proxy still set, the connection is refused and API
        // reports failure.
        feedbackServer.server.stop(0);
        tap(R.id.tvBug);
        send("tester@example.com", "Page 3 is blank");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong at server please come back later!", ShadowToast.getTextOfLatestToast());
        // On failure the form stays open, so the user keeps what they typed.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(Constants.FEEDBACK_FRAGMENT).isVisible());
    }
}
