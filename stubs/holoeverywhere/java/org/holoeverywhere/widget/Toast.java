/*
 * Stand-in for HoloEverywhere's Toast: the framework's Toast (makeText and LENGTH_SHORT are its own).
 */
package org.holoeverywhere.widget;

import android.content.Context;

public class Toast extends android.widget.Toast {

    public Toast(Context context) {
        super(context);
    }
}
