/*
 * Turns an array of frame drawable ids into RecyclerView rows using the row_card1 layout, and
 * Glide loads each drawable into the row's ivPic image. Holders are created per recycled view and
 * bound per position. The slide-in animation is gated by the furthest position animated so far.
 */
package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

/**
 * Binds frame drawables at half the given size and slides each row up from the bottom the first
 * time it is bound.
 */
public final class AnimatedFrameAdapter extends RecyclerView.Adapter<AnimatedFrameAdapter.AnimatedFrameHolder> {

   /**
    * The furthest position animated so far; rows bound again at or below it do not animate.
    */
   int lastAnimatedPosition = -1;

   int[] frameIds;
   int width;
   int height;
   LayoutInflater inflater;
   private Context context;

   public AnimatedFrameAdapter(Context context, int[] frameIds, int width, int height) {
      super();

      this.context = context;
      this.frameIds = frameIds;
      this.width = width;
      this.height = height;

      // The inflater is fetched once here and reused for every row.
      inflater = (LayoutInflater) context.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   }

   @Override
   public AnimatedFrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.row_card1, parent, false);

      AnimatedFrameHolder holder = new AnimatedFrameHolder(view);
      return holder;
   }

   @Override
   public void onBindViewHolder(AnimatedFrameHolder holder, final int position) {
      // The app icon shows while loading and on failure, and dontAnimate turns off Glide's own
      // fade so only the row animation below plays.
      Glide.
            with(context).
            load(frameIds[position]).
            dontAnimate().
            placeholder(R.drawable.appicon).
            error(R.drawable.appicon).
            into(holder.image);

      // Half the sizes passed to the constructor, e.g. 1080 by 1920 gives a 540 by 960 image.
      holder.image.getLayoutParams().width = width / 2;
      holder.image.getLayoutParams().height = height / 2;

      holder.whitespace.setVisibility(View.GONE);

      // Scrolling down animates each new row once. Scrolling back up rebinds lower positions,
      // which fail this test and appear without motion.
      if (position > lastAnimatedPosition) {
         Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
         holder.itemView.startAnimation(animation);
         lastAnimatedPosition = position;
      }


   }

   @Override
   public int getItemCount() {
      return frameIds.length;
   }

   public final class AnimatedFrameHolder extends RecyclerView.ViewHolder {

      ImageView image;
      RelativeLayout whitespace;

      public AnimatedFrameHolder(View itemView) {
         super(itemView);

         image = (ImageView) itemView.findViewById(R.id.ivPic);
         whitespace = (RelativeLayout) itemView.findViewById(R.id.whitespace_rel);
      }
   }

}
