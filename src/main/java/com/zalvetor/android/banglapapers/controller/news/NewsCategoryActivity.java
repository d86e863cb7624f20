/*
 * Opens one newspaper's category list. onCreate reads the Newspaper from the intent's bundle,
 * shows the progress bar and asks BPapersAPI for that paper's categories, with responseListener as
 * the callback. The listener parses the response into a Category with Jackson and hands it to
 * showCategories on the UI thread. showCategories hides the bar and puts a NewsCategoryFragment in
 * the container. An error for the same request hides the bar and shows a toast instead. The
 * newspaper field is shared by the request, the screen name and the fragment.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalvetor.android.banglapapers.BaseActivity;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.Category;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.util.AppConstants;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Newspaper page: loads the categories of the newspaper passed under keyBundleData/keyNewsItem and
 * shows them in a NewsCategoryFragment.
 */
public class NewsCategoryActivity extends BaseActivity {

    private Newspaper newspaper;
    private ProgressBar progressBar;

    private final BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        @Override
        public void getResponse(int apiIntegerId, String response) {
            // Only responses for the category request are handled; any other API id is ignored.
            if (apiIntegerId == R.integer.ApiGetNewsCategory) {
                try {
                    // Parsing runs on the thread that delivered the response; only the view work
                    // is posted to the UI thread.
                    final Category category = new ObjectMapper().readValue(response, Category.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCategories(category);
                        }
                    });
                } catch (Exception e) {
                    // A response that does not parse is only printed, and no fragment is added.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void getError(int apiIntegerId, int statusCode) {
            if (apiIntegerId == R.integer.ApiGetNewsCategory) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.no_content_found, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        public void getResponse(String requestTag, int apiIntegerId, String response) {
        }

        @Override
        public void getError(String requestTag, int apiIntegerId, int statusCode) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_category);
        progressBar = findViewById(R.id.progress);

        Bundle dataBundle = getIntent().getBundleExtra(AppConstants.keyBundleData);
        if (dataBundle != null) {
            newspaper = (Newspaper) dataBundle.getSerializable(AppConstants.keyNewsItem);
        }
        setTitle(newspaper.getNewspaperName());
        progressBar.setVisibility(View.VISIBLE);
        new BPapersAPI(getApplicationContext(), responseListener).getNewsCategory(newspaper.getNewspaperId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (newspaper != null) {
            // For a newspaper named Daily the screen is reported as newspaper/Daily. onStart runs
            // on every return to the front, so each return counts as a view.
            trackScreen(String.format("newspaper/%s", newspaper.getNewspaperName()));
        }
    }

    private void showCategories(Category category) {
        progressBar.setVisibility(View.GONE);
        // The bar is hidden before these checks, so it goes away even when nothing is shown. A
        // finishing activity or a null category list adds no fragment.
        if (isFinishing() || category.getCategories() == null) {
            return;
        }
        // commitAllowingStateLoss lets the commit go through when the response arrives after the
        // activity has saved its state, where commit would throw. replace keeps at most one
        // fragment in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.categoryContainer, NewsCategoryFragment.newInstance(newspaper, category.getCategories()))
                .commitAllowingStateLoss();
    }
}
