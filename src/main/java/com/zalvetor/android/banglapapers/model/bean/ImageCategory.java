/*
 * Binds one image category entry. The JSON keys "id", "name", "logo" and "ln" each map to one
 * String field through a getter and setter pair carrying the same key. Unknown keys are ignored, a
 * missing key leaves its field null, and null fields are left out on output under NON_DEFAULT.
 */
package com.zalvetor.android.banglapapers.model.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageCategory {
	
	private String mImageCategoryId;
	private String mImageCategoryName;
	private String mImageCategoryLogo;
	/**
	 * Filled from the short "ln" key, the same key that feeds mLanguage in Newspaper, LiveTv and
	 * RadioChannel.
	 */
	private String mLanguage;
	
	public ImageCategory() {
	}
	
	@JsonProperty("id")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageCategoryId() {
		return mImageCategoryId;
	}


	@JsonProperty("logo")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageCategoryLogo() {
		return mImageCategoryLogo;
	}
	

	@JsonProperty("name")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageCategoryName() {
		return mImageCategoryName;
	}

	@JsonProperty("ln")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getLanguage() {
		return mLanguage;
	}
	
	@JsonSetter("id")
	public void setImageCategoryId(String imageCategoryId) {
		this.mImageCategoryId = imageCategoryId;
	}
	
	
	@JsonSetter("logo")
	public void setImageCategoryLogo(String imageCategoryLogo) {
		this.mImageCategoryLogo = imageCategoryLogo;
	}
	

	@JsonSetter("name")
	public void setImageCategoryName(String imageCategoryName) {
		this.mImageCategoryName = imageCategoryName;
	}
	

	@JsonSetter("ln")
	public void setLanguage(String language) {
		this.mLanguage = language;
	}

}
