/*
 * Tests the home activity. It asks for storage permission, and a denial leads to a dialog. The
 * camera and gallery buttons decode a picture into FramesFragment's static previewBitmap and then
 * open the frames screen. The home screen also offers a more-apps link and a back-press exit
 * dialog, and it shows ads from the stub ad classes. home() keeps the ActivityController in a
 * field so a test can later pause, resume or recreate the same activity. Results from the camera
 * or gallery are fed in with the shadow's receiveResult, and the tests read the decoded bitmap
 * back from FramesFragment.
 */
package com.mitabex.fantasyphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

public class HomeTest extends AppTestBase {

    /**
     * Set by home(). Calling pause(), resume() or recreate() on it drives the activity that home()
     * returned.
     */
    ActivityController<MainActivity> controller;

    MainActivity home() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Answers with the request code the activity used itself; -1 is
     * PackageManager.PERMISSION_DENIED.
     */
    void deny(MainActivity home) {
        home.onRequestPermissionsResult(home.permissionRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
    }

    @Test
    public void storagePermissionGatesTheButtons() {
        MainActivity home = home();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Before any grant, tapping the album button must start nothing.
        home.findViewById(R.id.album_image).performClick();
        assertNull(nextStarted());

        deny(home);
        AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
        // The denial dialog cannot be cancelled, so the user has to pick one of its buttons.
        assertFalse(shadowOf(denied).isCancelable());
        click(denied, AlertDialog.BUTTON_POSITIVE);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens this app's details page in system settings, addressed by a
        // package: URI.
        assertEquals("package:com.mitabex.fantasyphotoframes", settings.getDataString());

        // Back from settings with the permission still missing: asked again.
        controller.pause().resume();
        // A different dialog object shows that resuming without the permission asks again rather
        // than leaving the old dialog up.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != denied);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void grantingAfterSettingsEnablesTheButtons() {
        MainActivity home = home();
        deny(home);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        nextStarted();
        grantStorage();
        // Nothing but this resume comes between the grant and the tap, so the resume is where the
        // home screen must pick up the granted permission.
        controller.pause().resume();
        home.findViewById(R.id.album_image).performClick();
        assertStarted(Frames_Alubums_Activity.class);
    }

    @Test
    public void cameraCaptureOpensFramesWithThePhoto() throws Exception {
        grantStorage();
        MainActivity home = home();
        home.findViewById(R.id.create_image).performClick();
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to a FileProvider content URI under the app's fileprovider authority,
        // pointing at FramesFragment.outputFile in FantasyPhotoFramesCamera.
        assertEquals("content://com.mitabex.fantasyphotoframes.fileprovider/external/FantasyPhotoFramesCamera/"
                + FramesFragment.outputFile.getName(), capture.getParcelableExtra("output").toString());

        // The JPEG is written after the capture intent goes out, as a camera app would. The result
        // carries no data, so the preview must come from the file.
        jpeg(FramesFragment.outputFile, 120, 90, 0xFF336699);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(120, FramesFragment.previewBitmap.getWidth());
        assertEquals(90, FramesFragment.previewBitmap.getHeight());
        // Pixel (60,45) is the centre of the 120x90 picture.
        assertColor(0xFF336699, FramesFragment.previewBitmap.getPixel(60, 45));
        assertStarted(Frames_Alubums_Activity.class);
    }

    @Test
    public void cameraCaptureSurvivesTheScreenBeingRecreated() throws Exception {
        grantStorage();
        home().findViewById(R.id.create_image).performClick();
        Intent capture = nextStarted();
        // The file is kept before recreate. Decoding the 64x48 picture after recreation shows that
        // the new activity reads the same path that the first one handed to the camera.
        File shot = FramesFragment.outputFile;
        controller.recreate(); // rotated, or reclaimed, while the camera app is open
        jpeg(shot, 64, 48, 0xFF993366);
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(64, FramesFragment.previewBitmap.getWidth());
        // Pixel (32,24) is the centre of the 64x48 picture.
        assertColor(0xFF993366, FramesFragment.previewBitmap.getPixel(32, 24));
    }

    @Test
    public void galleryPickIsDecodedWithTheComputedSampleSize() throws Exception {
        grantStorage();
        MainActivity home = home();
        home.findViewById(R.id.gallery_image).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A cancelled pick must start nothing and leave the frames screen closed.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(nextStarted());

        // The screen is 320x470, so the target is 320x423: 700x900 gives a factor of 2 and keeps
        // the decoded 350x450; 2000x1500 gives 4 and is scaled to the target.
        File dir = home.getExternalFilesDir(null);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked(home, jpeg(new File(dir, "a.jpg"), 700, 900, 0xFF884422)));
        assertEquals(350, FramesFragment.previewBitmap.getWidth());
        assertEquals(450, FramesFragment.previewBitmap.getHeight());
        assertStarted(Frames_Alubums_Activity.class);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked(home, jpeg(new File(dir, "b.jpg"), 2000, 1500, 0xFF884422)));
        assertEquals(320, FramesFragment.previewBitmap.getWidth());
        assertEquals(423, FramesFragment.previewBitmap.getHeight());

