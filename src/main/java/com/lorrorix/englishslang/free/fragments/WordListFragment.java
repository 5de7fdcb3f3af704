package com.lorrorix.englishslang.free.fragments;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorrorix.englishslang.free.DictionaryProvider;
import com.lorrorix.englishslang.free.ExtendedWikiHelper;
import com.lorrorix.englishslang.free.R;
import com.lorrorix.englishslang.free.SearchWordActivity;
import com.lorrorix.englishslang.free.SimpleWikiHelper;
import com.lorrorix.englishslang.free.dialogfragments.ListRefreshDialogFragment;
import com.lorrorix.englishslang.free.dialogfragments.SearchWebDialogFragment;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.app.ListFragment;
import org.holoeverywhere.widget.ListView;

/**
 * Lists the words for the "Selection" or "Search" intent extra. Typing in the SearchView filters
 * the list through the loader. A search that finds nothing leads to an offer to look the word up
 * on the web, and a long press allows deleting several words.
 */
@SuppressLint("NewApi")
public class WordListFragment extends ListFragment 
					implements  SearchView.OnQueryTextListener,
								LoaderManager.LoaderCallbacks<Cursor>{

	/**
	 * Static, so it is shared by every instance. It is set when a delete starts and cleared by the
	 * next finished load, which also removes the "Updating list" dialog.
	 */
	public static boolean deleteFlag = false;
    static final String REFRESH_DIALOG_TAG = "refresh_dialog";
    
    // This is the Adapter being used to display the list's data.
    SimpleCursorAdapter mAdapter;

    // If non-null, this is the current filter the user has provided.
    String mCurFilter;
    String value;
    String projection;
    SearchView mSearchView;
    
	/**
	 * These values serve both as dialog types for showDialog and as request codes for
	 * setTargetFragment, so onActivityResult relies on them staying distinct.
	 */
	final byte REFRESH 			= 1;
	final byte SEARCH_WEB 		= 2;
	final byte SEARCH_AGAIN 	= 3;
	final byte SEARCHING_WORD 	= 4;

    
    /**
     * Keeps the "Word not found" dialog from being shown twice; it is saved and restored across
     * rotation.
     */
    boolean dialogShowing = false;
    /**
     * An AsyncTask instance can be executed only once; a second execute throws
     * IllegalStateException.
     */
    DownloadData downloadData = new DownloadData();
    /**
     * Set by restart() so that the next load only redisplays the list and skips the web-search
     * prompts; cleared once that load finishes.
     */
    boolean restartFlag = false;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Kept across rotation, so a running web lookup reports to the fragment on screen.
        setRetainInstance(true);

        /*
          Create an empty adapter we will use to display the loaded data.
         We pass null for the cursor, then update it in onLoadFinished()
         */
        
		String[] from = {SearchManager.SUGGEST_COLUMN_TEXT_1};
		int[] to = {android.R.id.text1};
		
        mAdapter = new SimpleCursorAdapter(getActivity(),
                R.layout.simple_list_item_activated_1, null,
                from,
                to, 
                0);
        setListAdapter(mAdapter);

        
        /********************************
         * 	Setup to display the multiple selection mode in case the 
         * 	users long-click the list 
         * 
         */
        ListView listView = getListView();
        // A long press starts an action mode handled by ModeCallback instead of a single-item
        // click.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new ModeCallback());
        
        /********************************
         *   Setup to display the fast-scroll
         */	
        listView.setFastScrollEnabled(true);
        listView.setFastScrollAlwaysVisible(false);
        
        // Shows the progress indicator until the first onLoadFinished.
        setListShown(false);
        
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);

        // projection and dialogShowing are restored after initLoader. If the loader already
        // exists, onCreateLoader is not called again, so projection would otherwise stay unset.
        if( savedInstanceState != null )
        {
        	// restore the projection value so
        	// at screen rotate, the correct database query is performed. 
        	// if the user used 'filter', the 
        	// value of the word is retrievable
        
	        projection = savedInstanceState.getString("projection");
	        dialogShowing = savedInstanceState.getBoolean("dialogShowing");
        }
    }
    
    public void onAttach(Activity activity) 
    {
    		super.onAttach(activity);
    		
            try {
                mCallback = (OnWordListClickedListener) activity;
                
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnWordListClickedListener");
            }
            
            // This will get the info passed by the previous activity
            // and store them locally.
            // This makes sure the screen can be rotated and the correct words
            // are displayed.
            value = getActivity().getIntent().getExtras().getString("Selection");
            if( value == null )
            {
            	value = getActivity().getIntent().getExtras().getString("Search");
            }
            
    }
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    	
    	
    	/*
    	 * If mCurFilter != null then the text in the search box has changed,
    	 * so the projection must be updated to query the database properly.
    	 */
    	
    	if( mCurFilter != null )
    	{
    		// the projection is what needs to be changed now so we mark it with 
    		// the text '<filter>'.  The provider will parse this projection and
    		// know if it needs to search the list or just load the list
    		
    		projection = value + "<filter>" + mCurFilter;
    	}
    	else
    	{
    		projection = value;
    	}
    	
        Uri baseUri 				= DictionaryProvider.CONTENT_URI;
        String[] selectProjection 	= null;
    	
        // The encoded string travels as selectionArgs[0]; the real projection and selection are
        // both null.
        String[] selectionArgs 		= {projection};
        String selection 			= null;
    	
        return new CursorLoader(getActivity(), baseUri,
        		selectProjection, selection, selectionArgs, null);
    	
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	
    	MenuItem searchItem = null;
    		inflater.inflate(R.menu.word_list_menu, menu);
       		searchItem = menu.findItem(R.id.search);
    		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
    		searchView.setQueryHint("Filter the list");
    		searchView.setOnQueryTextListener(this);
    }    
    
	// OnQueryTextListener - begin
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}
	
	@Override
	public boolean onQueryTextChange(String newText) {
        // Called when the action bar search text has changed.  Update
        // the search filter, and restart the loader to do a new query
        // with this filter.
		String newFilter = newText;
		
        // Empty text is treated as no filter, so clearing the box returns the unfiltered list.
        if( TextUtils.isEmpty(newFilter))
        {
        	newFilter = null;
        }
        
        // Don't do anything if the filter hasn't actually changed.
        // Prevents restarting the loader when restoring state.
        if (mCurFilter == null && newFilter == null) {
            return true;
        }
        if (mCurFilter != null && mCurFilter.equals(newFilter)) {
            return true;
        }
        mCurFilter = newFilter;
    	getLoaderManager().restartLoader(0, null, this);  			

        return true;
	}
	
	// OnQueryTextListener - end
    
    // interface used to communicate between the Activity and the Fragment
    OnWordListClickedListener mCallback;    
    public interface OnWordListClickedListener {
        public void OnWordListClicked(int position, long id, boolean isFiltered);
    }	

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
       mAdapter.swapCursor(null);
    }
    
    @SuppressLint("NewApi")
	@Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        boolean isFiltered = false;
        // Tells the host whether position and id refer to the filtered list or the full one.
        if( projection.contains("<filter>"))
        {
        	isFiltered = true;
        }
        
        mCallback.OnWordListClicked( position, id, isFiltered );

    }    
    
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

    	// column 1 of the first row holds the word found by the search; a redelivered cursor is
    	// wherever the list last read it
    	if( projection.indexOf("<search>") != -1 &&
    			projection.indexOf("<filter>") == -1 &&
    			data.getCount() > 0 &&
    			data.moveToFirst() &&
    			restartFlag ==false &&
    			(!data.getString(1).toLowerCase().
    					equals(value.substring(0,value.indexOf("<search>")).toLowerCase() )))
    	{
            setListShownNoAnimation(true);

            // Showing a dialog commits a fragment transaction, which is rejected inside
            // onLoadFinished, so the request is posted to the handler.
            handler.sendEmptyMessage(SEARCH_WEB);
    	}
    	
    	// Swap the new cursor in.  (The framework will take care of closing the
        // old cursor once we return.)
    	else
    	{
	        // swapCursor does not close the old cursor; the loader owns and closes it.
	        mAdapter.swapCursor(data);
	
	        // The list should now be shown.
	        if (isResumed()) {
	            setListShown(true);
	        } else {
	            setListShownNoAnimation(true);
	        }
	        
	        if( deleteFlag == true)
	        {
	        	removeDialog();
	        	deleteFlag = false;
	        }
	        
	        // Zero rows for an unfiltered search also offers a web search.
	        if( projection.indexOf("<search>") != -1 &&
	    			projection.indexOf("<filter>") == -1 &&
	        		restartFlag == false &&
	        		data.getCount()==0 )
	        {
	            handler.sendEmptyMessage(SEARCH_WEB);
	        }
	        // Only one load is skipped per restart().
	        restartFlag = false;
    	}

	        
    }    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if( requestCode == SEARCH_WEB )
    	{
    		if(resultCode == Activity.RESULT_OK)
    		{
    			removeDialog();
    			showDialog(SEARCHING_WORD);

    			// Passes the full value; doInBackground strips everything from "<search>" onward.
    			downloadData.execute(value);
    		}
    		else if( resultCode == Activity.RESULT_CANCELED )
    		{
    			getActivity().finish();
    		}
    	}
    	else if( requestCode == SEARCH_AGAIN )
    	{
    		if(resultCode == Activity.RESULT_OK)
    		{
    			removeDialog();

    			getActivity().finish();
    		}
    	}
    	else if( requestCode == SEARCHING_WORD )
    	{
    		if( resultCode == Activity.RESULT_CANCELED )
    		{

    			// After cancel, onPostExecute is not called, so no activity is started.
    			downloadData.cancel(true);
    			getActivity().finish();
    		}
    	}
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	outState.putString("projection", projection);
    	outState.putBoolean("dialogShowing" , dialogShowing);
    }
    	/****************************
     * 
     * This is the part where we dowload dictionary data from the web.
     * 
     *	
     */
    
    /*******************************************************
     * This is the handler used to display the "Searching web" dialog
     */
	
	private Handler handler = new Handler() 
	{
        public void handleMessage(Message msg) 
        {
        	if( msg.what == SEARCH_WEB )
        	{
        		if( dialogShowing == false )
        		{
        			dialogShowing = true;
        			showDialog(SEARCH_WEB);        			
        		}
        	}
        }
	};
	
	class DownloadData extends AsyncTask <String, Void, String>
	{
	    @Override
	    protected String doInBackground(String... values){
	    	
	    	String content = null;
	    	String pageTitle = values[0];
	    	// Precondition: the value contains "<search>", otherwise substring throws.
	    	pageTitle = pageTitle.substring(0,pageTitle.indexOf("<search>"));
	    	
	    	if( pageTitle != null )
	    	{
		    	try {
		        	content = ExtendedWikiHelper.formatWikiText(ExtendedWikiHelper.getPageContent(pageTitle,true));
		    	} catch (SimpleWikiHelper.ApiException e) {
		            // API and parse failures produce "", which onPostExecute handles like null by
		            // showing SEARCH_AGAIN.
		            content = "";
		            System.out.println("!!!!!!! ApiException : " + e );
		        } catch (SimpleWikiHelper.ParseException e) {
		            content = "";
		    		System.out.println("!!!!!!! ParseException : " + e );
		        }
	    	}
	        return content;

	    }

	    @Override
	    protected void onPostExecute(String result) {
	        // onPostExecute displays the results of the AsyncTask.
	    	removeDialog();

	    	if( result == null || result.length() < 1 )
	    	{
	    		showDialog(SEARCH_AGAIN);

	    	}
	    	else
	    	{
	        	// The new activity gets only the word and the trimmed definition; this activity
	        	// then finishes.
	        	Intent intent = new Intent(getActivity().getBaseContext(), SearchWordActivity.class);
	        	intent.putExtra("Title", value.substring(0,value.indexOf("<search>")));
	        	intent.putExtra("Definition", result.trim());
	        	startActivity(intent);
	        	
	        	// Kill this activity now that we started a new one
	        	getActivity().finish();

	    	}
            
	    }

	    @Override
	    protected void onPreExecute() {
	    }

	}	
	
	/*******************************************************
	 * 
	 * 
	 *						DIALOG METHODS - BEGIN
	 *
	 */
	public void showDialog(byte type)
	{
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft =  getFragmentManager().beginTransaction();
		// Every dialog uses the tag "dialog", so at most one is shown; the previous one is removed
		// in the same transaction that shows the next.
		Fragment prev =  (Fragment) getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
		    ft.remove(prev);
		}

		
		switch( type )
		{
			case REFRESH:{
				
				// Create and show the dialog.
				ListRefreshDialogFragment newFragment = new ListRefreshDialogFragment();
				
				newFragment.setCancelable(false);
				
				Bundle bundle = new Bundle();
				bundle.putString("text", "Updating list");
				
				newFragment.setArguments(bundle);
				newFragment.show(ft, "dialog");
				
				// The checked ids must be read before the action mode ends, because ending it
				// clears the selection.
				final long[] checkedItemNumbers = getListView().getCheckedItemIds();
				// The string used to identify the word was a single letter or was the complete word
				
				String listName;
				// The delete is scoped by the lowercased selection or, in search mode, by the
				// first letter of the search: "Cool" gives "c".
				listName =  getActivity().getIntent().getExtras().getString("Selection");
				
				if( listName != null )
				{
					listName = listName.toLowerCase();
				}
				else
				{
					listName = getActivity().getIntent().getExtras().getString("Search");
					listName = "" + listName.toLowerCase().charAt(0);
				}				

				for( int i = 0; i < checkedItemNumbers.length; ++i )
				{
					// Issues one delete per checked row, passing the row id as the selection
					// string.
					getActivity().getContentResolver().delete(
							DictionaryProvider.CONTENT_URI,
							checkedItemNumbers[i] + "",
							new String[]{listName});
				}		
				
				// The reload clears the dialog through deleteFlag once it finishes.
				restart();
				break;
			}
			case SEARCH_WEB:{
				
				// Create and show the dialog.
				SearchWebDialogFragment newFragment = new SearchWebDialogFragment();
				
				newFragment.setCancelable(false);
				
				// The dialog type doubles as the request code, so the dialog's result comes back
				// to onActivityResult.
				newFragment.setTargetFragment(this, type);
				
				Bundle bundle = new Bundle();
				bundle.putString("title", "Word not found");
				bundle.putString("message", "Do you want to search the web?");
				bundle.putBoolean("showCancel", true);

				
				newFragment.setArguments(bundle);
				newFragment.show(ft, "dialog");	        	
				break;
			}
			case SEARCH_AGAIN:{
				
				// Create and show the dialog.
				SearchWebDialogFragment newFragment = new SearchWebDialogFragment();
				
				newFragment.setCancelable(false);

				newFragment.setTargetFragment(this, type);
				
				Bundle bundle = new Bundle();
				bundle.putString("title", "Word not found");
				bundle.putString("message", "Please change the case and try again");
				bundle.putBoolean("showCancel", false);

				
				newFragment.setArguments(bundle);
				newFragment.show(ft, "dialog");					
				break;
			}
	        case SEARCHING_WORD:{
	            // Create the fragment and show it as a dialog.
	        	
	        	ListRefreshDialogFragment newFragment = new ListRefreshDialogFragment();
				
				newFragment.setTargetFragment(this, type);

				Bundle args = new Bundle();
				args.putString("text", "Searching...");
				args.putBoolean("cancelFlag", true);
				
				newFragment.setArguments(args);
				newFragment.show(ft, "dialog");
				break;
	        }
		}

	}

	public void removeDialog()
	{
    	Fragment prev = (Fragment) getFragmentManager().findFragmentByTag("dialog");
    	if (prev != null) {
    	    FragmentTransaction ft = getFragmentManager().beginTransaction();
    	    ft.remove(prev);
    	    // Allowing state loss lets this run after onSaveInstanceState, for example from
    	    // onPostExecute.
    	    ft.commitAllowingStateLoss();
    	}		
	}

	public void restart()
	{
		restartFlag = true; // this is used so the database isn't searched
							// for the string again.  It is only used to show the list
							// again

		getLoaderManager().restartLoader(0, null, this);
	}
	
	
	@SuppressLint("NewApi")
	private class ModeCallback implements ListView.MultiChoiceModeListener{
    	
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    		switch (item.getItemId()) {
    		case R.id.delete:
    			
    			deleteFlag = true;
    			// Must run before mode.finish(), which clears the checked items that REFRESH
    			// deletes.
    			showDialog(REFRESH);
    			mode.finish();
    	
    			break;
    		}
    		return true;
    	}

    	@Override
    	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    		mode.setTitle(R.string.delete);
    		getMenuInflater().inflate(R.menu.list_select_menu, menu);
    		return true;
    	}

    	@Override
    	public void onDestroyActionMode(ActionMode mode) {
    		
    	}

    	@Override
    	public void onItemCheckedStateChanged(ActionMode mode, int position,
    			long id, boolean checked) {
    		// Show the number of selected items in the mode subtitle
    		final int numberOfSelected = getListView().getCheckedItemCount();
    		switch (numberOfSelected) {
    		case 0:
    			mode.setSubtitle(null);
    			break;
    		case 1:
    			mode.setSubtitle("1" + " word selected");
    			break;
    		default:
    			mode.setSubtitle("" + numberOfSelected + " words selected");
    			break;
    		}
    	}

    	@Override
    	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    		return true;
    	}    	


    	
    }
	
}
