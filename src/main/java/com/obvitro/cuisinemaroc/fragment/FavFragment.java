package com.obvitro.cuisinemaroc.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.Query;
import com.obvitro.cuisinemaroc.BaseActivity;
import com.obvitro.cuisinemaroc.FireBaseHelper;
import com.obvitro.cuisinemaroc.R;
import com.obvitro.cuisinemaroc.ViewHolder_search;

/**
 * Shows the signed-in user's favorites in a three-column grid.
 */
public class FavFragment extends Fragment {


    public static final String TAG = "FavFragment";
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private FirebaseRecyclerAdapter<FireBaseHelper.Favorites, ViewHolder_search> mAdapter = null;



    public static FavFragment newInstance() {
        return new FavFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        FirebaseAuth auth = FirebaseAuth.getInstance();

        activity = (BaseActivity) getActivity();

        getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        activity.getSupportActionBar().show();

        recyclerView = view.findViewById(R.id.list);
    GridLayoutManager llm = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(llm);
        // getCurrentUser() returns null when no one is signed in, which makes this line throw; the
        // fragment needs a signed-in user.
        Query query = FireBaseHelper.Favorites.Ref.orderByChild(FireBaseHelper.Favorites.Table.User_id.text).equalTo(auth.getCurrentUser().getUid());
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Loading");
        dialog.setMessage("Loading WhishList");
        dialog.show();


        // Same filter as the query, run once to decide between the empty text and the adapter.
        new FireBaseHelper.Favorites().Where(FireBaseHelper.Favorites.Table.User_id,auth.getCurrentUser().getUid(), list -> {
            if (!isAdded()) return;

           if(list.size()==0){
               dialog.dismiss();
               TextView emptyView = view.findViewById(R.id.empty);
               emptyView.setText(getResources().getText(R.string.empty_whishlist));
               emptyView.setVisibility(View.VISIBLE);
           }
            else {

            mAdapter = new FirebaseRecyclerAdapter<FireBaseHelper.Favorites, ViewHolder_search>(FireBaseHelper.Favorites.class, R.layout.fragment_item, ViewHolder_search.class, query) {

                @Override
                protected void populateViewHolder(final ViewHolder_search viewHolder, FireBaseHelper.Favorites model, final int position) {

                    // Load the favorited article and bind it to the row
                    // Favorites hold only object_id, so the article is fetched by key before
                    // binding.
                    new FireBaseHelper.Article().Findbykey(model.object_id,art -> {
                        viewHolder.Initialize(art,"item");
                        // Rows answer taps but do nothing on them.
                        viewHolder.mView.setOnClickListener(view1 -> {
                        });

                    });

                    if (position == 0)
                        dialog.dismiss();


                }

            };

            recyclerView.setAdapter(mAdapter);


        }

        });




        return view;
    }

    /**
     * Stops the adapter's database listener with the view; the adapter is null when the list was
     * empty.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        if (mAdapter != null)
            mAdapter.cleanup();
    }

}
