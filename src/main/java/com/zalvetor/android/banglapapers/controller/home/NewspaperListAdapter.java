/*
 * Builds the home screen's vertical list of newspapers, each row showing the paper's name above a
 * horizontal list of its news. Rows are bound from two shared pieces of state: the newspaper list
 * and a map from row position to that paper's news items. Both are replaced by setData, and the
 * map is replaced again by updateSingleItem. A row with no news yet asks the NewsLoadListener to
 * load it and shows a spinner; the caller later passes the new map to updateSingleItem, which
 * rebinds just that row.
 */
package com.zalvetor.android.banglapapers.controller.home;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.listener.NewsLoadListener;
import com.zalvetor.android.banglapapers.listener.NewspaperClickListener;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;
import com.zalvetor.android.banglapapers.util.AppUtils;
import com.zalvetor.android.banglapapers.util.Logger;
import com.zalvetor.android.banglapapers.view.BanglaPapersTextView;
import com.zalvetor.android.banglapapers.view.adapter.BaseListAdapter;
import com.zalvetor.android.banglapapers.view.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter for the home screen list of newspapers, each with a horizontal list of news
 */
public class NewspaperListAdapter extends BaseListAdapter<Newspaper, NewspaperListAdapter.NewspaperItemView> {


    // Data variables
    private Context context;
    private DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;
    /**
     * Keyed by adapter position, not by any paper id. A missing or null entry means the news is
     * not loaded yet, and a one-item list whose item has a null or empty id means the paper has no
     * news.
     */
    private HashMap<Integer, ArrayList<NewsItem>> newsItemsByPaper;
    private ArrayList<Newspaper> newspapers;
    private NewspaperClickListener itemClickListener;
    private NewsLoadListener newspaperActionListener;


    /**
     * Both collections start empty, so getItemCount returns 0 and binding works before setData is
     * called; itemClickListener stays null until setData sets it.
     */
    public NewspaperListAdapter(Context context, DisplayImageOptions imageOptions, ImageLoader imageLoader, NewsLoadListener newspaperActionListener) {
        this.newspapers = new ArrayList<>();
        this.newsItemsByPaper = new HashMap<>();

        this.context = context;
        this.imageOptions = imageOptions;
        this.imageLoader = imageLoader;
        this.newspaperActionListener = newspaperActionListener;
    }

