/*
 * Shows image categories in a grid. On resume, or when it becomes the current page, it asks
 * BPapersAPI for the categories if none are held, parses the JSON reply with Jackson and hands the
 * list to an ImageCategoryAdapter on the UI thread. The list is kept across view teardown as a
 * Serializable inside a nested Bundle in the fragment's arguments, and is read back in
 * onActivityCreated. Tapping a cell opens ImageListActivity for that category, and a swipe empties
 * the list in place and reloads it. Empty or failed replies stop the spinners and show an
 * empty-list message.
 */
package com.zalvetor.android.banglapapers.controller.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.ImageCategory;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.Logger;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ImageCategoryFragment extends BaseFragment {

    /**
     * This holds the Image Categories
     */
    private ArrayList<ImageCategory> categories;

    /**
     * Adapter which holds the Image Categories
     */
    private ImageCategoryAdapter adapter;

    /**
     * SwipeRefreshLayout
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * ProgressBar and Empty View TextView
     */
    private ProgressBar progressBar;
    private TextView emptyView;

    /**
     * This will keep track of current paging
     */
    private int page;

    public static ImageCategoryFragment newInstance() {
        return new ImageCategoryFragment();
    }

    /**
     * Reads back what saveCategories stored in the arguments, which outlive the view, so the list
     * can return without a new request. Leaves categories untouched when there are no arguments or
     * no saved bundle.
     */
    private void restoreCategories() {
        if (getArguments() != null) {
            Bundle savedState = getArguments().getBundle("sKey_ImageCategory_List_Fragment_State");
            if (savedState != null) {
                categories = (ArrayList<ImageCategory>) savedState.getSerializable("sKey_ImageCategory_List");
            }
        }
    }

    /**
     * Writes into the arguments rather than into outState, so nothing is kept when the fragment
     * has no arguments; a null list is stored as null.
     */
    private void saveCategories() {
        Bundle savedState = new Bundle();
        savedState.putSerializable("sKey_ImageCategory_List", categories);
        if (getArguments() != null)
            getArguments().putBundle("sKey_ImageCategory_List_Fragment_State", savedState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCategories();
    }

    /**
     * Ends any swipe refresh, hides the main spinner and gives the adapter the current list, which
     * the adapter then shares by reference.
     */
    private void showCategories() {
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        adapter.setCategories(categories);
    }

    @Override
    public void onVisibilityChanged(boolean isCurrent) {
        if (isCurrent) {
            if (categories == null || categories.size() <= 0) {
                loadCategories();
            }
        }
    }

    /**
     * The request goes out only while the activity is live and the fragment is visible; the reply
     * arrives in responseListener, which replaces categories.
     */
    public void loadCategories() {
        progressBar.setVisibility(View.VISIBLE);
        if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
            BPapersAPI api = new BPapersAPI(getActivity(), responseListener);
            api.getImageCategory();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreen("images");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_category, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.imageCategoryProgress);
        emptyView = (TextView) rootView.findViewById(R.id.txtNoImageList);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.image_swipe_refresh_layout);
        GridView gridView = (GridView) rootView.findViewById(R.id.imageCategory);
        // The position indexes categories directly because the adapter shows that same list one
        // row per entry.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                    Intent intent = new Intent(getActivity(), ImageListActivity.class);
                    intent.putExtra(AppConstants.keyImageCategoryId, categories.get(position).getImageCategoryId());
                    intent.putExtra(AppConstants.keyImageCategoryName, categories.get(position).getImageCategoryName());
                    intent.putExtra(AppConstants.keyLanguage, categories.get(position).getLanguage());
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.ThemeColor, R.color.ThemeColor, R.color.ThemeColor);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                // With a list, it is emptied in place so the adapter, holding the same object,
                // shows no rows until the reload replaces it.
                if (categories != null) {
                    // Cleared in place: the adapter holds this same list object, and is told.
                    categories.clear();
                    adapter.notifyDataSetChanged();
                    loadCategories();
                } else {
                    // With no list yet there is nothing to clear, so the swipe spinner is simply
                    // stopped.
                    refreshLayout.setEnabled(true);
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // displayOptions and imageLoader are inherited fields, passed on to the adapter for every
        // row.
        adapter = new ImageCategoryAdapter(getActivity(), displayOptions, imageLoader);
        gridView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here keeps the list when the view is destroyed but the fragment stays, such as
        // when it is paged out of view.
        saveCategories();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null list triggers a fetch, while an empty but non-null list, as left by a refresh,
        // goes straight to showCategories.
        if (categories == null) {
            loadCategories();
        } else {
            showCategories();
        }
    }

    /**
     * Receives API replies and errors for this fragment; each path posts its UI changes through
     * runOnUiThread.
     */
    private final BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {

        @Override
        public void getResponse(int requestCode, String response) {

            // The code is compared against the resource id R.integer.ApiGetImageCategory itself,
            // so the API call must report that same id.
            if (requestCode == R.integer.ApiGetImageCategory) {
                Logger.log("Response", "ApiGetImageCategory : " + response);
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // If readValue throws, categories keeps its old value and the catch reports an
                    // error; a parsed empty list does replace it.
                    categories = mapper.readValue(response, new TypeReference<ArrayList<ImageCategory>>() {
                    });

                    // An empty result is shown like a failed request.
                    if (categories != null && categories.size() > 0) {
                        // The UI update is skipped when the activity is finishing or the fragment
                        // is not visible; the parsed list is still kept.
                        if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    emptyView.setVisibility(View.GONE);
                                    showCategories();
                                }
                            });
                        }
                    } else {
                        // Empty results reuse the error path with error code 0.
                        getError(requestCode, 0);
                    }
                } catch (Exception e) {
                    Logger.log("ImageCategoryFragment", "ApiGetImageCategory , Exception : " + e.toString());
                    getError(requestCode, 0);
                }
            }
        }

        @Override
        public void getResponse(String requestTag, int requestCode, String response) {

        }

        @Override
        public void getError(int requestCode, int errorCode) {
            try {
                if (requestCode == R.integer.ApiGetImageCategory) {
                    // The same activity and visibility guard as the success path stops the UI
                    // update after the screen has gone.
                    if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request stops both spinners and shows the empty-list
                                // message.
                                refreshLayout.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Logger.log("ImageCategoryFragment_getError: ", e.getMessage());
            }
        }

        @Override
        public void getError(String requestTag, int requestCode, int errorCode) {

        }
    };
}
