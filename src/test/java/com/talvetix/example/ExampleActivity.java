/*
 * Asks a yes/no question when the activity is created, and only OK leads on to a list of COLOURS.
 * The picked colour is stored in picked and printed. Each dialog gets this activity as its
 * listener before it is shown, so every callback comes back here in order: question, then OK, then
 * the list, then the selection.
 */
package com.talvetix.example;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talvetix.view.AlertDialogFragment;
import com.talvetix.view.ListDialogFragment;

/**
 * The library's one short example: asks whether to pick a colour, offers the colours in a list and
 * prints what the two dialogs reported.
 */
public class ExampleActivity extends AppCompatActivity
        implements AlertDialogFragment.AlertDialogFragmentListener, ListDialogFragment.ListDialogFragmentListener {
    static final String[] COLOURS = {"Red", "Green", "Blue"};
    /**
     * Stays null until a row is selected, for example when the question is answered with Cancel;
     * ExampleActivityTest reads it directly.
     */
    String picked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the activity is created,
        // because the AppCompat dialogs need an AppCompat theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        super.onCreate(savedInstanceState);
        AlertDialogFragment question = AlertDialogFragment.newInstance("Example", "Pick a colour?", true);
        question.setAlertDialogFragmentListener(this);
        question.show(getSupportFragmentManager(), "question");
    }

    public void onAlertDialogPositiveButton(AlertDialogFragment fragment) {
        System.out.println("Alert reported: OK");
        ListDialogFragment colours = ListDialogFragment.newInstance(0, COLOURS, true);
        colours.setListDialogFragmentListener(this);
        colours.show(getSupportFragmentManager(), "colours");
    }

    public void onAlertDialogNegativeButton(AlertDialogFragment fragment) {
        System.out.println("Alert reported: Cancel");
    }

    public void onListItemSelected(ListDialogFragment fragment, int which) {
        // The list was built from this same array, so which indexes it directly; row 1 gives
        // "Green".
        picked = COLOURS[which];
        System.out.println("List reported: row " + which + ", " + picked);
    }
}
