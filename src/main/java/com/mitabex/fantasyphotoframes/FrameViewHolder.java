/*
 * Holds the ivPic image and the card_view card of a frame row, looked up once when the holder is
 * built so that later binds can reuse them.
 */
package com.mitabex.fantasyphotoframes;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public final class FrameViewHolder extends RecyclerView.ViewHolder {

   ImageView image;
   CardView card;

   public FrameViewHolder(final View itemView, int screenWidth, int screenHeight) {
      super(itemView);

      image = (ImageView) itemView.findViewById(R.id.ivPic);
      card = (CardView) itemView.findViewById(R.id.card_view);

   }
}
