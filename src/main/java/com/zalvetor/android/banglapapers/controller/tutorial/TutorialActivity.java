/*
 * Runs the first-start tutorial as a pager of centred text pages, one for each entry of the
 * tutorial_pages string array. The button label follows the current page: every page but the last
 * reads next and advances one page, and the last reads done. Tapping done stores keyShowTutorial
 * as true, sets RESULT_OK and finishes. The caller can then tell a completed tutorial from one
 * left with back, which returns the default canceled result.
 */
package com.zalvetor.android.banglapapers.controller.tutorial;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvetor.android.banglapapers.BaseActivity;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.AppConstants;
import com.zalvetor.android.banglapapers.util.PreferenceHelper;

/**
 * First-run tutorial: pages through the tutorial texts; finishing stores the flag that skips it on
 * later starts and returns RESULT_OK.
 */
public class TutorialActivity extends BaseActivity {

    private ViewPager pager;
    private Button nextButton;
    private String[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        pages = getResources().getStringArray(R.array.tutorial_pages);

        pager = findViewById(R.id.tutorialPager);
        nextButton = findViewById(R.id.tutorialNext);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own TextView, so the key object returned by instantiateItem is
                // the view itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(TutorialActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setText(pages[position]);
                // The page must be added to the container here. The pager only keeps track of the
                // object returned, and destroyItem removes that same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes change the page without touching the button, so the label is refreshed on
                // every selection.
                updateButton();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three pages, indices 0 and 1 advance one page and index 2 stores the flag
                // and finishes.
                if (pager.getCurrentItem() < pages.length - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    PreferenceHelper.putBoolean(TutorialActivity.this, AppConstants.keyShowTutorial, true);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Sets the first label, since onPageSelected does not fire for the starting page.
        updateButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
        trackScreen("Tutorial");
    }

    private void updateButton() {
        // With one page the first label already reads done. With an empty array, item 0 is not
        // below -1, so it reads done as well.
        nextButton.setText(pager.getCurrentItem() < pages.length - 1 ? R.string.tutorial_next : R.string.tutorial_done);
    }
}
