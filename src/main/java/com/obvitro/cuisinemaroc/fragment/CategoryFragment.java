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
import com.obvitro.cuisinemaroc.ViewHolder_Category;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all categories ordered by name; tapping one opens its articles in FragmentListBooks.
 */
public class CategoryFragment extends Fragment {


    public static final String TAG = "CategoryFragment";
    private RecyclerView recyclerView;
    private BaseActivity activity;
    private ViewGroup mContainer;
    private FirebaseRecyclerAdapter<FireBaseHelper.Categories, ViewHolder_Category> mAdapter = null;
    private List<FireBaseHelper.Article> Bob = new ArrayList<>();

    private static final String OBJECT_KEY = "KEY";
    private static final String OBJECT_NAME = "NAME";

    private String CategoryKEY;
    private String CategoryNAME;


    /**
     * The bundle is left empty, so CategoryNAME stays null and the dialog message ends in "null".
     */
    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_list, container, false);

        Context context = view.getContext();

        activity = (BaseActivity) getActivity();
        getActivity().findViewById(R.id.tabs).setVisibility(View.VISIBLE);

        mContainer = container;

        recyclerView = view.findViewById(R.id.list_category);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        TextView emptyView = view.findViewById(R.id.empty);

        // Same node the adapter reads; the Tolist call only decides between the empty text and the
        // adapter.
        Query query = FireBaseHelper.Categories.Ref.orderByChild(FireBaseHelper.Categories.Table.Name.text);
        // This dialog is never shown here, so the dismiss calls have no visible effect.
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Loading");
        dialog.setMessage("Loading Category : " +  CategoryNAME);



    new FireBaseHelper.Categories().Tolist(list -> {
        if (!isAdded()) return;
        if (list.size() < 1) {
            dialog.dismiss();
            emptyView.setText(getResources().getText(R.string.empty_category));
            emptyView.setVisibility(View.VISIBLE);

        } else {

            mAdapter = new FirebaseRecyclerAdapter<FireBaseHelper.Categories, ViewHolder_Category>(FireBaseHelper.Categories.class, R.layout.fragment_category, ViewHolder_Category.class, query) {



                @Override
                protected void populateViewHolder(final ViewHolder_Category viewHolder, final FireBaseHelper.Categories model, final int position) {
                    // Each row re-reads its category by key before binding, so the click target
                    // uses the fetched data's Key and name.
                    model.Findbykey(mAdapter.getRef(position).getKey(), data -> {
                        viewHolder.Initialize(data,"item");
                        viewHolder.caView.setOnClickListener(view1 -> {
                            // Position 0 makes the list start at the top.
                            FragmentListBooks fragment = FragmentListBooks.newInstance(data.Key,data.name,0);
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.flContent, fragment, "ItemFragment")
                                    .addToBackStack(null)
                                    .commit();
                        });


                    });
                    // Dismisses once the last row is bound; if the list gets fewer rows than the
                    // adapter reports, this never runs.
                    if( (mAdapter.getItemCount()- 1 ) == position)
                        dialog.dismiss();




                }

            };
            recyclerView.setAdapter(mAdapter);





        }
    });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null)
            mAdapter.cleanup();
    }

}
