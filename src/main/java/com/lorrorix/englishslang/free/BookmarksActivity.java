/*
 * Lists the rows returned by the dictionary provider, one word per row, and opens
 * BookmarkDefinationFragmentActivity at the tapped row's index; both screens load the same
 * provider query, so that index names the same row there. The list starts empty with a progress
 * indicator, and loader 0 fills it in onLoadFinished. Long-press enters a multi-select action
 * mode. Its delete action sets deleteFlag and calls showDialog, which shows a "Refreshing List"
 * dialog, clears the favorite column of each checked row and restarts the loader. The next
 * onLoadFinished sees deleteFlag, removes the dialog and resets the flag.
 */
package com.lorrorix.englishslang.free;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;

import com.lorrorix.englishslang.free.dialogfragments.ListRefreshDialogFragment;

import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.app.ListActivity;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

@SuppressLint("NewApi")
public class BookmarksActivity extends ListActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Action-mode callbacks for the multi-choice list: the title and menu are set on entry and the
	 * subtitle tracks how many rows are checked.
	 */
	private class ModeCallback implements ListView.MultiChoiceModeListener {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
				case R.id.delete:
					// Set before the reload starts so that the onLoadFinished it triggers knows to
					// take the dialog down.
					deleteFlag = true;
					showDialog();
					// Ending the action mode clears the checked rows, so it must come after
					// showDialog has read the checked ids.
					mode.finish();
					break;
			}
			return true;
		}

		@SuppressLint("NewApi")
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			mode.setTitle(R.string.delete);
			getMenuInflater().inflate(R.menu.list_select_menu, menu);

			return true;
		}

		@SuppressLint("NewApi")
		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		@SuppressLint("NewApi")
		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
			// Here you can do something when items are selected/de-selected,
			// such as update the title in the CAB
			final int checkedCount = getListView().getCheckedItemCount();
			// Examples: 0 checked clears the subtitle, 1 gives "1 word selected", 4 gives "4 words
			// selected".
			switch (checkedCount) {
				case 0:
					mode.setSubtitle(null);
					break;
				case 1:
					mode.setSubtitle("1 word selected");
					break;
				default:
					mode.setSubtitle(checkedCount + " words selected");
					break;
			}
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Here you can perform updates to the CAB due to
			// an invalidate() request
			return true;
		}

	}

	SimpleCursorAdapter mAdapter;
	private TextView mStandardEmptyView;
	View progressIndicator;
	boolean deleteFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
		super.onCreate(savedInstanceState);

		String[] columnArray = new String[]{
			DBAdapter.KEY_WORD
		};
		int[] fieldIDArray = new int[]{
			android.R.id.text1
		};

		// Created without a cursor; the KEY_WORD column of each row is bound to text1, and the
		// cursor arrives through swapCursor in onLoadFinished.
		mAdapter = new SimpleCursorAdapter(this, R.layout.simple_list_item_activated_1, null,
		        columnArray, fieldIDArray, 0);

		setListAdapter(mAdapter);
		ListView listView = getListView();

		// Modal multiple choice starts the ModeCallback action mode when a row is long-pressed.
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new ModeCallback());
		listView.setFastScrollEnabled(true);
		listView.setFastScrollAlwaysVisible(false);
		progressIndicator = findViewById(R.id.progressContainer);
		mStandardEmptyView = (TextView) findViewById(R.id.internalEmpty);
		mStandardEmptyView.setText("No bookmarks");
		mStandardEmptyView.setVisibility(View.GONE);
		//hide the list,show progress indicator until Loader loads data
		progressIndicator.setVisibility(View.VISIBLE);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Bookmarks");
		getSupportLoaderManager().initLoader(0, null, this);

	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// An empty selection string is passed to the provider; the same query is used by
		// BookmarkDefinationFragmentActivity, which keeps row positions aligned between the two
		// screens.
		return new CursorLoader(this, DictionaryProvider.CONTENT_URI, null, "", null, null);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		super.onListItemClick(l, v, position, id);

		Intent i = new Intent(getBaseContext(), BookmarkDefinationFragmentActivity.class);
		// The list position, not the row id, is passed; the pager screen uses it as its page
		// index.
		i.putExtra("Position", position);
		startActivity(i);
	}

	@Override
	public void onLoadFinished(Loader loader, Cursor cursor) {
		mAdapter.swapCursor(cursor);

		if (cursor.getCount() == 0) {
			mStandardEmptyView.setVisibility(View.VISIBLE);

		}
		// The progress indicator is hidden after the first load and stays hidden on later reloads.
		if (progressIndicator.getVisibility() == View.VISIBLE)
			progressIndicator.setVisibility(View.GONE);
		// True only when this load was started by a delete, so the "Refreshing List" dialog is
		// removed just then.
		if (deleteFlag) {
			removeDialog();
			deleteFlag = false;

		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		mAdapter.swapCursor(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;

			default:
				break;
		}
		return true;
	}

	@Override
	public boolean onSearchRequested() {

		return true;
	}

	public void removeDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = (Fragment) getSupportFragmentManager().findFragmentByTag("dialog");

		if (prev != null) {
			ft.remove(prev);
			// Allows the commit after the activity has saved its state, since loader results can
			// arrive at that point.
			ft.commitAllowingStateLoss();
		}
	}

	public void restart() {

		// Restarting rather than initialising forces a fresh query, so rows whose favorite was
		// just cleared show up in the new result.
		getSupportLoaderManager().restartLoader(0, null, this);

	}

	public void showDialog() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = (Fragment) getSupportFragmentManager().findFragmentByTag("dialog");
		
		if (prev != null) {
			ft.remove(prev);
		}
		// The old dialog is removed in the same transaction that shows the new one, so at most one
		// "dialog" fragment exists; show commits the transaction.
		ListRefreshDialogFragment dialog = new ListRefreshDialogFragment();
		Bundle args = new Bundle();
		args.putString("text", "Refreshing List");
		dialog.setArguments(args);

		dialog.show(ft, "dialog");

		// Row ids come from the cursor's _id column through the adapter, not from list positions.
		long checkedItems[] = getListView().getCheckedItemIds();
		ContentValues cleanFav = new ContentValues();
		// The cast picks the String overload of put, storing SQL NULL in favorite.
		cleanFav.put("favorite", (String) null);

		for (long item : checkedItems) {
			// Each id is appended as a path segment, e.g. id 42 gives CONTENT_URI/42, so each
			// update targets that one row.
			Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "" + item); 
			getContentResolver().update(uri, cleanFav, null, null);
			System.out.println(" @@@@@@ checked item id : " + item);
		}
		// The dialog stays up until the restarted loader delivers its cursor to onLoadFinished.
		restart();
	}

}
