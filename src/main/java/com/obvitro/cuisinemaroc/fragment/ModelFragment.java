package com.obvitro.cuisinemaroc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvitro.cuisinemaroc.FireBaseHelper;
import com.obvitro.cuisinemaroc.R;
import com.squareup.picasso.Picasso;

/**
 * An article's page, added over the list it was opened from; Back returns to that list.
 */
public class ModelFragment extends Fragment {

    private static final String OBJECT_KEY = "KEY";

    /**
     * Only the article's key is kept: the list stays under this page, so its category and position
     * stay with it.
     */
    public static ModelFragment newInstance(String key, String categoryKey, String categoryName, int position) {
        ModelFragment fragment = new ModelFragment();
        Bundle args = new Bundle();
        args.putString(OBJECT_KEY, key);
        // Arguments survive the fragment being recreated, so the key is not lost the way a field
        // would be.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_model, container, false);
        TextView title = view.findViewById(R.id.model_title);
        TextView label = view.findViewById(R.id.model_new);
        ImageView image = view.findViewById(R.id.model_image);

        // A single read: the page shows the article as it was when opened and does not follow
        // later edits.
        new FireBaseHelper.Article().Findbykey(getArguments().getString(OBJECT_KEY), article -> {
            title.setText(article.title);
            label.setText(article.newo);
            Picasso.with(getContext()).load(article.image).into(image);
        });
        return view;
    }
}
