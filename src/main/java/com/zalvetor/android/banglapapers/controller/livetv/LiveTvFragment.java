/*
 * Lists live TV channels fetched from the API and plays a tapped channel's video in
 * PlayYouTubeVideoActivity. A fetch runs on resume when no list is held, when the fragment becomes
 * visible with an empty list, and on swipe-to-refresh. The JSON response is parsed with Jackson
 * into LiveTv beans in the response callback, then passed to the adapter on the UI thread. When
 * the view is destroyed or state is saved, the list is stored as a Serializable in a bundle inside
 * the fragment's arguments, and onActivityCreated reads it back.
 */
package com.zalvetor.android.banglapapers.controller.livetv;

import android.content.Intent;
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
import com.zalvetor.android.banglapapers.controller.video.PlayYouTubeVideoActivity;
import com.zalvetor.android.banglapapers.listener.OnChannelClickListener;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.Logger;
import com.zalvetor.android.banglapapers.model.api.BPapersAPI;
import com.zalvetor.android.banglapapers.model.bean.LiveTv;

import java.util.ArrayList;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class LiveTvFragment extends BaseFragment {

    /**
     * Null means no response has been received or restored yet; an empty list means the last
     * response held no channels.
     */
    private ArrayList<LiveTv> liveTvList;
    private LiveTvAdapter adapter;
    private TextView emptyText;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;

    /**
     * A channel index, not a list position. The click listener sets it just before
     * openSelectedChannel reads it.
     */
    private int selectedIndex;


    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The adapter calls this with the channel index, after the ad rows have been subtracted.
     */
    OnChannelClickListener channelClickListener = new OnChannelClickListener() {
        @Override
        public void onChannelClick(int channelIndex) {
            selectedIndex = channelIndex;
            openSelectedChannel();
        }
    };

    public static LiveTvFragment newInstance() {
        return new LiveTvFragment();
    }

    private void openSelectedChannel () {
        // Does nothing if the fragment is detached, the activity is finishing or the fragment is
        // hidden.
        if (getActivity() == null || getActivity().isFinishing() || !isVisible()) {
            return;
        }
        // A channel without a video id does nothing when tapped.
        if (liveTvList != null && liveTvList.get(selectedIndex).getLiveTvVideoId() != null) {
            Intent intent = new Intent(getActivity(), PlayYouTubeVideoActivity.class);
            intent.putExtra(AppConstants.keyVideoId, liveTvList.get(selectedIndex).getLiveTvVideoId());
            startActivity(intent);
        }
    }

    private void restoreListState() {
        // The saved bundle sits in the arguments, so the list outlives the view and can be shown
        // again without a new request.
        if (getArguments() != null) {
            Bundle bundle = getArguments().getBundle("sKey_RadioList_Fragment_State");
            if (bundle != null) {
                liveTvList = (ArrayList<LiveTv>) bundle.getSerializable("sKey_RadioChannel_List");
            }
        }
    }

    private void saveListState() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("sKey_RadioChannel_List", liveTvList);
        // Without an arguments bundle nothing is kept, and the next resume fetches the list again.
        if (getArguments() != null) {
            getArguments().putBundle("sKey_RadioList_Fragment_State", bundle);
        }
    }

    private void showLiveTvList() {
        // progressBar is used without a null check, so this must run after onCreateView.
        progressBar.setVisibility(View.GONE);
        if (adapter != null) {
            // An empty list is also given to the adapter, which then shows no rows.
            adapter.setLiveTvList(liveTvList);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Fetches only when nothing has loaded yet or the last response was empty.
            if (liveTvList == null || liveTvList.size() <= 0) {
                loadLiveTvList();
            }
        }
    }

    public void loadLiveTvList () {
        // Needs onCreateView to have run, because progressBar is set there.
        progressBar.setVisibility(View.VISIBLE);
        new BPapersAPI(getContext(), responseListener).getLiveTvList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView and before onResume, so a restored list is shown in
        // onResume rather than fetched again.
        restoreListState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackScreen("LiveTv");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_livetv_list, container, false);

        // displayOptions is not declared in this class and comes from BaseFragment.
        adapter = new LiveTvAdapter(getActivity(), displayOptions, imageLoader, channelClickListener);

        emptyText = (TextView) rootView.findViewById(R.id.txtNoLiveTvList);
        progressBar = (ProgressBar) rootView.findViewById(R.id.liveTvListProgress);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.ThemeColor2);

        ListView channelList = (ListView) rootView.findViewById(R.id.liveTvchannelList);
        channelList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLiveTvList();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveListState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty list from an earlier response is shown as it is here, not fetched again.
        if (liveTvList == null) {
            loadLiveTvList();
        }
        else {
            showLiveTvList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveListState();
    }

    private final BPapersAPI.ResponseListener responseListener = new BPapersAPI.ResponseListener() {
        @Override
        public void getResponse(int type, final String response) {
            // Only the live TV request type is handled; other response types are ignored.
            if (type == R.integer.ApiGetLiveTv) {
                Logger.log("Response", "ApiGetRadioChannel : " + response);
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // The parsed list replaces the field even when the UI update below is skipped,
                    // so a later onResume shows it.
                    liveTvList = mapper.readValue(response,
                            new TypeReference<ArrayList<LiveTv>>() {
                            });
                    if (liveTvList != null && liveTvList.size() > 0) {
                        // UI work is posted only while the fragment is visible and the activity is
                        // not finishing, since the views may be gone otherwise.
                        if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    emptyText.setVisibility(View.GONE);
                                    showLiveTvList();
                                }
                            });
                        }
                    }
                    else {
                        // An empty list is handed to the adapter too, so no click reaches an old
                        // channel.
                        if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLiveTvList();
                                    emptyText.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
                catch (Exception ex) {
                    Logger.log("RadioListFragment", "ApiGetRadioChannel , Exception : " + ex.toString());
                    // A parse failure goes through the same path as a failed request: the spinner
                    // stops and the empty text appears.
                    getError(type, 0);
                }
            }
        }

        @Override
        public void getResponse(String requestTag, int type, String response) {

        }

        @Override
        public void getError(int type, int errorCode) {
            try {
                if (type == R.integer.ApiGetLiveTv) {
                    if (getActivity() != null && !getActivity().isFinishing() && isVisible()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stops the refresh animation and the spinner, so a failed
                                // pull-to-refresh does not keep spinning.
                                if (refreshLayout != null) {
                                    refreshLayout.setRefreshing(false);
                                }
                                progressBar.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
            catch (Exception ex) {
                // Any exception from the error handling is logged and not thrown.
                Logger.log("RadioListFragment_getError: ", ex.getMessage());
            }
        }

        @Override
        public void getError(String requestTag, int type, int errorCode) {

        }
    };
}
