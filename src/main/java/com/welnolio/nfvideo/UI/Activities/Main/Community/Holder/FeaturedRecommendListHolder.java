/*
 * Holds a featured recommendation row; recommendList is a public field for the owning code to set
 * and use.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FeaturedRecommendListHolder extends RecyclerView.ViewHolder{

    public RecyclerView recommendList;

    public FeaturedRecommendListHolder(View itemView) {
        super(itemView);
    }
}
