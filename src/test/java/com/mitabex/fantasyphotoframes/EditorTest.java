/*
 * Drives the photo editor end to end through the same steps a user takes. openEditor grants
 * storage, picks a photo from home, taps the third frame in the frames tab, and starts EditScreen
 * with the resulting intent. Each test then works on that editor: dragging and pinching the photo
 * and stickers, replacing the photo from camera or gallery, swapping frames, adding text, saving
 * to external storage, and the exit prompt.
 */
package com.mitabex.fantasyphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class EditorTest extends AppTestBase {

    /**
     * Kept so that a test can recreate the activity; editor itself is set only by openEditor.
     */
    ActivityController<EditScreen> editorController;
    EditScreen editor;
    /**
     * The editor layout whose children are counted as overlays and which receives the test
     * touches.
     */
    ViewGroup canvas;

    /** Home, a picked photo, the frames tab, the third frame: the editor a user reaches. */
    void openEditor() throws Exception {
        grantStorage();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.gallery_image).performClick();
        File photo = jpeg(new File(home.getExternalFilesDir(null), "photo.jpg"), 200, 300, 0xFF3366AA);
        // Answers the pick with OK and the MediaStore Uri of the JPEG written just before.
        shadowOf(home).receiveResult(nextStarted(), Activity.RESULT_OK, picked(home, photo));
        // The frames screen is built from the intent that home started, as the system would build
        // it.
        Activity frames = Robolectric.buildActivity(Frames_Alubums_Activity.class, nextStarted()).setup().get();
        idle();
        // Position 2 is the third frame, which assertFrame(2) checks later.
        tapRow((RecyclerView) frames.findViewById(R.id.recycler_view), 2);
        editorController = Robolectric.buildActivity(EditScreen.class, nextStarted()).setup();
        editor = editorController.get();
        idle();
        canvas = editor.findViewById(R.id.hrelative1);
    }

    static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    void assertFrame(int index) {
        // Compares only pixel (0, 0) of the shown frame with the same pixel of the resource at
        // that index.
        int expected = BitmapFactory.decodeResource(editor.getResources(), editor.frameResIds[index]).getPixel(0, 0);
        assertEquals(expected, shown(editor.findViewById(R.id.imageView2)).getPixel(0, 0));
    }

    /** One finger from (x, y) by (dx, dy), then a pinch on (x, y) spreading from 100 to 200 px. */
    static void dragAndPinch(ViewGroup canvas, float x, float y, float dx, float dy) {
        touch(canvas, MotionEvent.ACTION_DOWN, x, y, -1, -1);
        touch(canvas, MotionEvent.ACTION_MOVE, x + dx, y + dy, -1, -1);
        touch(canvas, MotionEvent.ACTION_UP, x + dx, y + dy, -1, -1);
        touch(canvas, MotionEvent.ACTION_DOWN, x, y, -1, -1);
        // The second finger goes down at index 1, which is encoded into the action's pointer-index
        // bits; the two fingers start 100 px apart.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 100, y);
        // Moving the second finger to x + 200 doubles the spacing, which the tests read as scale
        // 2.
        touch(canvas, MotionEvent.ACTION_MOVE, x, y, x + 200, y);
    }

    @Test
    public void photoUnderTheChosenFrameDragsAndPinches() throws Exception {
        openEditor();
        assertFrame(2);
        View photo = editor.findViewById(R.id.imageView1);
        // An identity check: the editor shows the very bitmap FramesFragment prepared, not a copy.
        assertTrue(shown(photo) == FramesFragment.previewBitmap);
        // Touches at (100, 100) land on the photo: a drag of (30, 50) and a pinch from 100 to 200
        // px give translation (30, 50) and scale 2.
        dragAndPinch(canvas, 100, 100, 30, 50);
        assertEquals(30f, photo.getTranslationX(), 0.5f);
        assertEquals(50f, photo.getTranslationY(), 0.5f);
        assertEquals(2f, photo.getScaleX(), 0.01f);
    }

    @Test
    public void pictureButtonReplacesThePhotoFromCameraOrGallery() throws Exception {
        openEditor();
        View photo = editor.findViewById(R.id.imageView1);
        editor.findViewById(R.id.gallery).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose", shadowOf(choose).getTitle().toString());
        choose.findViewById(R.id.OpenCamera).performClick();
        Intent capture = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera gets a content Uri from the app's FileProvider authority rather than a file
        // path.
        assertTrue(capture.getParcelableExtra("output").toString().startsWith("content://com.mitabex.fantasyphotoframes.fileprovider/"));
        // The test acts as the camera app by writing a JPEG to the file the editor handed out,
        // before returning the result.
        jpeg(EditScreen.cameraImageFile, 80, 60, Color.RED);
        // Camera results carry no data intent, so the editor must read the file it chose.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(80, shown(photo).getWidth());
        assertEquals(60, shown(photo).getHeight());
        assertColor(Color.RED, shown(photo).getPixel(40, 30));

        editor.findViewById(R.id.gallery).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenGallery).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = jpeg(new File(editor.getExternalFilesDir(null), "g.jpg"), 90, 120, Color.GREEN);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, picked(editor, picture));
        // Only an upper bound on width is checked, and the red and green bounds allow for JPEG
        // colour drift.
        assertTrue(shown(photo).getWidth() < 90);
        int pixel = shown(photo).getPixel(10, 10);
        assertTrue(Color.red(pixel) < 20 && Color.green(pixel) > 235);

        editor.findViewById(R.id.gallery).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void cameraPictureSurvivesTheEditorBeingRecreated() throws Exception {
        openEditor();
        editor.findViewById(R.id.gallery).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.OpenCamera).performClick();
        Intent capture = nextStarted();
        // Read before recreate, because the test writes to this path after the activity is
        // rebuilt.
        File shot = EditScreen.cameraImageFile;
        editorController.recreate(); // rotated, or reclaimed, while the camera app is open
        jpeg(shot, 70, 50, Color.BLUE);
        // The result goes to the new activity instance; the width check shows it still found the
        // camera file.
        shadowOf(editorController.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(70, shown(editorController.get().findViewById(R.id.imageView1)).getWidth());
    }

    @Test
    public void framesButtonTogglesTheGalleryThatSwapsTheFrame() throws Exception {
        openEditor();
        RecyclerView gallery = editor.findViewById(R.id.framegallery);
        editor.findViewById(R.id.frames).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        tapRow(gallery, 6);
        assertFrame(6);
        editor.findViewById(R.id.frames).performClick();
        assertEquals(View.GONE, gallery.getVisibility());
    }

    int overlays(Class<?> kind) {
        int count = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // An exact class match, so ClipArt2 stickers are not counted as ClipArt, and the
            // reverse.
            count += canvas.getChildAt(i).getClass() == kind ? 1 : 0;
        }
        return count;
    }

    @Test
    public void stickerIsAddedOneAtATimeMovedAndDeselected() throws Exception {
        openEditor();
        RecyclerView gallery = editor.findViewById(R.id.stickergallery);
        editor.findViewById(R.id.sticker).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        tapRow(gallery, 0);
        // Two taps leave a single sticker showing sticker02, so the second tap replaces the first;
        // the last child is taken as that sticker.
        tapRow(gallery, 1);
        assertEquals(1, overlays(ClipArt2.class));
        ClipArt sticker = (ClipArt) canvas.getChildAt(canvas.getChildCount() - 1);
        int expected = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker02).getPixel(64, 64);
        assertEquals(expected, shown(sticker).getPixel(64, 64));

        // Touches at (20, 20) must hit the sticker, making it the active item, moving it by 10 and
        // scaling it by 2.
        dragAndPinch(canvas, 20, 20, 10, 15);
        assertTrue(ClipArt.activeItem == sticker);
        assertEquals(10f, sticker.getTranslationX(), 0.5f);
        assertEquals(2f, sticker.getScaleX(), 0.01f);
        // A touch near the far corner of the canvas, away from the sticker, must clear the
        // selection.
        touch(canvas, MotionEvent.ACTION_DOWN, canvas.getWidth() - 5, canvas.getHeight() - 5, -1, -1);
        assertNull(ClipArt.activeItem);
    }

    @Test
    public void textDialogPreviewsAndAddsTheText() throws Exception {
        openEditor();
        editor.findViewById(R.id.text).performClick();
        idle();
        EditText name = EditScreen.textDialog.findViewById(R.id.name);
        TextView preview = EditScreen.textDialog.findViewById(R.id.colortext);
        assertEquals("Demo Studio", name.getText().toString());
        name.setText("Hello");
        // The preview follows the text field as it is typed.
        assertEquals("Hello", preview.getText().toString());
        Spinner fonts = EditScreen.textDialog.findViewById(R.id.spinner1);
        // The font spinner holds 19 entries, and the last one uses the editor's font20Typeface.
        assertEquals(19, fonts.getAdapter().getCount());
        assertTrue(((TextView) fonts.getAdapter().getView(18, null, fonts)).getTypeface() == editor.font20Typeface);
        assertEquals(4, ((Spinner) EditScreen.textDialog.findViewById(R.id.spinner2)).getAdapter().getCount());
        fonts.setSelection(3);
        ((Spinner) EditScreen.textDialog.findViewById(R.id.spinner2)).setSelection(2);
        idle();
        // Style index 2 must give a bold preview typeface.
        assertTrue(preview.getTypeface().isBold());

        EditScreen.textDialog.findViewById(R.id.cp_image).performClick();
        // Child 0 of the dialog's content frame is the picker's column. Its child 1 is the first
        // swatch row, since child 0 is the colour bar, and that row's child 3 is COLORS[3],
        // Color.RED.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(1)).getChildAt(3).performClick();
        assertEquals(Color.RED, preview.getCurrentTextColor());
        EditScreen.textDialog.findViewById(R.id.ok).performClick();
        assertEquals(1, overlays(ClipArt.class));
        // Only widths are compared, against a bitmap rendered from the same text, colour and
        // typeface.
        assertEquals(editor.textAsBitmap("Hello", Color.RED, preview.getTypeface()).getWidth(), EditScreen.textBitmap.getWidth());

        editor.findViewById(R.id.text).performClick();
        idle();
        // Reopening the dialog keeps the font and style chosen last time.
        assertEquals(3, ((Spinner) EditScreen.textDialog.findViewById(R.id.spinner1)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) EditScreen.textDialog.findViewById(R.id.spinner2)).getSelectedItemPosition());
        ((EditText) EditScreen.textDialog.findViewById(R.id.name)).setText("");
        Typeface face = ((TextView) EditScreen.textDialog.findViewById(R.id.colortext)).getTypeface();
        // With an empty name, the width check shows the dialog's default text is used, and an
        // overlay count of one shows the text overlay is replaced, not added.
        EditScreen.textDialog.findViewById(R.id.ok).performClick();
        assertEquals(1, overlays(ClipArt.class));
        assertEquals(editor.textAsBitmap("Demo Studio", Color.RED, face).getWidth(), EditScreen.textBitmap.getWidth());

        Bitmap before = EditScreen.textBitmap;
        editor.findViewById(R.id.text).performClick();
        EditScreen.textDialog.findViewById(R.id.cancel).performClick();
        // Cancel leaves the same bitmap object and the same overlay count.
        assertTrue(EditScreen.textBitmap == before);
        assertEquals(1, overlays(ClipArt.class));
    }

    @Test
    public void saveWritesTheCanvasAndOpensTheFinalScreen() throws Exception {
        openEditor();
        File blocker = new File(Environment.getExternalStorageDirectory(), "Fantasy Photo Frames");
        assertTrue(blocker.delete() && blocker.createNewFile()); // a file where the folder goes
        editor.findViewById(R.id.save).performClick();
        // With the folder blocked, nothing is started and the failure toast is shown.
        assertNull(nextStarted());
        assertEquals(" Image not saved ", ShadowToast.getTextOfLatestToast());
        blocker.delete();

        // The second save, with the path clear, is checked for its folder, an Image-<digits>.jpg
        // name, JPEG type and a size equal to the canvas.
        editor.findViewById(R.id.save).performClick();
        File saved = new File(editor.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Fantasy Photo Frames"), saved.getParentFile());
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, filling outWidth, outHeight and outMimeType
        // without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(canvas.getWidth(), bounds.outWidth);
        assertEquals(canvas.getHeight(), bounds.outHeight);
        // The newest row of the in-memory media store must carry the saved path in _data.
        assertEquals(saved.getPath(), mediaStore.rows.get(mediaStore.rows.size() - 1).get(MediaStore.Images.Media.DATA));
        assertEquals(" Image saved successfully ", ShadowToast.getTextOfLatestToast());
        assertTrue(AlbumsFragment.imagePaths.contains(saved.getPath()));

        Intent open = nextStarted();
        // The final screen is opened with the saved_path extra, which FinalScreenActivity falls
        // back to when final_image_path is absent.
        assertEquals(saved.getPath(), open.getStringExtra("saved_path"));
        Activity done = Robolectric.buildActivity(FinalScreenActivity.class, open).setup().get();
        assertEquals(canvas.getWidth(), shown(done.findViewById(R.id.final_image)).getWidth());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        openEditor();
        editor.onBackPressed();
        assertEquals("Do you want to exit..?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // No keeps the editor running; yes finishes it.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
