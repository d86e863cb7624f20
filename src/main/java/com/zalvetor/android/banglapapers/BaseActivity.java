/*
 * Gives every screen that extends it four shared services. While the screen is resumed, a receiver
 * listens for the app's network-state broadcast and passes the connected flag first to the
 * activity's own onStatusChanged, then to each BaseFragment attached to its support fragment
 * manager. Screen names go to the application's tracker. A single progress dialog is built lazily
 * and shown or hidden on demand, and alerts appear as a MessageDialogFragment.
 */
package com.zalvetor.android.banglapapers;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.view.MessageDialogFragment;

/**
 * Base of the app's screens: network state changes, screen tracking, a progress dialog and alerts.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    /**
     * A missing extra reads as disconnected. The activity hears the change before its fragments,
     * and only fragments held directly by the support manager are told, not their child fragments.
     */
    private final BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = intent.getBooleanExtra(AppConstants.keyNetworkState, false);
            onStatusChanged(connected);
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onStatusChanged(connected);
                }
            }
        }
    };

    /**
     * Called with the connection state that NetworkStateChangedReceiver broadcasts.
     */
    public void onStatusChanged(boolean status) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause so the two calls always pair.
        // Broadcasts sent while the screen is paused are not delivered to it.
        registerReceiver(networkStateReceiver, new IntentFilter(AppConstants.actionNetworkStateChanged));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(networkStateReceiver);
        super.onPause();
    }

    /**
     * The application object must be a BanglaPapersApp, or this cast throws.
     */
    public void trackScreen(String screenName) {
        ((BanglaPapersApp) getApplication()).trackScreen(screenName);
    }

    /**
     * The dialog is built once and reused on later calls. It is not shown while the activity is
     * finishing, so no window is attached to a screen that is going away.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading_text));
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both are string resource ids; R.integer.NO_TITLE as the title hides it.
     */
    public void showAlert(int title, int msg) {
        MessageDialogFragment.newInstance(title, msg).show(getFragmentManager(), "alert");
    }
}
