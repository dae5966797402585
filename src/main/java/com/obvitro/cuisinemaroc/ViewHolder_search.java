package com.obvitro.cuisinemaroc;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * Row holder for search results; binds an article's title, its new/old label and its image.
 */
public class ViewHolder_search extends RecyclerView.ViewHolder {
    public final View mView;
    public final TextView mTitleView;
    public final TextView mNewView;
    public final ImageView mImageView;
    private final Context mContext;
    private final ColorStateList mNewColors;
    int Counter=0;
    int Sum=0;
    private FirebaseRecyclerAdapter<FireBaseHelper.Feedbacks, ViewHolder_search> mAdapter;

    public ViewHolder_search(View v) {
        super(v);
        mView = v;
        mTitleView = v.findViewById(R.id.item_title_latest);
        mNewView = v.findViewById(R.id.item_new_latest);
        mImageView = v.findViewById(R.id.item_image_latest);
        mContext = v.getContext();
        mNewColors = mNewView.getTextColors();
    }

    /**
     * Blinks the label in both branches; a "new" label takes the layout's text colour back, any
     * other is red.
     */
    public void Initialize(FireBaseHelper.Article article,String type){
        mTitleView.setText(article.title);
        mNewView.setText(NewOld(article.newo));
        // Throws if article.newo is null, both here and in NewOld.
        if(article.newo.contains("new"))
        {
            mNewView.setTextColor(mNewColors);
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            animation.setStartOffset(10);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            mNewView.startAnimation(animation);
        }
        else {
            mNewView.setTextColor(Color.parseColor("#F44336"));
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            animation.setStartOffset(10);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            mNewView.startAnimation(animation);
        }
Picasso.with(mContext).load(article.image).into(mImageView);

    }
    /**
     * Any value containing "new" shows the fixed Arabic label; other values are shown unchanged.
     */
    private String NewOld(String newold){
        String Res="";

        if(newold.contains("new"))
            Res="جديد";
        else
            Res =newold;

        return Res;
    }
    /**
     * Returns "-" for an empty list and a fixed two-star string otherwise; a rate that is not an
     * integer throws NumberFormatException here.
     */
    private String getRate(List<FireBaseHelper.Feedbacks> feedbacks){
        if(feedbacks.size()==0)
            return "-";

        for(FireBaseHelper.Feedbacks feedback : feedbacks)
            Integer.parseInt(feedback.rate);

      return String.format(Locale.ENGLISH," - ★★");
    }
}
