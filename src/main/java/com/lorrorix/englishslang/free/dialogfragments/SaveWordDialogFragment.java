/*
 * Shows a single-choice list of 27 word lists inside an alert dialog, with the first entry checked
 * from the start. OK reads the checked row and passes its letter to the host activity, and Cancel
 * just closes the dialog. The host must be a SearchWordActivity, or the cast in the OK listener
 * fails.
 */
package com.lorrorix.englishslang.free.dialogfragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorrorix.englishslang.free.SearchWordActivity;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.DialogFragment;

/**
 * Lets the user pick the word list ("#", "A".."Z") to save a looked-up word in. OK hands the pick
 * to SearchWordActivity.onPositiveClicked.
 */
public class SaveWordDialogFragment extends DialogFragment {

	final String lists[] = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
	        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	public SaveWordDialogFragment() {
		setDialogType(DialogType.AlertDialog);
	}

	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		// Declared final so that the OK listener can read its checked position at the moment of
		// the click.
		final ListView listView = new ListView(getSupportActivity());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(getSupportActivity(),
		        android.R.layout.simple_list_item_single_choice, lists));
		// Because row 0 is checked from the start, pressing OK without touching the list saves
		// under '#'.
		listView.setItemChecked(0, true);

		AlertDialog.Builder dbuilder = new AlertDialog.Builder(getSupportActivity());
		dbuilder.setTitle("Save in word list");
		dbuilder.setNegativeButton(android.R.string.cancel, null);
		dbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((SearchWordActivity) getActivity()).onPositiveClicked(lists[listView.getCheckedItemPosition()]);
			}
		});
		AlertDialog dialog = dbuilder.create();
		dialog.setView(listView);
		return dialog;
	}
}
