package com.telbero.android.lib.view.custom.dialog;

/**
 * ServerConfigDialog's onAttach requires its host activity to implement this.
 */
public interface ServerConfigDialogListener {

    /**
     * Triggered when clicking the "Okay" button.
     */
    public void onConfigConfirmed();

    /**
     * Triggered when clicking the "Cancel" button.
     */
    public void onConfigCancelled();
}
