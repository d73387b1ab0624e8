/*
 * Checks the feedback form: its field checks, a successful post to AppServer, and what happens
 * when the server cannot be reached. Each test gets a fresh Review_Activity, built after
 * TestSupport.androidRetrofit(). The tests poll isFatching to know when the request has ended,
 * because the form, the toast and the progress dialog are only updated at that point.
 */
package com.soldara.mansuit.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {
    private Review_Activity screen;
    private EditText title;
    private EditText description;

    @Before
    public void open() throws Exception {
        TestSupport.androidRetrofit();
        screen = Robolectric.buildActivity(Review_Activity.class).setup().get();
        title = screen.findViewById(R.id.TextTitle);
        description = screen.findViewById(R.id.TextDescription);
    }

    private void send() {
        screen.findViewById(R.id.SendEmail).performClick();
    }

    @Test
    public void emptyFieldsAreRefusedWithTheirToast() {
        // The title is checked before the description, so with both empty only the title toast
        // appears. isFatching staying false shows that no request was started.
        send();
        assertEquals("Please enter a title.", ShadowToast.getTextOfLatestToast());
        title.setText("Crash");
        send();
        assertEquals("Please enter a description.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFatching);
    }

    @Test
    public void feedbackReachesTheServerAndTheFormClears() throws Exception {
        TestSupport.startServer();
        // The count before sending is the index where this submission lands in
        // AppServer.feedback(). The toast numbers it before + 1, so 3 earlier entries give index 3
        // and "feedback 4 saved".
        int before = AppServer.feedback().size();
        title.setText("Crash");
        description.setText("It closes when I save");
        send();
        // The progress dialog is already showing as soon as the request starts, before any answer
        // arrives.
        assertTrue(screen.progressDialog.isShowing());
        TestSupport.waitFor(() -> !screen.isFatching);

        Map<String, String> form = AppServer.feedback().get(before);
        assertEquals("Crash", form.get("title"));
        assertEquals("It closes when I save", form.get("description"));
        assertEquals(screen.getPackageName(), form.get("package_name"));
        assertEquals(screen.getString(R.string.app_name), form.get("app_name"));
        assertEquals("1.0", form.get("version_name"));
        assertEquals("feedback " + (before + 1) + " saved", ShadowToast.getTextOfLatestToast());
        // On success both fields are emptied and the dialog is dismissed.
        assertEquals("", title.getText().toString());
        assertEquals("", description.getText().toString());
        assertFalse(screen.progressDialog.isShowing());
    }

    @Test
    public void unreachableServerKeepsTheFormAndSaysSo() throws Exception {
        TestSupport.startServer(); // takes over any server of another test class, then stops it
        AppServer.stop();
        title.setText("Crash");
        description.setText("It closes when I save");
        send();
        TestSupport.waitFor(() -> !screen.isFatching);
        // On failure the typed title stays in its field and the dialog is still dismissed.
        assertEquals("Please send feedback in playstore", ShadowToast.getTextOfLatestToast());
        assertEquals("Crash", title.getText().toString());
        assertFalse(screen.progressDialog.isShowing());
    }
}
