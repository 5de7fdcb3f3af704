/*
 * Pages through the rows of the dictionary provider's cursor, one BookmarkWordFragment per row,
 * starting at the row index passed in the "Position" extra. onCreate gives the pager an adapter
 * with no cursor, so it has no pages, shows the progress container and starts the loader.
 * onLoadFinished then swaps in the cursor, jumps to the saved or requested page and fades the
 * pager in. A TextToSpeech engine is created with this activity as its init listener; onInit
 * records in the static WordDefinationFragmentActivity.ttsInstalled flag whether UK English speech
 * works, and OnAudioButtonClicked reads that flag before speaking.
 */
package com.lorrorix.englishslang.free;

import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorrorix.englishslang.free.fragments.BookmarkWordFragment;
import com.nineoldandroids.view.ViewHelper;

import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.Toast;

public class BookmarkDefinationFragmentActivity extends Activity implements
        LoaderManager.LoaderCallbacks<Cursor>, BookmarkWordFragment.OnAudioButtonClickedListener,
        TextToSpeech.OnInitListener {

	/**
	 * Starts with no cursor and gets the loader's cursor in onLoadFinished, so its page count is 0
	 * until the first load completes.
	 */
	BookmarkPagerAdapter mAdapter;
	ViewPager mPager;
	private View mProgressContainer;
	private View mPagerContainer;
	/**
	 * Page to show once data arrives: the caller's "Position" extra, or the page saved in
	 * onSaveInstanceState when the screen is rebuilt.
	 */
	int position;

	private TextToSpeech tts;

	@Override
	public void OnAudioButtonClicked(String text) {
		// QUEUE_FLUSH drops whatever is still being spoken, so a second tap restarts speech with
		// the new text instead of queuing it.
		if (WordDefinationFragmentActivity.ttsInstalled)
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		else
			Toast.makeText(this, "Please install Text-to-Speech", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_pager);

		// Engine start-up is asynchronous; until onInit runs, ttsInstalled keeps whatever value it
		// already had.
		tts = new TextToSpeech(this, this);

		// getExtras() must not be null here, so this screen has to be started with an intent
		// carrying the "Position" extra, as BookmarksActivity does.
		position = getIntent().getExtras().getInt("Position");
		// A screen rebuilt from its saved state returns to the page it showed.
		if (savedInstanceState != null && savedInstanceState.containsKey("Position")) {
			position = savedInstanceState.getInt("Position");
		}
		mProgressContainer = findViewById(R.id.progressContainer);
		mPagerContainer = findViewById(R.id.pagerContainer);

		mPager = (ViewPager) findViewById(R.id.pager);

		//hide the list,show progress indicator until Loader loads data
		mAdapter = new BookmarkPagerAdapter(getSupportFragmentManager(), null);
		mPager.setAdapter(mAdapter);
		mPager.setPageTransformer(true, new DepthPageTransformer());
		// Runs while the adapter still has no pages, so the user sees the progress container until
		// onLoadFinished shows the pager.
		setListShown(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Loader id 0 is the only loader; its cursor feeds both the adapter and the page jump in
		// onLoadFinished.
		getSupportLoaderManager().initLoader(0, null, this);

	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Same provider query as BookmarksActivity uses, so a list position passed from there maps
		// to the same row here.
		return new CursorLoader(this, DictionaryProvider.CONTENT_URI, null, "", null, null);
	}

	@Override
	protected void onDestroy() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			// Speech counts as available only when the engine started and UK English is neither
			// missing data nor unsupported; every other outcome sets the flag to false.
			int result = tts.setLanguage(Locale.UK);

			if (result == TextToSpeech.LANG_MISSING_DATA
			        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				WordDefinationFragmentActivity.ttsInstalled = false;
			} else {
				WordDefinationFragmentActivity.ttsInstalled = true;
			}

		} else {
			WordDefinationFragmentActivity.ttsInstalled = false;
		}

	}

	@Override
	public void onLoadFinished(Loader loader, Cursor cursor) {
		mAdapter.swapCursor(cursor); 
		// Only after the swap does the pager have pages, so the jump to the word's page must come
		// after it.
		mPager.setCurrentItem(position);
		setListShown(true);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Dropping the cursor empties the adapter, so the pager stops reading a cursor the loader
		// has released.
		mAdapter.swapCursor(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Until the pages load, the pager has no page of its own to keep.
		if (mAdapter.getCount() > 0) {
			outState.putInt("Position", mPager.getCurrentItem());
		}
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
		// Returns true for every item, including ones not handled, so no menu selection reaches
		// the superclass.
		return true;
	}

	@Override
	public boolean onSearchRequested() {

		// Returning true without calling super consumes the search key, so no search UI opens from
		// this screen.
		return true;
	}

	public void setListShown(boolean shown) {
		setListShown(shown, true);
	}

	public void setListShownNoAnimation(boolean shown) {
		setListShown(shown, false);
	}

	private void setListShown(boolean shown, boolean animate) {
		// Both containers come from the fragment_pager layout; without the progress container
		// there is nothing to toggle.
		if (mProgressContainer == null) { throw new IllegalStateException(
		        "Can't be used with a custom content view"); }
		if (shown) {
			// With animation, one container fades out while the other fades in; without it,
			// leftover animations are cleared so the visibility change takes effect at once.
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this,
				        R.anim.fade_out));
				mPagerContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			} else {
				mProgressContainer.clearAnimation();
				mPagerContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.GONE);
			mPagerContainer.setVisibility(View.VISIBLE);
		} else {
			if (animate) {
				mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this,
				        R.anim.fade_in));
				mPagerContainer.startAnimation(AnimationUtils
				        .loadAnimation(this, R.anim.fade_out));
			} else {
				mProgressContainer.clearAnimation();
				mPagerContainer.clearAnimation();
			}
			mProgressContainer.setVisibility(View.VISIBLE);
			mPagerContainer.setVisibility(View.GONE);
		}

	}

	public class BookmarkPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Cursor whose rows become pages; column 0 of each row is the int handed to
		 * BookmarkWordFragment.create.
		 */
		private Cursor c;

		public BookmarkPagerAdapter(FragmentManager fm,Cursor c) {
			super(fm);
			this.c=c;
		}

		@Override
		public int getCount() {
			// A missing cursor means zero pages, which keeps the pager empty before the first load
			// and after a reset.
			return c == null ? 0 : c.getCount();
		}

		public Cursor getCursor() {
			return c;
		}

		@Override
		public Fragment getItem(int index) {

			if (c == null)
				return null;
			else {
				// Moves the shared cursor to the requested row before reading it; e.g. index 3
				// builds a fragment from the fourth row's column 0.
				c.moveToPosition(index);
				return BookmarkWordFragment.create(c.getInt(0));
			}
		}

		public void swapCursor(Cursor c) {
			// Notifying only on a real change avoids rebuilding the pages when the same cursor is
			// delivered again.
			if (this.c != c) {
				this.c = c;
				notifyDataSetChanged();
			}
		}

	}
	

	public class DepthPageTransformer implements ViewPager.PageTransformer {
		/**
		 * Smallest scale a page shrinks to as it reaches fully off-screen to the right.
		 */
		private float MIN_SCALE = 0.75f;

		@Override
		public void transformPage(View view, float position) {
			int pageWidth = view.getWidth();

			// position is the page's offset from the centre in page widths: 0 is the current page,
			// -1 one page left, 1 one page right.
			if (position < -1) { // [-Infinity,-1)
				// This page is way off-screen to the left.
				ViewHelper.setAlpha(view, 0);

			} else if (position <= 0) { // [-1,0]
				// Use the default slide transition when
				// moving to the left page
				ViewHelper.setAlpha(view, 1);
				ViewHelper.setTranslationX(view, 0);
				ViewHelper.setScaleX(view, 1);
				ViewHelper.setScaleY(view, 1);

			} else if (position <= 1) { // (0,1]
				// Fade the page out.
				ViewHelper.setAlpha(view, 1 - position);

				// Counteract the default slide transition
				ViewHelper.setTranslationX(view, -position * pageWidth);

				// Scale the page down (between MIN_SCALE and 1)
				float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
				// Worked example at position 0.5: alpha is 0.5, translationX is minus half the
				// page width so the page stays in place, and scale is 0.75 + 0.25 × 0.5 = 0.875.
				ViewHelper.setScaleX(view, scaleFactor);
				ViewHelper.setScaleY(view, scaleFactor);

			} else { // (1,+Infinity]
				// This page is way off-screen to the right.
				ViewHelper.setAlpha(view, 0);
			}
		}
	}

}
