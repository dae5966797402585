/*
 * Lists articles whose title contains a query passed in the fragment arguments, filtering them on
 * the device. onCreateView hides the host's tabs and search view, shows a progress dialog and
 * registers a value listener on all articles ordered by title. Each listener call rebuilds Items
 * from the snapshot, dismisses the dialog and notifies the plain RecyclerView adapter, which binds
 * rows straight from Items. onDestroyView removes that listener again, so Items stops changing
 * once the view is gone.
 */
package com.obvitro.cuisinemaroc.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.obvitro.cuisinemaroc.BaseActivity;
import com.obvitro.cuisinemaroc.FireBaseHelper;
import com.obvitro.cuisinemaroc.R;
import com.obvitro.cuisinemaroc.ViewHolder_search;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class SearchFragment2 extends Fragment {

    /**
     * Bundle key that newInstance writes the query under and onCreate reads it back from.
     */
    private static final String OBJECT_QUERY = "QUERY";

    public static final String TAG = "SearchFragment";
    /**
     * Written by the value listener and read by the adapter; Firebase delivers callbacks on the
     * main thread, so both touch it from one thread.
     */
    private final List<FireBaseHelper.Article> Items = new ArrayList<>();
    private BaseActivity activity;
    private String query;
    private SearchView searchView;
    /**
     * Kept so onDestroyView can unregister the same listener instance.
     */
    private ValueEventListener listener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SearchFragment2() {
    }

    /**
     * Puts the query in the arguments bundle, which the fragment manager restores when it
     * recreates the fragment.
     */
    public static SearchFragment2 newInstance(String query) {
        SearchFragment2 fragment = new SearchFragment2();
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
        View view = inflater.inflate(R.layout.fragment_item_list_search, container, false);
        Context context = view.getContext();
        activity.findViewById(R.id.tabs).setVisibility(View.GONE);
        // Hides the host's own search view as well as its tabs while this list is shown.
        activity.findViewById(R.id.base_search).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.list_latest);
        final LinearLayoutManager layoutmanager = new LinearLayoutManager(context);
        // With reverse layout, the last entry of Items appears at the top of the screen.
        layoutmanager.setReverseLayout(true);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);
        ProgressDialog mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setTitle("Searching");
        mProgressDialog.setMessage("Searching For " + query);
        mProgressDialog.show();

        // A value listener fires once with the current data and again on every later change under
        // Ref. Each call refills Items with the articles whose title holds the query, case aside.
        listener = FireBaseHelper.Article.Ref.orderByChild(FireBaseHelper.Article.Table.Title.text).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first keeps repeated listener calls from stacking duplicate articles.
                Items.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    FireBaseHelper.Article article = new FireBaseHelper.Article();
                    article.Key = child.getKey();
                    // Copies every Table column by its enum name, reading the child stored under
                    // column.text and passing its value as a string.
                    for (FireBaseHelper.Article.Table column : FireBaseHelper.Article.Table.values()) {
                        article.setbyName(article, column.name(), child.child(column.text).getValue().toString());
                    }

                    // For query "Taj", "Tajine aux olives" is kept, because both sides are
                    // lowercased before the substring check.
                    if (article.title.toLowerCase().contains(query.toLowerCase()))
                        Items.add(article);
                }
                mProgressDialog.dismiss();
                // The adapter below is set before this callback can run, since the listener
                // answers asynchronously after onCreateView continues.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancel, Items keeps whatever it last held, and only a warning is logged.
                mProgressDialog.dismiss();
                Log.w(TAG, "Firebase Warning :" + databaseError);
            }
        });
        recyclerView.setAdapter(new RecyclerView.Adapter<ViewHolder_search>() {

            @Override
            public ViewHolder_search onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_item2, parent, false);
                return new ViewHolder_search(itemView);
            }

            @Override
            public void onBindViewHolder(ViewHolder_search holder, int position) {
                // Rows are bound straight from Items by position, so Items order is list order.
                // With reverse layout, the last item shows at the top.
                holder.Initialize(Items.get(position), "item");
                Toast.makeText(getContext(), Items.get(0).title, Toast.LENGTH_SHORT).show();
                holder.mView.setOnClickListener(v -> {

                });
            }

            @Override
            public int getItemCount() {
                // Zero until the first snapshot arrives, so the list starts empty.
                return Items.size();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from a query built the same way as the one it was added to, ordered by the
        // title field.
        FireBaseHelper.Article.Ref.orderByChild(FireBaseHelper.Article.Table.Title.text).removeEventListener(listener);
    }

    private void search(String bySearch) {
        final FireBaseHelper.Article test = new FireBaseHelper.Article();
        test.setTitle("jj");
        new FireBaseHelper.Article().Tolistlist().add(test);
    }
}
