/*
 * Shows one dictionary entry and lets the user hear it, share it and mark it as a favorite.
 * create() puts the row id into the arguments, and onCreate reads it back into mIdNumber.
 * onCreateView queries that row from DictionaryProvider, stores the title and definition in
 * fields, fills the text views and sets the star from the favorite column. The share intent and
 * the audio callback both read those fields. Clicking the star writes "fav" or null to the same
 * row through the content resolver.
 */
package com.lorrorix.englishslang.free.fragments;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

public class WordFragment extends Fragment {
	
	/**
	 * Set in onAttach by casting the host activity, so a host that does not implement the
	 * interface fails there with a ClassCastException.
	 */
	OnAudioButtonClickedListener mCallback;

	public int mIdNumber;
	public String title, definition;
	
	/**
	 * The id goes into the arguments bundle rather than a field, so the framework restores it when
	 * it recreates the fragment.
	 */
	public static WordFragment create(int idNumber)
	{
		WordFragment frag = new WordFragment();
	    // Supply the row id as an argument.
	    Bundle args = new Bundle();
	    args.putInt(ARG_PAGE, idNumber);
	    frag.setArguments(args);
	    return frag;		
	}
	
	@Override
	public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	
        mCallback = (OnAudioButtonClickedListener) activity;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// This needs the arguments set by create(); without them getArguments() returns null and
		// this line throws.
		mIdNumber = getArguments().getInt(ARG_PAGE);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	    // Inflate the menu; this adds items to the action bar if it is present.
	    inflater.inflate(R.menu.share_action_provider, menu);
	    MenuItem shareItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
	    ShareActionProvider myShareActionProvider = 
	            (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
	    myShareActionProvider.setShareHistoryFileName("share_history.xml");
	    myShareActionProvider.setShareIntent(createShareIntent());
	    return;
	}
	
	private Intent createShareIntent() {
	    Intent shareIntent = new Intent(Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	    // Html.fromHtml turns the markup into styled text, and concatenating with "" makes it a
	    // plain String, so the bold is dropped. For example, title "cool" and definition "nice"
	    // are shared as "coolnice".
	    shareIntent.putExtra(Intent.EXTRA_TEXT, "" + Html.fromHtml("<b>" + title + "</b>" + definition));
	    return shareIntent;
	}

	public void addToFavorite()
	{
		// add the 'favorite' mark in the database
		
		ContentValues values = new ContentValues();
		
		values.put( "favorite", "fav" );
		
		// The row URI is the content URI with the id appended, so id 42 gives ".../42"; the
		// provider maps it to the row.
		Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, ""+mIdNumber);
		
		getActivity().getContentResolver().update(
				uri,
				values,
				null,
				null);		
		
	}
	
	public void removeFromFavorite()
	{
		// remove the 'favorite' mark from the database
		
		ContentValues values = new ContentValues();
		
		// Casting null to String selects the put(String, String) overload and stores a null value,
		// which onCreateView reads as not a favorite.
		values.put( "favorite", (String)null );
		
		Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, ""+mIdNumber);
		
		getActivity().getContentResolver().update(
				uri,
				values,
				null,
				null);		
		
	}	
	
	// Container Activity must implement this interface
    public interface OnAudioButtonClickedListener {
        public void OnAudioButtonClicked(String title);
    }	
    
	public static final String ARG_PAGE = "page";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.word_defination_fragment_layout, container, false);
		
		// Audio Button
		
	    ImageButton audioButton = (ImageButton) rootView.findViewById(R.id.audioButton);
	    audioButton.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View v) 
	        {
	        		// Sends the title read in onCreateView, so the activity receives the word
	        		// shown on this page.
	        		mCallback.OnAudioButtonClicked(title);
	        }
	    });		
	      
	    
	    // Fill in the layout with the information
	    
	    Cursor cursor;
	    
	    Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, ""+mIdNumber);
	    
	    cursor = getActivity().getContentResolver().query(
				uri, null, null, null, null);
	    
		// Only the first row is used. If the query returns no rows, the getString calls below
		// throw.
		cursor.moveToFirst();
		
		
		int titleIndex = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
		int defIndex = cursor.getColumnIndexOrThrow("suggest_text_def");
		int favIndex = cursor.getColumnIndexOrThrow("favorite");
		
		title = cursor.getString(titleIndex);
		definition = cursor.getString(defIndex);

		final TextView title_text = (TextView)rootView.findViewById(R.id.text1);
		final TextView def_text = (TextView)rootView.findViewById(R.id.text2);
		
		title_text.setText(Html.fromHtml("<b>"+ title + "</b>"));
		def_text.setText(Html.fromHtml(definition));
		
		final CheckBox box = (CheckBox) rootView.findViewById(R.id.star);
		// Any non-null value in the favorite column counts as starred, and addToFavorite writes
		// "fav".
		if( cursor.getString(favIndex) == null )
		{
			box.setChecked(false);
		}
		else
		{
			box.setChecked(true);
		}
		
		
        // When the star is clicked, update the favorite mark in the database.
		box.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	starClicked(v);
            }
        });	
		
		// The cursor can be closed here because the listeners only use the copied fields, not the
		// cursor.
		cursor.close();
		
		return rootView;
	}

    public void starClicked(View view) {
        // By the time onClick runs, the checkbox has already toggled, so isChecked gives the new
        // state to store.
        if (((CheckBox) view).isChecked()) {
        	addToFavorite();
        } 
        else {
        	removeFromFavorite();
        }
    }	
}
