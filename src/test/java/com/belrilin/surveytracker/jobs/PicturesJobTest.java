/*
 * Drives one note through its picture features in a single ordered test: the test registers
 * activities that resolve the capture and pick intents, acts as the camera and the gallery by
 * writing image bytes and delivering results through the activity's shadow, then checks the stored
 * pictures, the grid, the viewer intent and deletion. Because each getNextStartedActivityForResult
 * call takes the next queued intent, the steps must run in this order; the permission request has
 * to be taken off the queue before the camera intent is read. The helpers build small one-colour
 * images and turn file and Uri contents into Base64 strings so they can be compared. They also
 * wait for images loaded in the background, and swipe a tile by calling the grid's touch-helper
 * callback directly.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static com.belrilin.surveytracker.AppDriver.dialog;
import static com.belrilin.surveytracker.AppDriver.next;
import static com.belrilin.surveytracker.AppDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.NotePagerActivity;
import com.belrilin.surveytracker.activities.PictureActivity;
import com.belrilin.surveytracker.activities.SubdivisionPagerActivity;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.PictureDeleteConfirmationDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Job 10: a photo taken with the camera and an image picked from the gallery become pictures of a
 * note, shown in its grid and on its subdivision's screen; a tap opens one in a viewer and a swipe
 * deletes one.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aPhotoAndAPickedImageAreAttachedShownViewedAndOneIsDeleted() throws Exception {
        // Without an activity registered for these intents, the capture and pick intents would not
        // resolve in the package manager.
        installApp(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        installApp(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        MainActivity main = AppDriver.logIn("ann.field@example.com", "katy2024");
        AppDriver.drawer(main, "Subdivisions");
        RecyclerView subdivisions = (RecyclerView) main.findViewById(R.id.subdivisions_list);
        AppDriver.clickRow(subdivisions, "Willow Bend");
        SubdivisionPagerActivity subdivision = next(SubdivisionPagerActivity.class);
        clickMenu(subdivision, "Add note");
        CreateNotesDialog create = dialog(subdivision, CreateNotesDialog.class);
        ((EditText) AppDriver.view(create, R.id.new_edit_notes_text)).setText("Fence line");
        press(create, AlertDialog.BUTTON_POSITIVE);
        NotePagerActivity note = next(NotePagerActivity.class);
        // The note is looked up in the repository because its id is needed later to query its
        // pictures and to reload it.
        String noteId = AppDriver.repositories().getNoteRepository().findAllByContainerId("31002").get(0).getId();

        // Without the camera permission the app asks for it and waits.
        clickMenu(note, "Take photo");
        // The camera permission is not granted yet, so the menu action records a permission
        // request instead of starting the camera.
        ShadowActivity.PermissionsRequest request = shadowOf(note).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The platform sends a permission request as an activity start with this action; reading
        // it here also takes it off the queue so that the camera intent is next.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(note).getNextStartedActivityForResult().intent.getAction());
        shadowOf(AppDriver.application()).grantPermissions(Manifest.permission.CAMERA);
        // The test grants the permission and then delivers the result itself, which makes the
        // activity go on to start the camera.
        note.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // The camera writes its photo where the app's file provider points.
        ShadowActivity.IntentForResult camera = shadowOf(note).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must belong to the app's own file provider authority, so the photo lands
        // in a file the app can read back.
        assertEquals("com.belrilin.surveytracker", output.getAuthority());
        byte[] photo = image(Color.GREEN, Bitmap.CompressFormat.JPEG);
        // The photo is written through the content resolver to the Uri the app supplied, the same
        // way a camera app would write it.
        try (OutputStream out = AppDriver.application().getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The result carries no data Intent, as with EXTRA_OUTPUT, so the app must pick up the
        // file it named itself.
        shadowOf(note).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // An image from the gallery is copied in.
        File gallery = new File(AppDriver.application().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gate.png");
        // A blue PNG differs in colour and format from the green JPEG photo, so the two byte
        // arrays cannot match by accident.
        byte[] picked = image(Color.BLUE, Bitmap.CompressFormat.PNG);
        Files.write(gallery.toPath(), picked);
        // With the read permission granted in advance, no permission request comes first, and the
        // next started intent is the pick asserted below.
        shadowOf(AppDriver.application()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        clickMenu(note, "Choose image");
        ShadowActivity.IntentForResult pick = shadowOf(note).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image is returned as a file Uri, which the app is expected to copy into its
        // own storage.
        shadowOf(note).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));

        List<Picture> pictures = AppDriver.repositories().getPictureRepository().findAllByContainerId(noteId);
        assertEquals(2, pictures.size());
        // Each picture's stored file is read back so that both inputs can be found by their
        // content, whatever order the pictures come in.
        List<String> files = contents(pictures);
        assertTrue("the photo is not kept", files.contains(encoded(photo)));
        assertTrue("the picked image is not copied", files.contains(encoded(picked)));
        RecyclerView grid = (RecyclerView) AppDriver.currentPage(note).findViewById(R.id.images_list);
        // The return value is dropped; the call is made only for its effect before the children
        // are counted.
        AppDriver.rows(grid);
        assertEquals(2, grid.getChildCount());
        // Tiles load their bitmaps in the background, so each one is waited on until it has a
        // drawable.
        waitForImage(grid.getChildAt(0));
        waitForImage(grid.getChildAt(1));

        // A tap opens the picture in a viewer through the file provider.
        grid.getChildAt(1).performClick();
        // The viewer is started with a plain startActivity, so it is read from the application's
        // started-activity queue.
        Intent view = shadowOf(AppDriver.application()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("com.belrilin.surveytracker", view.getData().getAuthority());
        // Without the read grant flag, a viewer app could not open the provider Uri.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the Uri through the content resolver proves that it resolves to one of the
        // stored picture files.
        assertTrue("the viewer gets no picture", files.contains(encoded(read(view.getData()))));

        // The subdivision's screen shows a picture of its notes.
        AppDriver.clickRow(subdivisions, "Willow Bend");
        // A new subdivision screen opens; its page's app-bar image is set from a picture of the
        // subdivision's notes.
        waitForImage(AppDriver.currentPage(next(SubdivisionPagerActivity.class)));

        // A swipe and the confirmation delete one.
        swipeFirst(grid);
        // The swipe only opens the confirmation dialog; nothing is deleted until the positive
        // button is pressed.
        press(dialog(note, PictureDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        AppDriver.rows(grid);
        assertEquals(1, grid.getChildCount());
        // The repository and the grid must agree that exactly one picture is left.
        assertEquals(1, AppDriver.repositories().getPictureRepository().findAllByContainerId(noteId).size());

        // The picture screen deletes the picture it shows, even after a photo was started there,
        // and the note is saved as not uploaded.
        Picture shown = AppDriver.repositories().getPictureRepository().findAllByContainerId(noteId).get(0);
        // The note is marked uploaded first, so the last assertion shows that deleting a picture
        // resets the flag.
        Note uploaded = AppDriver.repositories().getNoteRepository().findOne(noteId);
        uploaded.setUploaded(true);
        AppDriver.repositories().getNoteRepository().save(uploaded);
        // The picture screen gets the picture's id through the "id" extra.
        PictureActivity viewer = (PictureActivity) AppDriver.start(new Intent(AppDriver.application(), PictureActivity.class).putExtra("id", shown.getId()));
        // This starts a photo that never gets an answer; the delete below must still remove the
        // picture that was shown.
        clickMenu(viewer, "Take photo");
        clickMenu(viewer, "Delete");
        press(dialog(viewer, PictureDeleteConfirmationDialog.class), AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppDriver.repositories().getPictureRepository().findAllByContainerId(noteId).isEmpty());
        assertFalse(AppDriver.repositories().getNoteRepository().findOne(noteId).isUploaded());
    }

    /**
     * An app on the device that answers this intent, such as a camera or a gallery.
     */
    private static void installApp(Intent intent) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.media";
        app.activityInfo.name = "com.example.media.Main";
        shadowOf(AppDriver.application().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /**
     * Draws a 40 by 30 bitmap of a single colour and compresses it; the quality of 90 has an
     * effect only for JPEG, since PNG is lossless.
     */
    private static byte[] image(int color, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /**
     * What each picture's file holds, encoded to compare.
     */
    private static List<String> contents(List<Picture> pictures) throws Exception {
        // The Base64 strings let List.contains compare contents, which byte arrays compared by
        // identity would not allow.
        List<String> contents = new ArrayList<>();
        for (Picture picture : pictures) {
            // The picture's file field is parsed as a Uri and only its path is used, so this works
            // for file Uris.
            contents.add(encoded(Files.readAllBytes(new File(Uri.parse(picture.getFile()).getPath()).toPath())));
        }
        return contents;
    }

    /**
     * What a viewer app reads from the Uri it was given.
     */
    private static byte[] read(Uri uri) throws Exception {
        // Copies the provider's stream to a temporary file, then reads every byte, giving exactly
        // what a viewer app would read.
        File copy = File.createTempFile("viewed", ".img");
        try (InputStream in = AppDriver.application().getContentResolver().openInputStream(uri)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Files.readAllBytes(copy.toPath());
    }

    /**
     * Arrays compare by identity, while strings compare by value, so bytes are encoded before they
     * are compared.
     */
    private static String encoded(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Waits until the view's picture (looked up in the background) has been set.
     */
    private static void waitForImage(View view) throws Exception {
        // A grid tile is itself the ImageView; for a screen page, the image view is looked up by
        // its app-bar id.
        final ImageView image = view instanceof ImageView ? (ImageView) view : (ImageView) view.findViewById(R.id.appbar_image);
        AppDriver.waitUntil(() -> image.getDrawable() != null);
    }

    /**
     * Swipes the grid's first tile to the left, as the grid's touch helper handles it; tiles show
     * no text to find them by.
     */
    private static void swipeFirst(RecyclerView list) throws Exception {
        // The grid's rows are prepared first, so that child 0 exists when its view holder is
        // fetched.
        AppDriver.rows(list);
        // ItemTouchHelper keeps its callback in a private field, so reflection is the way to call
        // onSwiped directly.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // This assumes the touch helper is the grid's first item decoration; if it is not, the
        // cast fails.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.getChildViewHolder(list.getChildAt(0)), ItemTouchHelper.LEFT);
        // Lets the main looper run, so the confirmation dialog the swipe triggers is shown before
        // the test looks for it.
        AppDriver.idle();
    }
}
