/*
 * Binds the fields of a single image entry, not a collection. The JSON keys "id", "image" and
 * "title" map to its three strings. Unknown keys are ignored, and missing ones leave the fields
 * null.
 */
package com.zalvetor.android.banglapapers.model.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageList implements Serializable {


	private String mImageId;
	/**
	 * Filled from the "image" key, although its accessors are named getImageLogo and setImageLogo,
	 * so keep the annotation if renaming them.
	 */
	private String mImageLogo;
	private String mImageTitle;

	
	
	public ImageList() {
	}
	@JsonProperty("id")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageId() {
		return mImageId;
	}
	
	@JsonProperty("image")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageLogo() {
		return mImageLogo;
	}
	
	@JsonProperty("title")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageTitle() {
		return mImageTitle;
	}
	
	@JsonSetter("id")
	public void setImageId(String id) {
		this.mImageId = id;
	}
	
	@JsonSetter("image")
	public void setImageLogo(String imageLogo) {
		this.mImageLogo = imageLogo;
	}

	@JsonSetter("title")
	public void setImageTitle(String title) {
		this.mImageTitle = title;
	}
	

}
