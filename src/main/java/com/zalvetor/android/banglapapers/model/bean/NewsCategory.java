/*
 * Binds a news category: "key" gives its id, "display" its shown name, and "NewsPaperIdList" a
 * list of newspaper id strings. Both Category and HomeConfiguration hold lists of these.
 */
package com.zalvetor.android.banglapapers.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsCategory implements Serializable {

	private String categoryId;
	private String categoryName;
	private String paperName;
	private String newspaperId;
	/**
	 * Null until "NewsPaperIdList" is read or set, because no empty list is created here.
	 */
	private ArrayList<String> mNewsPaperIdList;
	
	public NewsCategory() {
	}
	
	/**
	 * The JSON "key" is stored in categoryId, while the getter and setter use the name
	 * CategoryKey.
	 */
	@JsonProperty("key")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getCategoryKey() {
		return categoryId;
	}

	@JsonProperty("display")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getCategoryName() {
		return categoryName;
	}

	
	@JsonProperty("NewsPaperIdList")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public ArrayList<String> getNewsPaperIdList() {
		return mNewsPaperIdList;
	}
	
	@JsonSetter("key")
	public void setCategoryKey(String categoryId) {
		this.categoryId = categoryId;
	}
	@JsonSetter("display")
	public void setCategoryName(String display) {
		this.categoryName = display;
	}
	

	@JsonSetter("NewsPaperIdList")
	public void setNewsPaperIdList(ArrayList<String> newsPaperIdList) {
		this.mNewsPaperIdList = newsPaperIdList;
	}

}
