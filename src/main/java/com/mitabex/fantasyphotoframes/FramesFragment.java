/*
 * Shows a fixed list of fourteen frame drawables in a vertical RecyclerView through
 * AnimatedFrameAdapter. On a tap it stores the row index in FrameSelection.selectedPosition and
 * then opens EditScreen. onCreateView also prepares an output folder on external storage with a
 * timestamped target file in the static outputFile. It sets up the shared ImageLoader with the
 * same options as the albums screen.
 */
package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

public final class FramesFragment extends Fragment {

    public static File outputFile;
    public static Bitmap previewBitmap;
    static Uri imageUri;
    AnimatedFrameAdapter frameAdapter;
    RecyclerView framesRecycler;
    int screenWidth;
    int screenHeight;
    Context context;
    ConnectionDetector connectionDetector;
    /**
     * Row positions index this array, so the position saved on a tap names the frame at that
     * index, and reordering it changes which frame a position selects.
     */
    int[] frameResIds = {R.drawable.frame01,
            R.drawable.frame02,
            R.drawable.frame03,
            R.drawable.frame04,
            R.drawable.frame05,
            R.drawable.frame06,
            R.drawable.frame07,
            R.drawable.frame08,
            R.drawable.frame09,
            R.drawable.frame10,
            R.drawable.frame11,
            R.drawable.frame12,
            R.drawable.frame13,
            R.drawable.frame14};
    private ImageLoader imageLoader;


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity();

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        View rootView = inflater.inflate(R.layout.frames_layout, container, false);

        // The folder name comes from the hello_world string resource. File.delete removes a
        // directory only when it is empty, and mkdirs then makes sure the folder exists.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);
        if (mediaStorageDir.exists()) {
            mediaStorageDir.delete();

        }
        mediaStorageDir.mkdirs();

        // The current time in milliseconds makes the name differ on each view creation, e.g. a
        // time of 1234 gives 1234frames.jpg.
        outputFile = new File(mediaStorageDir, String.valueOf(System.currentTimeMillis()) + "frames.jpg");
        /* Network */

        connectionDetector = new ConnectionDetector(getActivity());

        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.appicon)
                .showImageOnFail(R.drawable.appicon)
                .showImageOnLoading(R.drawable.appicon).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // Each cache is limited to 52,428,800 bytes and five threads load images; init configures
        // the process-wide ImageLoader singleton.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options)
                .memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();

        imageLoader.init(config);

        // Emptying both caches makes each opening of this screen reload images from their sources.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        framesRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        framesRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        framesRecycler.setLayoutManager(linearLayoutManager);
        // Sizes come from the static screen size in Frames_Alubums_Activity, not from the display
        // metrics read above.
        frameAdapter = new AnimatedFrameAdapter(getActivity(), frameResIds, Frames_Alubums_Activity.screenWidth, Frames_Alubums_Activity.screenHeight);
        framesRecycler.setAdapter(frameAdapter);

        framesRecycler.addOnItemTouchListener(new FrameTouchListener(getActivity(), framesRecycler, new FrameTouchListener.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                FrameSelection.selectedPosition = position;

                Intent in = new Intent(context, EditScreen.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an EditScreen already in the task has the
                // activities above it closed, so the task does not gather extra copies of the
                // editor.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return rootView;
    }
}
