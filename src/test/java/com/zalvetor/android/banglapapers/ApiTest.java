/*
 * Drives BPapersAPI inside the Robolectric sandbox against the local test API server and checks
 * what reaches its ResponseListener. One test parses a success body into HomeConfiguration and
 * NewsItem beans, one expects an HTTP 404 passed on as a status, and one expects a status of 0
 * when the server is down. Each call gets a fresh Result, whose latch blocks the test thread until
 * the single callback arrives. Tagged calls must hand their tag back on both the success and the
 * error path.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.HomeConfiguration;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * BPapersAPI against the stand-in server: each result reaches the listener tagged with the call's
 * R.integer id. Runs in the Robolectric sandbox because the sandbox holds its own copy of
 * ApiTestServer, whose server is the one this sandbox's BPapersAPI was pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /** Records the one callback a call makes. */
    private static class Result implements BPapersAPI.ResponseListener {
        /**
         * Whichever callback fires counts this down, so await returns after the first one.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * These fields are written by the callback and read by the test thread once the latch
         * opens.
         */
        volatile String tag;
        volatile int apiId;
        /**
         * -1 means no error was reported. A failed call writes its status here, and that status is
         * 0 when the server could not be reached.
         */
        volatile int status = -1;
        volatile String body;

        public void getResponse(int apiIntegerId, String response) {
            apiId = apiIntegerId;
            body = response;
            done.countDown();
        }

        public void getError(int apiIntegerId, int statusCode) {
            apiId = apiIntegerId;
            status = statusCode;
            done.countDown();
        }

        /**
         * The tagged overloads record the tag and then defer to the untagged ones, so the one
         * latch count covers either form.
         */
        public void getResponse(String requestTag, int apiIntegerId, String response) {
            tag = requestTag;
            getResponse(apiIntegerId, response);
        }

        public void getError(String requestTag, int apiIntegerId, int statusCode) {
            tag = requestTag;
            getError(apiIntegerId, statusCode);
        }

        Result await() throws InterruptedException {
            // Fails after 15 seconds without a callback rather than hanging the test, and returns
            // this so a call can chain on it.
            assertTrue("no callback", done.await(15, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void responsesArriveTaggedAndParseIntoBeans() throws Exception {
        TestUtil.resetAppState();
        Result home = new Result();
        new BPapersAPI(null, home).getHomeConfigurations();
        home.await();
        assertEquals(R.integer.ApiGetHomeConfigurations, home.apiId);
        HomeConfiguration config = new ObjectMapper().readValue(home.body, HomeConfiguration.class);
        // The expected values come from the data set the server loads: ten categories, the first
        // keyed "latest" with two newspaper ids.
        assertEquals(10, config.getNewsCategories().size());
        assertEquals("latest", config.getNewsCategories().get(0).getCategoryKey());
        assertEquals(2, config.getNewsCategories().get(0).getNewsPaperIdList().size());
        assertEquals("The Daily Ledger", config.getNewspapers().get(1).getNewspaperName());
        assertEquals("pages/help-bn.html", config.getSettingsConfig().getHelpTextBangla());

        Result list = new Result();
        // The newspaper id "2" is the value that comes back as the request tag, which is checked
        // below.
        new BPapersAPI(null, list).getNewsListWithCatTracking("2", "business");
        list.await();
        assertEquals("2", list.tag);
        assertEquals(R.integer.ApiGetNewsList, list.apiId);
        // An anonymous TypeReference subclass keeps the ArrayList<NewsItem> element type for
        // Jackson. A plain class literal would lose that type to erasure.
        ArrayList<NewsItem> news = new ObjectMapper().readValue(list.body, new TypeReference<ArrayList<NewsItem>>() {
        });
        assertEquals(2, news.size());
        assertEquals("205", news.get(0).getNewsId());
    }

    @Test
    public void httpErrorReachesGetErrorWithStatus() throws Exception {
        TestUtil.resetAppState();
        Result result = new Result();
        // News id 999 is answered with 404, which must arrive through getError with that status
        // and the details call's id.
        new BPapersAPI(null, result).getNewsDetails("1", "999");
        result.await();
        assertEquals(R.integer.ApiGetNewsDetails, result.apiId);
        assertEquals(404, result.status);
    }

    @Test
    public void unreachableServerReachesGetErrorWithZero() throws Exception {
        TestUtil.resetAppState();
        // Keeps the port so the finally block restarts the shared server at the address BPapersAPI
        // already uses. Later tests in this sandbox need the server back.
        int port = ApiTestServer.server.getPort();
        ApiTestServer.server.stop();
        try {
            Result result = new Result();
            new BPapersAPI(null, result).getHomeConfigurations();
            result.await();
            assertEquals(R.integer.ApiGetHomeConfigurations, result.apiId);
            // 0 is the status for a failure that had no HTTP reply, such as the refused connection
            // here.
            assertEquals(0, result.status);
            // A tagged call's failure comes back with its tag.
            Result tagged = new Result();
            new BPapersAPI(null, tagged).getNewsListWithCatTracking("2", "latest");
            tagged.await();
            assertEquals("2", tagged.tag);
            assertEquals(0, tagged.status);
        } finally {
            ApiTestServer.server.start(port);
        }
    }
}
