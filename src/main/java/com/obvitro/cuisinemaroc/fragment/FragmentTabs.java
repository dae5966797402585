package com.obvitro.cuisinemaroc.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;
import com.obvitro.cuisinemaroc.BaseActivity;
import com.obvitro.cuisinemaroc.FireBaseHelper;
import com.obvitro.cuisinemaroc.R;
import com.obvitro.cuisinemaroc.ViewHolder_search;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab; only the "POPULAR" key loads anything, other keys leave the list empty.
 */
public class FragmentTabs extends Fragment {


    public static final String TAG = "ItemFragment";
    private RecyclerView recyclerView;
    private BaseActivity activity;
    private ViewGroup mContainer;
    private Query query;
    private FirebaseRecyclerAdapter<FireBaseHelper.Article, ViewHolder_search> mAdapter = null;
    private List<FireBaseHelper.Article> Bob = new ArrayList<>();

    private static final String OBJECT_KEY = "KEY";
    private static final String OBJECT_NAME = "NAME";

    private String CategoryKEY;
    private String CategoryNAME;

    public static FragmentTabs newInstance(String key, String name) {
        FragmentTabs fragment = new FragmentTabs();
        Bundle args = new Bundle();
        args.putString(OBJECT_KEY, key);
        args.putString(OBJECT_NAME, name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategoryKEY = getArguments().getString(OBJECT_KEY);
        CategoryNAME = getArguments().getString(OBJECT_NAME);


    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list2, container, false);

        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list_latest);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Reverse layout with limitToLast(6) shows the six newest-by-Date articles newest first.
        llm.setReverseLayout(true);
        llm.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager(llm);

        activity = (BaseActivity) getActivity();


        mContainer = container;
        TextView emptyView = view.findViewById(R.id.empty);



        // Throws if the KEY argument is missing, since CategoryKEY would be null.
        if (CategoryKEY.equals("POPULAR")) {

            query = FireBaseHelper.Article.Ref.orderByChild(FireBaseHelper.Article.Table.Date.text).limitToLast(6);
            ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setTitle("Loading");
            dialog.setMessage("Loading Category : " + "Popular");

            // The list size only chooses between the empty text and the adapter; rows come from
            // the query.
            new FireBaseHelper.Article().TolistPopular(list -> {
                // The tab may be gone by the time the list arrives.
                if (!isAdded()) return;
                if (list.size() < 1) {
                    dialog.dismiss();
                    emptyView.setText(getResources().getText(R.string.empty_category));
                    emptyView.setVisibility(View.VISIBLE);

                } else {

                    mAdapter = new FirebaseRecyclerAdapter<FireBaseHelper.Article, ViewHolder_search>(FireBaseHelper.Article.class, R.layout.fragment_item2, ViewHolder_search.class, query) {


                        @Override
                        protected void populateViewHolder(final ViewHolder_search viewHolder, FireBaseHelper.Article model, final int position) {

                            model.Findbykey(mAdapter.getRef(position).getKey(), data -> {
                                viewHolder.Initialize(data, "item");
                                viewHolder.mView.setOnClickListener(view1 -> {
                                    // "X" for category key and name tells ModelFragment there is
                                    // no category; position 0.
                                    ModelFragment fragment = ModelFragment.newInstance(data.Key, "X", "X", 0);
                                    getActivity().getSupportFragmentManager().beginTransaction()
                                            .add(R.id.flContent, fragment, "ModelFragment")
                                            .addToBackStack(null)
                                            .commit();

                                });

                            });

                            // The dialog is never shown, so this dismiss has no visible effect.
                            if ((mAdapter.getItemCount() - 1) == position)
                                dialog.dismiss();

                        }

                    };
                    recyclerView.setAdapter(mAdapter);

                }
            });
        }







        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null)
            mAdapter.cleanup();
    }

}