        // An item with no file path is read through the resolver.
        final byte[] photo = Files.readAllBytes(jpeg(new File(dir, "c.jpg"), 300, 200, 0xFF884422).toPath());
        Intent noPath = new Intent().setData(home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues()));
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(noPath.getData(), () -> new ByteArrayInputStream(photo));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, noPath);
        // A 300x200 picture already fits inside the 320x423 target, so it is expected at its own
        // width of 300.
        assertEquals(300, FramesFragment.previewBitmap.getWidth());
    }

    @Test
    public void moreAppsOpensTheStoreOnlineAndWarnsOffline() {
        grantStorage();
        home().findViewById(R.id.moreapps_image).performClick();
        // While online, the button opens a store search for the publisher.
        assertEquals("market://search?q=pub:Sample+Studio", nextStarted().getDataString());

        offline();
        // A new home screen is built after going offline. The warning must match exactly,
        // including its leading space.
        home().findViewById(R.id.moreapps_image).performClick();
        assertNull(nextStarted());
        assertEquals(" Internet not available, please try again later",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void backOnlineOpensTheExitDialog() {
        grantStorage();
        MainActivity home = home();
        // While online, back shows a dialog. Its sixthImage opens a store listing in the browser,
        // and its rateImage opens this app's market page and closes the dialog.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.sixthImage).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.saibabalivewallpaper", nextStarted().getDataString());
        exit.findViewById(R.id.rateImage).performClick();
        assertEquals("market://details?id=com.mitabex.fantasyphotoframes", nextStarted().getDataString());
        assertFalse(exit.isShowing());

        // Each back press makes a new dialog, read again with getLatestDialog. cancelImage keeps
        // home open and exitImage finishes it.
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelImage).performClick();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOfflineFinishes() {
        offline();
        MainActivity home = home();
        home.onBackPressed();
        // While offline, back finishes home at once with no dialog.
        assertTrue(home.isFinishing());
    }

    @Test
    public void onlineHomeShowsTheNativeBannerAndTheBanner() {
        grantStorage();
        MainActivity home = home();
        NativeAdLayout container = home.findViewById(R.id.native_banner_ad_container);
        // The texts are the stub NativeBannerAd's fixed values. The ad-choices container is
        // expected to hold exactly one view.
        assertEquals("Test Ad", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals("Sponsored", ((TextView) container.findViewById(R.id.native_ad_sponsored_label)).getText().toString());
        assertEquals("Learn More", ((Button) container.findViewById(R.id.native_ad_call_to_action)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) container.findViewById(R.id.ad_choices_container)).getChildCount());
        // The banner container's first child must be an AdView.
        assertTrue(((android.view.ViewGroup) home.findViewById(R.id.banner)).getChildAt(0) instanceof AdView);
    }
}
