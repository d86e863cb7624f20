/*
 * Reacts to a connectivity broadcast by reading the network state at once, then checking off the
 * main thread whether this app's process is in the foreground. Only when it is does the result
 * reach the user: a long toast when the network is down, and in both states a new broadcast
 * carrying the state so that listening parts of the app can react. When the app is in the
 * background, the change is dropped with no toast and no broadcast.
 */
package com.zalvetor.android.banglapapers.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;

import java.util.List;

public class NetworkStateChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is captured here, when the broadcast arrives, and handed to the task, so the
        // later toast and rebroadcast report this value rather than one read after the background
        // check.
        boolean connected = AppUtils.isNetworkAvailable(context);
        new ConnectivityCheckTask(context, connected).execute();
    }

    private class ConnectivityCheckTask extends AsyncTask<Void, Void, Boolean> {

        private Context context = null;
        private boolean connected = false;

        public ConnectivityCheckTask(Context context, boolean isConnected) {
            this.context = context;
            connected = isConnected;
        }

        /**
         * Returns true only when some running process has IMPORTANCE_FOREGROUND and a process name
         * equal to the package name; a null process list counts as not foreground.
         */
        private boolean isAppInForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();

            if (appProcesses == null) {
                return false;
            }

            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return isAppInForeground(context.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Boolean isAppInForeground) {
            super.onPostExecute(isAppInForeground);

            if (isAppInForeground) {

                if (!connected) {
                    Toast.makeText(context,
                            context.getString(R.string.banglapapers_disconnected_to_internet),
                            Toast.LENGTH_LONG).show();
                }
                // The rebroadcast goes out whether the network is connected or not, with the
                // boolean state stored under keyNetworkState.
                Intent intent = new Intent();
                intent.setAction(AppConstants.actionNetworkStateChanged);
                intent.putExtra(AppConstants.keyNetworkState, connected);
                context.sendBroadcast(intent);
            }
        }
    }
}
