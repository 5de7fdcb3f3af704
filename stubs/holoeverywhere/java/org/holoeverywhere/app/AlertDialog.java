/*
 * Stand-in for HoloEverywhere's AlertDialog: the framework's AlertDialog, with a Builder that
 * builds this class.
 */
package org.holoeverywhere.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog implements Dialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog mDialog;

        public Builder(Context context) {
            mDialog = new AlertDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            mDialog.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mDialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_POSITIVE, textId, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(BUTTON_NEGATIVE, textId, listener);
        }

        private Builder setButton(int which, int textId, DialogInterface.OnClickListener listener) {
            mDialog.setButton(which, mDialog.getContext().getText(textId), listener);
            return this;
        }

        public AlertDialog create() {
            return mDialog;
        }
    }
}
