/*
 * Shows the saved news of one newspaper category as a horizontal list. The newspaper and category
 * come from arguments built by newInstance, and onCreate also takes the newspaper's language from
 * them. onCreateView builds a fresh adapter and a click listener. On resume the fragment either
 * queries DBManager or shows the list it already holds. That list is written into a nested bundle
 * inside the arguments when the view is destroyed or state is saved, and read back in
 * onActivityCreated, so a recreated view reuses it instead of querying again. Tapping an item
 * opens NewsDetailsActivity with the whole list and the tapped position.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.RecyclerItemClickListener;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;

import java.util.ArrayList;

public class NewsListFragment extends BaseFragment {

    private ProgressBar progressBar;
    private Newspaper newspaper;
    private NewsCategory category;
    private NewsListAdapter adapter;
    private ArrayList<NewsItem> newsItems;
    /**
     * Shared loader singleton, passed to every adapter this fragment creates.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used only when no newspaper argument was supplied.
     */
    private String language = "bn";

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * These keys must match the ones onCreate reads back.
     */
    public static NewsListFragment newInstance(Newspaper newspaper, NewsCategory category) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putSerializable("sKey_Newpaper", newspaper);
        args.putSerializable("sKey_New_Category", category);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadNewsItems() {
        progressBar.setVisibility(View.VISIBLE);

        if(newspaper!=null && category!=null) {
            // The lookup key is the newspaper id followed by the category key. This is the same
            // string SavedNewsListFragment uses as this fragment's tag. Without both arguments no
            // query runs and newsItems keeps its current value.
            newsItems = DBManager.getInstance(getActivity()).getSavedNewsOfPaper(newspaper.getNewspaperId()+category.getCategoryKey(), newspaper.getNewspaperId());
        }

        // If the query gives null or an empty list, the adapter is not updated and the progress
        // bar is hidden.
        if(newsItems!=null && newsItems.size()>0) {
            showNewsItems();
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    // Restoring state by using bundle
    private void restoreState() {
        // Arguments stay with the fragment instance, so the nested bundle written by saveState is
        // still there after the view is recreated.
        if (getArguments() != null) {
            Bundle savedState = getArguments().getBundle("sKey_Fragment_State");
            if (savedState != null) {
                newsItems = (ArrayList<NewsItem>) savedState.getSerializable("sKey_News_List");
            }
        }
    }

    private void saveState() {
        // Skipped when there is no view, so the list is saved only while a view exists.
        // getArguments is dereferenced, which relies on the fragment having been made through
        // newInstance.
        if (getView() != null) {
            Bundle state = new Bundle();
            state.putSerializable("sKey_News_List", newsItems);
            getArguments().putBundle("sKey_Fragment_State", state);
        }
    }

    private void showNewsItems() {
        progressBar.setVisibility(View.GONE);
        // Passes the fragment's own list, so the adapter and the click handler index the same
        // items.
        adapter.setItems(newsItems);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments()!=null) {
            newspaper = (Newspaper) getArguments().getSerializable("sKey_Newpaper");
            category = (NewsCategory) getArguments().getSerializable("sKey_New_Category");
        }

        // A newspaper's language replaces the "bn" default. It must be set before onCreateView,
        // where it is passed to the adapter.
        if(newspaper!=null)
            language = newspaper.getLanguage();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_news_list, container, false);

        progressBar = layout.findViewById(R.id.newsListProgress);
        // A new adapter is made for every view, so onResume must fill it again, even from a cached
        // list.
        adapter = new NewsListAdapter(displayOptions, imageLoader, language, getContext());
        RecyclerView recyclerView = layout.findViewById(R.id.recycler_view_news_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the same list the adapter shows. The whole list goes as
                // parcelable extras, so NewsItem must be Parcelable.
                if(newsItems!=null && newspaper!=null && category!=null) {
                    Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                    intent.putExtra(AppConstants.keyNewsNo, position);
                    intent.putParcelableArrayListExtra(AppConstants.keyNewsList, newsItems);

                    startActivity(intent);
                }
            }
        }));

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onResume, so a restored list skips the database query there.
        restoreState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A list the query returned empty stays non-null, so later resumes call showNewsItems with
        // it rather than querying again.
        if(newsItems==null)
            loadNewsItems();
        else
            showNewsItems();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }
}
