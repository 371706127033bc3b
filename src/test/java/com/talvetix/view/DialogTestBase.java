/*
 * Each test gets a fresh AppCompatActivity to host the fragments under test. The helpers show,
 * click and tap, and every one ends with idle() so fragment transactions and posted callbacks
 * finish before the test asserts anything. Listener callbacks append to calls in the order they
 * arrive.
 */
package com.talvetix.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Hosts the fragments under test in a real AppCompatActivity and records what their listeners hear. */
@RunWith(RobolectricTestRunner.class)
public abstract class DialogTestBase {
    /**
     * Starts empty for every test, because JUnit builds a new instance for each test method.
     */
    protected final List<String> calls = new ArrayList<>();
    protected AppCompatActivity activity;

    @Before
    public void startActivity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() runs onCreate, so the AppCompat
        // AlertDialog can inflate.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
    }

    protected AlertDialog show(DialogFragment fragment) {
        fragment.show(activity.getSupportFragmentManager(), "dialog");
        idle();
        // getDialog is read after idle() because the dialog exists only once the show transaction
        // has run.
        return (AlertDialog) fragment.getDialog();
    }

    protected void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    protected void tapRow(AlertDialog dialog, int position) {
        ListView list = dialog.getListView();
        // Gets the row view from the adapter and passes the position as both position and id,
        // which fires the list's item click the way a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
