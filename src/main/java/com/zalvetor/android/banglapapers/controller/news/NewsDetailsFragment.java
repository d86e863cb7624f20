/*
 * Shows one news article in full: its title, time, an optional image gallery, body text split over
 * two views when long, and a native ad. The item arrives in the arguments. onCreateView binds the
 * views and calls loadNewsDetails, which fills in missing details from the in-memory cache, then
 * the local database, and otherwise requests them through BPapersAPI. A network reply arrives in
 * responseListener, which copies fields into the same newsItem, caches it and calls displayNews on
 * the UI thread. Font size comes from preferences and from FontSizeListener callbacks. The ad is
 * requested only from setUserVisibleHint and is released in onDestroy.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.FontSizeListener;
import com.zalvetor.android.banglapapers.listener.ImageClickListener;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.NetworkUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;
import com.zalvetor.android.banglapapers.view.ClickableViewPager;
import com.zalvetor.android.banglapapers.view.FontSizeDialogFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.codehaus.jackson.map.ObjectMapper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class NewsDetailsFragment extends BaseFragment implements FontSizeListener {
    //region Variables
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rebuilt by displayNews each time a gallery is shown, with a placeholder image while loading,
     * caching in memory and on disk, and a 300 ms fade-in.
     */
    protected DisplayImageOptions imageOptions;

    /**
     * The article being shown. onCreate sets it from the arguments, and the cache, the database or
     * the network reply then fill it in place. The value of getNewspaperId() + getNewsId() is the
     * key for both the cache and the database.
     */
    private NewsItem newsItem;
    /**
     * Number of gallery images, set in displayNews. It is the total in the "n/total" counter text.
     */
    private int imageCount;

    private BanglaPapersTextView newsTitleView;
    private BanglaPapersTextView newsTimeView;
    private BanglaPapersTextView detailsOneView;
    private BanglaPapersTextView detailsTwoView;
    private RelativeLayout galleryContainer;
    private ClickableViewPager galleryPager;
    private TextView galleryCounterView;
    private ProgressBar progressBar;

    private NewsImagePagerAdapter galleryAdapter;
    /**
     * Passed to each NewsImagePagerAdapter that displayNews builds. A tap on a page calls
     * setImageSuppressed(true) on the adapter currently held in galleryAdapter.
     */
    private ImageClickListener galleryPageListener = new ImageClickListener() {
        @Override
        public void onImageClick(int position) {
            galleryAdapter.setImageSuppressed(true);
        }
    };
    //endregion

    //region Listeners
    private BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        // Only the news-details request is handled here, and other method ids are ignored. Parsing
        // and copying the fields run on whichever thread delivers the reply. Caching and drawing
        // happen later on the UI thread.
        @Override
        public void getResponse(int method, String response) {
            if (method == R.integer.ApiGetNewsDetails) {
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // Malformed JSON throws here. The catch below logs it and ends the load like a
                    // failed request.
                    NewsItem news = mapper.readValue(response, NewsItem.class);
                    // Only four fields are taken from the reply. The title, language and ids keep
                    // the values the arguments gave them.
                    if (news != null) {
                        newsItem.setDetailsNews(news.getDetailsNews());
                        newsItem.setGalleryUrlList(news.getGalleryUrlList());
                        newsItem.setSharelink(news.getSharelink());
                        newsItem.setNewsTime(news.getNewsTime());
                    }
                    // The copy above has already changed newsItem by this point. If the fragment
                    // is detached, its activity is finishing or it isn't visible, the reply goes
                    // no further and is not cached.
                    if (getActivity() == null || getActivity().isFinishing() || !isVisible()) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Caching here lets loadNewsDetails reuse these details without
                            // another request when the same article is opened again.
                            AppConstants.newsItemCache.put(newsItem.getNewspaperId() + newsItem.getNewsId(), newsItem);
                            displayNews();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure takes the same path as a network error, which hides the
                    // progress bar and shows a toast.
                    getError(method, 0);
                }
            }
        }

        @Override
        public void getResponse(String requestTag, int method, String response) {
            //ignore it
        }

        // Uses the same lifecycle guard as getResponse. The progress bar and toast are view work,
        // so they are posted to the UI thread. Any exception here is only printed.
        @Override
        public void getError(int method, int errorCode) {
            try {
                if (method == R.integer.ApiGetNewsDetails) {
                    if (getActivity() == null || getActivity().isFinishing() || !isVisible()) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), R.string.no_content_found, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getError(String requestTag, int method, int errorCode) {
            //no need to handle
        }
    };

    /**
     * Keeps the counter text in step with the gallery. For example, selecting page index 2 of 5
     * images shows "3/5".
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            String text = (position + 1) + "/" + imageCount;
            galleryCounterView.setText(text);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    //endregion

    private UnifiedNativeAd nativeAd;
    private FrameLayout adPlaceholder;


    /**
     * The item is stored as a Parcelable in the arguments so it survives re-creation by the
     * fragment manager. onCreate reads it back with the same key.
     */
    static NewsDetailsFragment newInstance(NewsItem newsItem) {
        NewsDetailsFragment fragment = new NewsDetailsFragment();

        Bundle args = new Bundle();
        args.putParcelable(AppConstants.keyNewsItem, newsItem);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newsItem = getArguments().getParcelable(AppConstants.keyNewsItem);
        }
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_news_details, container, false);

        newsTitleView = (BanglaPapersTextView) rootView.findViewById(R.id.newsTitle);
        newsTimeView = (BanglaPapersTextView) rootView.findViewById(R.id.newsTime);
        detailsOneView = (BanglaPapersTextView) rootView.findViewById(R.id.newsDetails_one);
        detailsTwoView = (BanglaPapersTextView) rootView.findViewById(R.id.newsDetails_two);
        // When no size is saved, the defaultFontSize is used, as in setUserVisibleHint.
        int textSize = PreferenceHelper.getInt(getContext(), AppConstants.keyFontSize, AppConstants.defaultFontSize);
        detailsOneView.setTextSize(textSize);
        detailsTwoView.setTextSize(textSize);
        galleryContainer = (RelativeLayout) rootView.findViewById(R.id.galleryContainer);
        galleryPager = (ClickableViewPager) rootView.findViewById(R.id.galleryPager);
        galleryCounterView = (TextView) rootView.findViewById(R.id.galleryImageCounter);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        adPlaceholder = (FrameLayout) rootView.findViewById(R.id.fl_adplaceholder);
        // Called only after every view field is assigned, because loadNewsDetails may call
        // displayNews at once, and that method uses them.
        loadNewsDetails();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the ad kept by loadNativeAd. nativeAd is null if no ad was ever received.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd the object containing the ad's assets
     * @param adView   the view to be populated
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view. Media content will be automatically populated in the media view once
        // adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the view's space in the layout, so the ad's layout doesn't shift.
            // The icon below uses GONE instead.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Fills in missing details in order of cost: first the in-memory cache, then the saved-news
     * database, then the network. Only the network branch returns early. The cache and database
     * branches, and an item that already has details, go straight to displayNews. The progress bar
     * shown here is hidden later by displayNews or by the error path.
     */
    private void loadNewsDetails() {
        if (newsItem.getDetailsNews() == null) {
            progressBar.setVisibility(View.VISIBLE);
            NewsItem item;
            if ((item = AppConstants.newsItemCache.get(newsItem.getNewspaperId() + newsItem.getNewsId())) != null) {
                newsItem.setSharelink(item.getSharelink());
                newsItem.setDetailsNews(item.getDetailsNews());
                newsItem.setGalleryUrlList(item.getGalleryUrlList());
                newsItem.setNewsTime(item.getNewsTime());
            } else if (DBManager.getInstance(getContext()).isNewsSaved(newsItem.getNewspaperId() + newsItem.getNewsId())) {
                NewsItem savedItem = DBManager.getInstance(getActivity()).getNewsByPaperIdAndNewsId(newsItem.getNewspaperId() + newsItem.getNewsId());
                newsItem.setSharelink(savedItem.getSharelink());
                newsItem.setDetailsNews(savedItem.getDetailsNews());
                newsItem.setGalleryUrlList(savedItem.getGalleryUrlList());
                newsItem.setNewsTime(savedItem.getNewsTime());
            } else {
                fetchNewsDetails();
                return;
            }
        }
        displayNews();
    }

    /**
     * Requests one native ad whose video starts muted, and its listener swaps the ad into
     * adPlaceholder. The isAdded check returns early once the fragment is detached, because
     * getContext and getString need an attached fragment.
     */
    private void loadNativeAd() {
        if (!isAdded()) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.native_ad_id_large));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Only one ad is held at a time. The previous one is destroyed before being replaced.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                try {
                    // The view is inflated with no parent. removeAllViews followed by addView
                    // leaves this ad view as the only child of the placeholder. If inflating or
                    // populating throws, the error is printed and the ad is still held in
                    // nativeAd.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                    populateNativeAd(unifiedNativeAd, adView);
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Creates a new BPapersAPI for each call. The reply or error comes back through
     * responseListener under the method id R.integer.ApiGetNewsDetails.
     */
    private void fetchNewsDetails() {
        BPapersAPI api = new BPapersAPI(getActivity(), responseListener);
        api.getNewsDetails(newsItem.getNewspaperId(), newsItem.getNewsId());
    }

    /**
     * Draws newsItem into the bound views, so it must run on the UI thread after onCreateView.
     * Everything sits inside one try block: if an exception is thrown partway, the later views
     * keep their earlier state and the exception is only printed.
     */
    private void displayNews() {
        try {
            // Hidden first so that a failure later in the method doesn't leave the spinner
            // running.
            progressBar.setVisibility(View.GONE);

            // When the language equals "bn", ignoring case, all four text views get the Bangla
            // font. Any other value gets Lato.
            if (newsItem.getLanguage().equalsIgnoreCase("bn")) {
                newsTitleView.applyBanglaFont();
                newsTimeView.applyBanglaFont();
                detailsOneView.applyBanglaFont();
                detailsTwoView.applyBanglaFont();
            } else {
                newsTitleView.applyLatoFont();
                detailsOneView.applyLatoFont();
                detailsTwoView.applyLatoFont();
                newsTimeView.applyLatoFont();
            }

            newsTitleView.setText(newsItem.getNewsTitle());

            if (newsItem.getNewsTime() != null && newsItem.getNewsTime().length() > 0) {
                newsTimeView.setVisibility(View.VISIBLE);
                newsTimeView.setText(newsItem.getNewsTime());
            } else {
                newsTimeView.setVisibility(View.GONE);
            }

            if (newsItem.getGalleryUrlList() != null && newsItem.getGalleryUrlList().size() > 0) {
                galleryContainer.setVisibility(View.VISIBLE);
                // addOnPageChangeListener adds to a list of listeners. If displayNews runs again,
                // the same listener is added again, and onPageSelected then runs once per
                // registration, each time writing the same text.
                galleryPager.addOnPageChangeListener(pageChangeListener);
                imageCount = newsItem.getGalleryUrlList().size();
                // The counter is set directly so it shows a value before any page change is
                // reported, for example "1/4" for four images.
                String text = "1/" + imageCount;
                galleryCounterView.setText(text);
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.showImageOnLoading(R.drawable.bg_icon);
                builder.cacheOnDisk(true);
                builder.cacheInMemory(true);
                builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
                builder.bitmapConfig(Bitmap.Config.ARGB_8888);
                builder.displayer(new FadeInBitmapDisplayer(300));
                imageOptions = builder.build();
                galleryAdapter = new NewsImagePagerAdapter(getActivity(), newsItem.getGalleryUrlList(), imageOptions, imageLoader, galleryPageListener, false);
                galleryPager.setAdapter(galleryAdapter);
                galleryPager.setCurrentItem(0);
            } else {
                galleryContainer.setVisibility(View.GONE);
            }

            // When there is no details text, both body views keep whatever they showed before.
            if (newsItem.getDetailsNews() != null && newsItem.getDetailsNews().length() > 0) {
                // Doubled line breaks in either spelling shrink to one "<br/>" before the text is
                // measured. Each replace is a single pass, so a run of four breaks becomes two.
                // The 700-character threshold below counts characters after this step, markup
                // included.
                String content = newsItem.getDetailsNews().replace("<br/><br/>", "<br/>")
                        .replace("<br /><br />", "<br/>");
                // Long texts are split into two views at the first space after the middle
                if (content.length() > 700) {
                    // Worked example: for a length of 1000 the search starts at index 499. The
                    // text is split at the first space found there or later. The right part starts
                    // with that space, and trim removes it. With no space at or after the midpoint
                    // the whole text stays in the first view.
                    int position = content.indexOf(" ", content.length() / 2 - 1);
                    // When no space is found, rightText is empty, and detailsTwoView is still made
                    // visible but shows blank text.
                    if (position < 0) position = content.length();
                    String leftText = content.substring(0, position);
                    String rightText = content.substring(position);
                    detailsTwoView.setVisibility(View.VISIBLE);
                    detailsOneView.setSpannedText(leftText.trim());
                    detailsTwoView.setSpannedText(rightText.trim());
                } else {
                    detailsOneView.setSpannedText(content.trim());
                    detailsTwoView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-private. It returns the same object this fragment fills in, so callers see the
     * details only after loading has finished.
     */
    NewsItem getNewsItem() {
        return newsItem;
    }

    /**
     * Applies a size chosen in the font dialog to the two body views. The title and time views
     * keep their size. The null checks cover calls that arrive before onCreateView has bound the
     * views.
     */
    @Override
    public void onFontSizeChanged(int fontSize) {
        if (detailsOneView != null) {
            detailsOneView.setTextSize(fontSize);
        }
        if (detailsTwoView != null) {
            detailsTwoView.setTextSize(fontSize);
        }
    }

    /**
     * Each time the page becomes visible, the details are requested from the network, whether or
     * not they are already present. The reply then overwrites the four fields and draws the page
     * again.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            fetchNewsDetails();
        }
    }

    /**
     * Opens the font-size dialog as a child fragment when the fontsize item is chosen. It returns
     * true for every item, which marks any menu event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.fontsize) {
            FontSizeDialogFragment dialog = FontSizeDialogFragment.newInstance();
            dialog.show(getChildFragmentManager(), "dialog");
        }

        return true;
    }

    @Override
    public void onPrepareOptionsMenu(final @NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // When offline and no details have loaded, the menu is emptied, so the font option isn't
        // offered for a page with no body text.
        if (!NetworkUtils.isNetworkAvailable(getContext()) && newsItem.getDetailsNews() == null) {
            menu.clear();
        }
    }

    /**
     * An ad is requested only while the fragment is resumed and while no ad has been received yet.
     * The font size is read again from the same preference onCreateView uses, so the body views
     * match it each time this page becomes visible.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed() && nativeAd == null) {
                loadNativeAd();
            }
            if (detailsOneView != null) {
                int textSize = PreferenceHelper.getInt(getContext(), AppConstants.keyFontSize, AppConstants.defaultFontSize);
                detailsOneView.setTextSize(textSize);
            }
            if (detailsTwoView != null) {
                int textSize = PreferenceHelper.getInt(getContext(), AppConstants.keyFontSize, AppConstants.defaultFontSize);
                detailsTwoView.setTextSize(textSize);
            }
        }
    }
}
