/*
 * Drives the frames-and-albums activity through Robolectric: switching pages from the sliding tab
 * strip, tapping frame rows to open the editor with the chosen frame, listing saved pictures from
 * the "Fantasy Photo Frames" folder on external storage, and deleting one from the final screen.
 * Each test builds a fresh activity through screen(), so any files a test needs must be written
 * before that call. The album tests also go through AlbumsFragment's static members (emptyImage,
 * update). The list they change is the adapter the screen shows.
 */
package com.mitabex.fantasyphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;

public class FramesAlbumsTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start, resume and visible, and idle() follows so
     * that posted work is done before any view is read.
     */
    Frames_Alubums_Activity screen() {
        Frames_Alubums_Activity screen = Robolectric.buildActivity(Frames_Alubums_Activity.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void tappingATabSwitchesThePageAndMovesTheIndicator() {
        Frames_Alubums_Activity screen = screen();
        // The layout's first child is the strip, which holds one TextView per page in page order,
        // so index 0 is the Frames tab and index 1 is the Albums tab.
        SlidingTabStrip strip = (SlidingTabStrip) ((SlidingTabLayout) screen.findViewById(R.id.sliding_tabs)).getChildAt(0);
        assertEquals("Frames", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Albums", ((TextView) strip.getChildAt(1)).getText().toString());
        assertTrue(strip.getChildAt(0).isSelected());

        ViewPager pager = screen.findViewById(R.id.pager);
        strip.getChildAt(1).performClick();
        // Sixty steps of 16 ms give 960 ms of looper time. Calling computeScroll after each step
        // lets the pager's scroller move on, so the smooth page change can finish and set the
        // current item.
        for (int frame = 0; frame < 60; frame++) { // the frames a device draws while the page slides
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        assertEquals(1, pager.getCurrentItem());
        assertTrue(strip.getChildAt(1).isSelected() && !strip.getChildAt(0).isSelected());
        // The strip's package-visible selectedPosition must follow the pager to page 1 as well as
        // the selected state of the tab views.
        assertEquals(1, strip.selectedPosition);

        SlidingTabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        // The checks below expect the tabs laid out by the following setViewPager to get width 0
        // and weight 1. LinearLayout then splits the strip's width evenly among them.
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) strip.getChildAt(1).getLayoutParams();
        assertEquals(0, params.width);
        assertEquals(1f, params.weight, 0f);
    }

    @Test
    public void tappingAFrameOpensTheEditorWithThatFrame() {
        RecyclerView frames = screen().findViewById(R.id.recycler_view);
        assertEquals(14, frames.getAdapter().getItemCount());
        // Binds position 3 by hand to a fresh holder; binding is expected to start an animation on
        // the row's view.
        RecyclerView.ViewHolder row = frames.getAdapter().onCreateViewHolder(frames, 0);
        frames.getAdapter().onBindViewHolder(row, 3);
        assertTrue(row.itemView.getAnimation() != null);
        // Two different positions show that the tapped position reaches the editor. Its frame
        // image must match pixel (0,0) of frameResIds[position] decoded from resources.
        for (int position : new int[]{0, 4}) {
            tapRow(frames, position);
            Intent edit = nextStarted();
            assertEquals(EditScreen.class.getName(), edit.getComponent().getClassName());
            EditScreen editor = Robolectric.buildActivity(EditScreen.class, edit).setup().get();
            ImageView frame = editor.findViewById(R.id.imageView2);
            int expected = BitmapFactory.decodeResource(editor.getResources(), editor.frameResIds[position]).getPixel(0, 0);
            assertEquals(expected, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(0, 0));
        }
    }

    @Test
    public void albumsListTheSavedPicturesAndOpenOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Fantasy Photo Frames");
        RecyclerView albums = screen().findViewById(R.id.recycler_album);
        // With no saved pictures, the list is hidden and the empty image takes its place.
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(View.VISIBLE, AlbumsFragment.emptyImage.getVisibility());

        // Two .jpg files and one .png are written. The count of 2 expected below shows that
        // note.png is left out of the list.
        File first = jpeg(new File(folder, "Image-1.jpg"), 40, 30, 0xFF00AA00);
        jpeg(new File(folder, "Image-2.jpg"), 40, 30, 0xFF0000AA);
        jpeg(new File(folder, "note.png"), 40, 30, 0xFF0000AA);
        // A new screen is built after the files exist, so its list is read with them in place.
        Frames_Alubums_Activity screen = screen();
        albums = screen.findViewById(R.id.recycler_album);
        ((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, albums.getVisibility());

        // Called twice with true, the count drops from 2 to 1, so a repeated removal of the same
        // path changes nothing. update with false then adds the picture back at the end, which is
        // why row 1 opens Image-1.
        AlbumsFragment.update(first.getPath(), true);
        AlbumsFragment.update(first.getPath(), true);
        assertEquals(1, albums.getAdapter().getItemCount());
        AlbumsFragment.update(first.getPath(), false);
        idle();
        tapRow(albums, 1);
        Intent open = nextStarted();
        assertEquals(FinalScreenActivity.class.getName(), open.getComponent().getClassName());
        // The final screen receives the picture's full path under the "final_image_path" extra.
        assertEquals(first.getPath(), open.getStringExtra("final_image_path"));
    }

    @Test
    public void finalScreenShowsAndDeletesTheTappedPicture() throws Exception {
        // The only picture, at 60x40, sits in row 0. The width of 60 on the final screen shows it
        // is decoded at full size.
        File picture = jpeg(new File(Environment.getExternalStorageDirectory(), "Fantasy Photo Frames/Image-5.jpg"), 60, 40, 0xFF00AA00);
        RecyclerView albums = screen().findViewById(R.id.recycler_album);
        tapRow(albums, 0);
        FinalScreenActivity done = Robolectric.buildActivity(FinalScreenActivity.class, nextStarted()).setup().get();
        assertEquals(60, ((BitmapDrawable) ((ImageView) done.findViewById(R.id.final_image)).getDrawable()).getBitmap().getWidth());
        // One tap on delete must remove the file, empty the album list, show the empty image again
        // and finish the final screen.
        done.findViewById(R.id.delete).performClick();
        assertFalse(picture.exists());
        assertEquals(0, albums.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, AlbumsFragment.emptyImage.getVisibility());
        assertTrue(done.isFinishing());
    }
}
