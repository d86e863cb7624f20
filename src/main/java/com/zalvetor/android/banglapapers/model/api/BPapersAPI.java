/*
 * Builds GET requests for a remote news and media service, runs them asynchronously with OkHttp
 * and reports each outcome to a ResponseListener. Every public request method builds a URL from
 * the scheme, host and port parsed once from BASE_URL. It adds one path segment and query
 * parameters that include the app version, then hands the request to executeApiCall or
 * executeApiCallWithTracking with an R.integer id naming the call. Both helpers share one
 * OkHttpClient and the listener passed to the constructor, which gets that id back so it can tell
 * which request finished.
 */
package com.zalvetor.android.banglapapers.model.api;

import android.content.Context;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class BPapersAPI {

    /**
     * Implementers must supply all four methods: untracked calls report through the two-argument
     * forms, tracked calls through the forms that take a request tag. A statusCode of 0 means no
     * HTTP response arrived; any other value is the server's non-success HTTP status.
     */
    public interface ResponseListener {
        void getResponse(int apiIntegerId, String response);
        void getError(int apiIntegerId, int statusCode);

        void getResponse(String requestTag, int apiIntegerId, String response);
        void getError(String requestTag, int apiIntegerId, int statusCode);
    }

    /**
     * The server address, from the system property bpapers.api.url; the remote server by default.
     */
    public static String BASE_URL = System.getProperty("bpapers.api.url", "https://news-api.example/");
    /**
     * Parsed once when the class loads, so assigning BASE_URL afterwards does not change where
     * requests go, and the value must be an http or https URL or HttpUrl.parse yields null. Only
     * scheme, host and port are kept, so any path in BASE_URL never appears in request URLs.
     */
    private static final HttpUrl SERVER = HttpUrl.parse(BASE_URL);
    private static final String HOST = SERVER.host();
    private static final String SCHEME = SERVER.scheme();
    /**
     * HttpUrl reports the scheme's default port when the URL names none, for example 443 for
     * https.
     */
    private static final int PORT = SERVER.port();

    // request parameters
    private static final String APP_TYPE = "Android";
    private static final String KEY_APP_TYPE = "appType";
    private static final String KEY_APP_VERSION = "appVersion";

    private OkHttpClient okHttpClient_ = new OkHttpClient();

    /**
     * When null, both callbacks return without notifying anyone.
     */
    private ResponseListener responseListener_ = null;

    /**
     * Used only to read the version name for the appVersion parameter; a null context makes that
     * parameter "1".
     */
    private Context context_;

    public BPapersAPI(Context context, ResponseListener responseListener) {
        context_ = context;
        responseListener_ = responseListener;
    }

    /**
     * Does not block: enqueue runs the call on an OkHttp worker thread, so listener methods run
     * off the caller's thread and any UI work in them has to be posted to the main thread.
     */
    private void executeApiCall(Request request, final int apiId) {
        // Timeouts in seconds: 60 to connect, 30 for each read and each write.
        okHttpClient_.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient_.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient_.setWriteTimeout(30, TimeUnit.SECONDS);
        okHttpClient_.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // An IOException covers cases such as no connection or a timeout, so it is
                // reported with status 0 because no HTTP status exists.
                if (responseListener_ != null)
                    responseListener_.getError(apiId, 0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (responseListener_ == null) return;
                // isSuccessful means a status from 200 to 299; anything else, such as 404 or 500,
                // goes to getError with its code after the body is closed to release the
                // connection.
                if (!response.isSuccessful()) {
                    response.body().close();
                    responseListener_.getError(apiId, response.code());
                } else {
                    // string() reads the whole body into memory and closes it; the text reaches
                    // the listener unparsed.
                    responseListener_.getResponse(apiId, response.body().string());
                }
            }
        });
    }

    /**
     * Works like executeApiCall, but passes requestTag back with every result so the caller can
     * match overlapping requests.
     */
    private void executeApiCallWithTracking(final String requestTag, Request request, final int apiId) {
        // The tag is captured as a final parameter, so each callback reports the tag of its own
        // request even when several are in flight.
        okHttpClient_.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient_.setReadTimeout(30, TimeUnit.SECONDS);
        okHttpClient_.setWriteTimeout(30, TimeUnit.SECONDS);
        okHttpClient_.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (responseListener_ != null)
                    responseListener_.getError(requestTag, apiId, 0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (responseListener_ == null) return;
                if (!response.isSuccessful()) {
                    response.body().close();
                    responseListener_.getError(requestTag, apiId, response.code());
                } else {
                    responseListener_.getResponse(requestTag, apiId, response.body().string());
                }
            }
        });
    }

    public void getHomeConfigurations() {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetHomeConfig")
                .addQueryParameter(KEY_APP_TYPE, APP_TYPE)
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        // The listener receives the resource id R.integer.ApiGetHomeConfigurations itself, not an
        // integer value read from resources.
        executeApiCall(request, R.integer.ApiGetHomeConfigurations);
    }

    public void getImageCategory() {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetImageCategory")
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetImageCategory);
    }

    /**
     * addQueryParameter percent-encodes values, so ids containing spaces or & still yield a valid
     * imageCatId and imageItemId.
     */
    public void getImageDetails(String imageCategoryId, String imageId) {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetImageDetail")
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .addQueryParameter("imageCatId", imageCategoryId)
                .addQueryParameter("imageItemId", imageId)
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetImageDetails);
    }

    /**
     * Here the category id is sent under the name id, not imageCatId as in getImageDetails.
     */
    public void getImageList(String imageCategoryId) {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetImageList")
                .addQueryParameter("id", imageCategoryId)
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiDDNGetImagesList);
    }

    public void getLiveTvList() {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetLiveTvChannel")
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetLiveTv);
    }

    public void getNewsCategory(String newspaperId) {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetCategories")
                .addQueryParameter("id", newspaperId)
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetNewsCategory);
    }

    /**
     * The newspaper goes under id and the article under newsid.
     */
    public void getNewsDetails(String newspaperId, String newsId) {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetNewsDetail")
                .addQueryParameter("id", newspaperId)
                .addQueryParameter("newsid", newsId)
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetNewsDetails);
    }

    /**
     * The newspaper goes under id and the category under catid.
     */
    public void getNewsList(String newspaperId, String newsCategoryId) {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetNewsList")
                .addQueryParameter("id", newspaperId)
                .addQueryParameter("catid", newsCategoryId)
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetNewsList);
    }

    /**
     * Sends the same URL and reports under the same ApiGetNewsList id as getNewsList, but tags
     * results with newspaperId. A listener can thus tell apart overlapping list requests for
     * different newspapers, while two requests for one newspaper with different categories carry
     * the same tag.
     */
    public void getNewsListWithCatTracking(String newspaperId, String newsCategoryId) {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetNewsList")
                .addQueryParameter("id", newspaperId)
                .addQueryParameter("catid", newsCategoryId)
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCallWithTracking(newspaperId, request, R.integer.ApiGetNewsList);
    }

    /**
     * Like getImageCategory, sends only appVersion.
     */
    public void getNewsPapers() {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetNewspapers")
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetNewsPapers);
    }

    public void getRadioChannel(){
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetRadioChannel")
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetRadioChannel);
    }

    public void getYouTubeVideoList() {
        HttpUrl httpUrl = new HttpUrl.Builder()
                .scheme(SCHEME)
                .host(HOST).port(PORT)
                .addPathSegment("DDNGetYouTubeUserVideos")
                .addQueryParameter(KEY_APP_VERSION, AppUtils.getAppVersionName(context_))
                .build();

        Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();

        executeApiCall(request, R.integer.ApiGetYoutubeVideo);
    }
}
