/*
 * Serves one word page per row of a cursor, building each page's fragment from the id in that
 * row's first column. swapCursor puts new rows in place and tells the pager to rebuild its pages,
 * and an unchanged cursor is ignored.
 */
package com.lorrorix.englishslang.free;

import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrorix.englishslang.free.fragments.WordFragment;

import org.holoeverywhere.app.Fragment;

/**
 * One WordFragment per page; page index equals cursor row, and column 0 of that row (the _id)
 * goes to create.
 */
public class CursorPagerAdapter extends FragmentStatePagerAdapter {
	private Cursor c;

	public CursorPagerAdapter(FragmentManager fm, Cursor c) {
		super(fm);
		this.c = c;
	}

	@Override
	public int getCount() {
		// With no cursor yet, for example before a loader has delivered, the pager shows no pages
		// instead of failing.
		return c == null ? 0 : c.getCount();
	}

	@Override
	public Fragment getItem(int index) {
		c.moveToPosition(index);
		return WordFragment.create(c.getInt(0));
	}

	public void swapCursor(Cursor c) {
		// The loader owns the old cursor and closes it.
		if (this.c != c) {
			this.c = c;
			notifyDataSetChanged();
		}
	}
}
