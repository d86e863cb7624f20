package com.zalvetor.android.banglapapers.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.Logger;
import com.zalvetor.android.banglapapers.model.bean.GalleryImageUrl;
import com.zalvetor.android.banglapapers.model.bean.NewsCategory;
import com.zalvetor.android.banglapapers.model.bean.NewsItem;
import com.zalvetor.android.banglapapers.model.bean.Newspaper;

import java.util.ArrayList;

/**
 * Static access point to the local database through DatabaseHelper. dbHelper and mContext are
 * static and shared by every caller, and the instance methods use both. So getInstance(Context) or
 * createDb must run first, and again after closeDb, or the methods hit a null helper. Most table
 * and column names are string resources read through mContext.
 */
public class DBManager {

    private static DatabaseHelper dbHelper;

    private static Context mContext;

    private DBManager() {
    }

    /**
     * This overload only creates the instance. It never sets the context or opens the helper.
     */
    public static DBManager getInstance() {

        // Singleton Pattern with double check locking
        if (DB_MANAGER == null) {
            synchronized (DBManager.class) {
                if (DB_MANAGER == null) {
                    // if instance is null, initialize
                    DB_MANAGER = new DBManager();
                }
            }
        }
        return DB_MANAGER;
    }

    /**
     * volatile so the double-checked null test in getInstance() sees a fully built instance.
     */
    private static volatile DBManager DB_MANAGER;


    /**
     * mContext is set only when the instance is first created, and later contexts are ignored
     * here. The helper is rebuilt whenever it is missing or getDbStatus() reports false, for
     * example after closeDb.
     */
    public static DBManager getInstance(Context context) {
        if (DB_MANAGER == null) {
            // if instance is null, initialize
            DB_MANAGER = new DBManager();
            mContext = context;
        }
        if (dbHelper == null || !dbHelper.getDbStatus()) {
            dbHelper = null;
            dbHelper = new DatabaseHelper(mContext);
        }
        return DB_MANAGER;
    }

    /**
     * Unlike getInstance(Context), this replaces mContext with the given context each time it
     * rebuilds the helper. A helper that exists and reports a good status is kept, and the context
     * is left as it was.
     */
    public static boolean createDb(Context context) {


        if (dbHelper == null || !dbHelper.getDbStatus()) {
            mContext = context;
            dbHelper = null;
            dbHelper = new DatabaseHelper(mContext);
            if (dbHelper != null) {
                return true;
            } else return false;
        }
        return true;
    }


