/*
 * Splash screen. `onCreate` applies a theme, prepares a user agent, shows the splash layout,
 * caches two string resources in static fields and starts a background thread on this object.
 * `run` polls every 200 ms until more than 2500 ms have passed or `onDestroy` clears `flag`. After
 * the timeout, if the licensing resource reads "false", it opens `SearchableDictionary` and closes
 * the splash screen.
 */
package com.lorrorix.englishslang.free;

import android.content.Intent;
import android.os.Bundle;

import org.holoeverywhere.app.Activity;

public class Lorrorix extends Activity implements Runnable{

	/**
	 * These static fields stay null until this activity's `onCreate` has filled them from
	 * resources.
	 */
	public static String language = null;
	public static String dictionary_for_lang;
	public static String audio_splitter;
	// Preferences file name.
    public static final String PREFS_NAME = "kreatorzprefs";
	
	Thread t = null;
    /**
     * Volatile so that the polling thread sees the change when `onDestroy` clears the flag on the
     * main thread.
     */
    volatile boolean flag = true;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
        setTheme(R.style.Holo_Theme_Light_NoActionBar);
		
		super.onCreate(savedInstanceState);
		
		ExtendedWikiHelper.prepareUserAgent(this);
        
		setContentView(R.layout.splash_layout);
		
		dictionary_for_lang = getString(R.string.dictionary_for_lang);
		audio_splitter = getString(R.string.audio_splitter);
		
        t = new Thread(this);
        
        t.start();
        
    }
   
   @Override
   protected void onDestroy() {
	
	   super.onDestroy();
	   
       flag = false;
   
   }
	   
   @Override
   public boolean onSearchRequested() {
       
	   return true;
       
   }
	   
   @Override
   public void run() {
       
       long bgn = System.currentTimeMillis();
       
       while (flag) {
           
           // For example, at about 2600 ms after `bgn`, this branch runs once; clearing `flag` and
           // breaking end the loop either way.
           if (System.currentTimeMillis() - bgn > 2500) {
              
        	   flag = false;
               
        	   // When the resource holds any other value, the loop just ends and the splash stays
        	   // on screen.
        	   if(getString(R.string.licensing).equals("false")) {
        		   
        		   // no licensing check: open the dictionary
                   startActivity(new Intent(this, SearchableDictionary.class));
                   
                   finish();
        		   
        	   }
			   
               break;
           
           } else {
               
               try {
                    
                   Thread.sleep(200);
                    
               } catch (InterruptedException e) {
                    
                   e.printStackTrace();
               
               } 
           }
           
       }
       
   }
   
}
