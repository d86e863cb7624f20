/*
 * Holds one news article. The id, image, title, time, details, share link and gallery come from
 * JSON through annotated accessors. The listing time, newspaper and category fields have no JSON
 * key of their own and are set through plain setters. The whole item travels between Android
 * components as a Parcelable: writeToParcel and the Parcel constructor walk the same fourteen
 * fields in the same order, with the gallery stored as a typed list of GalleryImageUrl.
 */
package com.zalvetor.android.banglapapers.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsItem implements Parcelable {
	
	private String newsId;
	private String newsIcon;
	private String newsTitle;
	/**
	 * Kept as a long, separate from the "time" string in mNewsTime, and 0 when never set. Nothing
	 * in this class ties the two together.
	 */
	private long newsListTime;
	private String mShareLink;
	private String mNewsDetails;
	private String mNewsTime;
	private String mNewspaperLogo;
	private String mLanguage;
	private String mNewspaperId;
	private String mNewsPaperName;
	private String mNewsCategoryName;
	private String mNewsCategoryId;
	/**
	 * Null until "gallery" is read or set. writeTypedList records a null list as length -1, and
	 * createTypedArrayList then returns null, so a null gallery comes back null rather than empty.
	 */
	private ArrayList<GalleryImageUrl> mGalleryImageList = null;

	public NewsItem() {
	}
	
	@JsonProperty("id")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewsId() {
		return newsId;
	}

	@JsonProperty("image")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewsIcon() {
		return newsIcon;
	}

	@JsonProperty("title")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewsTitle() {
		return newsTitle;
	}
	
	
	@JsonSetter("time")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewsTime() {
		return mNewsTime;
	}
	
	@JsonSetter("time")
	public void setNewsTime(String newsTime) {
		this.mNewsTime = newsTime;
	}
	
	@JsonProperty("details")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getDetailsNews() {
		return mNewsDetails;
	}
	

	@JsonProperty("sharelink")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getSharelink() {
		return mShareLink;
	}
	

	@JsonSetter("gallery")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public ArrayList<GalleryImageUrl> getGalleryUrlList() {
		return mGalleryImageList;
	}
	
	
	
	
	@JsonSetter("id")
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	
	@JsonSetter("image")
	public void setNewsIcon(String newsIcon) {
		this.newsIcon = newsIcon;
	}

	@JsonSetter("title")
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	
	@JsonProperty("details")
	public void setDetailsNews(String details) {
		this.mNewsDetails = details;
	}

	@JsonProperty("sharelink")
	public void setSharelink(String sharelink) {
		this.mShareLink = sharelink;
	}
	

	@JsonSetter("gallery")
	public void setGalleryUrlList(ArrayList<GalleryImageUrl> galleryImageList) {
		this.mGalleryImageList = galleryImageList;
	}
		
	/**
	 * From here on, the accessors carry no Jackson annotation, so these fields get no custom JSON
	 * key and no NON_DEFAULT rule.
	 */
	public long getNewsListTime() {
		return newsListTime;
	}

	public void setNewslistTime(long newslistTime) {
		this.newsListTime = newslistTime;
	}

	public String getNewsPaperLogo() {
		return mNewspaperLogo;
	}

	public void setNewsPaperLogo(String newspaperLogo) {
		this.mNewspaperLogo = newspaperLogo;
	}

	public String getNewspaperId() {
		return mNewspaperId;
	}

	public void setNewspaperId(String newspaperId) {
		this.mNewspaperId = newspaperId;
	}

	public String getLanguage() {
		return mLanguage;
	}

	public void setLanguage(String ln) {
		this.mLanguage = ln;
	}
	
	
	public String getNewsPaperName() {
		return mNewsPaperName;
	}

	public void setNewsPaperName(String newsPaperName) {
		this.mNewsPaperName = newsPaperName;
	}

	public String getNewsCategoryName() {
		return mNewsCategoryName;
	}

	public void setNewsCategoryName(String newsCategoryName) {
		this.mNewsCategoryName = newsCategoryName;
	}

	
	public String getNewsCategoryId() {
		return mNewsCategoryId;
	}

	public void setNewsCategoryId(String newsCategoryId) {
		this.mNewsCategoryId = newsCategoryId;
	}
	

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The strings and the single long are written in exactly the order the Parcel constructor
	 * reads them. Moving or adding one write without doing the same there shifts every later read;
	 * for example, a string would be read where the long was written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(newsId);
		dest.writeString(newsIcon);
		dest.writeString(newsTitle);
		dest.writeLong(newsListTime);
		dest.writeString(mShareLink);
		dest.writeString(mNewsDetails);
		dest.writeString(mNewsTime);
		dest.writeString(mNewspaperLogo);
		dest.writeString(mLanguage);
		dest.writeString(mNewspaperId);
		dest.writeString(mNewsPaperName);
		dest.writeString(mNewsCategoryName);
		dest.writeString(mNewsCategoryId);
		// Each element is written through GalleryImageUrl.writeToParcel, one string per image.
		dest.writeTypedList(mGalleryImageList);
		
	}

	/**
	 * Rebuilds an item in write order. It is reached through CREATOR when Android unparcels a
	 * NewsItem.
	 */
	protected NewsItem(Parcel in) {
		newsId = in.readString();
		newsIcon = in.readString();
		newsTitle = in.readString();
		newsListTime = in.readLong();
		mShareLink = in.readString();
		mNewsDetails = in.readString();
		mNewsTime = in.readString();
		mNewspaperLogo = in.readString();
		mLanguage = in.readString();
		mNewspaperId = in.readString();
		mNewsPaperName = in.readString();
		mNewsCategoryName = in.readString();
		mNewsCategoryId = in.readString();
		// Rebuilds each element with GalleryImageUrl.CREATOR, and returns null when a null list
		// was written.
		mGalleryImageList = in.createTypedArrayList(GalleryImageUrl.CREATOR);
	}

	/**
	 * Required by Parcelable. Android looks up this static field to unparcel NewsItem, and uses
	 * newArray when unparcelling arrays of them.
	 */
	public static final Creator<NewsItem> CREATOR = new Creator<NewsItem>() {
		@Override
		public NewsItem createFromParcel(Parcel in) {
			return new NewsItem(in);
		}

		@Override
		public NewsItem[] newArray(int size) {
			return new NewsItem[size];
		}
	};

}
