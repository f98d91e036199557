/*
 * Asks the user to confirm deleting a picture and shows that picture in the dialog body. A caller
 * stores the picture with setPicture, registers listeners, then calls show. onCreateDialog reads
 * the stored picture, and a Delete or Cancel click is passed to each registered listener. A button
 * click or a cancel then resets both the picture and the listener list, so every showing needs
 * them set again.
 */
package com.belrilin.surveytracker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.util.PictureFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * This class overview allows us to confirm if the user actually wants to delete a picture.
 *
 * @see android.support.v4.app.DialogFragment
 */
public class PictureDeleteConfirmationDialog extends DialogFragment
        implements DialogInterface.OnClickListener {

    /**
     * Each callback receives the dialog itself, and it runs before the reset in onClick, so
     * getPicture still returns the chosen picture inside it.
     */
    public interface DeletePictureDialogListener {

        void onDeletePictureDialogOkClick(PictureDeleteConfirmationDialog dialog);
        void onDeletePictureDialogCancelClick(PictureDeleteConfirmationDialog dialog);

    }

    /**
     * Both fields are static, so every instance of this dialog shares them and they outlive any
     * one instance; a second instance would read and overwrite the same values.
     */
    private static Picture picture;
    private static List<DeletePictureDialogListener> listeners = new ArrayList<>();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.delete_picture);

        builder.setPositiveButton(R.string.delete, this);
        builder.setNegativeButton(R.string.cancel, this);

        View view =
                getActivity().getLayoutInflater()
                        .inflate(R.layout.dialog_delete_picture, null);
        ImageView image =
                (ImageView) view.findViewById(R.id.picture_delete_confirmation_image);
        // Fills the image from the stored picture, so setPicture must run before show.
        new PictureFinder().assignPictureToView(image, picture);
        builder.setView(view);

        return builder.create();
    }

    public void show(FragmentActivity activity) {
        this.show(activity.getSupportFragmentManager(), this.getClass().getName());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With any button other than the two added above, the loop notifies no one.
        for (DeletePictureDialogListener listener : listeners) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onDeletePictureDialogOkClick(this);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                listener.onDeletePictureDialogCancelClick(this);
            }
        }

        this.dismiss();
        // Clearing after the callbacks keeps listeners from one showing out of the next.
        PictureDeleteConfirmationDialog.picture = null;
        PictureDeleteConfirmationDialog.listeners.clear();
    }

    /** Back or an outside touch reaches no button, so the shared state is reset here too. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        PictureDeleteConfirmationDialog.picture = null;
        PictureDeleteConfirmationDialog.listeners.clear();
    }

    /**
     * The list does not reject duplicates, so adding the same listener twice makes it run twice
     * per click.
     */
    public void addDeletePictureDialogListener(DeletePictureDialogListener listener) {
        PictureDeleteConfirmationDialog.listeners.add(listener);
    }

    public void removeDeletePictureDialogListener(DeletePictureDialogListener listener) {
        PictureDeleteConfirmationDialog.listeners.remove(listener);
    }

    public Picture getPicture() {
        return PictureDeleteConfirmationDialog.picture;
    }

    public void setPicture(Picture picture) {
        PictureDeleteConfirmationDialog.picture = picture;
    }

}
