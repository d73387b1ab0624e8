/*
 * Shows RateDialog over an Exit_Activity and drives it by tapping its views. A star lights itself
 * and leaves the ones after it blurred. Below four stars the submit button reads as the feedback
 * title and leads to Review_Activity; from four stars up it reads as submit and opens the app's
 * store page. Both paths dismiss the dialog. Submit with no star does nothing, and "later" only
 * dismisses.
 */
package com.soldara.mansuit.editor.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldara.mansuit.editor.R;
import com.soldara.mansuit.editor.activities.Exit_Activity;
import com.soldara.mansuit.editor.activities.Review_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own host.
     */
    private final Exit_Activity host = Robolectric.buildActivity(Exit_Activity.class).setup().get();

    private RateDialog shown() {
        RateDialog dialog = new RateDialog(host, false);
        dialog.show();
        return dialog;
    }

    private static void tap(RateDialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static int star(RateDialog dialog, int id) {
        // The shadow reports the resource the star's drawable was created from, which tells
        // ic_star apart from ic_star_blur.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starsSetTheCountAndTheSubmitText() {
        RateDialog dialog = shown();
        TextView submit = dialog.findViewById(R.id.tv_submit);
        tap(dialog, R.id.star_3);
        assertEquals(R.drawable.ic_star, star(dialog, R.id.star_3));
        assertEquals(R.drawable.ic_star_blur, star(dialog, R.id.star_4));
        assertEquals(host.getString(R.string.rating_dialog_feedback_title), submit.getText().toString());
        tap(dialog, R.id.star_4);
        assertEquals(R.drawable.ic_star, star(dialog, R.id.star_4));
        assertEquals(R.drawable.ic_star_blur, star(dialog, R.id.star_5));
        assertEquals(host.getString(R.string.rating_dialog_submit), submit.getText().toString());
    }

    @Test
    public void submitGoesToTheStoreFromFourStarsAndToFeedbackBelow() {
        RateDialog none = shown();
        tap(none, R.id.tv_submit);
        // With no star chosen, submit neither closes the dialog nor starts anything.
        assertTrue(none.isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        RateDialog four = shown();
        tap(four, R.id.star_4);
        tap(four, R.id.tv_submit);
        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store intent is a VIEW of the store page for this app's own package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + host.getPackageName(), store.getDataString());
        assertFalse(four.isShowing());

        RateDialog three = shown();
        tap(three, R.id.star_3);
        tap(three, R.id.tv_submit);
        assertEquals(Review_Activity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(three.isShowing());

        RateDialog later = shown();
        tap(later, R.id.tv_later);
        assertFalse(later.isShowing());
        // "Later" leaves the host running and starts nothing.
        assertFalse(host.isFinishing());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
