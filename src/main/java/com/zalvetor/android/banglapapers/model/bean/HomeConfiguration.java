/*
 * Maps the home configuration JSON, whose top-level keys "CategoryList", "NewspaperList" and
 * "SettingsConfig" go to the three fields through getters and setters carrying the same keys.
 * Other keys are ignored. A field stays null when its key is absent, and NON_DEFAULT drops null
 * fields on output.
 */
package com.zalvetor.android.banglapapers.model.bean;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeConfiguration  {

	/**
	 * Null until set, because no empty list is created up front, unlike in Category. Code reading
	 * this must allow for a missing "CategoryList".
	 */
	private ArrayList<NewsCategory> newsCategories;
	private ArrayList<Newspaper> newspapers;
	private SettingsConfig settingsConfig;

	public HomeConfiguration() {
	}
	
	@JsonProperty("CategoryList")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public ArrayList<NewsCategory> getNewsCategories() {
		return newsCategories;
	}


	@JsonProperty("NewspaperList")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public ArrayList<Newspaper> getNewspapers() {
		return newspapers;
	}
	
	@JsonProperty("SettingsConfig")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public SettingsConfig getSettingsConfig() {
		return settingsConfig;
	}
	
	@JsonSetter("CategoryList")
	public void setNewsCategories(ArrayList<NewsCategory> newsCategories) {
		this.newsCategories = newsCategories;
	}
	

	@JsonSetter("NewspaperList")
	public void setNewspapers(ArrayList<Newspaper> newspapers) {
		this.newspapers = newspapers;
	}
	
	@JsonSetter("SettingsConfig")
	public void setSettingsConfig(SettingsConfig settingsConfig) {
		this.settingsConfig = settingsConfig;
	}
}
