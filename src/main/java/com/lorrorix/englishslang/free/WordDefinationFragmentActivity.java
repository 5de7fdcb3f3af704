/*
 * Shows word definitions as swipeable pages in a ViewPager, filled by a CursorLoader query on
 * DictionaryProvider and opened at the page the caller picked. The "Selection" extra holds two
 * parts joined by "<sep>". The part before it becomes the query's only selection argument. For
 * filtered lists, the part after it is matched against column 0 of the loaded rows to find the
 * starting page. A progress view covers the pager until onLoadFinished runs. A TextToSpeech engine
 * starts in onCreate; onInit records in the static ttsInstalled whether UK English is usable, and
 * the audio-button callback either speaks or shows a toast depending on that flag.
 */
package com.lorrorix.englishslang.free;

import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lorrorix.englishslang.free.fragments.WordFragment;
import com.nineoldandroids.view.ViewHelper;

import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.Toast;

public class WordDefinationFragmentActivity extends Activity implements TextToSpeech.OnInitListener, LoaderManager.LoaderCallbacks<Cursor>, WordFragment.OnAudioButtonClickedListener {

	ViewPager mPager;
	CursorPagerAdapter mAdapter;
	private TextToSpeech tts;
	/**
	 * Page index used directly when the list is unfiltered or the screen is rebuilt; comes from
	 * the "Position" extra or from saved state.
	 */
	int position;
	/**
	 * The raw "Selection" extra, two parts joined by "<sep>"; onCreateLoader and onLoadFinished
	 * each split out one part.
	 */
	String result;
	boolean isListFiltered;
	
