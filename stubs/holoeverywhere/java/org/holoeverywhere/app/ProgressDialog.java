/*
 * Stand-in for HoloEverywhere's ProgressDialog: the framework's ProgressDialog.
 */
package org.holoeverywhere.app;

import android.content.Context;

public class ProgressDialog extends android.app.ProgressDialog implements Dialog {

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }
}
