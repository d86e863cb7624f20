/*
 * Resolves an incoming intent through Firebase Dynamic Links and passes the link's query
 * parameters on to HomeActivity as extras, then finishes. onCreate and onNewIntent both lead to
 * handleDynamicLink. onNewIntent stores the new intent first, so the lookup reads that intent and
 * not the one that launched the activity.
 */
package com.zalvetor.android.banglapapers.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.Map;

public class IntentForwardActivity extends Activity {

	private void handleDynamicLink () {
		if (getIntent() == null) {
			return;
		}

		// The success listener is tied to this activity, so it is removed if the activity stops
		// before the lookup completes.
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
						// link stays null when no dynamic link data was found.
						Uri link = null;
						if (pendingDynamicLinkData != null) {
							link = pendingDynamicLinkData.getLink();
						}
						final Map<String, String> params = AppUtils.parseQueryParameters(link);
						// With no parameters, nothing is started and this activity just
						// finishes.
						if (params.size() > 0) {
							Intent intent = new Intent(IntentForwardActivity.this, HomeActivity.class);
							// Each query parameter becomes a String extra with the same key.
							for (Map.Entry<String, String> entry : params.entrySet()) {
								intent.putExtra(entry.getKey(), entry.getValue());
							}
							// Set default paper
							if (params.get("paper_name") == null) {
								intent.putExtra("paper_name", "\u09aa\u09cd\u09b0\u09a5\u09ae \u0986\u09b2\u09cb");
							}
							// If a HomeActivity already exists, these flags bring it forward and
							// clear the activities above it instead of stacking a new one.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(intent);
						}
						finish();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleDynamicLink();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent would keep returning the launch intent, and
		// handleDynamicLink would read the old link.
		setIntent(intent);
		handleDynamicLink();
	}
}
