/*
 * Shows an indeterminate spinner dialog whose message comes from the "text" argument. On cancel,
 * if the "cancelFlag" argument is true, it reports RESULT_CANCELED to the target fragment through
 * onActivityResult, passing the host activity's intent.
 */
package com.lorrorix.englishslang.free.dialogfragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.DialogFragment;
import org.holoeverywhere.app.ProgressDialog;

public class ListRefreshDialogFragment extends DialogFragment{

	String dialogText;
	
	 public ListRefreshDialogFragment() {
		 setDialogType(DialogType.AlertDialog);
	 }
	 
	 @Override
	    public void onCancel(DialogInterface dialog) {
	        Bundle bundle = getArguments();
	        
	        boolean cancelFlag;
	        
	         // getBoolean returns false when the key is absent, so nothing is reported in that
	         // case.
	         cancelFlag =   bundle.getBoolean("cancelFlag");
	        
	        
	        if ( cancelFlag == true)
	        {
	        	// A target fragment must have been set with setTargetFragment before the dialog is
	        	// cancelled with cancelFlag true.
	        	getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_CANCELED, getActivity().getIntent());
	        }
		
	    }
	
	  @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	      
	        dialogText = getArguments().getString("text");
	        
	    	ProgressDialog dialog = new ProgressDialog(getActivity(), getTheme());
	        dialog.setIndeterminate(true);
	        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	      
	       dialog.setMessage(dialogText);
	        
	        return dialog;

	    }
		
}
