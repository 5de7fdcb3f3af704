/*
 * Stand-in for HoloEverywhere's ListView: the framework's ListView whose
 * CHOICE_MODE_MULTIPLE_MODAL runs on appcompat's support action mode. A long press starts the
 * mode and checks the item, taps toggle checks while it lasts, the listener hears each change and
 * the mode's items, the mode ends when no item is checked, and ending it clears the checks.
 */
package org.holoeverywhere.widget;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

public class ListView extends android.widget.ListView {

    public interface MultiChoiceModeListener extends ActionMode.Callback {
        void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
    }

    private MultiChoiceModeListener mListener;
    private ActionMode mActionMode;
    private boolean mModal;

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChoiceMode(int choiceMode) {
        mModal = choiceMode == CHOICE_MODE_MULTIPLE_MODAL;
        super.setChoiceMode(mModal ? CHOICE_MODE_NONE : choiceMode);
    }

    public void setMultiChoiceModeListener(MultiChoiceModeListener listener) {
        mListener = listener;
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mModal) {
                    return false;
                }
                if (mActionMode == null) {
                    ListView.super.setChoiceMode(CHOICE_MODE_MULTIPLE);
                    mActionMode = ((AppCompatActivity) getContext()).startSupportActionMode(new ModeCallback());
                    setItemChecked(position, true);
                }
                return true;
            }
        });
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (mActionMode == null) {
            return super.performItemClick(view, position, id);
        }
        setItemChecked(position, !isItemChecked(position));
        return true;
    }

    @Override
    public void setItemChecked(int position, boolean value) {
        super.setItemChecked(position, value);
        if (mActionMode != null) {
            mListener.onItemCheckedStateChanged(mActionMode, position, getItemIdAtPosition(position), value);
            if (getCheckedItemCount() == 0) {
                mActionMode.finish();
            }
        }
    }

    private class ModeCallback implements ActionMode.Callback {
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return mListener.onCreateActionMode(mode, menu);
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return mListener.onPrepareActionMode(mode, menu);
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mListener.onActionItemClicked(mode, item);
        }

        public void onDestroyActionMode(ActionMode mode) {
            mListener.onDestroyActionMode(mode);
            mActionMode = null;
            clearChoices();
            ListView.super.setChoiceMode(CHOICE_MODE_NONE);
            invalidateViews();
        }
    }
}
