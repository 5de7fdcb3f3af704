/*
 * Shows one slang entry passed in by intent extras and lets the user save it into a chosen word
 * list. onCreate stores the title and definition in fields and renders them. The Save menu item
 * opens a non-cancelable SaveWordDialogFragment, and onPositiveClicked hands the chosen list name
 * to addToDatabase, which inserts the row and closes the screen.
 */
package com.lorrorix.englishslang.free;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lorrorix.englishslang.free.dialogfragments.SaveWordDialogFragment;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class SearchWordActivity extends Activity{

	String title;
	String definition;

		
	/**
	 * Example: c = "B" stores "b" in the "char" column and toasts "... B word list". A list name
	 * of "_" is shown to the user as "#".
	 */
	public void addToDatabase(String c)
	{
		ContentValues initialValues = new ContentValues();
		
		String listName = c.toLowerCase();
				
		initialValues.put("char",listName);
		initialValues.put("suggest_text_1",title);
		initialValues.put("suggest_text_def",definition);
		
		// Insert it into the database.
        getContentResolver().insert(DictionaryProvider.CONTENT_URI, initialValues);
        
        if (!listName.equals("_"))
        {
        	Toast.makeText(this, title+" "+getString(R.string.saved_in_mywords)+" "+listName.toUpperCase()+" word list", Toast.LENGTH_SHORT).show();        	
        }
        else
        {
        	Toast.makeText(this, title+" "+getString(R.string.saved_in_mywords)+" "+"#"+" word list", Toast.LENGTH_SHORT).show();        	
        }
        // Closes the screen after saving, so a word can be saved only once per visit.
        finish();        
	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.bookmark_word_defination_fragment_layout);
        // Both the "Title" and "Definition" extras are read here and kept for addToDatabase, so
        // the launching intent must carry them.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("Title");
        definition = extras.getString("Definition");
        ((TextView)findViewById(R.id.text1)).setText(Html.fromHtml("<b>"+title+"</b>"));
        ((TextView)findViewById(R.id.text2)).setText(Html.fromHtml(definition));
        // This screen has no text-to-speech, so the audio button from the shared layout is hidden.
        findViewById(R.id.audioButton).setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); 
    }
	
    @Override
    public boolean onSearchRequested() {
        // Returns true without starting a search, so the search key opens nothing on this screen.
        return true;
    }
	
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.searchword_save_menu, menu);
		 return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch(item.getItemId()){
			case R.id.save:
			{
				SaveWordDialogFragment newFragment  = new SaveWordDialogFragment();
  		        newFragment .setCancelable(false);
  		        newFragment.show(this);
			}
				break;
			case android.R.id.home:
				finish();
				break;
			}
			return true;
		}

		/**
		 * Receives the list name chosen in the save dialog and passes it straight to
		 * addToDatabase.
		 */
		public void onPositiveClicked(String c) {
			addToDatabase(c);		
			}

		
		
		
}
