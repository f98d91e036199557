/*
 * Shows all notes of one container in a swipeable pager, opened on the note whose id comes from
 * saved state or the intent. From the current page the user can edit, delete or map the note, or
 * attach a camera photo or gallery image to it. getCurrentNote turns the pager position into a
 * note, or null on any failure, and each caller checks for null. Attaching a picture takes two
 * steps: the start method creates an empty temp JPEG and a Picture pointing at it in the static
 * field, and onActivityResult later fills it (gallery only) and saves it. The permission callbacks
 * start the matching action again once access is granted.
 */
package com.belrilin.surveytracker.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.adapters.AnimatedPageTransformer;
import com.belrilin.surveytracker.adapters.NotePagerAdapter;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.NoteDeleteConfirmationDialog;
import com.belrilin.surveytracker.util.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class NotePagerActivity extends AppCompatActivity
        implements CreateNotesDialog.CreateNotesDialogListener,
        NoteDeleteConfirmationDialog.DeleteNoteDialogListener {
    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult, so the
     * two values must stay distinct.
     */
    final static int REQUEST_IMAGE_CAPTURE = 1;
    final static int REQUEST_FROM_GALLERY = 2;


    /**
     * Assigned only when the id resolves to a stored note; otherwise this and the adapter stay
     * null and getCurrentNote falls into its catch and returns null.
     */
    private ViewPager pager;
    private NotePagerAdapter pagerAdapter;

    /**
     * The picture waiting on the camera or picker result. It is static, so all instances share it
     * and it outlives a recreated instance for as long as the process lives; after a restart it is
     * rebuilt from the saved state. onActivityResult saves whatever it holds.
     */
    private static Picture picture;

    /**
     * Content URI from FileProvider for the camera's temp file, set as the capture output and used
     * for the per-package grants on older platforms.
     */
    private Uri photoURI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_pager);

        // Saved state is read before the intent extra, so a recreated pager returns to the page
        // the user had swiped to rather than the one it was opened with.
        String id = null;
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            // The pending picture is rebuilt only when the static field was lost, as after a
            // process restart; within a live process the existing object is kept. The presence of
            // the pictureFile key marks that a picture was pending.
            if (picture == null && savedInstanceState.getString("pictureFile") != null) {
                picture = RepositoryFactory.createPicture(savedInstanceState.getString("pictureContainerId"));
                picture.setFile(savedInstanceState.getString("pictureFile"));
            }
        }
        if (id == null) {
            id = getIntent().getStringExtra("id");
        }
        if (id != null) {
            // If no stored note has this id, no adapter is created and the layout's pager stays
            // empty.
            Note note = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findOne(id);
            if (note != null) {
                // Every note sharing the opened note's container id becomes a page. For example, a
                // container holding three notes gives three pages.
                List<Note> list = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findAllByContainerId(note.getContainerId());
                pagerAdapter = new NotePagerAdapter(getSupportFragmentManager());
                pagerAdapter.setEntries(list);
                pager = findViewById(R.id.note_detail_pager);
                pager.setPageTransformer(true, new AnimatedPageTransformer());
                pager.setAdapter(pagerAdapter);
                // Searches the list handed to the adapter for the requested id; if none matches,
                // the pager stays on its first page.
                for (int i=0; i<list.size(); i++) {
                    if (list.get(i).getId().equals(id)) {
                        pager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Indexes the adapter's filtered entries with the pager position. Any exception, such as a
     * null pager or adapter or a position past the end of the list, yields null.
     */
    private Note getCurrentNote() {
        try {
            return pagerAdapter.getFilteredEntries().get(pager.getCurrentItem());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current page's id so that onCreate reopens on it.
        if (getCurrentNote() != null) {
            outState.putString("id", getCurrentNote().getId());
        }
        // The pending picture too, so a camera or picker result after a restart still has it.
        if (picture != null) {
            outState.putString("pictureContainerId", picture.getContainerId());
            outState.putString("pictureFile", picture.getFile());
        }
    }


    @Nullable
    @Override
    public Intent getParentActivityIntent() {
        // Up navigation goes where ActivityFactory points and falls back to the declared parent
        // only when that returns null.
        Intent intent = ActivityFactory.getBackActivityIntent(this);
        if (intent != null) {
            return intent;
        }
        return super.getParentActivityIntent();
    }


    public void onClickEditNotes(View view) {
        Note note = getCurrentNote();
        if (note != null) {
            CreateNotesDialog dialog = new CreateNotesDialog();
            // Opens the edit flavor on the existing note; the dialog reports back through
            // onCreateNotesDialogOkClick.
            dialog.setEditFlavor();
            dialog.setNote(note);
            dialog.addCreateNotesDialogListener(this);
            dialog.show(this);
        }
    }

    @Override
    public void onCreateNotesDialogOkClick(CreateNotesDialog dialog) {
        Note note = dialog.getNote();
        if (note != null) {
            // The uploaded flag is cleared on every OK, even if nothing in the note changed.
            note.setUploaded(false);
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().save(note);
        }
    }

    public void onClickDelete(MenuItem item) {
        Note note = getCurrentNote();
        if (note != null) {
            NoteDeleteConfirmationDialog dialog = new NoteDeleteConfirmationDialog();
            dialog.setNote(note);
            dialog.addDeleteNoteDialogListener(this);
            dialog.show(this);
        }
    }

    @Override
    public void onDeleteNoteDialogOkClick(NoteDeleteConfirmationDialog dialog) {
        // The activity closes instead of rebuilding the pager, so the deleted note's page is never
        // shown again.
        RepositoryFactory.deleteNote(dialog.getNote());
        finish();
    }

    @Override
    public void onDeleteNoteDialogCancelClick(NoteDeleteConfirmationDialog dialog) {

    }

    public void onClickFabMap(View view) {
        Note note = getCurrentNote();
        if (note != null) {
            // The map is focused on the note's container rather than the note itself, through the
            // shared map object handler, before the map screen starts.
            SurveyTrackerApplication
                    .getInstance()
                    .getMapObjectHandler()
                    .setActiveMapObject(RepositoryFactory.getContainer(note));

            ActivityFactory.startMapActivity(this);
        }
    }


    public void onClickPhoto(MenuItem item) {
        startCameraActivity();
    }


    private void startCameraActivity() {
        PermissionUtils.requestCameraPermission(this);

        if (PermissionUtils.isCameraPermissionGranted(this)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A null result means no app can take the capture intent, and the method does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {

                try {
                    Note note = getCurrentNote();
                    if (note != null) {
                        // The temp file is created in the app's external pictures directory; if
                        // this fails, the catch logs it and no picture is prepared.
                        File file = File.createTempFile("my_temp", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));

                        picture = RepositoryFactory.createPicture(note.getId());
                        picture.setFile(Uri.fromFile(file).toString());

                        // The authority must match the app's declared FileProvider, otherwise
                        // getUriForFile throws.
                        photoURI = FileProvider.getUriForFile(this, "com.belrilin.surveytracker", file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // Older platforms do not pass the intent's URI grants on to the camera app
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            List<ResolveInfo> resolvedIntentActivities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                                String packageName = resolvedIntentInfo.activityInfo.packageName;
                                grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            }
                        }
                        // picture is set before launch, so a cancelled capture leaves it pending
                        // and unsaved until the next attempt replaces it.
                        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                    }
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
        // Same pattern as the camera: request on every call, and the check fails until a grant
        // brings the action back through onRequestPermissionsResult.
        PermissionUtils.requestReadExternalStoragePermission(this);

        if (PermissionUtils.isReadExternalStoragePermissionGranted(this)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (intent.resolveActivity(getPackageManager()) != null) {

                try {
                    Note note = getCurrentNote();
                    if (note != null) {
                        // The gallery path also allocates an empty temp file up front; the chosen
                        // image is copied into it when the picker returns.
                        File file = File.createTempFile("my_temp", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));

                        picture = RepositoryFactory.createPicture(note.getId());
                        picture.setFile(Uri.fromFile(file).toString());

                        intent.setType("image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, REQUEST_FROM_GALLERY);
                    }
                } catch (IOException ex) {
                    Log.d(getClass().getName(), "Image select file allocation failed");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results save nothing, and the static picture stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    // The camera wrote straight into the picture's file through EXTRA_OUTPUT, so
                    // only the save below is needed.
                    break;

                case REQUEST_FROM_GALLERY:
                    if (getCurrentNote() != null) {
                        // Copy the chosen image into the picture's own file
                        Uri uri = data.getData();
                        InputStream inputStream = null;
                        OutputStream outputStream = null;
                        try {
                            inputStream = getContentResolver().openInputStream(uri);
                            outputStream = getContentResolver().openOutputStream(Uri.parse(picture.getFile()));

                            // Copies in 1 KB chunks: a 2500-byte image is written as 1024, 1024
                            // and 452 bytes, then read returns -1 and the loop ends.
                            byte[] buf = new byte[1024];
                            int len = 0;

                            while ((len = inputStream.read(buf)) > 0) {
                                outputStream.write(buf, 0, len);
                            }
                        } catch (Exception e) {
                            // Nothing is saved for a failed copy; the streams are still closed.
                            e.printStackTrace();
                            return;
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // When there is no current note, the copy is skipped but the save below still
                    // runs.
                    break;
            }

            // Runs for both request codes once the result is OK and any copy above succeeded.
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().save(picture);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // On a grant, the matching action is started again.
        if (requestCode == PermissionUtils.CAMERA_PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.isCameraPermissionGranted(this)) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                startCameraActivity();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PermissionUtils.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            if (PermissionUtils.isReadExternalStoragePermissionGranted(this)) {
                Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
                startImagePickerActivity();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
