/*
 * Shows the details of one image from a category in a swipeable pager and fills the side-menu
 * newspaper list. onCreate reads the image, category id, language and title from a nested intent
 * bundle. It then either uses newspapers cached by AppUtils and requests the image details at
 * once, or queues two requests, image details then newspapers, and sends them one at a time. Each
 * response or error removes the head of pendingRequests and sends the next, so the queue has to
 * exist before the first queued request goes out. Parsed results are handed to the UI thread
 * through runOnUiThread, where the pager or the drawer adapter is updated.
 */
package com.zalvetor.android.banglapapers.controller.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalvetor.android.banglapapers.BaseActivity2;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.controller.home.NewspaperAdapter;
import com.zalvetor.android.banglapapers.controller.news.NewsCategoryActivity;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.Logger;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.ImageDetails;
import com.zalvetor.android.banglapapers.model.bean.ImageList;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;
import com.zalvetor.android.banglapapers.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ImageDetailsActivity extends BaseActivity2 {

    // Data variables
    private ArrayList<ImageDetails> imageDetails;
    /**
     * The selected image, taken from the intent bundle. When it is absent, onCreate returns before
     * the pager is set up or any request is sent.
     */
    private ImageList imageList;
    private String categoryId, language, screenTitle;

    private ArrayList<Newspaper> newspapers;
    private NewspaperAdapter listAdapter;

    private PhotoViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    /**
     * Stays null when cached newspapers were found, and the callbacks then skip every queue step.
     */
    private List<Integer> pendingRequests = null;


    private BPapersAPI api = null;

    /** Hides the spinner and says that the image has no details. */
    private final Runnable noContent = () -> {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), getString(R.string.no_content_found), Toast.LENGTH_LONG).show();
    };

    /**
     * UI work from these callbacks is posted through runOnUiThread rather than done in the
     * callback.
     */
    BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        @Override
        public void getResponse(int requestCode, String response) {

            // Whatever answer comes back removes the head entry, so the queue only works if
            // answers arrive in the order the queue sent them.
            if (pendingRequests != null && pendingRequests.size() > 0) {
                pendingRequests.remove(0);
            }

            if (requestCode == R.integer.ApiGetImageDetails) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Jackson maps the JSON array onto a list of ImageDetails; malformed JSON
                    // throws and ends in the catch below.
                    imageDetails = mapper.readValue(response, new TypeReference<ArrayList<ImageDetails>>() {
                    });
                    // A null or empty result is shown like a failed request.
                    if (imageDetails != null && imageDetails.size() > 0) {
                        // Image details are available ... show them now
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showImageDetails();
                            }
                        });

                    } else {
                        runOnUiThread(noContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(noContent);
                }
            } else if (requestCode == R.integer.ApiGetNewsPapers) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // If parsing fails, the error is only logged, and the drawer keeps whatever it
                    // showed before.
                    newspapers = mapper.readValue(response, new TypeReference<ArrayList<Newspaper>>() {
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onNewspapersLoaded();
                        }
                    });
                } catch (Exception e) {
                    Logger.log("ImageDetailsActivity", "ApiGetNewsPapers , Exception : " + e.toString());
                }
            }

            // Chains the next request. With [details, newspapers], the details answer leaves
            // [newspapers] and sends getNewsPapers, and the newspapers answer leaves [] and stops.
            if (pendingRequests != null && pendingRequests.size() > 0) {
                continuePendingRequest();
            }
        }

        @Override
        public void getResponse(String requestTag, int requestCode, String response) {

        }

        @Override
        public void getError(final int requestCode, int errorCode) {
            // Only image-detail errors are shown. The queue moves on as after a response.
            if (pendingRequests != null && pendingRequests.size() > 0) {
                pendingRequests.remove(0);
            }
            if (requestCode == R.integer.ApiGetImageDetails) {
                try {
                    runOnUiThread(noContent);
                } catch (Exception e) {
                    Logger.log("ImageDetailsActivity_getError: ", e.getMessage());
                }
            }
            if (pendingRequests != null && pendingRequests.size() > 0) {
                continuePendingRequest();
            }
        }

        @Override
        public void getError(String requestTag, int requestCode, int errorCode) {

        }
    };

    /**
     * Sets up all the API requests to be queued up for this screen
     */
    private void queuePendingRequests() {
        // The order sets the send order: details first, then newspapers for the drawer.
        pendingRequests = new ArrayList<>();
        pendingRequests.add(R.integer.ApiGetImageDetails);
        pendingRequests.add(R.integer.ApiGetNewsPapers);
    }

    /**
     * Called when the master list of news papers is loaded. So we can populate
     * the left drawer menu now
     */
    private void onNewspapersLoaded() {
        refreshListAdapter();
    }

    /**
     * creates a new API request to get the image details from server
     */
    private void requestImageDetails() {
        // The spinner is shown before sending and hidden by showImageDetails or noContent.
        progressBar.setVisibility(View.VISIBLE);
        // Initialize API
        if (api == null) {
            // Created lazily and shared with continuePendingRequest, so both paths use one API
            // object and the same listener.
            api = new BPapersAPI(getApplicationContext(), responseListener);
        }
        api.getImageDetails(categoryId, imageList.getImageId());
    }

    /**
     * Continues with a pending request in the queue
     */
    private void continuePendingRequest() {
        // Re-try the next API request
        if (pendingRequests.size() > 0) {
            if (api == null) {
                api = new BPapersAPI(getApplicationContext(), responseListener);
            }
            // Reads the head without removing it; the callback removes it when the answer arrives.
            int nextRequest = pendingRequests.get(0);
            if (nextRequest == R.integer.ApiGetImageDetails) {
                progressBar.setVisibility(View.VISIBLE);
                api.getImageDetails(categoryId, imageList.getImageId());
            } else if (nextRequest == R.integer.ApiGetNewsPapers) {
                api.getNewsPapers();
            }
        }
    }

    /**
     * Setup the title bar UI
     */
    private void setupTitleBar() {
        BanglaPapersTextView textView = findViewById(R.id.tv_screen_title);
        if (textView != null) {
            // Only the "bn" language gets the Bangla font; every other value gets Lato.
            if (language.equals("bn")) {
                textView.applyBanglaFont();
            } else {
                textView.applyLatoFont();
            }
            textView.setText(screenTitle);
        }

        ImageView imageView = findViewById(R.id.ic_back_button);
        if (imageView != null) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Updates the left menu list adapter with the loaded newspapers
     */
    private void refreshListAdapter() {
        // Does nothing while the drawer adapter has not been created; the newspapers stay in the
        // field.
        if (listAdapter != null) {
            listAdapter.setNewspapers(newspapers);
        }
    }

    /**
     * Display the items in the viewpager
     */
    private void showImageDetails() {
        progressBar.setVisibility(View.GONE);
        // The data is set before the adapter is attached, and the pager then starts at the first
        // image.
        pagerAdapter.setDetails(imageDetails);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
    }

    /**
     * Method override to perform any customization in list view.
     */
    @Override
    protected void setupListView(ListView listView) {

        // The adapter is created once and reused, so the list keeps the newspapers it already has
        // when this runs again.
        if (listView == null) return;

        // Recreate the adapter if needed
        if (listAdapter == null) {
            listAdapter = new NewspaperAdapter(this, imageOptions, imageLoader);
        }
        // Set the adapter to the list view
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

        // Sends a new request each time the screen becomes visible while details are still empty,
        // for example after an earlier no-content answer.
        if (isVisible && (imageDetails == null || imageDetails.size() <= 0)) {
            requestImageDetails();
        }
    }

    @Override
    protected void onItemClick(int position) {

        // Clicks at a position the loaded newspapers don't cover, or before any are loaded, are
        // ignored.
        if (newspapers == null || position >= newspapers.size()) {
            // this is invalid
            return;
        }

        // Redirect to News Category Activity for the newspaper whose name was clicked
        Intent intent = new Intent(ImageDetailsActivity.this, NewsCategoryActivity.class);

        Bundle dataBundle = new Bundle();
        // The newspaper goes into a nested bundle under keyBundleData, the same layout this
        // activity reads its own extras from.
        dataBundle.putSerializable(AppConstants.keyNewsItem, newspapers.get(position));
        intent.putExtra(AppConstants.keyBundleData, dataBundle);
        ImageDetailsActivity.this.startActivity(intent);
    }

    @Override
    protected void onItemLongClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            // The extras sit inside a nested bundle, and the string values are read with
            // getSerializable and cast.
            Bundle dataBundle = getIntent().getBundleExtra(AppConstants.keyBundleData);
            imageList = (ImageList) dataBundle.getSerializable(AppConstants.keyImageItem);
            categoryId = (String) dataBundle.getSerializable(AppConstants.keyImageCategoryId);
            language = (String) dataBundle.getSerializable(AppConstants.keyLanguage);
            screenTitle = (String) dataBundle.getSerializable(AppConstants.keyImageCategoryName);
        }

        setContentView(R.layout.activity_image_details);

        setupTitleBar();

        progressBar = findViewById(R.id.imageDetailsProgress);

        // Without an image the screen stops here, keeping only the title bar and the spinner as
        // the layout sets it.
        if (imageList == null) return;
        pager = findViewById(R.id.pager);

        // Shows a placeholder while loading, caches on disk and in memory, decodes as ARGB_8888
        // and fades each image in over 300 ms.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.bg_icon);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.displayer(new FadeInBitmapDisplayer(300));
        // The options are stored in the imageOptions field, so other users of that field get the
        // same settings.
        imageOptions = builder.build();

        // The pager adapter gets these options together with the shared image loader and the
        // screen's language.
        pagerAdapter = new ImagePagerAdapter(this, imageOptions, imageLoader, language);

        // Cached newspapers let the screen skip the queue: the drawer is filled right away and
        // only the details are requested.
        newspapers = AppUtils.getNewspapers();
        if ((newspapers != null) && (newspapers.size() > 0)) {
            onNewspapersLoaded();
            requestImageDetails();
        } else {
            queuePendingRequests();
            continuePendingRequest();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tracked name embeds the title; a title of "Sports" gives "images/Sports/details".
        trackScreen(String.format("images/%s/details", screenTitle));

    }
}
