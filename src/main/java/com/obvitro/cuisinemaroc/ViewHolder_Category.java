package com.obvitro.cuisinemaroc;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for the category list; caView is the row that answers taps.
 */
public class ViewHolder_Category extends RecyclerView.ViewHolder {
    public final View caView;
    private final TextView mNameView;

    /**
     * FirebaseRecyclerAdapter builds holders through a public constructor taking one View, so this
     * signature must stay.
     */
    public ViewHolder_Category(View v) {
        super(v);
        caView = v.findViewById(R.id.caView);
        mNameView = v.findViewById(R.id.category_name);
    }

    public void Initialize(FireBaseHelper.Categories category, String type) {
        mNameView.setText(category.name);
    }
}
