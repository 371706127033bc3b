/*
 * Checks ListDialogFragment in plain, multi-choice and single-choice modes, and which listener
 * hears each tap, button or cancel. Everything is recorded in the shared calls list and compared
 * in order. Recorder implements the second listener interface, which adds the OK and Cancel
 * callbacks.
 */
package com.talvetix.view;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

public class ListDialogFragmentTest extends DialogTestBase {
    private static final String[] ITEMS = {"Red", "Green", "Blue"};

    /**
     * It is also passed where a ListDialogFragmentListener is expected, so
     * ListDialogFragmentListener2 extends that interface.
     */
    private class Recorder implements ListDialogFragment.ListDialogFragmentListener2 {
        public void onListItemSelected(ListDialogFragment fragment, int which) {
            calls.add("row " + which);
        }

        public void onListDialogPositiveButton(ListDialogFragment fragment) {
            calls.add("positive");
        }

        public void onListDialogNegativeButton(ListDialogFragment fragment) {
            calls.add("negative");
        }
    }

    private AlertDialog show(ListDialogFragment fragment, ListDialogFragment.ListDialogFragmentListener listener) {
        fragment.setListDialogFragmentListener(listener);
        return show(fragment);
    }

    @Test
    public void plainListReportsTheTappedRowAndCancel() {
        ListDialogFragment fragment = ListDialogFragment.newInstance(android.R.string.dialog_alert_title, ITEMS, true);
        // In a plain list a single tap reports the row and dismisses the fragment.
        tapRow(show(fragment, new Recorder()), 1);
        assertFalse(fragment.isAdded());
        click(show(ListDialogFragment.newInstance(0, ITEMS, true), new Recorder()), BUTTON_NEGATIVE);
        assertEquals(asList("row 1", "negative"), calls);
    }

    @Test
    public void multiChoiceReportsTheCheckedRowsAsToggled() {
        ListDialogFragment fragment = ListDialogFragment.newMultiChoiceInstance(0, ITEMS,
                new boolean[]{false, true, true}, true);
        fragment.setListDialogFragmentMultiChoiceListener((f, selected) -> calls.add("selected " + selected));
        AlertDialog dialog = show(fragment);
        tapRow(dialog, 0);
        tapRow(dialog, 2);
        click(dialog, BUTTON_POSITIVE);
        assertEquals(asList("selected [1, 0]"), calls);
    }

    @Test
    public void listenerTwoTakesOkAheadOfTheSelection() {
        // With ListDialogFragmentListener2 and no checked rows given, OK goes to
        // onListDialogPositiveButton, and the tapped row 2 is never reported.
        AlertDialog dialog = show(ListDialogFragment.newMultiChoiceInstance(0, ITEMS, null, false), new Recorder());
        tapRow(dialog, 2);
        click(dialog, BUTTON_POSITIVE);
        assertEquals(asList("positive"), calls);
    }

    @Test
    public void cancelListenerHearsCancelAndTheCancelButton() {
        ListDialogFragment fragment = ListDialogFragment.newInstance(0, ITEMS, true);
        // Once a cancel listener is set, both cancel() and the Cancel button reach it instead of
        // Recorder's negative callback, so "negative" never appears.
        fragment.setListDialogCancelListener(f -> calls.add("cancel"));
        show(fragment, new Recorder()).cancel();
        idle();
        fragment = ListDialogFragment.newInstance(0, ITEMS, true);
        fragment.setListDialogCancelListener(f -> calls.add("cancel button"));
        click(show(fragment, new Recorder()), BUTTON_NEGATIVE);
        assertEquals(asList("cancel", "cancel button"), calls);
    }

    @Test
    public void singleChoiceReportsOnOkOrAtOnce() {
        ListDialogFragment.ListDialogFragmentListener listener = (f, which) -> calls.add("row " + which);
        // With false then true, a tap only moves the check and the choice is reported on OK. The
        // second dialog's true then false reports at once and dismisses.
        ListDialogFragment fragment = ListDialogFragment.newSingleChoiceInstance(0, ITEMS, 1, false, true);
        AlertDialog dialog = show(fragment, listener);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        tapRow(dialog, 2);
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
        // Reports row 2, the row checked when OK is clicked, not the initial row 1.
        click(dialog, BUTTON_POSITIVE);

        fragment = ListDialogFragment.newSingleChoiceInstance(0, ITEMS, 1, true, false);
        dialog = show(fragment, listener);
        tapRow(dialog, 0);
        assertFalse(dialog.isShowing());
        assertFalse(fragment.isAdded());
        assertEquals(asList("row 2", "row 0"), calls);
    }
}
