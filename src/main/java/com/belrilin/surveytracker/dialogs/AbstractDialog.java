package com.belrilin.surveytracker.dialogs;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Define a common interface to all dialog classes
 * that are created for this application.
 */
public abstract class AbstractDialog extends DialogFragment {
	

    /**
     * Uses the class name as the fragment tag. Any exception from show is dropped, and the dialog
     * simply stays unshown.
     */
    public void show(FragmentActivity activity) {
        try {
            show(activity.getSupportFragmentManager(), getClass().getName());
        } catch (Exception exception) {

        }
    }
    
    /**
     * Turning off showsDialog before dismiss keeps the fragment from trying to show a dialog after
     * onCreateDialog produced none.
     */
    public void abort() {
    	setShowsDialog(false);
    	dismiss();
    }
    
}
