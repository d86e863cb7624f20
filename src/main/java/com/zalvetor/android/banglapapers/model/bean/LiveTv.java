/*
 * Binds one live TV entry from the JSON keys "name", "ln", "logo" and "videoId", each into a
 * String field. It implements neither Serializable nor Parcelable, unlike several beans beside it,
 * so it cannot be put straight into an Intent extra or a Bundle.
 */
package com.zalvetor.android.banglapapers.model.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveTv {
	
	private String liveTvName;
	private String liveTvLn;
	private String liveTvLogo;
	/**
	 * Copied verbatim from "videoId". Nothing here checks its form, so an empty or odd value only
	 * shows where it is used.
	 */
	private String liveTvVideoId;
	
	public LiveTv() {
	}
	
	@JsonProperty("ln")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getLiveTvLn() {
		return liveTvLn;
	}
	
	@JsonProperty("logo")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getLiveTvLogo() {
		return liveTvLogo;
	}
	
	@JsonProperty("name")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getLiveTvName() {
		return liveTvName;
	}
	
	@JsonProperty("videoId")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)	
	public String getLiveTvVideoId() {
		return liveTvVideoId;
	}
	
	@JsonSetter("ln")
	public void setLiveTvLn(String liveTvLn) {
		this.liveTvLn = liveTvLn;
	}
	
	@JsonSetter("logo")
	public void setLiveTvLogo(String liveTvLogo) {
		this.liveTvLogo = liveTvLogo;
	}
	
	@JsonSetter("name")
	public void setLiveTvName(String liveTvName) {
		this.liveTvName = liveTvName;
	}

	@JsonSetter("videoId")
	public void setLiveTvVideoId(String liveTvVideoId) {
		this.liveTvVideoId = liveTvVideoId;
	}
	
	

}
