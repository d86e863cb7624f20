/*
 * Wraps one gallery image address, read from the JSON "url" key. As a Parcelable it can be passed
 * between Android components; NewsItem carries a list of these inside its own parcel.
 */
package com.zalvetor.android.banglapapers.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GalleryImageUrl  implements Parcelable{

	private String imageUrl;
	
	public GalleryImageUrl() {
	}
	
	@JsonSetter("url")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageUrl() {
		return imageUrl;
	}
	
	@JsonSetter("url")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel holds only this one string, and the Parcel constructor reads it back, so the
		// two must change together.
		dest.writeString(imageUrl);
	}
	
	protected GalleryImageUrl(Parcel in) {
		imageUrl = in.readString();
	}

	/**
	 * NewsItem's createTypedArrayList uses this to rebuild each element of its gallery list.
	 */
	public static final Creator<GalleryImageUrl> CREATOR = new Creator<GalleryImageUrl>() {
		@Override
		public GalleryImageUrl createFromParcel(Parcel in) {
			return new GalleryImageUrl(in);
		}

		@Override
		public GalleryImageUrl[] newArray(int size) {
			return new GalleryImageUrl[size];
		}
	};

}