    /**
     * Return true if at least one category exists in the favorite table in DB.
     *
     * @return flag
     */
    public boolean isFavoriteExist() {

        boolean isExist = false;
        Cursor cursor = dbHelper.query("SELECT * FROM favorite");
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Adds the category to the favorite table
     *
     * @param category the category to be added to the favorite table
     */
    public void addCategoryDB(ContentValues category) {
        dbHelper.insertRecord("favorite", category);
    }

    /**
     * Delete the category from the favorite list
     *
     * @param key get the corresponding key of a category. Key for each newspaper category is used to uniquely identify each newspaper category.
     */
    public void removeCategory(String key) {
        // Matches on paper_key, the same column isCategoryExist reads.
        dbHelper.delete("favorite", "paper_key=?", new String[]{key});
    }

    /**
     * Check the category whether it is exist on the favorite table
     *
     * @param key get the corresponding key of a category. Key for each newspaper category is used to uniquely identify each newspaper category.
     * @return Returns true if the category is present in the favorite
     */
    public boolean isCategoryExist(String key) {

        boolean isExist = false;
        String QUERY = "SELECT * FROM favorite WHERE paper_key=?";
        Cursor cursor = dbHelper.query(QUERY, new String[]{key});
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }


    /**
     * Gets all the category list from the favorite table
     *
     * @param key get the corresponding key of a newspaper in the favorite table.
     * @return Returns all the categories under a particular newspaper in the favorite table
     */
    public ArrayList<NewsCategory> getCategoriesOfPaper(String key) {
        ArrayList<NewsCategory> categories = new ArrayList<>();
        // Filters on the "paper" column, not paper_key, and reads the literal columns "key" and
        // "display" rather than resource names.
        Cursor cursor = dbHelper.query("SELECT * FROM favorite WHERE paper=?", new String[]{key});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                NewsCategory category = new NewsCategory();
                category.setCategoryKey(cursor.getString(cursor.getColumnIndex("key")));
                category.setCategoryName(cursor.getString(cursor.getColumnIndex("display")));
                categories.add(category);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return categories;
    }

    /**
     * Adds the gallery image urls of a detailed news entry to the gallery table
     *
     * @param galleryImageUrlList the list which contains the url link of the gallery images.
     *                            {@link GalleryImageUrl} is the bean class for storing the data of the gallery image url.
     * @param key                 get the corresponding key of a detailed news entry .
     *                            <p/>
     *                            Key for the detailed news is used to uniquely identify each detailed news entry.
     *                            <p/>
     *                            This key is a concatenation of the newpaper id and news id from the {@link NewsItem}
     */
    public void addGalleryToDb(ArrayList<GalleryImageUrl> galleryImageUrlList, String key) {
        // Inserts one row per image, all under the same key. An empty list inserts nothing, and a
        // null list throws.
        for (int j = 0; j < galleryImageUrlList.size(); j++) {
            ContentValues galleryImage = new ContentValues();
            galleryImage.put("image", galleryImageUrlList.get(j).getImageUrl());
            galleryImage.put("paperid_newsid", key);
            dbHelper.insertRecord("gallery", galleryImage);
        }
    }

    /**
     * Adds the detailed news information to the news table, and its gallery images to the gallery table
     *
     * @param news {@link NewsItem} is the bean class for storing the news information
     */
    public void addNewsDB(NewsItem news) {

        // Gallery rows go in first, under the key the news row stores as its paper-news id. Ids
        // are joined without a separator: paper "12" and news "345" give "12345". A null or empty
        // gallery list stores only the news row.
        if (news.getGalleryUrlList() != null && news.getGalleryUrlList().size() > 0) {
            this.addGalleryToDb(news.getGalleryUrlList(), news.getNewspaperId() + news.getNewsId());
        }
        ContentValues values = new ContentValues();
        values.put(mContext.getString(R.string.NEWS_NEWS_ID), news.getNewsId());
        values.put(mContext.getString(R.string.NEWS_PAPERID), news.getNewspaperId());
        values.put(mContext.getString(R.string.NEWS_PAPER_NEWS_ID), news.getNewspaperId() + news.getNewsId());
        values.put(mContext.getString(R.string.NEWS_SHARELINK), news.getSharelink());
        values.put(mContext.getString(R.string.NEWS_DETAILS), news.getDetailsNews());
        values.put(mContext.getString(R.string.NEWS_TITLE), news.getNewsTitle());
        values.put(mContext.getString(R.string.NEWS_LANGUAGE), news.getLanguage());
        values.put(mContext.getString(R.string.NEWS_TIME), news.getNewsTime());
        values.put(mContext.getString(R.string.NEWS_NEWSPAPER_TITLE), news.getNewsPaperName());
        values.put(mContext.getString(R.string.NEWS_NEWSPAPER_LOGO), news.getNewsPaperLogo());
        values.put(mContext.getString(R.string.NEWS_CATEGORY_ID), news.getNewsCategoryId());
        values.put(mContext.getString(R.string.NEWS_CATEGORY_NAME), news.getNewsCategoryName());
        // Joined the same way: paper "12" and category "7" give "127". getSavedNewsOfPaper looks
        // this key up, and it matches the newslist key built in addNewsListDB.
        values.put(mContext.getString(R.string.NEWS_PAPER_ID_CATEGORY_ID), news.getNewspaperId() + news.getNewsCategoryId());
        dbHelper.insertRecord(mContext.getString(R.string.TABLE_NEWS), values);
        Logger.log("ADDNEWS", "dbperformed");
    }

    /**
     * Adds the information of each news entry to the newslist table
     *
     * @param news {@link NewsItem} is the bean class for storing the news information
     */
    public void addNewsListDB(NewsItem news) {
        ContentValues values = new ContentValues();
        values.put(mContext.getString(R.string.NEWS_LIST_NEWS_ID), news.getNewsId());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWS_IMAGE), news.getNewsIcon());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWS_TITLE), news.getNewsTitle());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWSPAPER_ID_CATEGORY_ID), news.getNewspaperId() + news.getNewsCategoryId());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWSPAPER_ID), news.getNewspaperId());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWSPAPER_NAME), news.getNewsPaperName());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWS_CATEGORY_ID), news.getNewsCategoryId());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWS_CATEGORY_NAME), news.getNewsCategoryName());
        values.put(mContext.getString(R.string.NEWS_LIST_NEWSPAPER_LANGUAGE), news.getLanguage());
        // isNewsListSaved and getNewsList compare this value against a cutoff in epoch seconds. It
        // must be stored in seconds for the one-hour window to hold.
        values.put(mContext.getString(R.string.NEWS_LIST_TIME), news.getNewsListTime());
        dbHelper.insertRecord(mContext.getString(R.string.TABLE_NEWS_LIST), values);
        Logger.log("ADDNEWSLIST", "dbperformed");
    }

    /**
     * Check the news item which has been saved on the DB is exist or not? If exist return true or return false
     *
     * @param newsId get the newspaper id concatenated with the news id of a detailed news entry
     * @return Returns true if the news is saved on the DB
     */
    public boolean isNewsSaved(String newsId) {

        boolean isExist = false;
        Cursor cursor = dbHelper.query("SELECT * FROM news WHERE paperid_newsid=?", new String[]{newsId});
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Check the gallery list of a particular detailed news entry is saved on the DB or not? If exist return true or return false
     *
     * @param newsPaperIdAndNewsId get the {@link NewsItem#newspaperId} concatenate with {@link NewsItem#newsId} of a detailed news entry
     * @return Returns true if the gallery list is saved on the DB
     */
    public boolean isGalleryExist(String newsPaperIdAndNewsId) {

        boolean isExist = false;
        String SELECT__DETAIL_NEWS_GALLERY = "SELECT * FROM gallery WHERE paperid_newsid=?";
        Cursor cursor = dbHelper.query(SELECT__DETAIL_NEWS_GALLERY, new String[]{newsPaperIdAndNewsId});
        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Check the news list of a particular newspaper page is saved on the DB within the last hour or not? If exist return true or return false
     *
     * @param newspaperIdAndCatId get the {@link NewsItem#newspaperId} concatenate with {@link NewsItem#newsCategoryId}
     * @return Returns true if the particular newspaper page category is saved on the DB
     */
    public boolean isNewsListSaved(String newspaperIdAndCatId) {

        boolean isExist = false;
        // The cutoff is one hour back in epoch seconds. At 1,700,000,000,000 ms it is
        // 1,700,000,000 - 3600 = 1,699,996,400. Only the key is a bound argument; the cutoff is
        // written into the SQL as a number.
        long time = System.currentTimeMillis() / 1000 - 3600;
        String SELECTED_NEWSLIST = "SELECT * FROM newslist WHERE newspaperid_categoryid = ? AND "
                + mContext.getString(R.string.NEWS_LIST_TIME) + " >= " + time;
        Cursor cursor = dbHelper.query(SELECTED_NEWSLIST, new String[]{newspaperIdAndCatId});

        if (cursor != null && cursor.getCount() > 0) {
            isExist = true;
        }

        if (cursor != null) {
            cursor.close();
        }
        return isExist;
    }

    /**
     * Gets the {@link NewsItem} list from the newslist table
     *
     * @param newspaperIdAndCatId Get the {@link NewsItem#newspaperId} concatenate with {@link NewsItem#newsCategoryId}
     * @return Returns the news items under a particular newspaper page category that were saved within the last hour
     */
    public ArrayList<NewsItem> getNewsList(String newspaperIdAndCatId) {
        ArrayList<NewsItem> newsItems = new ArrayList<>();
        // Same one-hour cutoff as isNewsListSaved, so a list reported saved there is the one read
        // back here.
        long time = System.currentTimeMillis() / 1000 - 3600;
        String SELECTED_NEWSLIST = "SELECT * FROM newslist WHERE newspaperid_categoryid = ? AND "
                + mContext.getString(R.string.NEWS_LIST_TIME) + " >= " + time;
        Cursor cursor = dbHelper.query(SELECTED_NEWSLIST, new String[]{newspaperIdAndCatId});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                NewsItem newsItem = new NewsItem();
                newsItem.setNewsId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWS_ID))));
                newsItem.setNewsIcon(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWS_IMAGE))));
                newsItem.setNewsTitle(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWS_TITLE))));
                newsItem.setNewspaperId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWSPAPER_ID))));
                newsItem.setNewsPaperName(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWSPAPER_NAME))));
                newsItem.setNewsCategoryId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWS_CATEGORY_ID))));
                newsItem.setNewsCategoryName(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWS_CATEGORY_NAME))));
                newsItem.setLanguage(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_NEWSPAPER_LANGUAGE))));
                newsItem.setNewslistTime(cursor.getLong(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LIST_TIME))));
                newsItems.add(newsItem);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return newsItems;
    }

    /**
     * Gets the gallery list of a particular news detail entry
     *
     * @param newspaperIdAndNewsId get the {@link NewsItem#newspaperId} concatenate with {@link NewsItem#newsId} of a detailed news entry
     * @return Returns the {@link GalleryImageUrl} list under a particular detailed news entry
     */
    public ArrayList<GalleryImageUrl> getGalleryList(String newspaperIdAndNewsId) {
        ArrayList<GalleryImageUrl> galleryImageUrlList = new ArrayList<>();
        String SELECT__DETAIL_NEWS_GALLERY = "SELECT * FROM gallery WHERE paperid_newsid=?";
        Cursor cursor = dbHelper.query(SELECT__DETAIL_NEWS_GALLERY, new String[]{newspaperIdAndNewsId});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                GalleryImageUrl galleryImageUrl = new GalleryImageUrl();
                galleryImageUrl.setImageUrl(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.GALLERY_IMAGE))));
                Logger.log("Image: ", galleryImageUrl.getImageUrl());
                galleryImageUrlList.add(galleryImageUrl);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return galleryImageUrlList;
    }

    /**
     * Gets the newspaper information of a particular detailed news entry
     *
     * @param newspaperIdAndNewsId get the {@link NewsItem#newspaperId} concatenate with {@link NewsItem#newsId} of a detailed news entry
     * @return Returns {@link NewsItem} under a particular detailed news entry, or null if none is saved
     */
    public NewsItem getNewsByPaperIdAndNewsId(String newspaperIdAndNewsId) {
        NewsItem newsContent = null;
        Cursor cursor = dbHelper.query("SELECT * FROM news WHERE paperid_newsid=?", new String[]{newspaperIdAndNewsId});
        // If several rows share the key, each pass replaces newsContent, so the last row wins.
        // Category id and name are not filled in here. The result stays null when no row matches.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                newsContent = new NewsItem();
                newsContent.setNewsId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWS_ID))));
                // The gallery list is set only when gallery rows exist for the key; otherwise it
                // is left unset.
                if (this.isGalleryExist(newspaperIdAndNewsId)) {
                    newsContent.setGalleryUrlList(this.getGalleryList(newspaperIdAndNewsId));
                }
                newsContent.setSharelink(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_SHARELINK))));
                newsContent.setNewsTitle(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_TITLE))));
                newsContent.setDetailsNews(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_DETAILS))));
                newsContent.setNewspaperId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_PAPERID))));
                newsContent.setLanguage(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LANGUAGE))));
                newsContent.setNewsTime(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_TIME))));
                newsContent.setNewsPaperName(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWSPAPER_TITLE))));
                newsContent.setNewsPaperLogo(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWSPAPER_LOGO))));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return newsContent;
    }

    /**
     * Gets the detailed news information from the news table
     *
     * @param newspaperIdAndCatId get the {@link NewsItem#newspaperId} concatenate with {@link NewsItem#newsCategoryId}
     * @param newspaperId         the newspaper id, used to build the gallery key of each news entry
     * @return Returns the {@link NewsItem} list under a particular newspaper page category
     */
    public ArrayList<NewsItem> getSavedNewsOfPaper(String newspaperIdAndCatId, String newspaperId) {
        ArrayList<NewsItem> newsItems = new ArrayList<>();
        Cursor cursor = dbHelper.query("SELECT * FROM news WHERE paperid_category_id=?", new String[]{newspaperIdAndCatId});
        if (cursor != null && cursor.moveToFirst()) {
            do {

                NewsItem newsItem = new NewsItem();
                String newsId = cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWS_ID)));
                newsItem.setNewsId(newsId);
                // The gallery key is the newspaperId argument plus the row's news id, not the
                // row's paper column. Callers must pass the same paper id that prefixes
                // newspaperIdAndCatId.
                if (this.isGalleryExist(newspaperId + newsId)) {
                    newsItem.setGalleryUrlList(this.getGalleryList(newspaperId + newsId));
                }
                newsItem.setSharelink(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_SHARELINK))));
                newsItem.setNewsTitle(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_TITLE))));
                newsItem.setDetailsNews(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_DETAILS))));
                newsItem.setNewspaperId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_PAPERID))));
                newsItem.setLanguage(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LANGUAGE))));
                newsItem.setNewsTime(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_TIME))));
                newsItem.setNewsPaperName(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWSPAPER_TITLE))));
                newsItem.setNewsPaperLogo(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWSPAPER_LOGO))));
                newsItem.setNewsCategoryId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_CATEGORY_ID))));
                newsItem.setNewsCategoryName(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_CATEGORY_NAME))));
                newsItems.add(newsItem);
            } while ((cursor.moveToNext()));
        }
        if (cursor != null) {
            cursor.close();
        }

        return newsItems;
    }

    /**
     * Returns the distinct categories of saved news for one newspaper. A null id returns an empty
     * list. Any exception is printed, and whatever was collected so far is returned.
     */
    public ArrayList<NewsCategory> getCategoriesOfSavedNewsPaper(String newspaperId) {
        ArrayList<NewsCategory> newsCategories = new ArrayList<>();
        try {
            if (newspaperId != null) {
                Cursor cursor = dbHelper.query("SELECT * FROM news WHERE paperid=?", new String[]{newspaperId});
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        NewsCategory newsCategory = new NewsCategory();
                        newsCategory.setCategoryKey(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_CATEGORY_ID))));
                        newsCategory.setCategoryName(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_CATEGORY_NAME))));

                        // skip categories that are already in the list
                        boolean isIDExist = false;
                        for (int i = 0; i < newsCategories.size(); i++) {
                            // Keys compare ignoring case, and the first row for a key is kept. A
                            // row with a null key is never treated as a duplicate, nor matched.
                            if (newsCategory.getCategoryKey() != null) {
                                if (newsCategory.getCategoryKey().equalsIgnoreCase(newsCategories.get(i).getCategoryKey())) {
                                    isIDExist = true;
                                    break;
                                }
                            }
                        }

                        if (!isIDExist) {
                            newsCategories.add(newsCategory);
                        }
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsCategories;
    }

    /**
     * Returns the distinct newspapers across all saved news, compared by id ignoring case. The
     * first row seen for each id supplies name, logo and language.
     */
    public ArrayList<Newspaper> getSavedNewsPapers() {
        ArrayList<Newspaper> newspapers = new ArrayList<>();
        Cursor cursor = dbHelper.query("SELECT * FROM news");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Newspaper newspaper = new Newspaper();
                newspaper.setNewspaperId(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_PAPERID))));
                newspaper.setLanguage(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_LANGUAGE))));
                newspaper.setNewspaperName(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWSPAPER_TITLE))));
                newspaper.setNewspaperLogo(cursor.getString(cursor.getColumnIndex(mContext.getString(R.string.NEWS_NEWSPAPER_LOGO))));

                // skip newspapers that are already in the list
                boolean isIDExist = false;
                for (int i = 0; i < newspapers.size(); i++) {
                    if (newspapers.get(i).getNewspaperId().equalsIgnoreCase(newspaper.getNewspaperId())) {
                        isIDExist = true;
                        break;
                    }
                }

                if (!isIDExist) {
                    newspapers.add(newspaper);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return newspapers;
    }

    /**
     * Removes the news row and its gallery rows, so saving it again stores the gallery once.
     */
    public void deleteSavedNews(String newspaperIdAndNewsId) {

        dbHelper.delete("news", "paperid_newsid=?",
                new String[]{newspaperIdAndNewsId});
        dbHelper.delete("gallery", "paperid_newsid=?", new String[]{newspaperIdAndNewsId});
    }

    public void deleteSavedNewsList(String newspaperIdAndCategoryId) {

        dbHelper.delete("newslist", "newspaperid_categoryid=?",
                new String[]{newspaperIdAndCategoryId});
    }

    /**
     * Dropping the reference makes the next getInstance(Context) or createDb open a new helper.
     * Instance methods called before that run against a null helper.
     */
    public void closeDb() {
        if (dbHelper != null) {
            dbHelper.closeDatabase();
            dbHelper = null;
        }

    }

    /**
     * Resolves through the stored mContext, so getInstance(Context) or createDb must have run
     * first.
     */
    public String getResString(int stringId) {
        return mContext.getString(stringId);
    }


}