    @Override
    protected NewspaperItemView createItemView(ViewGroup parent, int viewType) {
        return new NewspaperItemView(context);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<NewspaperItemView> holder, final int newspaperIndex) {

        final NewspaperItemView itemView = holder.getItemView();

        // The Bangla font is chosen only for papers whose language is "bn" and whose name fails
        // AppUtils.isAllowedText. Every other paper, including a "bn" paper with an allowed name,
        // gets Lato.
        if (newspapers.get(newspaperIndex).getLanguage().equals("bn") && (!AppUtils.isAllowedText(newspapers.get(newspaperIndex).getNewspaperName()))) {
            itemView.title.applyBanglaFont();
        } else {
            itemView.title.applyLatoFont();
        }

        itemView.title.setText(newspapers.get(newspaperIndex).getNewspaperName());

        // Looked up by the row's position, so the map's keys must line up with the order of the
        // newspapers list.
        ArrayList<NewsItem> listData = newsItemsByPaper.get(newspaperIndex);

        if (listData != null && listData.size() != 0) {

            if (listData.size() == 1 && (listData.get(0).getNewsId() == null || listData.get(0).getNewsId().equals(""))) {

                // The single blank item stands for "no news": a recycled row must not keep
                // showing another paper's list.
                itemView.progressBar.setVisibility(View.GONE);
                itemView.recyclerView.setVisibility(View.INVISIBLE);

            } else {


                // A fresh inner adapter is built on every bind, so a recycled row never keeps the
                // previous paper's adapter. Its language follows the paper's language.
                HomeNewsAdapter horizontalAdapter = new HomeNewsAdapter(
                        context,
                        imageOptions,
                        imageLoader,
                        newspapers.get(newspaperIndex).getLanguage()
                );

                itemView.recyclerView.setAdapter(horizontalAdapter);
                horizontalAdapter.setNewsList(listData);

                itemView.progressBar.setVisibility(View.GONE);
                itemView.recyclerView.setVisibility(View.VISIBLE);

            }

        } else {

            // Any bind of a row without data calls loadNews. A row that is rebound by scrolling
            // before its data arrives calls it again for the same index.
            newspaperActionListener.loadNews(newspaperIndex);
            itemView.progressBar.setVisibility(View.VISIBLE);
            itemView.recyclerView.setVisibility(View.INVISIBLE);

        }

        itemView.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created on the click's thread, which is the main thread, so the reset runs on
                // the main looper after the current click handling ends.
                Handler mainHandler = new Handler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Storing null sends the next bind of this row down the loading branch
                        // instead of showing the old list.
                        newsItemsByPaper.put(newspaperIndex, null);

                        itemView.recyclerView.setVisibility(View.INVISIBLE);
                        itemView.progressBar.setVisibility(View.VISIBLE);
                        newspaperActionListener.refreshNews(newspaperIndex);
                    }
                });
            }
        });

        // The listeners capture the position this row was bound at, so they are re-set on every
        // bind.
        itemView.bindClickListeners(newspaperIndex, itemClickListener);
    }

    /**
     * Sets data to the adapter for laying out the Horizontal Scroll View items
     *
     * @param data               contains the news data for each news papers
     * @param newspapers         the list of available news papers
     * @param itemClickListener  notified when a newspaper title or redirect button is clicked
     */
    public void setData(HashMap<Integer, ArrayList<NewsItem>> data, ArrayList<Newspaper> newspapers, NewspaperClickListener itemClickListener) {
        // The map and list are kept as references, so the caller's later changes to them show up
        // on the next bind.
        this.newsItemsByPaper = data;
        this.newspapers = newspapers;
        this.itemClickListener = itemClickListener;
        notifyDataSetChanged();
    }

    /**
     * Method to refresh single item after new data is downloaded
     */
    public void updateSingleItem(HashMap<Integer, ArrayList<NewsItem>> newsItemsByPaper, final int itemPosition) {
        // Replaces the whole map, not only the entry at itemPosition.
        this.newsItemsByPaper = newsItemsByPaper;

        // Refresh this list item
        Handler mainHandler = new Handler();
        // Posted to the looper of the thread that called this method, so the notification runs
        // there after the current work ends.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.log("updateSingleNewspaper_Index: ", itemPosition + "");
                // A range of one rebinds only this row, whose bind then reads its entry from the
                // new map.
                notifyItemRangeChanged(itemPosition, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setData was given a null list.
        return newspapers != null ? newspapers.size() : 0;
    }

    /**
     * <p>Sub-class for inflating and initializing the news paper item view</p>
     */
    public class NewspaperItemView extends LinearLayout {

        protected BanglaPapersTextView title;
        protected ImageView redirectButton, refreshButton;
        protected RecyclerView recyclerView;
        protected ProgressBar progressBar;

        public NewspaperItemView(Context context) {
            super(context);

            // Inflates the row layout with this LinearLayout as its parent, so the found views are
            // its children.
            inflate(context, R.layout.newspaper_list_item, this);

            title = findViewById(R.id.tv_newspaper_title_test);
            recyclerView = findViewById(R.id.recycler_view_list_test);
            progressBar = findViewById(R.id.newsListProgress_test);
            redirectButton = findViewById(R.id.redirect_newspaper);
            refreshButton = findViewById(R.id.refresh);

            recyclerView.setHasFixedSize(true);
            // The inner list scrolls horizontally; with nested scrolling turned off it does not
            // take part in the outer vertical list's nested scrolling.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setNestedScrollingEnabled(false);
        }

        /**
         * The title and the redirect button both report the same row index to the same callback.
         */
        public void bindClickListeners(final int index, final NewspaperClickListener itemClickListener) {

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onNewspaperClick(index);
                }
            });

            redirectButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onNewspaperClick(index);
                }
            });

        }
    }
}
