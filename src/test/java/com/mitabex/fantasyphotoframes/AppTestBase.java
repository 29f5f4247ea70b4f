/*
 * Shared Robolectric base for the app's tests. Before each test it registers an in-memory media
 * provider and clears FileProvider's cached roots. The DeviceBitmaps shadow routes MediaStore
 * bitmap reads through the content resolver. Helpers switch the device offline, grant storage,
 * drain the main looper, press dialog buttons, read started activities, write solid-colour JPEGs,
 * fake gallery picks and send one- or two-finger touches.
 */
package com.mitabex.fantasyphotoframes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the app's tests share: the device's state, a JPEG maker, and a finger. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.DeviceBitmaps.class)
public abstract class AppTestBase {

    Application app = RuntimeEnvironment.getApplication();
    LegacyMediaStore mediaStore = new LegacyMediaStore();

    @Before
    public void freshDevice() throws Exception {
        // Registered under the media authority, so MediaStore Uris such as EXTERNAL_CONTENT_URI
        // resolve to this provider's rows.
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
        // FileProvider keeps the first external folder it saw; each test has a new one.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** MediaStore as a device shows it to an app targeting SDK 28: rows keep the _data path given. */
    static class LegacyMediaStore extends ContentProvider {
        /**
         * Each insert appends its values, and the returned id is the row's 1-based place in this
         * list: the first insert gives id 1, the second id 2.
         */
        List<ContentValues> rows = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Returns one row holding only the _data value of the row named by the Uri's id; id 2
            // reads rows.get(1). Projection, selection and sort order are ignored.
            cursor.addRow(new Object[]{rows.get((int) ContentUris.parseId(uri) - 1).get(MediaStore.Images.Media.DATA)});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Plays the device's MediaStore.Images.Media.getBitmap: opens the Uri with the resolver and decodes it. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceBitmaps {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    void offline() {
        // A null active network makes ConnectionDetector report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle() {
        // Runs every task already queued on the main looper, so posted work such as dialog
        // callbacks finishes before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(AlertDialog dialog, int button) {
        // The button's listener and the dismissal arrive as queued messages, which idle then runs.
        dialog.getButton(button).performClick();
        idle();
    }

    /** The next activity started, skipping the system's permission screen. */
    Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Permission requests show up as started intents with no component and an action ending in
        // REQUEST_PERMISSIONS; they are skipped until another intent, or null, comes up.
        while (intent != null && intent.getComponent() == null && intent.getAction() != null
                && intent.getAction().endsWith("REQUEST_PERMISSIONS")) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    static File jpeg(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 is lossy, which is why colours are compared with assertColor's tolerance.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A JPEG's colour: each channel within 3 of the one written. */
    static void assertColor(int expected, int actual) {
        // Checks blue, green, red and alpha in turn by shifting 0, 8, 16 and 24 bits. For example,
        // expected 0xFFFF0000 against actual 0xFFFD0102 passes, since each channel is off by at
        // most 2.
        for (int shift = 0; shift <= 24; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 3);
        }
    }

    /** A gallery pick: the file as a MediaStore row, whose _data column names it. */
    static Intent picked(Activity activity, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        // The Uri comes back from the media provider's insert, so its id points at this row and a
        // later query returns the file path.
        return new Intent().setData(activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** A finger tapping the list row at the given adapter position. */
    static void tapRow(RecyclerView list, int position) {
        // Scrolling first makes sure the row is laid out, and idle lets the layout run before the
        // row is looked up.
        list.scrollToPosition(position);
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap goes to the row's centre in list coordinates: a row at y 300 that is 200 high is
        // tapped at y 400.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // A down and an up with no move between them form a single tap for GestureDetector.
        touch(list, MotionEvent.ACTION_DOWN, x, y, -1, -1);
        touch(list, MotionEvent.ACTION_UP, x, y, -1, -1);
        idle();
    }

    /** Sends one touch event to the view at view coordinates; (x2, y2) is a second finger when set. */
    static void touch(View view, int action, float x, float y, float x2, float y2) {
        MotionEvent event;
        if (x2 < 0) {
            event = MotionEvent.obtain(0, 0, action, x, y, 0);
        } else {
            MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
            // Pointer ids 0 and 1 let multi-touch code tell the two fingers apart across events.
            ids[0].id = 0;
            ids[1].id = 1;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = x;
            at[0].y = y;
            at[1].x = x2;
            at[1].y = y2;
            // Two pointers with down and event times 0, precisions of 1, and zero for meta,
            // buttons, device, edges, source and flags.
            event = MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        }
        // Dispatching runs the full path, so parents may intercept and children handle the event
        // as on a device.
        view.dispatchTouchEvent(event);
    }
}
