/*
 * Stand-in for HoloEverywhere's DialogFragment: a Fragment (the app casts "dialog" fragments to
 * Fragment) that shows the Dialog from onCreateDialog while it is started, hands a cancel to
 * onCancel, removes itself when the dialog is dismissed and dismisses the dialog when removed.
 */
package org.holoeverywhere.app;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener {

    public enum DialogType {
        AlertDialog(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        private final int mTheme;

        DialogType(int theme) {
            mTheme = theme;
        }
    }

    private DialogType mDialogType = DialogType.AlertDialog;
    private boolean mCancelable = true;
    private Dialog mDialog;

    public void setDialogType(DialogType dialogType) {
        mDialogType = dialogType;
    }

    public int getTheme() {
        return mDialogType.mTheme;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return null;
    }

    public void show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commit();
    }

    public void show(Activity activity) {
        show(activity.getSupportFragmentManager().beginTransaction(), "dialog");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog == null) {
            mDialog = onCreateDialog(null);
            mDialog.setCancelable(mCancelable);
            mDialog.setOnCancelListener(this);
            mDialog.setOnDismissListener(this);
        }
        mDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        mDialog.hide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
    }

    public void onCancel(DialogInterface dialog) {
    }

    public void onDismiss(DialogInterface dialog) {
        if (isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
