/*
 * Shows a random dictionary entry with a favourite star, an audio button, a share action and a
 * menu item that asks the host for another random word. onCreateView picks one of the options
 * strings as selectedTable and reads totalCount from a provider query. It then draws random ids
 * below totalCount until a query returns a row, which fills title, definition, mIdNumber and the
 * star. The star writes the row's "favorite" column through provider updates. The host activity
 * must implement both listener interfaces, since onAttach casts to each.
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

import java.util.Random;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;

public class RandomFragment extends Fragment {
	
	OnAudioButtonClickedListener mCallback;
	OnRandomButtonClickedListener randomCallback;
	
	
	ShareActionProvider actionProvider;
	    
	    public String title;
	    public String definition;
	    
	    /**
	     * 27 entries, "_" and a to z; onCreateView picks one uniformly at random.
	     */
	    private CharSequence options[] = {"_",
	    				    	   "a",
	    				    	   "b",
	    				    	   "c",
	    				    	   "d",
	    				    	   "e",
	    				    	   "f",
	    				    	   "g",
	    				    	   "h",
	    				    	   "i",
	    				    	   "j",
	    				    	   "k",
	    				    	   "l",
	    				    	   "m",
	    				    	   "n",
	    				    	   "o",
	    				    	   "p",
	    				    	   "q",
	    				    	   "r",
	    				    	   "s",
	    				    	   "t",
	    				    	   "u",
	    				    	   "v",
	    				    	   "w",
	    				    	   "x",
	    				    	   "y",
	    				    	   "z"};  
	    
	    /**
	     * Passed to the provider in the sort-order position of each query.
	     */
	    String selectedTable;

	    public static RandomFragment create() {
	        return new RandomFragment();
	    }
	    
	    @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        
	        mCallback = (OnAudioButtonClickedListener) activity;
	        // Each cast throws ClassCastException if the host lacks that interface.
	        randomCallback = (OnRandomButtonClickedListener) activity;
	        
	    }
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setHasOptionsMenu(true);
	    }

	

	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        // Inflate menu resource file.
	        inflater.inflate(R.menu.random_word_menu, menu);
	      
	      // Locate MenuItem with ShareActionProvider
	        
	       MenuItem item = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
	        
	        // Kept in a field so onCreateView can replace the share intent once a word is loaded.
	        actionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
	        actionProvider.setShareHistoryFileName(
	                ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
	      actionProvider.setShareIntent(createShareIntent());
	    }

	    // Set when the share intent was built before a word was loaded
	    boolean actionProviderFlag = false;
	    private Intent createShareIntent() {
	    	 Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.setType("text/plain"); 
	        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	        shareIntent.putExtra(Intent.EXTRA_TEXT, ""
					+ Html.fromHtml("<b>" + title
							+ "</b>" + definition));
	        
	        // A null title means the menu was built before onCreateView loaded a word, so
	        // onCreateView rebuilds the intent.
	        if (title == null )
	        {
	    	   actionProviderFlag = true;
	        }
	        return shareIntent;
	    }
	
   /**
    * Marks the current row as a favourite by updating the provider URI with mIdNumber appended.
    */
   public void addToFavorite(){
	    	
	    	ContentValues cv = new ContentValues();
			cv.put("favorite","fav");
			Uri uri = Uri.withAppendedPath(
					DictionaryProvider.CONTENT_URI, "" + mIdNumber);

			getActivity().getContentResolver().update(uri,cv, null,
					null);
	    }
	
	/**
	 * The CheckBox has already toggled when its click listener runs, so isChecked gives the new
	 * state.
	 */
	public void starClicked(View view)
	{
		CheckBox checkBox = (CheckBox) view;
		
		if (checkBox.isChecked()) {
		
			addToFavorite();
            
        }
		else
		{
			
			removeFromFavorite();
		}
		
	}

	   boolean isStarChecked = false;
	
	    public void removeFromFavorite(){
	    	
	    	ContentValues cv = new ContentValues();
			// The cast picks the String overload of put, since a bare null would match several;
			// the stored null clears the mark.
			cv.put("favorite",(String)null);
			Uri uri = Uri.withAppendedPath(
					DictionaryProvider.CONTENT_URI, "" + mIdNumber);

			getActivity().getContentResolver().update(uri,cv, null,
					null);
	    }
	    
	    /**
	     * Row id of the displayed word, used by the favourite updates.
	     */
	    private int mIdNumber;
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	ViewGroup rootView = (ViewGroup) inflater
	                .inflate(R.layout.word_defination_fragment_layout, container, false);
	    	
	    	ImageButton audioButton = (ImageButton) rootView.findViewById(R.id.audioButton);

		    audioButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallback.OnAudioButtonClicked(title);
				}
			});
		    
			 Random rand = new Random();
			 int  n = rand.nextInt(options.length);
			 selectedTable = options[n] + "";
			 
			 // Row count of the randomly chosen table
			 Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, "23");
		        // totalCount is taken from column 0 of this query, which uses the path segment
		        // "23" and selectedTable.
		        Cursor cursor = getActivity().getContentResolver().query(
						uri,
						null,
						null,
						null, selectedTable);
		    
				int totalCount = cursor.getInt(0);	
				
				boolean flag = false;
				 cursor.close();
			 // Pick random ids until one exists in the table
			 while(flag == false)
			 {
				
				 // Gives 0 to totalCount - 1; with totalCount 500, ids from 0 to 499. Throws
				 // IllegalArgumentException when totalCount is 0 or less.
				 n = rand.nextInt(totalCount);
				
				 // Selection "_id='17'" for n = 17; an id with no row returns an empty cursor and
				 // the loop draws again.
				 cursor = getActivity().getContentResolver().query(
							uri,
							null,
							"_id='"+ n +"'",
							null, selectedTable);
				 if ( cursor.getCount() > 0)
				 {
				 cursor.moveToFirst();
				 
				 int text1Index = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
		    	 int defIndex = cursor.getColumnIndexOrThrow("suggest_text_def");
		    	 int favIndex = cursor.getColumnIndexOrThrow("favorite");
		    	 mIdNumber = n;
				 title = cursor.getString(text1Index);
				 definition = cursor.getString(defIndex);
		    	
				 TextView text1 = (TextView) rootView.findViewById(R.id.text1);
				 text1.setText(Html.fromHtml("<b>" + title + "</b>"));
				 TextView text2 = (TextView) rootView.findViewById(R.id.text2);
				 text2.setText(Html.fromHtml(definition));
				 CheckBox star = (CheckBox) rootView.findViewById(R.id.star);
				 
					// A null favorite column means not starred; any other value checks the star.
					if (cursor.getString(favIndex) == null) {

						star.setChecked(false);
					} else {
			
						star.setChecked(true);
					}
					
					star.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						
							starClicked(v);
							
						}
					});
				 // Ends the loop only after a row has been found and shown.
				 flag = true;
				 }
				 // Closes every cursor, including empty ones from misses.
				 cursor.close();
			 }
			 
		
			 // Rebuilds the share intent with the loaded word when the menu was created first.
			 if (actionProviderFlag)
			 {
				 actionProvider.setShareIntent(createShareIntent());
			 }
	    	return rootView;
	    	
	   
	    }
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {

	        case android.R.id.home:
	             getActivity().finish();
	             break;
	        case R.id.random:
	        	// The host loads the next random word.
	        	randomCallback.OnRandomButtonClicked();
		         
		         break;
	        }
	        // Returns true for every item, handled or not.
	        return true;
	    }
		
		public interface OnAudioButtonClickedListener
		{
			 	public void OnAudioButtonClicked(String result);
		}
		
		public interface OnRandomButtonClickedListener
		{
			 	public void OnRandomButtonClicked();
		}
}
