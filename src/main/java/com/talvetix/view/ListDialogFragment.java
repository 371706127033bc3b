/*
 * Shows a list dialog in one of three modes: plain list, single choice with radio items, or
 * multiple choice with checkboxes. The static factories write the mode and items into the
 * arguments, and onCreateDialog reads them back. The fragment registers itself as click handler
 * for items and buttons and keeps the current choice in _selectedItem or _selectedItems. Its
 * onClick methods turn clicks into calls on whichever listeners are set. Listeners live only in
 * fields and are not restored with the arguments.
 */
package com.talvetix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ListDialogFragment extends DialogFragment
	implements DialogInterface.OnClickListener, DialogInterface.OnMultiChoiceClickListener {
	private static final String TAG = ListDialogFragment.class.getSimpleName();

	/**
	 * Receives the tapped index of a plain list, or the chosen index of a single-choice list when
	 * confirmed or closed on selection.
	 */
	public interface ListDialogFragmentListener {
		public void onListItemSelected(ListDialogFragment fragment, int which);
	}

	/**
	 * Implementing this variant takes over the positive button: a positive click calls
	 * onListDialogPositiveButton instead of delivering the selection.
	 */
	public interface ListDialogFragmentListener2 extends ListDialogFragmentListener {
		public void onListDialogPositiveButton(ListDialogFragment fragment);
		public void onListDialogNegativeButton(ListDialogFragment fragment);
	}

	public interface ListDialogFragmentMultiChoiceListener {
		public void onListItemsSelected(ListDialogFragment fragment, List<Integer> selectedItems);
	}

	public interface ListDialogCancelListener {
		public void onCancel(ListDialogFragment fragment);
	}

	private ListDialogFragmentListener _listener;
	private ListDialogFragmentMultiChoiceListener _multiChoiceListener;
	private ListDialogCancelListener _cancelListener;
	/**
	 * Indices checked in multi-choice mode, in the order they were checked, seeded in
	 * onCreateDialog.
	 */
	private ArrayList<Integer> _selectedItems;
	private boolean _canceledOnTouchOutside;
	private boolean _isMultiChoice, _isSingleChoice, _closeOnSelection;
	/**
	 * Index of the single-choice item last tapped, starting at the "checkedItem" argument.
	 */
	private int _selectedItem;

	public static ListDialogFragment newInstance(int titleId, String[] items, boolean showCancel) {
		ListDialogFragment f = new ListDialogFragment();
		Bundle b = new Bundle(3);
		b.putInt("titleResource", titleId);
		b.putStringArray("items", items);
		b.putBoolean("showCancel", showCancel);
		f.setArguments(b);
		return f;
	}

	public static ListDialogFragment newMultiChoiceInstance(int titleId, String[] items, boolean[] checked, boolean showCancel) {
		ListDialogFragment f = new ListDialogFragment();
		Bundle b = new Bundle(5);
		b.putInt("titleResource", titleId);
		b.putStringArray("items", items);
		b.putBoolean("showCancel", showCancel);
		b.putBoolean("multiChoice", true);
		b.putBooleanArray("checkedItems", checked);
		f.setArguments(b);
		return f;
	}

	public static ListDialogFragment newSingleChoiceInstance(int titleId, String[] items, int checkedItem, boolean closeOnSelection, boolean showCancel) {
		ListDialogFragment f = new ListDialogFragment();
		Bundle b = new Bundle(6);
		b.putInt("titleResource", titleId);
		b.putStringArray("items", items);
		b.putBoolean("showCancel", showCancel);
		b.putBoolean("singleChoice", true);
		b.putInt("checkedItem", checkedItem);
		b.putBoolean("closeOnSelection", closeOnSelection);
		f.setArguments(b);
		return f;
	}

	/**
	 * Builds the list AlertDialog from the fragment arguments.
	 * Depending on the "multiChoice" and "singleChoice" flags the items are shown
	 * as a multi-choice, single-choice or plain list.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public @NonNull
	Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Both flags are false for the plain factory, so a plain clickable list is built; the
		// multi flag is tested first.
		_isMultiChoice = args.getBoolean("multiChoice", false);
		_isSingleChoice = args.getBoolean("singleChoice", false);
		int titleId = args.getInt("titleResource");
		int messageId = args.getInt("messageResource");
		Log.d(TAG, "onCreateDialog: multiChoice = "+_isMultiChoice);
		Context context;
		if (getTheme() == 0) {
			context = getContext();
		}
		else {
			context = new ContextThemeWrapper(getContext(), getTheme());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (_isMultiChoice) {
			boolean checked[] = args.getBooleanArray("checkedItems");
			String[] items = args.getStringArray("items");
			int length = items == null ? 0 : items.length;
			// Seeds the selection from the initial check states, e.g. checked {true, false, true}
			// gives [0, 2].
			_selectedItems = new ArrayList<Integer>(length);
			if (checked != null) {
				for (int i=0; i<checked.length; ++i) {
					if (checked[i]) {
						_selectedItems.add(i);
					}
				}
			}
			builder.setMultiChoiceItems(items, checked, this);
			builder.setPositiveButton(android.R.string.ok, this);
		}
		else if (_isSingleChoice) {
			_selectedItem = args.getInt("checkedItem");
			_closeOnSelection = args.getBoolean("closeOnSelection");
			// A tap only records the item unless closeOnSelection is set, in which case the
			// listener is told at once and the fragment dismissed; otherwise an OK button confirms
			// the choice through onClick.
			builder.setSingleChoiceItems(args.getStringArray("items"), _selectedItem, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					_selectedItem = which;
					if (_closeOnSelection) {
						if (_listener != null) {
							_listener.onListItemSelected(ListDialogFragment.this, which);
						}
						ListDialogFragment.this.dismiss();
					}
				}
			});
			if (!_closeOnSelection) {
				builder.setPositiveButton(android.R.string.ok, this);
			}
		}
		else {
			builder.setItems(args.getStringArray("items"), this);
		}
		// Missing ids read as 0, so title and message fall back to "title" and "message" strings
		// only when those keys exist.
		if (titleId != 0)
			builder.setTitle(titleId);
		else if (args.containsKey("title"))
			builder.setTitle(args.getString("title"));
		if (messageId != 0)
			builder.setMessage(messageId);
		else if (args.containsKey("message"))
			builder.setMessage(args.getString("message"));
		if (args.getBoolean("showCancel"))
			builder.setNegativeButton(android.R.string.cancel, this);
		// Explicit button ids are applied last, replacing the default OK and Cancel buttons set
		// above.
		if (args.containsKey("positiveResource"))
			builder.setPositiveButton(args.getInt("positiveResource"), this);
		if (args.containsKey("negativeResource"))
			builder.setNegativeButton(args.getInt("negativeResource"), this);
		Dialog dialog = builder.create();
		// With _canceledOnTouchOutside at its default false, touches outside the dialog do not
		// cancel it.
		dialog.setCanceledOnTouchOutside(_canceledOnTouchOutside);
		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Log.d(TAG, "onCancel");
		super.onCancel(dialog);
		if (_cancelListener != null) {
			_cancelListener.onCancel(ListDialogFragment.this);
		}
	}

	/**
	 * which is a non-negative item index for plain-list taps and a negative BUTTON_ constant for
	 * buttons.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// A negative button dismisses rather than cancels, so onCancel is not reached and the
		// cancel listener is called here; it takes priority over the ListDialogFragmentListener2
		// callback.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			if (_cancelListener != null) {
				_cancelListener.onCancel(ListDialogFragment.this);
			}
			else if (_listener instanceof ListDialogFragmentListener2) {
				((ListDialogFragmentListener2) _listener).onListDialogNegativeButton(this);
			}
		}
		else {
			if (_listener instanceof ListDialogFragmentListener2
				&& which == DialogInterface.BUTTON_POSITIVE) {
				((ListDialogFragmentListener2) _listener).onListDialogPositiveButton(this);
			}
			else if (_isMultiChoice) {
				if (_multiChoiceListener != null) {
					_multiChoiceListener.onListItemsSelected(ListDialogFragment.this, _selectedItems);
				}
			}
			else if (_isSingleChoice) {
				if (_listener != null) {
					_listener.onListItemSelected(ListDialogFragment.this, _selectedItem);
				}
			}
			else if (_listener != null) {
				_listener.onListItemSelected(ListDialogFragment.this, which);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Removing by Integer value, not int index, drops the item itself: from [0, 2], unchecking
		// 0 then checking 1 leaves [2, 1].
		if (isChecked) _selectedItems.add(which);
		else _selectedItems.remove(Integer.valueOf(which));
	}

	public void setListDialogFragmentListener(ListDialogFragmentListener listener) {
		_listener = listener;
	}

	public void setListDialogFragmentMultiChoiceListener(ListDialogFragmentMultiChoiceListener listener) {
		_multiChoiceListener = listener;
	}

	public void setListDialogCancelListener(ListDialogCancelListener listener) {
		_cancelListener = listener;
	}
}
