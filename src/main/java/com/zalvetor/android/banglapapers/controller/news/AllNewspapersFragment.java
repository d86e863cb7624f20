/*
 * Shows a vertical list of newspapers that is handed in when the fragment is created. newInstance
 * stores the list in the arguments bundle as a Serializable, and onCreate reads it back under the
 * same key. onCreateView then passes it to a NewspaperAdapter, along with the image options and
 * loader held by BaseFragment. If the key differs between the two places, the list comes back null
 * and the adapter shows zero rows.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;

import java.util.ArrayList;

/**
 * A fragment showing a list of newspapers.
 */
public class AllNewspapersFragment extends BaseFragment {

    private ArrayList<Newspaper> newspapers;

    private NewspaperAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public AllNewspapersFragment() {
    }

    /**
     * Build the fragment through this factory. The arguments bundle survives re-creation by the
     * fragment manager, which a constructor argument would not.
     */
    public static AllNewspapersFragment newInstance(ArrayList<Newspaper> data) {
        AllNewspapersFragment fragment = new AllNewspapersFragment();
        Bundle args = new Bundle();
        args.putSerializable("sKey_Newpaper", data);
        fragment.setArguments(args);

        return fragment;
    }



    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This is an unchecked cast of whatever newInstance stored. If no arguments were set,
            // the field stays null.
            newspapers = (ArrayList<Newspaper>) getArguments().getSerializable("sKey_Newpaper");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_paper, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.newspaper_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // displayOptions and imageLoader come from BaseFragment and must be ready before
        // this view is created.
        adapter = new NewspaperAdapter(this.newspapers, getContext(), displayOptions, imageLoader);
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that adapter changes won't change its own size, so it can skip some
        // layout passes.
        recyclerView.setHasFixedSize(true);

        return view;
    }

}
