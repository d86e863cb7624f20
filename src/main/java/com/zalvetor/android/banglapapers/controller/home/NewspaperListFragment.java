/*
 * Lists the newspapers that belong to one category, and each row carries a news strip that is
 * filled row by row. onCreate keeps, in their given order, only the newspapers whose ids the
 * category lists. Rows then call loadNews, which requests each position once, from the local store
 * when a list is saved there or else from the API. Tagged API responses are matched back to a row
 * by newspaper id, then parsed, stamped and stored; the row's list goes into newsListsByPosition
 * before the adapter is told to redraw that row. Empty or failed responses store a one-item blank
 * list, and a swipe refresh deletes the stored lists and flags so rows load again.
 */
package com.zalvetor.android.banglapapers.controller.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.controller.news.NewsCategoryActivity;
import com.zalvetor.android.banglapapers.listener.ItemClickListener;
import com.zalvetor.android.banglapapers.listener.NewspaperActionListener;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class NewspaperListFragment extends BaseFragment implements NewspaperActionListener {

    private NewspaperListAdapter adapter;
    private NewsCategory category;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private SwipeRefreshLayout refreshLayout;

    /**
     * Filled in onCreate; the row positions used in both maps below are indexes into this list.
     */
    private ArrayList<Newspaper> newspapers = new ArrayList<>();
    /**
     * Maps a row position to that row's news list; the adapter receives this map through setData
     * and updateSingleItem.
     */
    private HashMap<Integer, ArrayList<NewsItem>> newsListsByPosition = new HashMap<Integer, ArrayList<NewsItem>>();
    private BPapersAPI api = null;
    /**
     * Maps a row position to whether loadNews has already acted on it; a refresh clears it.
     */
    private HashMap<Integer, Boolean> loadedPositions = new HashMap<Integer, Boolean>();

    private ItemClickListener newspaperClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int pos) {

            // The size check drops a position that lies outside the filtered list.
            if (newspapers != null && pos < newspapers.size()) {
                Intent intent = new Intent(getContext(), NewsCategoryActivity.class);
                Bundle args = new Bundle();
                // The newspaper travels inside a nested bundle under keyBundleData rather than
                // directly as an intent extra.
                args.putSerializable(AppConstants.keyNewsItem, newspapers.get(pos));
                intent.putExtra(AppConstants.keyBundleData, args);

                startActivity(intent);
            }

        }
    };


    public static NewspaperListFragment newInstance(ArrayList<Newspaper> newspapers,
                                                    NewsCategory category, int index) {


        NewspaperListFragment fragment = new NewspaperListFragment();

        Bundle args = new Bundle();

        // The whole list is passed in; filtering by category happens later, in onCreate.
        args.putSerializable("sKey_Newpaper", newspapers);
        args.putSerializable("sKey_New_Category", category);

        args.putInt("sKey_Index", index);

        fragment.setArguments(args);

        return fragment;
    }


    /**
     * Nothing happens here, since row loads are driven by the adapter's loadNews calls.
     */
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            ArrayList<Newspaper> data = (ArrayList<Newspaper>) getArguments()
                    .getSerializable("sKey_Newpaper");
            category = (NewsCategory) getArguments().getSerializable("sKey_New_Category");

            // Example: data holding newspapers A, B and C with a category that lists C and A gives
            // newspapers A then C, so position 0 is A and position 1 is C.
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {

                    if (category.getNewsPaperIdList().contains(data.get(i).getNewspaperId())) {

                        newspapers.add(data.get(i));
                    }
                }
            }

        }

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_newspaper_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.home_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setLayoutManager(layoutManager);

        // The fragment is passed as the NewspaperActionListener, so rows call back into
        // loadNews and refreshNews.
        adapter = new NewspaperListAdapter(getContext(), displayOptions, imageLoader, this);

        recyclerView.setAdapter(adapter);

        // Must be set before the first layout binds rows, since loadNews may request through
        // it.
        api = new BPapersAPI(getActivity(), responseListener);

        adapter.setData(newsListsByPosition, newspapers, newspaperClickListener);

        refreshLayout = view.findViewById(R.id.allnews_swipe_layout);

        // The same theme color is given for all three spinner colors.
        refreshLayout.setColorSchemeResources(R.color.ThemeColor,
                R.color.ThemeColor, R.color.ThemeColor);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Drops every cached list for this category and all loaded flags. Each row then
                // loads again through loadNews.
                if (newspapers != null) {
                    for (Newspaper newspaper : newspapers) {

                        DBManager.getInstance(getActivity().getApplicationContext())
                                .deleteSavedNewsList(newspaper.getNewspaperId() + category.getCategoryKey());

                        newsListsByPosition.clear();
                    }
                    loadedPositions.clear();


                    adapter.setData(newsListsByPosition, newspapers, newspaperClickListener);

                }


                // The spinner stops at once; the reloads then run row by row and show their own
                // results.
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);

            }
        });


        return view;

    }


    @Override
    public void refreshNews(int position) {

        // Asks the API directly, skipping both the stored list and the loaded flag; the answer
        // arrives in the tagged getResponse like any other row load.
        api.getNewsListWithCatTracking(newspapers.get(position).getNewspaperId(), category.getCategoryKey());
    }

    @Override
    public void loadNews(int position) {

        // A missing or false flag means not yet requested. The flag is set whatever the outcome,
        // so a failed fetch is retried only through refreshNews or a refresh.
        if (!loadedPositions.containsKey(position) || !loadedPositions.get(position)) {
            loadNewsList(position, newspapers.get(position).getNewspaperId(), category.getCategoryKey());
        }
        loadedPositions.put(position, true);
    }

    private void loadNewsList(final int position, String newspaperId, String categoryId) {
        // The store key is the newspaper id followed by the category key, the same key the
        // response handler deletes and writes.
        if (DBManager.getInstance(getContext()).isNewsListSaved(newspaperId + categoryId)) {
            ArrayList<NewsItem> newsList = DBManager.getInstance(getActivity()).getNewsList(newspaperId + categoryId);
            if (newsList != null) {
                newsListsByPosition.put(position, newsList);
                // The map is updated and passed to the adapter at once, but the change
                // notification is posted to the current thread's looper to run after the present
                // message. loadNews can be reached while rows are being bound, and RecyclerView
                // rejects change notifications during a layout pass.
                adapter.updateSingleItem(newsListsByPosition, position);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position);
                    }
                });
            }
        } else {
            // The tagged response later finds this row again by matching the newspaper id.
            api.getNewsListWithCatTracking(newspaperId, categoryId);
        }
    }

    private final BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        // Only the tagged callbacks below are handled; these untagged ones do nothing.
        @Override
        public void getResponse(int requestId, String response) {


        }

        @Override
        public void getError(int requestId, int errorStatusCode) {

        }

        // The tag is the newspaper id of the request; it is compared with each newspaper's id to
        // recover the row.
        @Override
        public void getResponse(String newspaperId, int requestId, String response) {
            if (requestId == R.integer.ApiGetNewsList) {
                Newspaper newspaper = null;
                int position = -1;
                try {
                    // The scan runs to the end, so with duplicate ids the last match wins; with no
                    // match, position stays -1 and newspaper stays null.
                    for (int i = 0; i < newspapers.size(); i++) {

                        if (newspapers.get(i).getNewspaperId().equals(newspaperId)) {
                            newspaper = newspapers.get(i);
                            position = i;
                        }
                    }

                    ObjectMapper objectMapper = new ObjectMapper();

                    // Example: a JSON array of three objects becomes three NewsItem entries, while
                    // an empty array takes the placeholder branch below.
                    ArrayList<NewsItem> newsList = objectMapper.readValue(response, new TypeReference<ArrayList<NewsItem>>() {
                    });
                    if (newsList != null && newsList.size() > 0) {

                        if (newspaper != null && newspaper.getNewspaperId() != null
                                && category != null && category.getCategoryKey() != null) {

                            DBManager.getInstance(getContext())
                                    .deleteSavedNewsList(newspaper.getNewspaperId() + category.getCategoryKey());
                        }


                        for (int i = 0; i < newsList.size(); i++) {


                            // Newspaper fields are stamped only when the tag matched a row; the
                            // category fields and the fetch time in seconds are set on every item.
                            if (newspaper != null) {
                                newsList.get(i).setNewspaperId(newspaper.getNewspaperId());
                                newsList.get(i).setNewsPaperName(newspaper.getNewspaperName());
                                newsList.get(i).setLanguage(newspaper.getLanguage());
                                newsList.get(i).setNewsPaperLogo(newspaper.getNewspaperLogo());
                            }

                            newsList.get(i).setNewsCategoryId(category.getCategoryKey());
                            newsList.get(i).setNewsCategoryName(category.getCategoryName());

                            newsList.get(i).setNewslistTime(System.currentTimeMillis() / 1000);

                            DBManager.getInstance(getContext()).addNewsListDB(newsList.get(i));

                        }

                        // The map is written before the visibility check, so a row bound later
                        // still finds its list even when no redraw happens now.
                        newsListsByPosition.put(position, newsList);

                    } else {
                        // A one-item list holding a blank NewsItem stands for an empty result;
                        // getError stores the same shape for a failure.
                        newsList = new ArrayList<>();
                        newsList.add(new NewsItem());
                        newsListsByPosition.put(position, newsList);

                    }

                    if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                        // position is reassigned in the loop, so it isn't effectively final; this
                        // copy is what the anonymous Runnable may capture.
                        int finalPosition = position;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                adapter.updateSingleItem(newsListsByPosition, finalPosition);

                                // The notification is queued as a separate message after
                                // updateSingleItem, as in loadNewsList.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {

                                        adapter.notifyItemChanged(finalPosition);

                                    }
                                });


                            }
                        });
                    }

                } catch (Exception e) {
                    // The log line is written only when both names are known.
                    if (newspaper != null && newspaper.getNewspaperName() != null
                            && category != null && category.getCategoryName() != null) {

                        Log.e("NewsListFragment", "Exception1 : newspaper : " + newspaper.getNewspaperName() + ", Category : " + category.getCategoryName() + ", error :" + e.toString());
                    }
                    // The row then gets the blank item of a failed request.
                    getError(newspaperId, requestId, 0);

                }
            }


        }

        // Errors, including parse failures passed on by getResponse, give the row the same
        // one-item blank list as an empty result.
        @Override
        public void getError(String newspaperId, int requestId, int errorStatusCode) {

            if (requestId == R.integer.ApiGetNewsList) {
                try {

                    int position = -1;
                    for (int i = 0; i < newspapers.size(); i++) {

                        if (newspapers.get(i).getNewspaperId().equals(newspaperId)) {
                            position = i;
                        }
                    }

                    ArrayList<NewsItem> newsList = new ArrayList<>();

                    newsList.add(new NewsItem());

                    // The map is written even when the fragment isn't visible, so a later bind of
                    // that row finds the placeholder.
                    newsListsByPosition.put(position, newsList);

                     // A final copy of position for the anonymous Runnable, as in getResponse.
                     int finalPosition = position;
                    if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {


                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.updateSingleItem(newsListsByPosition, finalPosition);
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {

                                        adapter.notifyItemChanged(finalPosition);

                                    }
                                });

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    };
}
