/*
 * Lists the .jpg files in an external-storage folder named after the app and shows them in a
 * vertical RecyclerView through AlbumAdapter, with a placeholder image when there are none.
 * onCreateView sets up the shared ImageLoader, fills the static imagePaths through loadFiles, and
 * then builds the adapter. The static update method later adds or removes one path and switches
 * between the list and the placeholder. Tapping a row stores the chosen path and index in static
 * fields and opens FinalScreenActivity for a result.
 */
package com.mitabex.fantasyphotoframes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public final class AlbumsFragment extends Fragment {

    /**
     * Static so that update, which is also static, can change the list without a fragment
     * instance; loadFiles refills it in place.
     */
    static ArrayList<String> imagePaths = new ArrayList<>();
    static int selectedIndex;
    static File selectedFile;
    static String selectedPath;
    static ImageView emptyImage;

    static RecyclerView albumsRecycler;
    static RecyclerView.Adapter adapter;

    File albumDir;
    String[] fileNames;
    int screenWidth;
    int screenHeight;

    ImageLoader imageLoader;

    /**
     * Adds path, or with delete true removes its first equal entry, then rebinds the adapter and
     * shows the list only while at least one path remains. Before onCreateView has run, the views
     * and adapter are null and the resulting exception is swallowed, but the list change still
     * stands.
     */
    public static void update(String path, boolean delete) {

        if (delete) {
            imagePaths.remove(path);
        } else {
            imagePaths.add(path);
        }

        try {
            adapter.notifyDataSetChanged();
            if (imagePaths.size() > 0) {
                albumsRecycler.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
            } else {
                albumsRecycler.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

        }
    }

    public final void loadFiles() {
        // Cleared first so that a repeated scan does not append the same paths twice.
        imagePaths.clear();
        albumDir = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + getString(R.string.app_name));
        // A missing folder leaves the list empty. The .jpg suffix test is case-sensitive, so a
        // name ending in .JPG is skipped, and entries keep the order File.list returns.
        if (albumDir.isDirectory()) {
            fileNames = albumDir.list();
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].endsWith(".jpg")) {
                    imagePaths.add(albumDir.toString() + "/"
                            + fileNames[i]);
                }
            }
        }
    }

    public final void onResume() {
        super.onResume();
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        View rootView = inflater.inflate(R.layout.albums_layout, container, false);
        albumsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_album);

        emptyImage = (ImageView) rootView.findViewById(R.id.noimagestext);
        // The placeholder is a square half the display width on each side, e.g. 540 by 540 pixels
        // on a 1080-pixel-wide screen.
        emptyImage.getLayoutParams().width = screenWidth / 2;
        emptyImage.getLayoutParams().height = screenWidth / 2;

        albumsRecycler.setHasFixedSize(true);

        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.appicon)
                .showImageOnFail(R.drawable.appicon)
                .showImageOnLoading(R.drawable.appicon).cacheInMemory(true)
                .cacheOnDisk(true).build();

        // 50 * 1024 * 1024 gives 52,428,800 bytes for the memory cache and the same for the disk
        // cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options)
                .memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();

        imageLoader.init(config);

        // Both caches are emptied each time the view is created, so thumbnails are decoded from
        // the files again.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();

        // The list must be filled before the visibility check below and before the adapter is
        // built from it.
        loadFiles();

        if (imagePaths.size() > 0) {
            albumsRecycler.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
        } else {
            albumsRecycler.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        albumsRecycler.setLayoutManager(layoutManager);
        adapter = new AlbumAdapter(getActivity(), imagePaths, Frames_Alubums_Activity.screenWidth, Frames_Alubums_Activity.screenHeight, imageLoader);
        albumsRecycler.setAdapter(adapter);

        albumsRecycler.addOnItemTouchListener(new AlbumTouchListener(getActivity(), albumsRecycler, new AlbumTouchListener.ItemClickCallback() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View view, int position) {

                selectedFile = new File(imagePaths.get(position));
                selectedPath = imagePaths.get(position);

                Intent intent = new Intent(getActivity(), FinalScreenActivity.class);
                intent.putExtra("final_image_path", selectedPath);

                selectedIndex = position;
                EditScreen.imageSaved = false;
                // Request code 35 marks this launch in the result delivered back to the fragment;
                // the path also travels as the final_image_path extra.
                startActivityForResult(intent, 35);

            }
        }));

        return rootView;
    }

}
