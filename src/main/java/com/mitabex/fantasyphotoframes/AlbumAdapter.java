package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows each saved picture file in a row_card1 row through the given Universal Image Loader.
 */
public final class AlbumAdapter extends RecyclerView.Adapter<FrameViewHolder> {

    ArrayList<String> imagePaths;
    int width;
    int height;
    LayoutInflater inflater;
    ImageLoader imageLoader;

    public AlbumAdapter(Context context, ArrayList<String> imagePaths, int width, int height, ImageLoader imageLoader) {
        this.imagePaths = imagePaths;
        this.width = width;
        this.height = height;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_card1, parent, false);
        return new FrameViewHolder(view, width, height);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // Half the given size, as in the frames list.
        holder.image.getLayoutParams().width = width / 2;
        holder.image.getLayoutParams().height = height / 2;
        // The position indexes imagePaths directly, so the list must keep every item the adapter
        // has reported until the adapter is notified of a change.
        imageLoader.displayImage("file://" + imagePaths.get(position), holder.image);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }
}
