/*
 * Builds a screen of saved newspapers, each with its saved categories as tappable headers. All of
 * it is read from DBManager and rebuilt on every resume. Tapping a collapsed header creates a
 * frame with a generated id and puts a NewsListFragment into it through the child fragment
 * manager. Tapping it again removes the frame and collapses the row. hasSavedNews is cleared
 * before each rebuild and set when any newspaper has a category. It decides whether the
 * no-saved-news text shows.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class SavedNewsListFragment extends BaseFragment {
    private LinearLayout listContainer;
    private TextView noSavedNewsText;
    /**
     * Set by loadSavedNewspapers and read in onResume right after it.
     */
    private boolean hasSavedNews = false;

    public static SavedNewsListFragment newInstance() {
        return new SavedNewsListFragment();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    private void loadSavedNewspapers() {
        // Cleared first so each resume does not stack a second copy of the list.
        if (listContainer.getChildCount() > 0) {
            listContainer.removeAllViews();
        }

        ArrayList<Newspaper> newspapers = DBManager.getInstance(getActivity()).getSavedNewsPapers();
        if(newspapers!=null && newspapers.size()>0) {
            for (int index=0; index < newspapers.size(); index++) {
                // A newspaper with no saved categories adds no view at all.
                ArrayList<NewsCategory> categories = DBManager.getInstance(getActivity()).getCategoriesOfSavedNewsPaper(newspapers.get(index).getNewspaperId());

                if(categories!=null && categories.size()>0) {
                    hasSavedNews = true;
                    final View newspaperView = LayoutInflater.from(getContext()).inflate(R.layout.layout_saved_category_newspaper, null);

                    BanglaPapersTextView newspaperName = (BanglaPapersTextView)newspaperView.findViewById(R.id.savedNewsPaperName);
                    // The Bangla font is used only for a "bn" paper whose name
                    // AppUtils.isAllowedText rejects; every other case uses Lato. Category names
                    // below follow the same rule.
                    if(newspapers.get(index).getLanguage().equals("bn") && !AppUtils.isAllowedText(newspapers.get(index).getNewspaperName()))
                        newspaperName.applyBanglaFont();
                    else
                        newspaperName.applyLatoFont();

                    newspaperName.setText(newspapers.get(index).getNewspaperName());

                    // Final copy captured by the category click listeners.
                    final Newspaper newspaper = newspapers.get(index);

                    for (int categoryIndex=0; categoryIndex < categories.size(); categoryIndex++) {
                        // Container id built from the newspaper position and the category position.
                        // The +1 keeps the id from being 0. For example, paper 0 with category 3
                        // gives 1003, and paper 1 with category 0 gives 2000.
                        final int containerId = (index+1) * 1000 + categoryIndex;
                        final NewsCategory category = categories.get(categoryIndex);
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_saved_category_list_item, null);
                        // Every category of one newspaper is added to the same container inside
                        // that newspaper's view.
                        LinearLayout container = (LinearLayout) newspaperView.findViewById(R.id.saved_categoryListContainer);

                        final LinearLayout newsListContainer = (LinearLayout) view.findViewById(R.id.saved_newsListFragmentContainer);
                        // Each row starts collapsed, and its visibility serves as the
                        // expanded/collapsed state the click handler tests.
                        newsListContainer.setVisibility(View.GONE);

                        BanglaPapersTextView categoryName = (BanglaPapersTextView)view.findViewById(R.id.savedNewsCategoryDisplay);
                        if(newspapers.get(index).getLanguage().equals("bn") && !AppUtils.isAllowedText(categories.get(categoryIndex).getCategoryName()))
                            categoryName.applyBanglaFont();
                        else
                            categoryName.applyLatoFont();

                        categoryName.setText(categories.get(categoryIndex).getCategoryName());
                        categoryName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (newsListContainer.getVisibility() == View.GONE) {

                                    // A new frame is created on every expand and given
                                    // containerId, so the replace below has a target with that id.
                                    FrameLayout newsFrameLayout = new FrameLayout(getActivity());
                                    newsFrameLayout.setId(containerId);

                                    NewsListFragment newsListFragment = NewsListFragment.newInstance(newspaper, category);
                                    // commit runs later rather than at once, so the frame added
                                    // two lines below is in place when the replace executes. The
                                    // tag is the newspaper id followed by the category key.
                                    getChildFragmentManager().beginTransaction().replace(containerId, newsListFragment, newspaper.getNewspaperId() + category.getCategoryKey()).commit();

                                    newsListContainer.addView(newsFrameLayout);
                                    newsListContainer.setVisibility(View.VISIBLE);
                                } else {
                                    // Collapsing drops the frame, so the next expand builds a
                                    // fresh frame and a new fragment.
                                    newsListContainer.removeAllViews();
                                    newsListContainer.setVisibility(View.GONE);
                                }
                            }
                        });

                        container.addView(view);
                    }

                    // Newspapers are appended in the order the database returns them.
                    listContainer.addView(newspaperView);
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        trackScreen("SavedNewsList");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_saved_news_list, container, false);

        listContainer = layout.findViewById(R.id.savedNewsContainer);
        noSavedNewsText = (TextView) layout.findViewById(R.id.txtNoSavedNews);

        return layout;
    }

    @Override
    public void onResume() {
        // Cleared before rebuilding so a previous resume's result cannot keep the empty text
        // hidden.
        hasSavedNews = false;
        loadSavedNewspapers();

        // The empty text is updated only while the fragment is visible; otherwise it keeps its
        // previous visibility.
        if(isVisible()) {
            if(hasSavedNews)
                noSavedNewsText.setVisibility(View.GONE);
            else
                noSavedNewsText.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
}
