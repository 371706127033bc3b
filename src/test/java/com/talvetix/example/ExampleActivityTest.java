/*
 * Drives ExampleActivity end to end under Robolectric. It creates the activity, clicks OK on the
 * question, taps the second colour row and checks the picked field. The main looper is flushed
 * after each step because showing a fragment only takes effect once queued work runs.
 */
package com.talvetix.example;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the example under Robolectric: OK on the question, then the second colour. */
@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void run() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dialog(activity, "question").getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog(activity, "colours").getListView();
        // Builds the row view from the adapter and passes 1 as both position and id, just as a tap
        // on row 1 would, so picked becomes COLOURS[1].
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Green", activity.picked);
    }

    private static AlertDialog dialog(ExampleActivity activity, String tag) {
        // Looks fragments up by the tags ExampleActivity shows them under; findFragmentByTag
        // returns null until the show has run, which is why run idles first.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
