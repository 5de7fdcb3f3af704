/*
 * Hosts the word list fragment and, when a row is clicked, opens WordDefinationFragmentActivity
 * for it. value comes from the "Selection" extra, or from "Search" when Selection is absent, and
 * survives recreation through saved state. Each click passes value and the row id joined by
 * "<sep>", together with the list position and whether the list is filtered.
 */
package com.lorrorix.englishslang.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.lorrorix.englishslang.free.fragments.WordListFragment;

import org.holoeverywhere.app.Activity;

public class WordListActivity extends Activity implements WordListFragment.OnWordListClickedListener {
	
	String value = null;
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      switch (item.getItemId()) {
	      case android.R.id.home:
	          finish();
	          break;
	      }

	      return true;
	  }
	  
	  @Override
	  public boolean onSearchRequested() {
	      
	      return true;
	  }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	   setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wordlist_fragment_layout);

        if (savedInstanceState == null) {
            // First time initialization: read the selection or search term from the intent.

            Bundle extras = getIntent().getExtras();
  		  if(extras !=null)
		    {
			  value = extras.getString("Selection");
		    }
  		  
  		  // Search is read only when there is no Selection, so Selection wins if both are present.
  		  if (value == null && extras != null)
  		  {
			    value = extras.getString("Search");
  		  }
       
        } else {
            // Restore from previous state.

            value = savedInstanceState.getString("value");
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("value", value);
    }

	@Override
	public void OnWordListClicked(int position, long id, boolean isListFiltered) {
		Intent intent = new Intent(getBaseContext(), WordDefinationFragmentActivity.class);
		// With value "abc" and id 42 this sends "abc<sep>42"; a null value is written as "null".
		intent.putExtra("Selection" , value+ "<sep>" + id);
		intent.putExtra("Position" , position);
		intent.putExtra("isListFiltered" , isListFiltered);
		
		startActivity(intent);
		
	}
}
