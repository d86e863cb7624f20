/*
 * Binds one newspaper entry: the JSON keys "id", "name", "logo" and "ln" map to four string
 * fields. HomeConfiguration reads a list of these from "NewspaperList". It is Serializable without
 * a declared serialVersionUID, so the JVM derives one from the class shape, and member changes
 * alter it.
 */
package com.zalvetor.android.banglapapers.model.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Newspaper implements Serializable{

	/**
	 * Filled from "name" through getNewspaperName and setNewspaperName; the annotation, not the
	 * method name, sets the JSON key.
	 */
	private String mNewsPaperName;
	private String mNewsPaperLogo;
	private String mNewspaperId;
	private String mLanguage;
	
	public Newspaper() {
	}
	
	/**
	 * Same "ln" key as ImageCategory, LiveTv and RadioChannel use for their language field.
	 */
	@JsonProperty("ln")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getLanguage() {
		return mLanguage;
	}


	@JsonProperty("id")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewspaperId() {
		return mNewspaperId;
	}
	
	@JsonProperty("logo")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewspaperLogo() {
		return mNewsPaperLogo;
	}
	

	@JsonProperty("name")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewspaperName() {
		return mNewsPaperName;
	}


	@JsonSetter("ln")
	public void setLanguage(String language) {
		this.mLanguage = language;
	}
	
	
	@JsonSetter("id")
	public void setNewspaperId(String newspaperId) {
		this.mNewspaperId = newspaperId;
	}
	
	
	@JsonSetter("logo")
	public void setNewspaperLogo(String newsPaperLogo) {
		this.mNewsPaperLogo = newsPaperLogo;
	}
	

	@JsonSetter("name")
	public void setNewspaperName(String newsPaperName) {
		this.mNewsPaperName = newsPaperName;
	}
	

}
