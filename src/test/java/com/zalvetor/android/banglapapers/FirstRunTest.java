/*
 * Walks the first start of HomeActivity. It subscribes the region push topic, starts
 * TutorialActivity for a result with request code 1100, and after an OK result stores the tutorial
 * flag and adds PromptDialog under the tag "dialog". The tutorial is built as a separate
 * Robolectric activity, so finishTutorial stops the home activity, pages through the tutorial,
 * then restarts home, delivers the result and resumes it. The second test checks that backing out
 * yields RESULT_CANCELED and no prompt, and that an answered prompt is not shown again.
 */
package com.zalvetor.android.banglapapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalvetor.android.banglapapers.controller.home.HomeActivity;
import com.zalvetor.android.banglapapers.controller.tutorial.TutorialActivity;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;
import com.zalvetor.android.banglapapers.view.PromptDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * First run: the home screen opens the tutorial, finishing it shows the image-load prompt once.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    /**
     * The application context, whose preferences the activities and the dialog write.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void tutorialThenPromptThenNeitherAgain() {
        TestUtil.resetAppState();
        // No topic is stored yet, and the first start still subscribes this region's topic.
        String region = AppUtils.getRegionByTimezone();
        // Unsubscribing first means the topic seen afterwards must have been subscribed by this
        // start.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(region);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(region));
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(TutorialActivity.class.getName(), started.intent.getComponent().getClassName());
        // 1100 is the request code for the tutorial, and the result is later delivered against
        // this same intent.
        assertEquals(1100, started.requestCode);

        TutorialActivity tutorial = finishTutorial(home, started);
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
        // keyShowTutorial is true once the tutorial is finished. HomeActivityTest sets the same
        // flag to start past the tutorial.
        assertTrue(PreferenceHelper.getBoolean(app, AppConstants.keyShowTutorial, false));
        DialogFragment prompt = (DialogFragment) home.get().getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(prompt instanceof PromptDialog);
        assertTrue(prompt.getDialog().isShowing());

        ((AlertDialog) prompt.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the fragment has been removed after the click dismisses it.
        TestUtil.waitUntil(() -> !prompt.isAdded());
        assertTrue(PreferenceHelper.getBoolean(app, AppConstants.keyImageLoad, false));
        assertTrue(PreferenceHelper.getBoolean(app, AppConstants.actionAppLightDialogShow, false));

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestUtil.waitUntil(() -> true);
        // A fresh home activity, with both flags now set, starts no tutorial and adds no dialog.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void leftTutorialReopensAndAnsweredPromptStaysAway() {
        TestUtil.resetAppState();
        // Back out of the tutorial: no flag, no prompt, and the next start opens it again.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowActivity.IntentForResult started = shadowOf(home.get()).getNextStartedActivityForResult();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
        tutorial.onBackPressed();
        // Home is stopped while the tutorial covers it, then restarted, given the result before
        // resume, and resumed, in that order.
        home.pause().stop().saveInstanceState(new Bundle()).restart();
        shadowOf(home.get()).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), null);
        home.resume();
        TestUtil.waitUntil(() -> true);
        // Backing out leaves the activity's default result, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tutorial).getResultCode());
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("dialog"));

        // Finishing it once the prompt was answered shows no prompt.
        PreferenceHelper.putBoolean(app, AppConstants.actionAppLightDialogShow, true);
        // The tutorial still opens because keyShowTutorial was never set, but with the prompt
        // already marked as answered, finishing it adds no dialog.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        started = shadowOf(home.get()).getNextStartedActivityForResult();
        assertNotNull(started);
        finishTutorial(home, started);
        assertNull(home.get().getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** Pages to the end and taps Done, handing the result back as the system would. */
    private static TutorialActivity finishTutorial(ActivityController<HomeActivity> home,
                                                   ShadowActivity.IntentForResult started) {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup().get();
        // The home activity is paused, stopped and has its state saved while the tutorial runs.
        // The restart and resume happen only once the tutorial has finished.
        home.pause().stop().saveInstanceState(new Bundle());
        Button next = tutorial.findViewById(R.id.tutorialNext);
        // Clicks Next once per tutorial page. The activity must not be finishing before any click
        // and must be finishing after the last one, so the last page's click acts as Done.
        int pages = tutorial.getResources().getStringArray(R.array.tutorial_pages).length;
        for (int i = 0; i < pages; i++) {
            assertFalse(tutorial.isFinishing());
            next.performClick();
        }
        assertTrue(tutorial.isFinishing());
        home.restart();
        shadowOf(home.get()).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), null);
        home.resume();
        TestUtil.waitUntil(() -> true);
        return tutorial;
    }
}
