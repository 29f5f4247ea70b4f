/*
 * Binds frame drawables into row_card1 rows like AnimatedFrameAdapter, but smaller and with no row
 * animation, so a bound row appears in place at once.
 */
package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

public final class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewHolder> {

    int[] frameIds;
    int width;
    int height;
    LayoutInflater inflater;
    private Context context;

    public PreviewAdapter(Context context, int[] frameIds, int width, int height) {
        this.context = context;
        this.frameIds = frameIds;
        this.width = width;
        this.height = height;
        inflater = (LayoutInflater) context.getSystemService(Context.
                LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_card1, parent, false);
        PreviewHolder previewHolder = new PreviewHolder(view);
        return previewHolder;
    }

    @Override
    public void onBindViewHolder(PreviewHolder holder, int position) {
        // The app icon stands in while Glide loads and when loading fails; dontAnimate keeps the
        // image from fading in.
        Glide.with(context).load(frameIds[position]).dontAnimate()
                .placeholder(R.drawable.appicon)
                .error(R.drawable.appicon).into(holder.image);
        // Dividing by 3.2 and truncating to int gives, e.g., 1080 / 3.2 = 337.5, stored as 337
        // pixels; the height is cut the same way.
        holder.image.getLayoutParams().width = (int) (width / 3.2);
        holder.image.getLayoutParams().height = (int) (height / 3.2);
        // The row layout's whitespace area is hidden so that only the frame image takes up space.
        holder.whitespace.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }


    /**
     * Looks up the row's image and whitespace views once so that each bind can reuse them.
     */
    public final class PreviewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        RelativeLayout whitespace;

        public PreviewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivPic);
            whitespace = (RelativeLayout) itemView.findViewById(R.id.whitespace_rel);
        }

    }


}
