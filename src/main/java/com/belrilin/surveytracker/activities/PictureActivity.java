/*
 * Shows one stored Picture, looked up by the id extra, and closes at once if none is found. Its
 * menu deletes the picture through a confirmation dialog. On OK the picture is removed, and the
 * note found by the picture's container id is marked not uploaded and saved. The photo action
 * creates a temp file and hands a FileProvider URI to a capture app, and the image action opens a
 * picker; both use the same request code. Two inner store listeners set the uploaded flag on the
 * object they receive when a store succeeds.
 */
package com.belrilin.surveytracker.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.stores.StoreListener;
import com.belrilin.surveytracker.dialogs.PictureDeleteConfirmationDialog;
import com.belrilin.surveytracker.util.PermissionUtils;

import java.io.File;
import java.io.IOException;

public class PictureActivity extends AppCompatActivity
        implements PictureDeleteConfirmationDialog.DeletePictureDialogListener {

    /**
     * Used for both the camera launch and the image picker launch.
     */
    final static int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Set in onCreate; when it stays null the activity finishes before any content or menu is
     * used.
     */
    private Picture picture;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the intent extra is read, so a recreated activity simply looks up the same id
        // again.
        String id = getIntent().getStringExtra("id");
        if (id != null) {
            picture = SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().findOne(id);
        }

        if (picture != null) {
            setContentView(R.layout.activity_picture);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // getSupportActionBar returns the toolbar installed on the line above, which is what
            // makes this call valid.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            ImageView imageView = findViewById(R.id.picture);

        } else {
            Log.d(getClass().getName(), "Activity started with null Picture");
            // Reached when the extra is missing or no stored picture has that id.
            finish();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.picture_options, menu);
        return true;
    }


    public void onClickFabMain(View view) {
    }


    public void onClickFabMap(View view) {

    }


    public void onClickImage(View view) {

    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    public void onClickDelete(MenuItem item) {
        PictureDeleteConfirmationDialog dialog = new PictureDeleteConfirmationDialog();
        // The dialog carries the picture and calls back onDeletePictureDialogOkClick or the cancel
        // method.
        dialog.setPicture(picture);
        dialog.addDeletePictureDialogListener(this);
        dialog.show(this);
    }

    @Override
    public void onDeletePictureDialogOkClick(PictureDeleteConfirmationDialog dialog) {
        // Uses the dialog's picture, which shadows the field of the same name.
        Picture picture = dialog.getPicture();
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().delete(picture);
        // The owning note is looked up by the picture's container id and flagged not uploaded,
        // because its set of pictures has changed.
        Note note = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findOne(picture.getContainerId());
        note.setUploaded(false);
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().save(note);
        finish();
    }

    @Override
    public void onDeletePictureDialogCancelClick(PictureDeleteConfirmationDialog dialog) {

    }

    public void onClickPhoto(MenuItem item) {
        startCameraActivity();
    }


    private void startCameraActivity() {
        // If the permission is not yet held, the check below fails. onRequestPermissionsResult
        // retries when the camera request is granted.
        PermissionUtils.requestCameraPermission(this);

        if (PermissionUtils.isCameraPermissionGranted(this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {

                try {
                    // The temp file lives in the app's external pictures directory; allocation
                    // failure is only logged.
                    File file = File.createTempFile("my_temp", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                    // The authority must match the app's FileProvider declaration, otherwise
                    // getUriForFile throws.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.belrilin.surveytracker", file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

                    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                } catch (IOException ex) {
                    Log.d(getClass().getName(), "Photo file allocation failed");
                }
            }
        }
    }


    public void onClickImage(MenuItem item) {
        startImagePickerActivity();
    }


    public void startImagePickerActivity() {
        // A plain pick restricted to the image MIME type; it shares request code 1 with the
        // camera.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only the camera request is handled here.
        if (requestCode == PermissionUtils.CAMERA_PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.isCameraPermissionGranted(this)) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                startCameraActivity();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private class PointOfInterestStoreListener implements StoreListener<PointOfInterest> {
        @Override
        public void onStoreSuccess(PointOfInterest pointOfInterest, Uri uri) {
            // The point is marked uploaded and saved back to its repository so that the flag
            // persists.
            pointOfInterest.setUploaded(true);
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().save(pointOfInterest);
        }

        @Override
        public void onStoreFailed(PointOfInterest pointOfInterest, Throwable throwable) {

        }
    }

    private class SubdivisionStoreListener implements StoreListener<Subdivision> {
        @Override
        public void onStoreSuccess(Subdivision subdivision, Uri uri) {
            // Here the flag is set only on the object passed in.
            subdivision.setUploaded(true);
        }

        @Override
        public void onStoreFailed(Subdivision subdivision, Throwable throwable) {

        }
    }
}
