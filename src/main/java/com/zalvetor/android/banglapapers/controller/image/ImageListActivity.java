/*
 * Shows the images of one category as a two-column grid and fills the side-menu newspaper list.
 * Tapping an image opens ImageDetailsActivity with the image, category id, language and title.
 * onCreate reads the category, language and title as plain extras, builds the grid, then either
 * uses newspapers cached by AppUtils and requests the image list directly, or queues an image-list
 * request followed by a newspapers request. Each response or error removes the head of
 * pendingRequests and sends the next, so the queued requests run one at a time in queue order.
 * Parsed results reach the UI through runOnUiThread.
 */
package com.zalvetor.android.banglapapers.controller.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvetor.android.banglapapers.BaseActivity2;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.controller.home.NewspaperAdapter;
import com.zalvetor.android.banglapapers.controller.news.NewsCategoryActivity;
import com.zalvetor.android.banglapapers.listener.ItemClickListener;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.Logger;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.ImageList;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ImageListActivity extends BaseActivity2 {

    // Fields
    private String categoryId = "", language = "", screenTitle;

    // Data
    private ArrayList<Newspaper> newspapers;
    private NewspaperAdapter listAdapter;
    /**
     * Filled by the image-list answer; the grid's click handler indexes into it by position.
     */
    private ArrayList<ImageList> imageLists;

    private ImageListAdapter gridAdapter;
    private ProgressBar progressBar;
    /**
     * Stays null when cached newspapers were found, so the callbacks then skip every queue step.
     */
    private List<Integer> pendingRequests = null;


    /**
     * ***************************************
     * API RELATED CODE FOR ImageList
     */

    private BPapersAPI api = null;

    /**
     * The grid position is used directly as the index into imageLists. The four values go into a
     * nested bundle under keyBundleData, with the same keys ImageDetailsActivity.onCreate reads.
     */
    ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(int position) {

            Intent intent = new Intent(ImageListActivity.this, ImageDetailsActivity.class);
            Bundle dataBundle = new Bundle();
            dataBundle.putSerializable(AppConstants.keyImageItem, imageLists.get(position));
            dataBundle.putSerializable(AppConstants.keyImageCategoryId, categoryId);
            dataBundle.putSerializable(AppConstants.keyLanguage, language);
            dataBundle.putSerializable(AppConstants.keyImageCategoryName, screenTitle);
            intent.putExtra(AppConstants.keyBundleData, dataBundle);
            ImageListActivity.this.startActivity(intent);
        }
    };

    /** Hides the spinner and says that the category has no images. */
    private final Runnable noContent = () -> {
        // Shared by empty, unparseable and failed image-list answers, so the user sees the same
        // message for each.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), getString(R.string.no_content_found), Toast.LENGTH_LONG).show();
    };

    private final BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        @Override
        public void getResponse(int requestCode, String response) {

            // Whatever answer comes back removes the head entry, so the queue only works if
            // answers arrive in the order the queue sent them.
            if (pendingRequests != null && pendingRequests.size() > 0) {
                pendingRequests.remove(0);
            }

            if (requestCode == R.integer.ApiDDNGetImagesList) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Jackson maps the JSON array onto a list of ImageList; malformed JSON throws
                    // and ends in the catch below.
                    imageLists = mapper.readValue(response, new TypeReference<ArrayList<ImageList>>() {
                    });
                    // A null or empty list is shown like a failed request.
                    if (imageLists != null && imageLists.size() > 0) {
                        // Image list is available ... show the list now
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showImageList();
                            }
                        });

                    } else {
                        runOnUiThread(noContent);
                    }
                } catch (Exception e) {
                    // A parse failure is logged and then shown as no content.
                    Logger.log("ImageListActivity", "ApiDDNGetImagesList , Exception : " + e.toString());
                    runOnUiThread(noContent);
                }
            } else if (requestCode == R.integer.ApiGetNewsPapers) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    newspapers = mapper.readValue(response, new TypeReference<ArrayList<Newspaper>>() {
                    });
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onNewspapersLoaded();
                        }
                    });
                } catch (Exception e) {
                    // A newspapers parse failure is only logged, and the drawer keeps its old
                    // contents.
                    Logger.log("ImageListActivity", "ApiGetNewsPapers , Exception : " + e.toString());
                }
            }

            // Chains the next request. With [images, newspapers], the image answer leaves
            // [newspapers] and sends getNewsPapers, and the newspapers answer empties the queue.
            if (pendingRequests != null && pendingRequests.size() > 0) {
                continuePendingRequest();
            }
        }

        @Override
        public void getResponse(String requestTag, int requestCode, String response) {

        }

        @Override
        public void getError(final int requestCode, int errorCode) {
            // Only image-list errors are shown. The queue moves on as after a response.
            if (pendingRequests != null && pendingRequests.size() > 0) {
                // An error advances the queue just as a response does, so a failed image list
                // still lets the newspapers request go out.
                pendingRequests.remove(0);
            }
            if (requestCode == R.integer.ApiDDNGetImagesList) {
                try {
                    runOnUiThread(noContent);
                } catch (Exception e) {
                    Logger.log("ImageListActivity_getError: ", e.getMessage());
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
        // The image list is queued first, so the grid's request goes out before the drawer's.
        pendingRequests = new ArrayList<>();
        pendingRequests.add(R.integer.ApiDDNGetImagesList);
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
     * creates a new API request to get the image list from server
     */
    private void requestImageList() {
        // The spinner is shown before sending and hidden by showImageList or noContent.
        progressBar.setVisibility(View.VISIBLE);
        if (api == null) {
            // Created lazily and shared with continuePendingRequest, so both paths use one API
            // object and the same listener.
            api = new BPapersAPI(getApplicationContext(), responseListener);
        }
        api.getImageList(categoryId);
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
            if (nextRequest == R.integer.ApiDDNGetImagesList) {
                api.getImageList(categoryId);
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
            // Only the "bn" language gets the Bangla font; every other value, including the
            // default "", gets Lato.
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

    private void showImageList() {
        progressBar.setVisibility(View.GONE);
        // The grid adapter receives the whole list at once.
        gridAdapter.setImageLists(imageLists);
    }

    /**
     * Method override to perform any customization in list view.
     */
    @Override
    protected void setupListView(ListView listView) {

        if (listView == null) return;

        // Recreate the adapter if needed
        if (listAdapter == null) {
            // The adapter is created once and reused, so the list keeps the newspapers it already
            // has when this runs again.
            listAdapter = new NewspaperAdapter(this, imageOptions, imageLoader);
        }
        // Set the adapter to the list view
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

        // Sends a new request each time the screen becomes visible while the list is still empty,
        // for example after an earlier no-content answer.
        if (isVisible && (imageLists == null || imageLists.size() <= 0)) {
            requestImageList();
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
        Intent intent = new Intent(ImageListActivity.this, NewsCategoryActivity.class);

        Bundle dataBundle = new Bundle();
        // The newspaper goes into a nested bundle under keyBundleData, the same layout the details
        // screen reads its extras from.
        dataBundle.putSerializable(AppConstants.keyNewsItem, newspapers.get(position));
        intent.putExtra(AppConstants.keyBundleData, dataBundle);
        ImageListActivity.this.startActivity(intent);
    }

    @Override
    protected void onItemLongClick(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            // Read as plain extras, unlike the details screen, which reads a nested bundle.
            categoryId = getIntent().getExtras().getString(AppConstants.keyImageCategoryId);
            language = getIntent().getExtras().getString(AppConstants.keyLanguage);
            screenTitle = getIntent().getExtras().getString(AppConstants.keyImageCategoryName);
        }
        setContentView(R.layout.activity_image_list);

        setupTitleBar();

        progressBar = findViewById(R.id.imageListProgress);

        // Uses the inherited image options and loader unchanged, along with the grid's click
        // handler.
        gridAdapter = new ImageListAdapter(this, imageOptions, imageLoader, language, itemClickListener);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        // Every seventh item spans the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions whose next index is a multiple of 7 fill both columns. So items 0 to 5
                // make three rows of two, item 6 takes a full row, items 7 to 12 make three more
                // rows, and item 13 is full width again.
                return position == 0 ? 1 : ((position + 1) % 7 == 0 ? 2 : 1);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.listImgaeItems);
        // If the layout has no such view, the grid is never attached, but the requests below are
        // still sent.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(gridAdapter);
        }

        newspapers = AppUtils.getNewspapers();
        // Cached newspapers let the screen skip the queue: the drawer is filled right away and
        // only the image list is requested.
        if ((newspapers != null) && (newspapers.size() > 0)) {
            onNewspapersLoaded();

            requestImageList();

        } else {

            // Query the newspapers
            queuePendingRequests();
            continuePendingRequest();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tracked name embeds the title; a title of "Nature" gives "images/Nature".
        trackScreen(String.format("images/%s", screenTitle));
    }
}
