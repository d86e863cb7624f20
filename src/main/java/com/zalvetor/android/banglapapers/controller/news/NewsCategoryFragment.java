/*
 * Shows one newspaper's categories as rows, where each row expands into an inline NewsListFragment
 * and has an icon that adds or removes the category as a favorite through DBManager. newInstance
 * puts the newspaper and category list into the argument bundle, onCreate reads them back, and
 * onCreateView builds every row from them. The expanded lists are child fragments tagged with
 * their category key, and favorites are stored under the paper id followed by the category key.
 */
package com.zalvetor.android.banglapapers.controller.news;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.controller.home.NewsListFragment;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.model.db.DBManager;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;

import java.util.ArrayList;

public class NewsCategoryFragment extends Fragment
{
    private ArrayList<NewsCategory> categories;
    private Newspaper               newspaper;

    public NewsCategoryFragment()
    {
        // Required empty public constructor
    }

    /**
     * Both values go into the bundle as Serializable under the keys that onCreate reads, so they
     * survive fragment recreation.
     */
    public static NewsCategoryFragment newInstance(Newspaper paper, ArrayList<NewsCategory> categories)
    {
        NewsCategoryFragment newsCategoryFragment = new NewsCategoryFragment();
        Bundle               args                 = new Bundle();
        args.putSerializable("sKey_NewsCategoryFrag_NewsPaper", paper);
        args.putSerializable("sKey_NewsCategoryFrag_Category", categories);
        newsCategoryFragment.setArguments(args);
        return newsCategoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null; onCreateView then builds no rows, because the
        // newspaper is only read inside the loop over categories.
        if(getArguments() != null)
        {
            newspaper  = (Newspaper) getArguments().getSerializable("sKey_NewsCategoryFrag_NewsPaper");
            categories = (ArrayList<NewsCategory>) getArguments().getSerializable("sKey_NewsCategoryFrag_Category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View             rootView      = inflater.inflate(R.layout.fragment_news_category, container, false);
        LinearLayout     categoryListContainer = (LinearLayout) rootView.findViewById(R.id.newsCategoryListContainer);
        if(categories != null)
            for(int i = 0; i < categories.size(); i++)
            {
                // Frame ids start at 1, so the first category's frame is 1 and the third's is 3;
                // they only need to be unique within this fragment's own child fragment manager.
                final int layoutId = i + 1;

                final int          position          = i;
                View               categoryView   = LayoutInflater.from(getContext()).inflate(R.layout
                                                                                                     .layout_newscategory_list_item,
                    null);
                final LinearLayout newsFragment_container = (LinearLayout) categoryView.findViewById(R.id
                                                                                                           .newsListFragmentContainer);

                // Rows start collapsed, so the first click on a name always loads its list.
                newsFragment_container.setVisibility(View.GONE);

                BanglaPapersTextView newsCategory = (BanglaPapersTextView) categoryView.findViewById(R.id
                                                                                                            .newsCategoryDisplay);

                // Here the font depends only on the paper's language, so every category name of a
                // "bn" paper gets the Bangla font.
                if(newspaper.getLanguage().equals("bn"))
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
                        // Expanding adds a fresh frame that holds the list; collapsing removes
                        // both the list fragment and the frame, so each expand starts from an
                        // empty container.
                        if(newsFragment_container.getVisibility() == View.GONE)
                        {
                            FrameLayout layout = new FrameLayout(getActivity());

                            layout.setId(layoutId);
                            NewsListFragment newsListFragment = NewsListFragment.newInstance(newspaper, categories.get(position),
                                position);
                            // The news list fragment is tagged with the category key alone, and
                            // takes the place of any list left in this frame id.
                            getChildFragmentManager().beginTransaction().replace(layoutId, newsListFragment, categories.get(position)
                                                                                                                   .getCategoryKey())
                                                     .commit();
                            newsFragment_container.addView(layout);
                            newsFragment_container.setVisibility(View.VISIBLE);
                        } else
                        {
                            // The list goes with its frame.
                            Fragment shown = getChildFragmentManager().findFragmentByTag(categories.get(position).getCategoryKey());
                            if(shown != null)
                                getChildFragmentManager().beginTransaction().remove(shown).commit();
                            newsFragment_container.removeAllViews();
                            newsFragment_container.setVisibility(View.GONE);
                        }
                    }
                });

                final ImageView doUndoFav = (ImageView) categoryView.findViewById(R.id.doUndoFavorite);

                // The remove icon shows when the paper-id-plus-key entry already exists in the
                // database.
                if(DBManager.getInstance(getActivity()).isCategoryExist(newspaper.getNewspaperId() + categories.get(i).getCategoryKey
                    ()))
                {
                    doUndoFav.setImageResource(R.drawable.ic_favorite_remove);
                } else
                {
                    doUndoFav.setImageResource(R.drawable.ic_favorite_add);
                }


                doUndoFav.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The database is read again at click time instead of relying on the icon,
                        // so the toggle follows the stored state.
                        if(DBManager.getInstance(getActivity()).isCategoryExist(newspaper.getNewspaperId() + categories.get(position).getCategoryKey
                            ()))
                        {
                            doUndoFav.setImageResource(R.drawable.ic_favorite_add);
                            DBManager.getInstance(getActivity()).removeCategory(newspaper.getNewspaperId() + categories.get
                                (position).getCategoryKey());
                        } else
                        {
                            doUndoFav.setImageResource(R.drawable.ic_favorite_remove);

                            // The row stores the category key, paper id and display name, plus
                            // paper_key, the concatenated id used by isCategoryExist and
                            // removeCategory.
                            ContentValues values = new ContentValues();
                            values.put("key", categories.get(position).getCategoryKey());
                            values.put("paper", newspaper.getNewspaperId());
                            values.put("display", categories.get(position).getCategoryName());
                            values.put("paper_key", newspaper.getNewspaperId() + categories.get
                                (position).getCategoryKey());
                            DBManager.getInstance(getActivity()).addCategoryDB(values);
                        }
                    }
                });

                // Rows are added in the order of the categories list, matching the position passed
                // to each news list.
                categoryListContainer.addView(categoryView);

            }
        return rootView;
    }
}
