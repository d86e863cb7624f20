/*
 * Opens the home screen at the video or live TV tab by index, waits for lists filled from the API
 * test server, then checks what taps, refreshes and failures do. Taps are checked through the
 * intents Robolectric records. The video test also builds the player from its intent and reads the
 * id off the player view. Live TV lists hold empty slot rows, so row positions differ from channel
 * indices. Refreshes run through the pull helper; failures come from stopping the server or
 * serving an empty channel list.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.livetv.LiveTvAdapter;
import com.zalvetor.android.banglapapers.controller.livetv.LiveTvFragment;
import com.zalvetor.android.banglapapers.controller.video.PlayYouTubeVideoActivity;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.LiveTv;
import com.zalvetor.android.banglapapers.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Videos and live TV from the home screen's tabs, and the player they open, against the stand-in
 * API server and the YouTube player stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAndLiveTvTest {

    /**
     * Zero-based positions in the home screen's TabLayout: the sixth and seventh tabs.
     */
    private static final int VIDEO_TAB = 5;
    private static final int LIVE_TV_TAB = 6;

    @Test
    public void videoTapPlaysThatVideo() {
        HomeActivity home = openTab(VIDEO_TAB);
        RecyclerView grid = home.findViewById(R.id.list);
        // Waits for the adapter count and the laid-out children, since the click below needs the
        // child views.
        TestUtil.waitUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3);
        assertEquals("খেলার খবর", ((TextView) grid.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        // Clicks the image container of the second video, which must start the player with that
        // video's id, stubVideo02.
        grid.getChildAt(1).findViewById(R.id.imageContainer).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayYouTubeVideoActivity.class.getName(), intent.getComponent().getClassName());
        PlayYouTubeVideoActivity player = Robolectric.buildActivity(PlayYouTubeVideoActivity.class, intent).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.player);
        assertEquals("stubVideo02", view.getVideoId());
        // The player view's first child shows the video id as text, which confirms what it was
        // given.
        assertEquals("YouTube video: stubVideo02", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void liveTvListsEveryChannelAroundTheSlot() {
        HomeActivity home = openTab(LIVE_TV_TAB);
        ListView list = home.findViewById(R.id.liveTvchannelList);
        // Six channels and one empty slot at position 4.
        TestUtil.waitUntil(() -> list.getAdapter().getCount() == 7);
        List<String> names = new ArrayList<>();
        for (int position = 0; position < 7; position++) {
            // Each row is built fresh with no convertView. The slot row has no channel name view,
            // so its entry is null.
            TextView name = list.getAdapter().getView(position, null, list).findViewById(R.id.liveTvChannelName);
            names.add(name == null ? null : name.getText().toString());
        }
        assertEquals(Arrays.asList("সকাল টিভি", "Ledger News 24", "নদী টিভি", "Metro Vision", null, "খেলা টিভি",
                "Channel Delta"), names);
        // Waits until the first logo, BASE_URL plus its path, is in the shared ImageLoader's
        // memory cache.
        TestUtil.waitUntil(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(
                BPapersAPI.BASE_URL + "logos/tv-1.png", ImageLoader.getInstance().getMemoryCache()).isEmpty());

        // The row after the slot opens the fifth channel.
        list.getAdapter().getView(5, null, list).performClick();
        // Position 5 is past the slot, so it maps to the fifth channel, whose id is stubLiveTv5.
        assertEquals("stubLiveTv5", shadowOf(home).getNextStartedActivity().getStringExtra(AppConstants.keyVideoId));

        // A channel without a video id opens nothing.
        LiveTvFragment fragment = null;
        // If several LiveTvFragments were attached, the last one found would be used.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveTvFragment) {
                fragment = (LiveTvFragment) f;
            }
        }
        // The channel object is changed in place inside the fragment's list, so the next click at
        // row 0 finds no video id.
        ArrayList<LiveTv> channels = ReflectionHelpers.getField(fragment, "liveTvList");
        channels.get(0).setLiveTvVideoId(null);
        list.getAdapter().getView(0, null, list).performClick();
        // getNextStartedActivity consumes each recorded intent, so null means this click started
        // nothing new.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void failedVideoRefreshEmptiesTheGridAndStopsTheSpinner() {
        HomeActivity home = openTab(VIDEO_TAB);
        RecyclerView grid = home.findViewById(R.id.list);
        TestUtil.waitUntil(() -> grid.getChildCount() == 3);
        int port = ApiTestServer.server.getPort();
        ApiTestServer.server.stop();
        try {
            SwipeRefreshLayout swipe = home.findViewById(R.id.video_news_swipe_layout);
            pull(swipe);
            // After the listener runs and the looper idles once, the grid already has no children.
            // The test then waits for the spinner to stop and the empty message to show.
            assertEquals(0, grid.getChildCount());
            TestUtil.waitUntil(() -> !swipe.isRefreshing());
            assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoVideoNews).getVisibility());
        } finally {
            ApiTestServer.server.start(port);
        }
    }

    @Test
    public void liveTvRefreshToNoChannelsEmptiesTheList() throws Exception {
        HomeActivity home = openTab(LIVE_TV_TAB);
        ListView list = home.findViewById(R.id.liveTvchannelList);
        TestUtil.waitUntil(() -> list.getAdapter().getCount() == 7);
        // Inside the try block, the liveTv endpoint answers an empty JSON array.
        try (AutoCloseable served = ApiTestServer.serve("liveTv", "[]")) {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
            pull(swipe);
            TestUtil.waitUntil(() -> !swipe.isRefreshing());
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoLiveTvList).getVisibility());
        }
    }

    /** Pulls the list down as a user would, which shows the spinner and calls the listener. */
    private static void pull(SwipeRefreshLayout swipe) {
        // Shows the spinner first, as a user's pull does, so the test can wait for the code to
        // turn it off.
        swipe.setRefreshing(true);
        // Calling onRefresh on the private listener field skips the drag gesture but runs the same
        // refresh code.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A condition that is already true still idles the main looper once, running work the
        // listener posted.
        TestUtil.waitUntil(() -> true);
    }

    @Test
    public void elevenLiveTvChannelsAllHaveARow() {
        ArrayList<LiveTv> channels = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            LiveTv channel = new LiveTv();
            channel.setLiveTvName("tv " + i);
            channel.setLiveTvLogo("logos/tv-1.png");
            channels.add(channel);
        }
        // The adapter is built outside any fragment, with null for two arguments, and given eleven
        // channels directly.
        LiveTvAdapter adapter = new LiveTvAdapter(RuntimeEnvironment.getApplication(), null, ImageLoader.getInstance(), null);
        adapter.setLiveTvList(channels);
        // Slots at 4, 8 and 12: the eleventh channel is the last of 14 rows.
        View last = adapter.getView(adapter.getCount() - 1, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("tv 11", ((TextView) last.findViewById(R.id.liveTvChannelName)).getText().toString());
    }

    /**
     * Each call resets shared state and starts a fresh home screen, so the tests do not depend on
     * their order.
     */
    private static HomeActivity openTab(int tab) {
        TestUtil.resetAppState();
        HomeActivity home = TestUtil.startHome();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(tab).select();
        return home;
    }
}