	 private View mProgressContainer;
	 private View mPagerContainer;
	 /**
	  * Static, so it holds its value across instances of this activity; the audio button checks it
	  * before speaking.
	  */
	 public static boolean ttsInstalled = false;

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	      case android.R.id.home:
	          finish();
	          break;
	      }

	      // Returning true for every item marks all menu items as consumed, not just home.
	      return true;
	  }
	  
	  @Override
	  public boolean onSearchRequested() {
	      
	      // Returns true without calling super, so no search UI is started from this screen.
	      return true;
	  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		// The engine reports readiness later through onInit, which sets ttsInstalled.
		tts = new TextToSpeech(this, this);
		 // The launching intent must carry extras; WordListActivity supplies Selection, Position
		 // and isListFiltered.
		 Bundle extras = getIntent().getExtras(); 
		  result = extras.getString("Selection");
		  position = extras.getInt("Position");
		  isListFiltered = extras.getBoolean("isListFiltered");
		  // A screen rebuilt from its saved state returns to the page it showed, a place in the
		  // whole list.
		  if (savedInstanceState != null && savedInstanceState.containsKey("Position")) {
			  position = savedInstanceState.getInt("Position");
			  isListFiltered = false;
		  }
		        
		        mProgressContainer = findViewById(R.id.progressContainer);
		        mPagerContainer = findViewById(R.id.pagerContainer);

		        // Find the ViewPager
		        mPager = (ViewPager) findViewById(R.id.pager);

		        // Create the adapter,
		        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(), null);
		        // bind to the pager, 
		        mPager.setAdapter(mAdapter);
		        // Passing true draws pages in reverse order, so the page sliding in from the left
		        // is drawn over the page that fades and shrinks beneath it.
		        mPager.setPageTransformer(true , new DepthPageTransformer());
		        // and prepare to load.
		        setListShown(false);

		        // Prepare the loader, either re-connect with an existing one or start a new one.
		        getSupportLoaderManager().initLoader(0, null, this);

		        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	 public void setListShown(boolean shown) {
		        setListShown(shown, true);
		    }

	 public void setListShownNoAnimation(boolean shown) {
		        setListShown(shown, false);
		    }

		    /**
		     * Swaps which of the progress view and pager container is visible, fading both when
		     * animate is true and clearing any running animation otherwise.
		     */
		    private void setListShown(boolean shown, boolean animate) {
		        if (mProgressContainer == null) {
		            // Both containers come from the layout set in onCreate; without the progress
		            // view there is nothing to swap.
		            throw new IllegalStateException("Can't be used with a custom content view");
		        }
		        if (shown) {
		             if (animate) {
		                 mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		                 mPagerContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		             } else {
		                 mProgressContainer.clearAnimation();
		                 mPagerContainer.clearAnimation();
		             }
		             mProgressContainer.setVisibility(View.GONE);
		             mPagerContainer.setVisibility(View.VISIBLE);
		        } else {
		             if (animate) {
		                 mProgressContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		                 mPagerContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
		             } else {
		                 mProgressContainer.clearAnimation();
		                 mPagerContainer.clearAnimation();
		             }
		             mProgressContainer.setVisibility(View.VISIBLE);
		             mPagerContainer.setVisibility(View.GONE);
		        }
		    }
	
	
	@Override
	protected void onDestroy() {
		// stop ends any speech in progress, and shutdown releases the engine when the activity
		// goes away.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			// This local result shadows the "Selection" field of the same name.
			int result = tts.setLanguage(Locale.UK);

			// Only missing data or an unsupported language count as unusable; any other return
			// code from setLanguage marks speech as available.
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				
				ttsInstalled  = false;
			} else {
			
				ttsInstalled  = true;
			}

		}
		else
		{
			ttsInstalled  = false;
		}

	}

	@Override
	public void OnAudioButtonClicked(String result) {
		if (ttsInstalled == true)
		{
			// QUEUE_FLUSH drops anything still queued, so repeated taps speak only the latest
			// text.
			tts.speak(result,
			        TextToSpeech.QUEUE_FLUSH,
			        null);
		}
		else
		{
			Toast.makeText(this, "Please install Text-to-Speech", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		
		// Keeps the text before "<sep>": "abc<sep>42" gives "abc". If result has no "<sep>",
		// indexOf returns -1 and substring throws.
		String selection = result.substring(0,
	             result.indexOf("<sep>"));
		String args[] = new String[1];
	     
	        args[0] = selection;
	     
	    
		// No projection or selection string; the single argument goes in selectionArgs and "ASC"
		// is passed as the sort order.
		return new CursorLoader(this, DictionaryProvider.CONTENT_URI, null, null, args, "ASC");
	}


	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		  mAdapter.swapCursor(cursor);
		
		  if (isListFiltered == true)
		  {
		  // Skips the five characters of "<sep>", so "abc<sep>42" gives "42".
		  String selection = result.substring( result.indexOf("<sep>") +5);
		 
		  cursor.moveToFirst();
		  // Linear scan that stops on the first row whose column 0 equals the target. With no
		  // match the cursor ends past the last row, and getPosition returns the row count.
		  for (int i = 0; i < cursor.getCount() ; i++) {
			  	
		     // Calling equals on selection means a null column value just counts as no match.
		     if (selection.equals(cursor.getString(0)) == true)
		     {
		  
		    	break;
		     }
		     else
		     {
		   	  
		    	cursor.moveToNext();
		     }
			    
			 }
		  
		  // The cursor position reached by the scan is the page index.
		  mPager.setCurrentItem(cursor.getPosition());
		  }
		  else
		  {
			  // Unfiltered lists, and a rebuilt screen, use the position directly as the page index.
			  mPager.setCurrentItem(position);
		  }
		  // The pager is revealed only after its current page has been chosen.
		  setListShown(true);
	}


	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		 // Detaches the old cursor so the adapter stops reading from it.
		 mAdapter.swapCursor(null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Until the pages load, the pager has no page of its own to keep.
		if (mAdapter.getCount() > 0) {
			// onCreate reads this value back and clears isListFiltered, so a rebuilt screen
			// returns to this page.
			outState.putInt("Position", mPager.getCurrentItem());
		}
	}
	
	
	/**
	 * Gives each page a depth effect while swiping: pages on the left slide normally, and pages on
	 * the right stay in place, fading and shrinking.
	 */
	public class DepthPageTransformer  implements ViewPager.PageTransformer{
	    private float MIN_SCALE = 0.75f;

	    /**
	     * position is the page's offset from the centre in page widths: 0 is centred, -1 is one
	     * page left and 1 is one page right.
	     */
	    public void transformPage(View view, float position) {
	        int pageWidth = view.getWidth();

	        if (position < -1) { // [-Infinity,-1)
	            // This page is way off-screen to the left.
	        	ViewHelper.setAlpha(view, 0);

	        }
	        else if (position <= 0) { // [-1,0]
	            // Use the default slide transition when moving to the left page
	            ViewHelper.setAlpha(view, 1);
	            // Resets translation and scale left from when this view sat in the (0,1] range.
	            ViewHelper.setTranslationX(view, 0f);
	            ViewHelper.setScaleX(view, 1);
	            ViewHelper.setScaleY(view, 1);
	        }
	        else if (position <= 1) { // (0,1]
	            // Fade the page out.
	            ViewHelper.setAlpha(view, 1 - position);
	            // Cancels the normal slide so the page fades in place. With width 400 and position
	            // 0.5 it shifts by -200 and has alpha 0.5.
	            ViewHelper.setTranslationX(view, pageWidth * -position);
	            // Scale the page down (between MIN_SCALE and 1)
	            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
	           ViewHelper.setScaleX(view, scaleFactor);
	            ViewHelper.setScaleY(view, scaleFactor);
	        }
	        else { // (1,+Infinity]
	            // This page is way off-screen to the right.
	            ViewHelper.setAlpha(view, 0);
	          
	        }
	    }
	}

}
