/*
 * Binds one image entry with a "logo" path and a "name" title. It is Serializable with a fixed
 * serialVersionUID, so the stream version stays the same across compatible changes to the members.
 */
package com.zalvetor.android.banglapapers.model.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageDetails implements Serializable {



	private static final long serialVersionUID = 1L;

	/**
	 * Package-private rather than private, so other classes in this package can read or assign
	 * these directly without the setters.
	 */
	String imagePath;
	
	String imageTitle;
	
	
	
	public ImageDetails() {
	}
	
	
	@JsonProperty("logo")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImagePath() {
		return imagePath;
	}
	
	@JsonProperty("name")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getImageTitle() {
		return imageTitle;
	}
	
	
	@JsonSetter("logo")
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	
	
	@JsonSetter("name")
	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	

}
