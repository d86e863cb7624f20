/*
 * Binds one radio channel from the JSON keys "name", "link", "logo" and "ln", each into a String
 * field. It is Serializable, ignores unknown keys, and leaves a field null when its key is
 * missing. Null fields are left out on output under NON_DEFAULT.
 */
package com.zalvetor.android.banglapapers.model.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RadioChannel implements Serializable{

	private String mRadioChannelName;
	/**
	 * Kept as the given text from "link". No parsing or checking happens here, so a malformed
	 * value surfaces only where it is used.
	 */
	private String mRadioChannelLink;
	private String mRadioChannelLogo;
	private String mLanguage;
	
	public RadioChannel() {
	}
	
	@JsonProperty("ln")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getLanguage() {
		return mLanguage;
	}


	@JsonProperty("link")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getRadioChannelLink() {
		return mRadioChannelLink;
	}
	
	@JsonProperty("name")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getRadioChannelName() {
		return mRadioChannelName;
	}

	/**
	 * The getter is getmRadioChannelLogo while the setter is setRadioChannelLogo. Both bind to
	 * "logo" only through their annotations, so keep them on any rename.
	 */
	@JsonProperty("logo")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getmRadioChannelLogo() {
		return mRadioChannelLogo;
	}

	@JsonSetter("ln")
	public void setLanguage(String language) {
		this.mLanguage = language;
	}
	
	
	@JsonSetter("link")
	public void setRadioChannelLink(String radioChannelLink) {
		this.mRadioChannelLink = radioChannelLink;
	}
	
	
	@JsonSetter("logo")
	public void setRadioChannelLogo(String radioChannelLogo) {
		this.mRadioChannelLogo = radioChannelLogo;
	}
	

	@JsonSetter("name")
	public void setRadioChannelName(String radioChannelName) {
		this.mRadioChannelName = radioChannelName;
	}
	

}
