/*
 * Hosts `RandomFragment` and speaks words aloud. `onCreate` adds the first fragment only on a
 * fresh start and creates the `TextToSpeech` engine. The engine's asynchronous `onInit` callback
 * sets the static flag `WordDefinationFragmentActivity.ttsInstalled`, and the audio callback
 * checks that flag before speaking. The random callback swaps in a new fragment. `onDestroy` stops
 * and shuts down the engine.
 */
package com.lorrorix.englishslang.free;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentTransaction;

import com.lorrorix.englishslang.free.fragments.RandomFragment;

import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.Toast;

public class RandomWordActivity extends Activity implements TextToSpeech.OnInitListener,
		RandomFragment.OnAudioButtonClickedListener, RandomFragment.OnRandomButtonClickedListener {
	
	/**
	 * Usable from `onCreate` until `onDestroy` shuts it down.
	 */
	private TextToSpeech tts;
	
	@Override
	public void OnAudioButtonClicked(String word) {
		
		// `QUEUE_FLUSH` cuts off any speech still playing, so fast repeated taps speak only the
		// latest word.
		if(WordDefinationFragmentActivity.ttsInstalled) {
			
			tts.speak(word, TextToSpeech.QUEUE_FLUSH, null);
			
		} else {
			
			Toast.makeText(this, "Please install Text-to-Speech", Toast.LENGTH_SHORT).show();
			
		}
		
	}
	
	@Override
	public void OnRandomButtonClicked() {
		
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        // Replace whatever is in the fragment_container view with RandomFragment,
        transaction.setCustomAnimations(R.anim.grow_fade_in_center, R.anim.slide_out_left);
        // Uses replace rather than add, so the container holds one fragment. Without
        // `addToBackStack`, Back leaves the activity instead of returning to an earlier word.
        transaction.replace(R.id.fragmentcontainer, RandomFragment.create());
        
        transaction.commit();
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
    	setTheme(R.style.Holo_Demo_Theme_Light_DarkActionBar);
    	
    	super.onCreate(savedInstanceState);
        
        setContentView(R.layout.fragment_container);
        
        // enable up navigation...
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Add the first fragment only on a fresh start
        
        if (savedInstanceState == null) {
            
        	// Create an instance of RandomFragment
            RandomFragment firstFragment = RandomFragment.create();
           
            // Add the fragment to the 'fragment_container' FrameLayout
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentcontainer, firstFragment).commit();

        }
        
		// The engine starts asynchronously and reports back through `onInit`, so speaking is gated
		// on the flag that `onInit` sets.
		tts = new TextToSpeech(this, this);
        
    }
	
	@Override
	protected void onDestroy() {
		
		if (tts != null) {
			
			tts.stop();
			tts.shutdown();
			
		}
		
		super.onDestroy();
		
	}
	
	@Override
	public void onInit(int status) {
		
    	if(status == TextToSpeech.SUCCESS) {
    		
			int result = tts.setLanguage(Locale.UK);
			
			// Both error codes are negative. Any other result, such as the language or the country
			// being available, counts as usable.
			if(result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
				
				WordDefinationFragmentActivity.ttsInstalled = true;
				
			} else {
				
				WordDefinationFragmentActivity.ttsInstalled = false;	// for language not supported error
				
			}
			
		}else{
			
			WordDefinationFragmentActivity.ttsInstalled = false;	// for TTS not installed error
			
		}
		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("id", "farzi");
		
	}
	
	@Override
    public boolean onSearchRequested() {
       
        return true;
    }
	
}
