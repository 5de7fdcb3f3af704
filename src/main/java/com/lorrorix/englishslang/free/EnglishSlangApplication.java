/*
 * Configures HoloEverywhere for the whole app in static initializers, which run once when the
 * class loads. They turn on debug mode, store preferences as JSON and register the app's widget
 * package. On API 11 and later, they also enable fullscreen theme detection.
 */
package com.lorrorix.englishslang.free;

import android.os.Build;

import org.holoeverywhere.HoloEverywhere;
import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.ThemeManager;
import org.holoeverywhere.app.Application;

public class EnglishSlangApplication extends Application {

	
	/**
	 * Derived from the class itself, so the registered widget package follows any package rename.
	 */
	private static final String PACKAGE = EnglishSlangApplication.class.getPackage().getName();
    
	
	static {
        HoloEverywhere.DEBUG = true;
        
        HoloEverywhere.PREFERENCE_IMPL = HoloEverywhere.PreferenceImpl.JSON;
    }
	
	static {
        // Register the app's widget package
        LayoutInflater.registerPackage(PACKAGE + ".widget");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Setup advanced Fullscreen detection engine
            ThemeManager.modify(ThemeManager.FULLSCREEN);
        }
    }
	
	
}
