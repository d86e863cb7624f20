package com.zalvetor.android.banglapapers;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the app's fragments: shared image options, a hook for when a pager page becomes shown or
 * hidden, screen tracking and network state changes.
 */
public abstract class BaseFragment extends Fragment {

    protected DisplayImageOptions displayOptions = BanglaPapersApp.createDisplayOptions();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Called when the pager shows or hides this page once its views exist.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Called with the connection state that the hosting activity receives.
     */
    public void onStatusChanged(boolean status) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    public void trackScreen(String screenName) {
        if (getActivity() == null) {
            return;
        }
        ((BanglaPapersApp) getActivity().getApplication()).trackScreen(screenName);
    }
}
