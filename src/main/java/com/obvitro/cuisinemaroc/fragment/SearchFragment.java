/*
 * Shows the articles whose title contains a search text passed in through the fragment arguments.
 * onCreateView hides the host's tabs, shows a progress dialog and asks WhereSearch for title
 * matches. If that list is empty, an inline message replaces the list. Otherwise a FirebaseUI
 * adapter is attached over every child of Article.Ref, and each row fetches its article by key,
 * then shows it only if the title matches and collapses it to zero size if not. Tapping a row
 * opens ModelFragment, and onDestroyView stops the adapter.
 */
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
 * A fragment representing a list of Items.
 */
public class SearchFragment extends Fragment {

    /**
     * Bundle key that newInstance writes the query under and onCreate reads it back from.
     */
    private static final String OBJECT_QUERY = "QUERY";

    public static final String TAG = "SearchFragment";
    final List<FireBaseHelper.Article> Items = new ArrayList<>();
    private BaseActivity activity;
    private RecyclerView recyclerView;
    private String query;

    /**
     * Stays null until a search returns at least one article, which is why onDestroyView checks it
     * before cleanup.
     */
    private FirebaseRecyclerAdapter<FireBaseHelper.Article, ViewHolder_search> mAdapter = null;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SearchFragment() {
    }

    /**
     * Puts the query in the arguments bundle, which the fragment manager restores when it
     * recreates the fragment through the empty constructor.
     */
    public static SearchFragment newInstance(String query) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(OBJECT_QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, otherwise this cast throws.
        activity = (BaseActivity) getActivity();
        // Expects arguments set by newInstance, since getArguments is dereferenced directly.
        query = getArguments().getString(OBJECT_QUERY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list2, container, false);
        Context context = view.getContext();
        activity.findViewById(R.id.tabs).setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.list_latest);
        final LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
        // With reverse layout, adapter position 0 sits at the bottom, so the last child of the
        // query shows at the top.
        layoutmanager.setReverseLayout(true);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);
        // Local to this call and captured by the callbacks below, which dismiss it in both result
        // branches.
        final ProgressDialog mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle(getString(R.string.search));
        mProgressDialog.setMessage(getString(R.string.searching) + " " + query);
        mProgressDialog.show();

        // The adapter lists every child of this reference, not only matches, so filtering has to
        // happen per row in populateViewHolder.
        final Query DatabaseRef = FireBaseHelper.Article.Ref;
        // The result list is only used to choose between the empty message and building the
        // adapter; its contents are not bound to rows.
        new FireBaseHelper.Article().WhereSearch(FireBaseHelper.Article.Table.Title, query, articles -> {
            // The user may have left before the search answers.
            if (!isAdded()) return;
            if (articles.size() == 0) {
                mProgressDialog.dismiss();
                TextView emptyView = view.findViewById(R.id.empty);
                // For a query "tajine", the message is "tajine " followed by the searching_false
                // string.
                emptyView.setText(query + " " + getString(R.string.searching_false));
                emptyView.setVisibility(View.VISIBLE);
            } else {
                mProgressDialog.dismiss();
                // FirebaseUI adapter built from model class, row layout, holder class and the
                // query it listens to.
                mAdapter = new FirebaseRecyclerAdapter<FireBaseHelper.Article, ViewHolder_search>(FireBaseHelper.Article.class,
                        R.layout.fragment_item2, ViewHolder_search.class, DatabaseRef) {
                    @Override
                    protected void populateViewHolder(ViewHolder_search viewHolder, FireBaseHelper.Article model, int position) {

                        // Looks up the article by this row's database key and decides visibility
                        // only once that lookup answers.
                        model.Findbykey(mAdapter.getRef(position).getKey(), item -> {
                            // hide rows whose title does not contain the search text
                            if (item.title.toLowerCase().contains(query.toLowerCase())) {
                                // A recycled row may have been hidden for another article.
                                viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                viewHolder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                viewHolder.itemView.setVisibility(View.VISIBLE);
                                // Fills the row from the fetched article, not from the adapter's
                                // model.
                                viewHolder.Initialize(item, "item");
                                viewHolder.mView.setOnClickListener(v -> {
                                    // Passes the article key and row position; adding on flContent
                                    // with addToBackStack lets Back return to these results.
                                    ModelFragment nextFragment = ModelFragment.newInstance(item.Key, "X", "X", position);
                                    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.flContent, nextFragment, "ModelFragment").addToBackStack(null).commit();
                                });

                                // With 5 items, binding position 4 meets 5 - 1 == 4 and closes the
                                // dialog.
                                if (mAdapter.getItemCount() - 1 == position) {
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                // Zero height and width keep a hidden row from leaving a blank gap
                                // in the list.
                                viewHolder.itemView.setVisibility(View.GONE);
                                viewHolder.itemView.getLayoutParams().height = 0;
                                viewHolder.itemView.getLayoutParams().width = 0;
                            }
                        });

                    }
                };

                // Only reached when the search returned matches, so in the empty case no adapter
                // is ever set.
                recyclerView.setAdapter(mAdapter);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's database listening when the view goes away.
        if (mAdapter != null)
            mAdapter.cleanup();
    }

}
