/*
 * Home screen of the dictionary: an A–Z list (plus "#") of word lists, an action-bar search box,
 * and menu links to bookmarks, a random word, info and sharing. On first run, or when the static
 * UPGRADE_AVAILABLE flag is set, DatabaseCopyTask shows a blocking "Loading database" dialog and
 * waits in the background until the static COPYING_DATABASE flag reads false, then removes the
 * dialog. Search and suggestion intents, whether received at creation or later through
 * onNewIntent, go through handleIntent, which forwards them to WordListActivity or
 * SuggestionWordActivity. An interstitial ad is loaded once in onCreate and shown after a list is
 * opened, if it has finished loading.
 */
package com.lorrorix.englishslang.free;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrorix.englishslang.free.dialogfragments.ListRefreshDialogFragment;

import java.lang.reflect.Field;

import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.app.ListActivity;
import org.holoeverywhere.preference.PreferenceManagerHelper;
import org.holoeverywhere.preference.SharedPreferences;
import org.holoeverywhere.widget.ListView;

public class SearchableDictionary extends ListActivity{
	
	final byte BOOKMARK=0,RANDOM=1,SEARCH=2, TRIVIA=3, INFO=4, SHARE=5;
	final byte AUDIO_DOWNLOAD=3, AUDIO_SAVE=4,DATA_COPY=5;
	/**
	 * Static and volatile so that a write made on any thread is seen by DatabaseCopyTask's
	 * background polling loop.
	 */
	public static volatile boolean COPYING_DATABASE=false,UPGRADE_AVAILABLE = false; 
	ProgressDialog mProgressDialog; 
	SharedPreferences settings;
	private InterstitialAd interstitialAd;

   /**
    * Routes an incoming intent: ACTION_VIEW carries the data URI of a picked suggestion to
    * SuggestionWordActivity, and ACTION_SEARCH sends the typed query to WordListActivity. Any
    * other action is ignored.
    */
   public void handleIntent(Intent intent) {
       
       if (Intent.ACTION_VIEW.equals(intent.getAction())) {
           //Handle a suggestions click (because the suggestions all use ACTION_VIEW)
    	   Intent i = new Intent(this, SuggestionWordActivity.class);
    	    // Set the URI in the intent if you want.
    	    i.setData(intent.getData());
    	    startActivity(i);    	    
       } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {     
    	   String query = intent.getStringExtra(SearchManager.QUERY);
           Intent i = new Intent(this,WordListActivity.class);
    	   // The "<search>" suffix is appended to the query; for example, "cool" is passed as
    	   // "cool<search>" under the "Search" key, not the "Selection" key used by the letter
    	   // list.
    	   i.putExtra("Search",query+"<search>");
    	   startActivity(i);
       }
   }
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
   	setTheme(R.style.Holo_Theme_Light_DarkActionBar);
       super.onCreate(savedInstanceState);
       
       interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.adv_Id));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);		

       settings =  PreferenceManagerHelper.wrap(this,"kreatorzprefs",Context.MODE_PRIVATE);
       // "firstTime" defaults to true, so the copy-wait task runs whenever the preference has
       // never been written.
       boolean first = settings.getBoolean("firstTime", true);
       
       if (first)
       {
       	new DatabaseCopyTask().execute("");       	

       }
       else
       {
       	if (UPGRADE_AVAILABLE)
       	{
       		new DatabaseCopyTask().execute("");       		       		        	
       	}       	
       }

       // Each entry is passed as the "Selection" extra when clicked; position 0 gives "#",
       // position 1 gives "A", and so on.
       String[] values = new String[] { "#","A", "B", "C",
               "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
               "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
       };
       
       
       ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.simple_list_item_1, values);
       setListAdapter(adapter);

       getSupportActionBar().setDisplayHomeAsUpEnabled(true);

       // Show the overflow menu even on devices with a hardware menu key
       try {
           ViewConfiguration config = ViewConfiguration.get(this);
           // If the field does not exist, getDeclaredField throws NoSuchFieldException rather than
           // returning null, which the catch below absorbs.
           Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
           if (menuKeyField != null) {
               menuKeyField.setAccessible(true);
               menuKeyField.setBoolean(config, false);
           }
       } catch (Exception e) {
           System.out.println("######## error on menu key");
           e.printStackTrace();
       }
       // Handles the launching intent here; intents that arrive after creation come through
       // onNewIntent.
       handleIntent(getIntent());
   }

   @Override
   protected void onNewIntent(Intent intent) {
       super.onNewIntent(intent);
       handleIntent(intent);
   }
   
   public SearchableDictionary() {
   }
      
   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
   	MenuInflater inflater = getMenuInflater();
	   inflater.inflate(R.menu.home_menu, menu);   
	   
	   MenuItem searchItem = menu.findItem(R.id.search);
	    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

	    SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
	    // Links the action-bar SearchView to this activity's searchable configuration, so
	    // submitted queries come back as ACTION_SEARCH intents.
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    searchView.setIconifiedByDefault(true);
	    searchView.setQueryRefinementEnabled(true);  
       	   
	  return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
       switch (item.getItemId()) {
       case R.id.favorite:
       {
       Intent intent = new Intent(this, BookmarksActivity.class);             
           startActivity(intent);    
       }
           return true;
       case android.R.id.home:
   		finish();
   		return true;     
       case R.id.info:
       {
           CharSequence msg = getResources().getText(R.string.about);        
           Intent intent = new Intent(this, Info.class);
           intent.putExtra("info", msg);          
           startActivity(intent);        
       }        
       return true;
       case R.id.random:
       {
           Intent intent = new Intent(this, RandomWordActivity.class);              
           startActivity(intent);        
       }
       return true;
       case R.id.share:
    	   Intent shareIntent = new Intent(Intent.ACTION_SEND);
           shareIntent.setType("text/plain");
           shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Learn Slang on the go");
           // The share text builds a store link from the runtime package name.
           shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out "+getString(R.string.app_name)+" on Google Play. You can download the app at http://play.google.com/store/apps/details?id="+this.getPackageName());
           startActivity(Intent.createChooser(shareIntent, "Share via"));
    	   
           return true;
       default:
           return true;
       }
   }

   @Override
   protected void onListItemClick(ListView l, View v, int position, long id) {
	   String listName = l.getItemAtPosition(position)+"";
	   
		 Intent i = new Intent(this, WordListActivity.class);
   	   i.putExtra("Selection",listName);
   	   startActivity(i);
   	   
	   // The list opens whether or not the ad is ready. The ad is only shown once it has loaded,
	   // and no new ad is requested after it has been shown.
	   if (interstitialAd.isLoaded()) {
		    interstitialAd.show();
		}
   }
   
   @Override
   public boolean onSearchRequested() {
		// Returns true without starting a search, so the search key does nothing; searching goes
		// through the action-bar SearchView.
		return true;
   }
   
   /**
    * Shows a non-cancelable dialog before its work starts, waits off the UI thread until
    * COPYING_DATABASE reads false, and then removes the dialog. It never copies anything itself;
    * it only waits on the flag.
    */
   private class DatabaseCopyTask extends AsyncTask<String, Void, String> {
   	
       @Override
       protected String doInBackground(String... params) {
      	   
      	   while(COPYING_DATABASE)
      	   {
				try {
					// Polls every 400 ms; if the flag is already false, this returns at once and
					// the dialog is removed almost as soon as it is shown.
					Thread.sleep(400);//wait and recheck for flag
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
      		   
      	   }
      	   
           return null;
       }

       @SuppressWarnings("deprecation")
	@Override
       protected void onPostExecute(String result) {
		    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		    Fragment prev = (Fragment) getSupportFragmentManager().findFragmentByTag("dialog");
		    if (prev != null) {
		        ft.remove(prev);
		    	// commitAllowingStateLoss lets removal proceed even if the activity's state was
		    	// saved while the task ran, where a plain commit would throw.
		    	ft.commitAllowingStateLoss();   
		    }

       }
       

       @SuppressWarnings("deprecation")
	@Override
       protected void onPreExecute() {         
    	   // An earlier dialog tagged "dialog" is removed in the same transaction that show()
    	   // commits, so at most one loading dialog stays attached.
    	   FragmentTransaction ft = getSupportFragmentManager().beginTransaction();    
    	    Fragment prev = (Fragment) getSupportFragmentManager().findFragmentByTag("dialog");
    	    if (prev != null) {
    	        ft.remove(prev);
    	    }

			ListRefreshDialogFragment dialog= new ListRefreshDialogFragment();			
			dialog.setCancelable(false);
			
			Bundle args = new Bundle();
			args.putString("text", "Loading database, please wait...");
			dialog.setArguments(args);
			dialog.show(ft, "dialog");
       }
   }   
}
