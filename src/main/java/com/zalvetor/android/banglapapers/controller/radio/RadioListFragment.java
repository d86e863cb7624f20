/*
 * Shows a swipe-to-refresh list of radio channels fetched from the API as a JSON array, and starts
 * playback when a channel is tapped. A load runs in three cases: on resume when no list is held,
 * when the fragment becomes visible with a null or empty list, and on a swipe. The response
 * listener parses the JSON with Jackson into the shared channels field and hands the list to
 * AppUtils. It then posts UI updates to the UI thread only while the activity is alive and the
 * fragment is visible. The list is saved into a nested bundle in the fragment arguments and read
 * back in onActivityCreated, so a recreated view can redisplay it without a new request.
 */
package com.zalvetor.android.banglapapers.controller.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.OnChannelClickListener;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.RadioChannel;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.Logger;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * This shows the list of radio channels loaded through API.
 */

public class RadioListFragment extends BaseFragment {
    /**
     * Created in onCreateView; refreshList pushes the current channels into it.
     */
    private RadioChannelAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;
    private TextView emptyText;
    private ProgressBar progressBar;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Null and empty mean different things: onResume reloads only on null, while
     * onVisibilityChanged also reloads on an empty list.
     */
    private ArrayList<RadioChannel> channels;


    /**
     * No arguments bundle is set here, so saveState and restoreState only take effect if the
     * caller attaches one.
     */
    public static RadioListFragment newInstance() {
        RadioListFragment fragment = new RadioListFragment();
        return fragment;
    }

    /**
     * Reads the list from the nested bundle with an unchecked cast; if either bundle is missing,
     * channels keeps its current value.
     */
    private void restoreState() {
        if (getArguments() != null) {
            Bundle savedFragmentBundle = getArguments().getBundle("sKey_RadioList_Fragment_State");
            if (savedFragmentBundle != null) {
                channels = (ArrayList<RadioChannel>) savedFragmentBundle.getSerializable("sKey_RadioChannel_List");
            }
        }
    }

    /**
     * Stores the list, even when it is null, under the same keys restoreState reads; nothing is
     * kept if the fragment has no arguments.
     */
    private void saveState() {
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putSerializable("sKey_RadioChannel_List", channels);
        if (getArguments() != null)
            getArguments().putBundle("sKey_RadioList_Fragment_State", fragmentBundle);
    }

    /**
     * Touches views, so it must run on the UI thread; it serves as the common end of a successful
     * load or a redisplay.
     */
    private void refreshList() {
        progressBar.setVisibility(View.GONE);
        if (adapter != null)
            adapter.setChannels(channels);
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Reloads when the tab becomes visible after an empty result, for example a response with
        // zero channels.
        if (isVisible) {
            if (channels == null || channels.size() <= 0)
                loadChannels();
        }
    }

    /**
     * Returns at once; the result arrives later through responseListener, which hides the progress
     * bar again.
     */
    public void loadChannels() {
        progressBar.setVisibility(View.VISIBLE);
        new BPapersAPI(getContext(), responseListener).getRadioChannel();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores after the view exists, so the following onResume sees the restored list and
        // only redisplays it.
        restoreState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_radio_list, container, false);
        // The click listener maps a row index back into channels.
        adapter = new RadioChannelAdapter(getActivity(), displayOptions, imageLoader, channelClickListener);
        emptyText = root.findViewById(R.id.txtNoRadioList);
        progressBar = root.findViewById(R.id.radioListProgress);
        swipeRefresh = root.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setColorSchemeResources(R.color.ThemeColor2);
        final ListView channelList = root.findViewById(R.id.channelList);
        channelList.setAdapter(adapter);
        // A swipe always issues a fresh request; the refresh indicator is cleared by refreshList
        // or by the error path.
        swipeRefresh.setOnRefreshListener(() -> loadChannels());
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here keeps the list across view destruction, for example when the fragment is
        // detached but not destroyed.
        saveState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-null list, even an empty one, is only redisplayed here and not reloaded.
        if (channels == null) {
            loadChannels();
        } else {
            refreshList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    OnChannelClickListener channelClickListener = new OnChannelClickListener() {
        @Override
        public void onChannelClick(int index) {
            // The index is the adapter row and is passed on with the channel to
            // AppUtils.startRadioPlayer.
            if (channels != null) {
                RadioChannel channel = channels.get(index);
                AppUtils.startRadioPlayer(getContext(), channel, index);
            }
        }
    };


    private final BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        @Override
        public void getError(int type, int statusCode) {
            try {
                // Only failures of the radio channel request are handled; other request types are
                // ignored.
                if (type == R.integer.ApiGetRadioChannel) {
                    // Skips view updates when the activity is finishing or the fragment is hidden,
                    // since the views may not be showing.
                    if (getActivity() != null && !getActivity().isFinishing() && (isVisible())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeRefresh != null) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                progressBar.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                Logger.log("RadioListFragment_getError: ", ex.getMessage());
            }
        }

        // Tagged variants are not used by this fragment.
        @Override
        public void getError(String requestTag, int type, int statusCode) {
        }

        @Override
        public void getResponse(int type, String response) {
            if (type == R.integer.ApiGetRadioChannel) {
                Logger.log("Response", "ApiGetRadioChannel : " + response);
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // The TypeReference keeps the element type as RadioChannel; malformed JSON
                    // throws and goes to the catch block.
                    channels = mapper.readValue(response, new TypeReference<ArrayList<RadioChannel>>() {
                    });
                    // Published before the visibility check, so the player's previous/next
                    // playlist updates even while this fragment is hidden.
                    AppUtils.setRadioChannels(channels);
                    if (channels != null && channels.size() > 0) {
                        // An early return still leaves channels set, so the next onResume shows
                        // the list through refreshList.
                        if (getActivity() == null || getActivity().isFinishing() || !(isVisible()))
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyText.setVisibility(View.GONE);
                                refreshList();
                            }
                        });
                    } else {
                        // An empty or null result empties the list, stops the spinners and shows
                        // emptyText.
                        if (getActivity() == null || getActivity().isFinishing() || !(isVisible()))
                            return;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshList();
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception ex) {
                    Logger.log("RadioListFragment", "ApiGetRadioChannel , Exception : " + ex.toString());
                    // Parse failures reuse the error path with status 0, which hides the spinners
                    // and shows emptyText.
                    getError(type, 0);
                }
            }
        }

        @Override
        public void getResponse(String requestTag, int type, String response) {
        }
    };
}
