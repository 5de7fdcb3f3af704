package com.lorrorix.englishslang.free;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class Info extends Activity {

	/**
	 * The anchor tags become tappable only because `onCreate` sets `LinkMovementMethod` on the
	 * view that shows this text.
	 */
	String aboutText = 
					"<b>Download & save:</b> If a word is not available in the database, download by keying it in the search option available on the home page and save it for future reference<br/><br/>" +
					"<b>Delete:</b> If you wish to remove a word from the word list then long press it to delete<br/><br/>" +
					"English Slang is produced by Brightleaf. Visit www.brightleaf.example for more information or email us at support@brightleaf.example with any query or concern.<br/><br/>\n" +
			        "All dictionary content is provided by <a href=\"http://en.wiktionary.org\">Wiktionary</a> " +
			        "under <a href=\"http://creativecommons.org/licenses/by-sa/3.0/\">CC-BY-SA License 3.0</a> and <a href=\"http://www.gnu.org/copyleft/fdl.html\">GFDL</a>";
	
	public void MoreClicked(View view) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:Brightleaf"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Please install an app store", Toast.LENGTH_SHORT).show();
		}
	
	}

	public void RateClicked(View view) {
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Built from this app's own package name, so it opens the store page of whichever build is
		// installed.
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Please install an app store", Toast.LENGTH_SHORT).show();
		}
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme must be set before `super.onCreate` for the window to use it.
		setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_layout);
		
		// set UP navigation...
		ActionBar actionBar = getSupportActionBar();
		
		actionBar.setDisplayHomeAsUpEnabled(true);
		
        actionBar.setTitle("Info");

        TextView tv = (TextView) findViewById(R.id.about_view);
        tv.setText(Html.fromHtml(aboutText));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        // Every item returns true, marking it handled; only the home button takes an action.
        switch (item.getItemId()) {
        
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            this.finish();
            
            return true;
        }
        
        return true;
        
    }
	
	@Override
    public boolean onSearchRequested() {
       
        // Returning true without starting a search turns the search key into a no-op here.
        return true;
        
    }
	
}
