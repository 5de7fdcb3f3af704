/*
 * Stand-in for HoloEverywhere's Dialog: what DialogFragment needs of the dialog it shows. The
 * stand-in's AlertDialog and ProgressDialog are the framework's, which already do all of it.
 */
package org.holoeverywhere.app;

import android.content.DialogInterface;

public interface Dialog extends DialogInterface {
    void show();

    void hide();

    void setCancelable(boolean flag);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);
}
