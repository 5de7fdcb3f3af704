/*
 * Shows a single dictionary entry picked from search suggestions, whose content URI arrives as the
 * intent data. onCreate reads the title, definition and favorite columns from that row, renders
 * them and sets a star checkbox from the favorite value. Toggling the star writes "fav" or null
 * back to the same row, addressed by the URI's last path segment as its id. A TextToSpeech engine
 * is created in onCreate; its onInit result sets the static ttsInstalled flag on
 * WordDefinationFragmentActivity, which the audio button checks before speaking, and the engine is
 * shut down in onDestroy.
 */
package com.lorrorix.englishslang.free;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class SuggestionWordActivity extends Activity implements TextToSpeech.OnInitListener

{
    public static final String ARG_PAGE = "page";
    
	String audio;
	public String title;
	public String definition;
	int mCurrentViewIndex=-1;
	private TextToSpeech tts;
	private int mIdNumber;
	SharedPreferences settings;
	boolean isAudioDownloading=false;
 
	
	/**
	 * Converting the Spanned from Html.fromHtml to a String drops the markup, so the shared text
	 * is plain title followed directly by definition.
	 */
	private Intent createShareIntent() {
	       Intent shareIntent = new Intent(Intent.ACTION_SEND);
	       shareIntent.setType("text/plain");
	       shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
	       shareIntent.putExtra(Intent.EXTRA_TEXT, ""+Html.fromHtml("<b>"+title+"</b>"+definition));
	       return shareIntent;
	}
	
	
	public void OnAudioButtonClicked()
	{
		// ttsInstalled is a static flag also written by onInit here, so it reflects the most
		// recent initialisation in either activity.
		if (WordDefinationFragmentActivity.ttsInstalled)
		{
			// QUEUE_FLUSH drops any speech still playing, so repeated taps restart the word
			// instead of queuing it.
			tts.speak(title, TextToSpeech.QUEUE_FLUSH, null);
		}
		else
		{
			Toast.makeText(this,"Please install Text-to-Speech", Toast.LENGTH_SHORT).show();			
		}
	}
	
public void addToFavorite()
{
	String temp = title.toLowerCase();
	if ((""+temp.charAt(0)).matches("[^a-z]"))
	{
		temp="#";
	}
	
	ContentValues cv = new ContentValues();
	cv.put("favorite", "fav");

	
	// Rows are addressed by appending mIdNumber, parsed from the launch URI, to
	// DictionaryProvider.CONTENT_URI.
	Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, ""+mIdNumber); 
	getContentResolver().update(uri, cv, null, null);
}

  public void removeFromFavorite()
  {
	String temp = title.toLowerCase();
	if ((""+temp.charAt(0)).matches("[^a-z]"))
	{
		temp="#";
	}	  
	ContentValues cv = new ContentValues();
	// Writing null marks the row as not a favorite, matching onCreate, which treats a null
	// favorite as unchecked.
	cv.put("favorite", (String) null);

	
	Uri uri = Uri.withAppendedPath(DictionaryProvider.CONTENT_URI, ""+mIdNumber); 
	getContentResolver().update(uri, cv, null, null);
  }
  
  public void starClicked(View v)
  {
	  // The checkbox has already toggled when the click arrives, so isChecked gives the new state
	  // to store.
	  if(((CheckBox)v).isChecked())
	  {
		  addToFavorite();
	  }
	  else
	  {
		  removeFromFavorite();
	  }	 
}
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.word_defination_fragment_layout);      
        tts = new TextToSpeech(SuggestionWordActivity.this, SuggestionWordActivity.this);
        Uri uri = getIntent().getData();
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);

         int titleIdx = cursor  .getColumnIndexOrThrow("suggest_text_1");
         int definitionIdx = cursor  .getColumnIndexOrThrow("suggest_text_def");
         int favIdx = cursor.getColumnIndexOrThrow("favorite");
         // The row id is taken from the URI's last segment; a non-numeric segment makes parseInt
         // throw NumberFormatException.
         mIdNumber = Integer.parseInt(uri.getLastPathSegment());
         TextView t = (TextView)findViewById(R.id.text1);
         TextView d = (TextView)findViewById(R.id.text2);
         title = cursor.getString(titleIdx);
         t.setText(Html.fromHtml("<b>"+title+"</b>"));
         definition = cursor.getString(definitionIdx);
         d.setText(Html.fromHtml(definition));        
         
         CheckBox star = ((CheckBox)findViewById(R.id.star));
         // Any non-null favorite value, not only "fav", shows the star as checked.
         if (cursor.getString(favIdx)==null)
         {
        	 star.setChecked(false);
         }
         else
         {
        	 star.setChecked(true);
         }
         
         star.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				starClicked(v);		
				}
         });
         
         findViewById(R.id.audioButton).setOnClickListener(new View.OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				OnAudioButtonClicked();
  				}
           });
         
         // The cursor is closed once the fields are copied; later favorite updates go through the
         // content resolver, not this cursor.
         cursor.close();
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }	
	
    @Override
    public boolean onSearchRequested() {
        return true;
    }
	
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		   getMenuInflater().inflate(R.menu.share_action_provider, menu);
		   // Get the menu item.
		   MenuItem item = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
		   // Get the provider and hold onto it to set/change the share intent.
		   ShareActionProvider mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

		      // The share intent is built once, when the menu is created, from the title and
		      // definition loaded in onCreate.
		      mShareActionProvider.setShareHistoryFileName(ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		      mShareActionProvider.setShareIntent(createShareIntent());		      

		  return true;
	}

	@Override
	protected void onDestroy()
	{
	    //Close the Text to Speech Library
	    if(tts != null) 
	    {
	        // stop halts any speech in progress and shutdown releases the engine, so the object is
	        // not used again after this point.
	        tts.stop();
	        tts.shutdown();
	        
	    }
	    super.onDestroy();
	}
	
	
//implements onInitListener
	public void onInit(int status)
	{
    	
	    if (status == TextToSpeech.SUCCESS)
	    {
	        // The engine is usable only if British English voice data is present; a missing or
	        // unsupported language leaves ttsInstalled false, so the audio button shows an install
	        // prompt instead.
	        int result = tts.setLanguage(Locale.UK);   
	        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
	        {
	        	WordDefinationFragmentActivity.ttsInstalled = false;
	        } 
	        else 
	        {
		        WordDefinationFragmentActivity.ttsInstalled = true;
	        }
	    } 
	    else 
	    {
            WordDefinationFragmentActivity.ttsInstalled = false;
	    }

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}
}
