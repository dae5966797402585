package com.obvitro.cuisinemaroc.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.Query;
import com.obvitro.cuisinemaroc.BaseActivity;
import com.obvitro.cuisinemaroc.FireBaseHelper;
import com.obvitro.cuisinemaroc.R;
import com.obvitro.cuisinemaroc.Tools;
import com.obvitro.cuisinemaroc.ViewHolder_search;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles of one category in a two-column grid; reopens at the row passed as position.
 */
public class FragmentListBooks extends Fragment {


    public static final String TAG = "ItemFragment";
    private RecyclerView recyclerView;
    private BaseActivity activity;
    private ViewGroup mContainer;
    private Query query;
    private FirebaseRecyclerAdapter<FireBaseHelper.Article, ViewHolder_search> mAdapter = null;
    private List<FireBaseHelper.Article> Bob = new ArrayList<>();
    private static final String POSITION = "POSITION";
    private Parcelable instanceStateFirebaseRecycler;
    private int ACTUAL_POSITION = 0;
Dialog myDialog;
    Tools tools;
    private static final String OBJECT_KEY = "KEY";
    private static final String OBJECT_NAME = "NAME";

    private String CategoryKEY;
    private String CategoryNAME;

    /**
     * Position is stored as a string and parsed back in onCreate.
     */
    public static FragmentListBooks newInstance(String key,String name,int position) {
        FragmentListBooks fragment = new FragmentListBooks();
        Bundle args = new Bundle();
        args.putString(OBJECT_KEY, key);
        args.putString(OBJECT_NAME, name);
        args.putString(POSITION, String.valueOf(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CategoryKEY= getArguments().getString(OBJECT_KEY);
        CategoryNAME= getArguments().getString(OBJECT_NAME);
        // Throws NumberFormatException if the argument is missing or not a number.
        ACTUAL_POSITION= Integer.parseInt(getArguments().getString(POSITION));
        tools = new Tools(getContext());
        myDialog = new Dialog(getContext());


    }


    /**
     * Reuses one Dialog; setting the content view again replaces the previous popup layout.
     */
    public void ShowPopupNetwork() {

        myDialog.setContentView(R.layout.popup_network);
        TextView txtclose,txtView;
        Button btnFollow;
        txtView =myDialog.findViewById(R.id.textNetwork);
        btnFollow = myDialog.findViewById(R.id.btnPay);
        txtclose = myDialog.findViewById(R.id.txtclose);

        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });
        txtclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }


    @Override
    public void onPause() {
        // Saved layout state is kept but never restored here.
        instanceStateFirebaseRecycler = recyclerView.getLayoutManager().onSaveInstanceState();
        super.onPause();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        getActivity().findViewById(R.id.base_search).setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).setImage(getResources().getDrawable(R.drawable.share_icon));


        // "X" is passed by FragmentTabs when no category name applies; the title is then left as
        // is.
        if (!"X".equals(CategoryNAME)) {
            getActivity().setTitle(CategoryNAME);
        }

        if(tools.isNetworkAvailable()==false)
            ShowPopupNetwork();


        recyclerView = view.findViewById(R.id.list);
        GridLayoutManager llm = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(llm);
        activity = (BaseActivity) getActivity();
        getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        mContainer = container;
        TextView emptyView = view.findViewById(R.id.empty);
        // Same filter as the Where call below, which only decides between the empty text and the
        // adapter.
        query = FireBaseHelper.Article.Ref.orderByChild(FireBaseHelper.Article.Table.Category.text).equalTo(CategoryKEY);
        ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setTitle("Loading");
        dialog.setMessage("Loading Category : " + CategoryNAME);

    new FireBaseHelper.Article().Where(FireBaseHelper.Article.Table.Category,CategoryKEY, list -> {
        if (!isAdded()) return;
        if (list.size() < 1) {
            dialog.dismiss();
            emptyView.setText(getResources().getText(R.string.empty_category));
            emptyView.setVisibility(View.VISIBLE);

        } else {

            mAdapter = new FirebaseRecyclerAdapter<FireBaseHelper.Article, ViewHolder_search>(FireBaseHelper.Article.class, R.layout.fragment_item, ViewHolder_search.class, query) {

                @Override
                protected void populateViewHolder(final ViewHolder_search viewHolder, FireBaseHelper.Article model, final int position) {

                    model.Findbykey(mAdapter.getRef(position).getKey(), data -> {
                        viewHolder.Initialize(data, "item");
                        viewHolder.mView.setOnClickListener(view1 -> {
                             // Passes the tapped position so returning from ModelFragment can
                             // scroll back to it.
                             ModelFragment fragment = ModelFragment.newInstance(data.Key,CategoryKEY,CategoryNAME, position);
                             getActivity().getSupportFragmentManager().beginTransaction()
                             .add(R.id.flContent, fragment, "ModelFragment")
                             .addToBackStack(null)
                             .commit();

                        });

                    });

                    if( (mAdapter.getItemCount()- 1 ) == position)
                        dialog.dismiss();

                }

            };


            recyclerView.setAdapter(mAdapter);
            // The jump is immediate; the smooth scroll 50 ms later runs once rows are laid out, in
            // case the first call landed before data arrived.
            recyclerView.scrollToPosition(ACTUAL_POSITION);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                   recyclerView.smoothScrollToPosition(ACTUAL_POSITION);
                }
            }, 50);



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
