/*
 * Lists the user's saved news categories, grouped by newspaper, where each category row can expand
 * into an inline news list or be removed after a confirmation dialog. onCreateView only inflates
 * the layout and finds the container and the empty text. Each onResume resets hasFavorites and
 * calls refreshFavorites, which tears down all rows and child fragments and rebuilds them from
 * AppUtils.getNewspapers() and the categories DBManager returns for each paper. hasFavorites is
 * set while rows are built and read by updateEmptyView. A confirmed removal deletes the entry from
 * DBManager and runs the same reset and rebuild.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvetor.android.banglapapers.BaseFragment;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.controller.home.NewsListFragment;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class FavoriteCategoryFragment extends BaseFragment
{

    /**
     * Holds one inflated group per newspaper that has saved categories; it is filled only by
     * refreshFavorites.
     */
    private LinearLayout favoriteContainer;
    private TextView emptyText;
    /**
     * True once at least one paper with categories has been added in the current rebuild; the
     * empty text is hidden only while it is true.
     */
    private boolean hasFavorites = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        trackScreen("Favorites");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_favorite_news_category_list, container, false);
        favoriteContainer = (LinearLayout) rootView.findViewById(R.id.favoriteNewsCategoryListContainer);
        emptyText = (TextView) rootView.findViewById(R.id.txtNofavoite);
        return rootView;
    }

    @Override
    public void onResume()
    {
        // The flag must be cleared before rebuilding, because refreshFavorites only ever sets it
        // to true; otherwise the empty text would stay hidden after the last favorite was removed
        // elsewhere.
        hasFavorites = false;
        refreshFavorites();
        super.onResume();
    }

    private void refreshFavorites()
    {
        // The container is rebuilt from scratch; without clearing it, a refresh after a removal
        // would append duplicate groups. The inline lists go with their frames.
        if(favoriteContainer.getChildCount() > 0)
            favoriteContainer.removeAllViews();
        // Every child fragment is removed in its own transaction; in this class the only child
        // fragments are the inline news lists added on row clicks.
        for(Fragment shown : getChildFragmentManager().getFragments())
            getChildFragmentManager().beginTransaction().remove(shown).commit();
        ArrayList<Newspaper> newsPapers = AppUtils.getNewspapers();
        if(newsPapers != null && newsPapers.size() > 0)
            for(int j = 0; j < newsPapers.size(); j++)
            {
                // Categories are fetched per paper on each rebuild, so changes made in other
                // screens show up on the next onResume.
                final ArrayList<NewsCategory> categories = DBManager.getInstance(getActivity())
                                                  .getCategoriesOfPaper(newsPapers.get(j).getNewspaperId());
                // Papers with a null or empty category list get no group at all, and they do not
                // set hasFavorites.
                if(categories == null || categories.size() <= 0)
                    continue;
                hasFavorites = true;
                // The group is inflated without a parent and attached to favoriteContainer only
                // after all its category rows are added.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_favoritecategory_newspaper, null);
                BanglaPapersTextView newsPaperName = (BanglaPapersTextView) view.findViewById(R.id.newsPaperName);

                // The Bangla font is used only when the paper's language is "bn" and
                // AppUtils.isAllowedText rejects the name; every other case gets Lato.
                if(newsPapers.get(j).getLanguage().equals("bn") &&
                   !AppUtils.isAllowedText(newsPapers.get(j).getNewspaperName()))
                {
                    newsPaperName.applyBanglaFont();
                } else
                {
                    newsPaperName.applyLatoFont();
                }
                newsPaperName.setText(newsPapers.get(j).getNewspaperName());
                // Copied to a final local so the click listeners below can capture the paper of
                // this iteration.
                final Newspaper newspaper = newsPapers.get(j);

                for(int i = 0; i < categories.size(); i++)
                {
                    // The container id is paper number (j + 1) times 1000 plus category index,
                    // e.g. paper 2, category 3 gives 2003, so no two rows share one.
                    int newspaperNum = j + 1;
                    final int layoutId = newspaperNum * 1000 + i;

                    final int    cat_position = i;
                    final NewsCategory category       = categories.get(i);
                    View               category_view  = LayoutInflater.from(getContext())
                                                           .inflate(R.layout.layout_favorite_category_list_item, null);
                    // The row container belongs to the paper group, so each category row is added
                    // under its own newspaper heading.
                    LinearLayout categoryListContainer = (LinearLayout) view.findViewById(R.id.favorite_categoryListContainer);
                    final LinearLayout newsFragment_container = (LinearLayout) category_view.findViewById
                                                                                              (R.id.favorite_newsListFragmentContainer);

                    // Every row starts collapsed, so the first click on its name always takes the
                    // expand branch.
                    newsFragment_container.setVisibility(View.GONE);

                    BanglaPapersTextView newsCategory = (BanglaPapersTextView) category_view.findViewById(R.id
                                                                                                              .favoriteNewsCategoryDisplay);

                    if(newsPapers.get(j).getLanguage().equals("bn") &&
                       !AppUtils.isAllowedText(categories.get(i).getCategoryName()))
                    {
                        newsCategory.applyBanglaFont();
                    } else
                    {
                        newsCategory.applyLatoFont();
                    }

                    newsCategory.setText(categories.get(i).getCategoryName());
                    newsCategory.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Each click toggles the inline list: when hidden, it creates a frame
                            // with layoutId and loads the news list into it; when shown, it clears
                            // the frame and removes the list.
                            if(newsFragment_container.getVisibility() == View.GONE)
                            {
                                FrameLayout layout = new FrameLayout(getActivity());

                                layout.setId(layoutId);
                                // The list is tagged with the paper id followed by the category
                                // key, the same string the collapse branch looks up and DBManager
                                // uses as the favorite key.
                                NewsListFragment newsListFragment = NewsListFragment.newInstance(newspaper, category, cat_position);
                                getChildFragmentManager().beginTransaction()
                                                         .replace(layoutId, newsListFragment,
                                                             newspaper.getNewspaperId() + category.getCategoryKey())
                                                         .commit();
                                // The frame is added after commit(); the transaction runs later on
                                // the main thread, so the frame with layoutId is in the view tree
                                // by the time replace needs it.
                                newsFragment_container.addView(layout);
                                newsFragment_container.setVisibility(View.VISIBLE);
                            } else
                            {
                                Fragment shown = getChildFragmentManager().findFragmentByTag(newspaper.getNewspaperId() + category.getCategoryKey());
                                if(shown != null)
                                    getChildFragmentManager().beginTransaction().remove(shown).commit();
                                newsFragment_container.removeAllViews();
                                newsFragment_container.setVisibility(View.GONE);
                            }
                        }
                    });

                    // The icon shows the cross while the paper-id-plus-key entry exists in the
                    // database, and the add icon otherwise.
                    final ImageView doUndoFav = (ImageView) category_view.findViewById(R.id.doUndoFavorite);

                    if(DBManager.getInstance(getActivity())
                                .isCategoryExist(newspaper.getNewspaperId() + categories.get(i).getCategoryKey()))
                    {
                        doUndoFav.setImageResource(R.drawable.ic_favorite_cross);
                    } else
                    {
                        doUndoFav.setImageResource(R.drawable.ic_favorite_add);
                    }

                    // Removal is not immediate: a dialog with a custom layout asks for
                    // confirmation first.
                    doUndoFav.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            AlertDialog alertDialog;

                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            final View dialogView = inflater.inflate(R.layout.layout_delete_dialog, null);

                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
                            // The dialog is created before its view is set so that the button
                            // listeners below can capture it and dismiss it.
                            alertDialog = alertBuilder.create();

                            alertDialog.setView(dialogView);

                            View deleteButton = dialogView.findViewById(R.id.delete_btn);
                            deleteButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // The entry is checked again at click time; if it is already
                                    // gone, the delete button does nothing and the dialog stays
                                    // open.
                                    if(DBManager.getInstance(getActivity())
                                                .isCategoryExist(newspaper.getNewspaperId() + category.getCategoryKey()))
                                    {
                                        doUndoFav.setImageResource(R.drawable.ic_favorite_add);
                                        DBManager.getInstance(getActivity())
                                                 .removeCategory(newspaper.getNewspaperId() + category.getCategoryKey());
                                        // Resetting the flag and rebuilding drops this row, and
                                        // its whole paper group if it was the paper's last
                                        // category, and shows the empty text when none remain.
                                        hasFavorites = false;
                                        refreshFavorites();
                                        alertDialog.dismiss();
                                    }
                                }
                            });

                            View cancelButton = dialogView.findViewById(R.id.cancel_btn);
                            cancelButton.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    alertDialog.dismiss();
                                }
                            });

                            alertDialog.show();

                        }
                    });
                    // Each category row is attached to its paper's group before the group is added
                    // to the main container.
                    categoryListContainer.addView(category_view);
                }
                favoriteContainer.addView(view);
            }
        // Runs after the loop, so the empty text reflects the whole rebuild, including when
        // getNewspapers returned null or an empty list.
        updateEmptyView();
    }

    /**
     * The empty text is changed whenever the view exists, also in the first onResume, before the
     * view is attached to a window.
     */
    private void updateEmptyView()
    {
        // Shows the "no favorites" text when nothing was added
        if(emptyText != null)
        {
            emptyText.setVisibility(hasFavorites ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Nothing in this screen reacts to this callback.
     */
    @Override
    public void onStatusChanged(boolean status)
    {
    }

    /**
     * The fragment needs no arguments; all of its data is read from AppUtils and DBManager when it
     * resumes.
     */
    public static FavoriteCategoryFragment newInstance()
    {
        FavoriteCategoryFragment favoriteCategoryFragment = new FavoriteCategoryFragment();
        return favoriteCategoryFragment;
    }
}
