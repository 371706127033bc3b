/*
 * Builds an alert dialog whose title, message and up to three buttons are described entirely by
 * the fragment's arguments bundle. The static factories write strings or resource ids under fixed
 * keys, and onCreateDialog reads them back when the framework creates the dialog. Each button
 * click goes to the listener registered through the setters or, with none set, just dismisses the
 * fragment. Cancellation goes to a separate cancel listener. Both listeners live only in fields,
 * so a re-created fragment starts without them until they are set again.
 */
package com.talvetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

@SuppressWarnings("unused")
public class AlertDialogFragment extends DialogFragment {

    /**
     * Once a listener is set, the fragment no longer dismisses itself on positive or negative
     * clicks, so implementations decide whether to call dismiss().
     */
    public interface AlertDialogFragmentListener {
        void onAlertDialogPositiveButton(AlertDialogFragment fragment);

        void onAlertDialogNegativeButton(AlertDialogFragment fragment);

        /**
         * Only fires when a nonzero neutral resource was given; the default keeps the no-listener
         * behaviour of dismissing.
         */
        default void onAlertDialogNeutralButton(AlertDialogFragment fragment) {
            fragment.dismiss();
        }
    }

    public interface AlertDialogFragmentCancelListener {
        void onCancelled(AlertDialogFragment fragment);
    }

    private AlertDialogFragmentListener _listener;
    private AlertDialogFragmentCancelListener _cancelListener;

    /**
     * The framework re-creates fragments through this public no-argument constructor, which is why
     * all configuration travels in the arguments bundle.
     */
    public AlertDialogFragment() {
        super();
    }

    public static AlertDialogFragment newInstance(int messageId, boolean showCancel) {
        return newInstance(0, messageId, showCancel);
    }

    public static AlertDialogFragment newInstance(int titleId, int messageId, boolean showCancel) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle b = new Bundle(3);
        b.putInt("titleResource", titleId);
        b.putInt("messageResource", messageId);
        b.putBoolean("showCancel", showCancel);
        f.setArguments(b);
        return f;
    }

    /**
     * Passing 0 for negativeResource hides the negative button, because showCancel is derived from
     * it below.
     */
    public static AlertDialogFragment newInstance(int titleId, int messageId, int positiveResource, int negativeResource) {
        return newInstance(titleId, messageId, positiveResource, negativeResource, 0);
    }

    public static AlertDialogFragment newInstance(int titleId, int messageId, int positiveResource, int negativeResource, int neutralResource) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle b = new Bundle(5);
        b.putInt("titleResource", titleId);
        b.putInt("messageResource", messageId);
        b.putBoolean("showCancel", negativeResource != 0);
        b.putInt("positiveResource", positiveResource);
        b.putInt("negativeResource", negativeResource);
        b.putInt("neutralResource", neutralResource);
        f.setArguments(b);
        return f;
    }

    public static AlertDialogFragment newInstance(String message, boolean showCancel) {
        return AlertDialogFragment.newInstance(null, message, showCancel);
    }

    public static AlertDialogFragment newInstance(String title, String message, boolean showCancel) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle b = new Bundle(3);
        b.putString("titleString", title);
        b.putString("messageString", message);
        b.putBoolean("showCancel", showCancel);
        f.setArguments(b);
        return f;
    }

    /**
     * No "showCancel" is stored, so it reads as false and a negative button appears only for a
     * non-empty negative string; a null or empty positive falls back to the OK label.
     */
    public static AlertDialogFragment newInstance(String message, String positive, String negative) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle b = new Bundle(3);
        b.putString("messageString", message);
        b.putString("positiveString", positive);
        b.putString("negativeString", negative);
        f.setArguments(b);
        return f;
    }

    /**
     * Builds the AlertDialog from the fragment arguments.
     * String titles, messages and button labels take precedence over resource ids;
     * the positive button defaults to "OK".
     */
    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null)
            throw new IllegalArgumentException("missing arguments");
        int titleId = args.getInt("titleResource");
        String title = args.getString("titleString");
        int messageId = args.getInt("messageResource");
        String message = args.getString("messageString");
        String positive = args.getString("positiveString");
        String negative = args.getString("negativeString");
        boolean showCancel = args.getBoolean("showCancel");
        // The default covers factories that never store "positiveResource"; the zero check covers
        // the five-argument factory, which stores 0 explicitly.
        int positiveId = args.getInt("positiveResource", android.R.string.ok);
        if (positiveId == 0)
            positiveId = android.R.string.ok;
        Context context;
        // A theme of 0 means none was configured, so the plain context is used; otherwise the
        // builder is themed through a wrapper.
        if (getTheme() == 0) {
            context = getContext();
        } else {
            context = new ContextThemeWrapper(getContext(), getTheme());
        }
        if (context == null)
            throw new RuntimeException("missing context");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, (dialogInterface, i) -> {
                if (_listener != null) _listener.onAlertDialogPositiveButton(AlertDialogFragment.this);
                else dismiss();
            });
        } else {
            builder.setPositiveButton(positiveId, (dialogInterface, i) -> {
                if (_listener != null) _listener.onAlertDialogPositiveButton(AlertDialogFragment.this);
                else dismiss();
            });
        }
        // Strings win over resource ids, e.g. title "Delete" with titleResource 0 sets "Delete";
        // with neither, the dialog has no title.
        if (title != null)
            builder.setTitle(title);
        else if (titleId != 0)
            builder.setTitle(titleId);
        if (message != null)
            builder.setMessage(message);
        else if (messageId != 0)
            builder.setMessage(messageId);
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (_listener != null)
                    _listener.onAlertDialogNegativeButton(AlertDialogFragment.this);
                else
                    dismiss();
            });
        } else if (showCancel) {
            // The default serves the boolean-flag factories, which store no "negativeResource";
            // the resource factory sets showCancel only when its stored id is nonzero.
            int negativeId = args.getInt("negativeResource", android.R.string.cancel);
            builder.setNegativeButton(negativeId, (dialog, which) -> {
                if (_listener != null)
                    _listener.onAlertDialogNegativeButton(AlertDialogFragment.this);
                else
                    dismiss();
            });
        }
        // Only a nonzero neutral id adds the third button, which only the five-argument factory
        // can supply.
        int neutralId = args.getInt("neutralResource");
        if (neutralId != 0) {
            builder.setNeutralButton(neutralId, (dialogInterface, i) -> {
                if (_listener != null)
                    _listener.onAlertDialogNeutralButton(AlertDialogFragment.this);
                else
                    dismiss();
            });
        }
        return builder.create();
    }

    /**
     * Reached when the dialog is cancelled, e.g. by back press, not when a button closes it.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (_cancelListener != null)
            _cancelListener.onCancelled(AlertDialogFragment.this);
    }

    public void setAlertDialogFragmentListener(AlertDialogFragmentListener listener) {
        _listener = listener;
    }

    public void setAlertDialogFragmentCancelListener(AlertDialogFragmentCancelListener listener) {
        _cancelListener = listener;
    }
}
