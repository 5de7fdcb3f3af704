/*
 * Shows one dictionary entry, read by row id from DictionaryProvider, with its bold title above
 * its HTML definition, an audio button and a share action. create stores the id in the arguments,
 * onCreate copies it into mIdNumber, and onCreateView queries the provider with it. onCreateView
 * then fills title and definition, which the audio button and the share intent use. The host
 * activity must implement OnAudioButtonClickedListener, since onAttach casts to it.
 */
package com.lorrorix.englishslang.free.fragments;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.lorrorix.englishslang.free.DictionaryProvider;
import com.lorrorix.englishslang.free.R;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class BookmarkWordFragment extends Fragment {
	
	OnAudioButtonClickedListener mCallback;
	    
	    /**
	     * Both are null until onCreateView has read the row.
	     */
	    public String title;
	    public String definition;
	  

	    public static final String ARG_PAGE = "page";

	   

	    /**
	     * Stores idNumber as the row id read in onCreate. A fragment made without this factory
	     * has no arguments, and onCreate throws.
	     */
	    public static BookmarkWordFragment create(int idNumber) {
	        BookmarkWordFragment fragment = new BookmarkWordFragment();
	        Bundle args = new Bundle();
	        args.putInt(ARG_PAGE, idNumber);
	        fragment.setArguments(args);
	        return fragment;
	    }
	    
	    @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        
	        // Throws ClassCastException if the host activity does not implement the interface.
	        mCallback = (OnAudioButtonClickedListener) activity;
	    }
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Without this, onCreateOptionsMenu would not be called and no share action would
	        // appear.
	        setHasOptionsMenu(true);
	        Bundle data = getArguments();
	    	
	    	mIdNumber = data.getInt(ARG_PAGE);
	    }

	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        // Inflate menu resource file.
	        inflater.inflate(R.menu.share_action_provider, menu);
	      
	      // Locate MenuItem with ShareActionProvider
	        MenuItem item = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
	        
	        ShareActionProvider actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
	        // The history file lets the provider rank share targets by past use.
	        actionProvider.setShareHistoryFileName(
	                ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
	        // The intent captures title and definition as they stand when the menu is created.
	        actionProvider.setShareIntent(createShareIntent());
	    }

	    // Builds the share intent for the current word
	    private Intent createShareIntent() {
	    	 Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain"); 
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	        // Html.fromHtml turns the markup into styled text, and joining it with "" keeps only
	        // its plain text. Title "cool" with definition "good" becomes "coolgood".
	        shareIntent.putExtra(Intent.EXTRA_TEXT, ""
					+ Html.fromHtml("<b>" + title
							+ "</b>" + definition));
	        
	        return shareIntent;
	    }

	    
	    private int mIdNumber ;
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	ViewGroup rootView = (ViewGroup) inflater
	                .inflate(R.layout.bookmark_word_defination_fragment_layout, container, false);
	    	
	    	// The row id, as a string, is passed in the selection position; no selection arguments
	    	// or sort order are given.
	    	Cursor cursor = getActivity().getContentResolver().query(
					DictionaryProvider.CONTENT_URI,
					null,
					 mIdNumber + "",
					null, null);

	    	// Only the first row returned is read.
	    	cursor.moveToFirst();
	    	
	    	 // Throws if the provider's cursor lacks either column.
	    	 int text1Index = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
	    	 int defIndex = cursor.getColumnIndexOrThrow("suggest_text_def");
			 title = cursor.getString(text1Index);
			 definition = cursor.getString(defIndex);
	    	
			 TextView text1 = (TextView) rootView.findViewById(R.id.text1);
			 text1.setText(Html.fromHtml("<b>" + title + "</b>"));
			 TextView text2 = (TextView) rootView.findViewById(R.id.text2);
			 text2.setText(Html.fromHtml(definition));
			 
			    // The values are already copied into fields and views, so the cursor is no longer
			    // needed.
			    cursor.close();      
			    
			    ImageButton audioButton = (ImageButton) rootView.findViewById(R.id.audioButton);
			 
			    audioButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Speaks the bare title, without the HTML markup used for display.
						mCallback.OnAudioButtonClicked(title);
					}
				});
	    	return rootView;
	    	
	   
	    }
		
		/**
		 * The host activity implements this to speak text on behalf of the fragment.
		 */
		public interface OnAudioButtonClickedListener
		{
			 	public void OnAudioButtonClicked(String result);
		}
}
