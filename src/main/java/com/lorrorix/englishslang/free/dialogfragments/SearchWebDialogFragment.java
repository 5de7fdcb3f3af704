/*
 * Builds an alert dialog from the "title", "message" and "showCancel" arguments and reports the
 * user's choice to the target fragment through onActivityResult with the target request code. OK
 * sends RESULT_OK. Cancel appears only when showCancel is true and sends RESULT_CANCELED. Both
 * pass the host activity's intent as data.
 */
package com.lorrorix.englishslang.free.dialogfragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.DialogFragment;

public class SearchWebDialogFragment extends DialogFragment{

	boolean shouldShowCancel = false;

	 String title,message;
	 public SearchWebDialogFragment() {
		 setDialogType(DialogType.AlertDialog);
	 }
	
	  @Override
	    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
	  	
	        title = getArguments().getString("title");
	        message = getArguments().getString("message");
	        // A missing "showCancel" key reads as false, leaving only the OK button.
	        shouldShowCancel = getArguments().getBoolean("showCancel");
	        
	        final AlertDialog.Builder dbuilder = new AlertDialog.Builder(getSupportActivity());
	         dbuilder.setTitle(title);
	         dbuilder.setMessage(message);
	         
	         if (shouldShowCancel == true)
	         {
	          dbuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
		                  getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_CANCELED, getActivity().getIntent());
		                 
	                }
	            });
	         }
	          dbuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                  // Both buttons call getTargetFragment, so a target must be set before the
	                  // dialog is shown.
	                  getTargetFragment().onActivityResult(getTargetRequestCode(),Activity.RESULT_OK, getActivity().getIntent());
	                 
	                }
	            });
	         
	        return dbuilder.create();

	    }
		
}
