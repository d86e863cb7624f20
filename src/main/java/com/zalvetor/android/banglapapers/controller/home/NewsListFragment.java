/*
 * Shows one newspaper's news for one category as a horizontal strip, taken from the local store or
 * the network. onCreate reads the newspaper and category from the arguments, and onCreateView
 * builds the adapter and a hidden list. onResume or a visibility change calls loadNews when no
 * list is held. loadNews reads the stored list keyed by newspaper id plus category key, or asks
 * the API; the response listener then parses, stamps and stores the items and calls showNews. The
 * list outlives view re-creation because saveState writes it into the arguments bundle and
 * restoreState reads it back.
 */
package com.zalvetor.android.banglapapers.controller.home;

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
import com.zalvetor.android.banglapapers.controller.news.NewsDetailsActivity;
import com.zalvetor.android.banglapapers.listener.RecyclerItemClickListener;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.Logger;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class NewsListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private NewsListAdapter newsListAdapter;

    /**
     * Shared by loadNews, the response listener, the tap handler and saveState; null or empty
     * means a load is still needed.
     */
    private ArrayList<NewsItem> newsList;
    private Newspaper newspaper;
    private NewsCategory category;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private String language = "bn";


    /**
     * Both beans go in as Serializable, so onCreate can read them back with getSerializable under
     * the same keys.
     */
    public static NewsListFragment newInstance(Newspaper newspaper, NewsCategory newsCategory, int index) {


        NewsListFragment fragment = new NewsListFragment();

        Bundle args = new Bundle();

        args.putSerializable("sKey_Newpaper", newspaper);
        args.putSerializable("sKey_New_Category", newsCategory);

        args.putInt("sKey_Index", index);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {


        // Loads only when the fragment becomes visible with nothing held, so returning to an
        // already loaded page makes no request.
        if (isVisibleToUser) {

            if (newsList == null || newsList.size() <= 0) {
                loadNews();
            }
        }

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so a list saved by an earlier view is back in place before
        // onResume decides between showNews and loadNews.
        restoreState();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            newspaper = (Newspaper) getArguments().getSerializable("sKey_Newpaper");

            category = (NewsCategory) getArguments().getSerializable("sKey_New_Category");
        }

        // Without a newspaper the language stays "bn", and that is the value the adapter is built
        // with in onCreateView.
        if (newspaper != null) {
            this.language = newspaper.getLanguage();
        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_news_list, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.newsListProgress);

        // The adapter is made before any list exists; showNews hands it the list later.
        newsListAdapter = new NewsListAdapter(displayOptions, imageLoader, language, getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_news_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(newsListAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Hidden until showNews runs, so only the progress bar shows while loading.
        recyclerView.setVisibility(View.GONE);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {


                        // The tapped position indexes into newsList, which the details screen
                        // receives whole along with that position.
                        if (newsList != null && newspaper != null && category != null) {

                            Intent intent = new Intent(getContext(), NewsDetailsActivity.class);
                            intent.putExtra(AppConstants.keyNewsNo, position);

                            intent.putParcelableArrayListExtra(AppConstants.keyNewsList, newsList);
                            startActivity(intent);
                        }

                    }
                })
        );

        return view;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Saving here keeps the list in the arguments when only the view is destroyed and the
        // fragment instance lives on.
        saveState();
    }


    @Override
    public void onResume() {
        super.onResume();

        // A restored or earlier list is shown at once; otherwise a load starts.
        if (newsList != null && newsList.size() > 0) {

            showNews();
        } else {

            loadNews();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        saveState();
    }


    private void loadNews() {

        progressBar.setVisibility(View.VISIBLE);

        // Both ids are needed because together they form the storage key; for example, newspaper
        // id p1 and category key c2 give the key p1c2.
        if (newspaper != null && newspaper.getNewspaperId() != null
                && category != null && category.getCategoryKey() != null) {


            // A stored list is used as it is, with no network request; only a fresh response
            // replaces it.
            if (DBManager.getInstance(getActivity().getApplicationContext()).isNewsListSaved(newspaper.getNewspaperId() +
                    category.getCategoryKey())) {
                newsList = DBManager.getInstance(getActivity()).getNewsList(newspaper.getNewspaperId() +
                        category.getCategoryKey());
                showNews();
            } else {
                BPapersAPI api = new BPapersAPI(getContext(), responseListener);
                api.getNewsList(newspaper.getNewspaperId(), category.getCategoryKey());
            }

        }


    }


    private final BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        @Override
        public void getResponse(int requestId, String response) {
            // Request ids are compared with the R.integer.ApiGetNewsList resource id; any other id
            // is ignored.
            if (requestId == R.integer.ApiGetNewsList) {
                try {

                    ObjectMapper objectMapper = new ObjectMapper();

                    // Jackson needs the anonymous TypeReference subclass to keep the
                    // ArrayList<NewsItem> element type, which erasure would otherwise lose, so
                    // each entry becomes a NewsItem.
                    newsList = objectMapper.readValue(response, new TypeReference<ArrayList<NewsItem>>() {
                    });

                    if (newsList != null && newsList.size() > 0) {

                        if (newspaper != null && newspaper.getNewspaperId() != null
                                && category != null && category.getCategoryKey() != null) {

                            // The old stored list for this key is removed before the new items are
                            // added one by one, so old and new items aren't mixed under the key.
                            DBManager.getInstance(getActivity().getApplicationContext())
                                    .deleteSavedNewsList(newspaper.getNewspaperId() + category.getCategoryKey());
                        }


                        // Each item is stamped with its newspaper, its category and a fetch time
                        // in whole seconds (milliseconds divided by 1000) before it is stored, so
                        // stored lists carry this context when read back.
                        for (int i = 0; i < newsList.size(); i++) {

                            newsList.get(i).setNewspaperId(newspaper.getNewspaperId());
                            newsList.get(i).setNewsPaperName(newspaper.getNewspaperName());
                            newsList.get(i).setLanguage(newspaper.getLanguage());
                            newsList.get(i).setNewsPaperLogo(newspaper.getNewspaperLogo());

                            newsList.get(i).setNewsCategoryId(category.getCategoryKey());
                            newsList.get(i).setNewsCategoryName(category.getCategoryName());

                            newsList.get(i).setNewslistTime(System.currentTimeMillis() / 1000);

                            DBManager.getInstance(getActivity()
                                    .getApplicationContext()).addNewsListDB(newsList.get(i));
                        }


                        // UI changes are skipped once the activity is finishing or the fragment
                        // isn't visible; newsList is already set by then, so the next onResume
                        // shows it without a request.
                        if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Logger.log("NewsListFragment", "NewsList , newspaper : " + newspaper.getNewspaperName() + ", Category : " + category.getCategoryName());
                                    showNews();


                                }
                            });
                        }


                    } else if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                            // An empty response only stops the progress bar; newsList stays empty,
                            // so the next resume or visibility change tries again.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar.setVisibility(View.GONE);


                                }
                            });
                        }

                } catch (Exception e) {

                    // Parse and DB errors are logged and end the load like a failed request.
                    Logger.log("NewsListFragment", "NewsList , Exception : newspaper : " + newspaper.getNewspaperName() + ", Category : " + category.getCategoryName() +", error :"+e.toString() );
                    getError(requestId, 0);

                }
            }



        }

        @Override
        public void getError(int requestId, int errorStatusCode) {

            try {

                // Errors only hide the progress bar; the strip stays hidden and newsList keeps its
                // value, so a later resume or visibility change retries when it is empty.
                if (requestId == R.integer.ApiGetNewsList) {
                    if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {


                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }

                }

            } catch (Exception e) {
                Logger.log("NewsListFragment_getError: ", e.getMessage());
            }
        }

        // This fragment handles only the untagged callbacks; both tagged ones do nothing.
        @Override
        public void getResponse(String tag, int requestId, String response) {

        }

        @Override
        public void getError(String tag, int requestId, int errorStatusCode) {

        }

    };

    /**
     * Reads back the list that saveState stored under sKey_Fragment_State in the arguments; if
     * none was stored, newsList keeps its current value.
     */
    private void restoreState() {

        if (getArguments() != null) {

            Bundle bundle = getArguments().getBundle("sKey_Fragment_State");

            if (bundle != null) {
                newsList = (ArrayList<NewsItem>) bundle.getSerializable("sKey_News_List");
            }
        }
    }


    /**
     * Stores the current list, which may be null, as Serializable in a nested bundle inside the
     * arguments, replacing any earlier one.
     */
    private void saveState() {

        if (getView() != null) {
            Bundle bundle = new Bundle();

            bundle.putSerializable("sKey_News_List", newsList);

            getArguments().putBundle("sKey_Fragment_State", bundle);

        }
    }

    /**
     * Uses views built in onCreateView, so it relies on that having run; it hides the progress
     * bar, hands the adapter the current list and reveals the strip.
     */
    private void showNews() {

        progressBar.setVisibility(View.GONE);
        newsListAdapter.setNewsList(newsList);

        recyclerView.setVisibility(View.VISIBLE);
    }


}
