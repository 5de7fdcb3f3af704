/*
 * Stand-in for HoloEverywhere's Activity: appcompat-v7's AppCompatActivity does the work (support
 * action bar, action modes, fragments and loaders).
 */
package org.holoeverywhere.app;

import android.support.v7.app.AppCompatActivity;

public class Activity extends AppCompatActivity {
}
