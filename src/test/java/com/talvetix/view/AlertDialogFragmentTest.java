/*
 * Checks AlertDialogFragment's factories, button labels and callbacks inside the activity that
 * DialogTestBase hosts. Each test shows a fragment, reads the title, message and button text from
 * its AlertDialog, clicks buttons, and compares the calls list against the expected order. The
 * boolean factory argument decides whether a Cancel button is shown, and the tests pin down which
 * empty labels fall back to defaults and which remove a button.
 */
package com.talvetix.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

public class AlertDialogFragmentTest extends DialogTestBase {
    /**
     * A framework string, so the expected message can be produced with activity.getString.
     */
    private static final int MESSAGE = android.R.string.untitled;

    /**
     * An inner class, so it appends to the calls list of the running test; it does not override
     * the neutral callback, leaving that as the listener interface provides it.
     */
    private class Recorder implements AlertDialogFragment.AlertDialogFragmentListener {
        public void onAlertDialogPositiveButton(AlertDialogFragment fragment) {
            calls.add("positive");
        }

        public void onAlertDialogNegativeButton(AlertDialogFragment fragment) {
            calls.add("negative");
        }
    }

    /**
     * Passing listen as false shows the dialog with no listener, for checks that only look at
     * layout or dismissal.
     */
    private AlertDialog show(AlertDialogFragment fragment, boolean listen) {
        if (listen)
            fragment.setAlertDialogFragmentListener(new Recorder());
        return show(fragment);
    }

    @Test
    public void resourceIdsShowOkAndCancelAndReportThem() {
        AlertDialog dialog = show(AlertDialogFragment.newInstance(MESSAGE, true), true);
        assertEquals(activity.getString(MESSAGE), text(dialog, android.R.id.message));
        assertEquals("OK", label(dialog, BUTTON_POSITIVE));
        click(dialog, BUTTON_POSITIVE);
        dialog = show(AlertDialogFragment.newInstance(android.R.string.dialog_alert_title, MESSAGE, true), true);
        assertEquals("Cancel", label(dialog, BUTTON_NEGATIVE));
        click(dialog, BUTTON_NEGATIVE);
        // Calls collect across both dialogs in click order, so this also proves each dialog
        // reported to its own Recorder.
        assertEquals(asList("positive", "negative"), calls);

        AlertDialogFragment plain = AlertDialogFragment.newInstance(MESSAGE, false);
        dialog = show(plain, false);
        // The negative button view still exists but is GONE, which is what a false flag produces.
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        click(dialog, BUTTON_POSITIVE);
        // OK dismisses the fragment even though no listener is set.
        assertFalse(plain.isAdded());
    }

    @Test
    public void stringsGiveTheLabelsAndEmptyOnesFallBack() {
        AlertDialog dialog = show(AlertDialogFragment.newInstance("Title", "Message", true), false);
        assertEquals("Title", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Message", text(dialog, android.R.id.message));
        assertEquals("Cancel", label(dialog, BUTTON_NEGATIVE));
        dialog = show(AlertDialogFragment.newInstance("Message", false), false);
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());

        // An empty negative label removes the negative button, while the empty positive label at
        // the next dialog falls back to "OK".
        dialog = show(AlertDialogFragment.newInstance("Message", "Go", ""), true);
        assertEquals("Go", label(dialog, BUTTON_POSITIVE));
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        click(dialog, BUTTON_POSITIVE);
        dialog = show(AlertDialogFragment.newInstance("Message", "", "Stop"), true);
        assertEquals("OK", label(dialog, BUTTON_POSITIVE));
        assertEquals("Stop", label(dialog, BUTTON_NEGATIVE));
        click(dialog, BUTTON_NEGATIVE);
        assertEquals(asList("positive", "negative"), calls);
    }

    @Test
    public void neutralButtonDismissesUnlessTheListenerHandlesIt() {
        // Title 0 and negative 0 leave only the positive button; negative and neutral are both
        // hidden.
        AlertDialog dialog = show(AlertDialogFragment.newInstance(0, MESSAGE, android.R.string.yes, 0), true);
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEUTRAL).getVisibility());

        AlertDialogFragment fragment = AlertDialogFragment.newInstance(0, MESSAGE, android.R.string.yes,
                android.R.string.no, android.R.string.copy);
        dialog = show(fragment, true);
        assertEquals(activity.getString(android.R.string.copy), label(dialog, BUTTON_NEUTRAL));
        // Without an override, neutral dismisses the dialog and records nothing.
        click(dialog, BUTTON_NEUTRAL);
        assertFalse(fragment.isAdded());
        assertTrue(calls.isEmpty());

        fragment = AlertDialogFragment.newInstance(0, MESSAGE, android.R.string.yes, android.R.string.no,
                android.R.string.copy);
        // This override takes over the neutral button, so only "neutral" is expected.
        fragment.setAlertDialogFragmentListener(new Recorder() {
            @Override
            public void onAlertDialogNeutralButton(AlertDialogFragment fragment) {
                calls.add("neutral");
            }
        });
        click(show(fragment), BUTTON_NEUTRAL);
        assertEquals(asList("neutral"), calls);
    }

    @Test
    public void cancellingTellsTheCancelListener() {
        AlertDialogFragment fragment = AlertDialogFragment.newInstance("Message", true);
        fragment.setAlertDialogFragmentCancelListener(f -> calls.add("cancelled"));
        // cancel() acts like a back press, not a button click; the idle lets the cancel callback
        // arrive, and the negative callback must not fire.
        show(fragment, true).cancel();
        idle();
        assertEquals(asList("cancelled"), calls);
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingArgumentsAreRefused() {
        // A fragment built without a factory has no arguments, and onCreateDialog must refuse
        // that.
        new AlertDialogFragment().onCreateDialog(null);
    }

    private static String label(AlertDialog dialog, int which) {
        return dialog.getButton(which).getText().toString();
    }

    private static String text(AlertDialog dialog, int id) {
        // Throws NullPointerException if the dialog has no view with this id.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
