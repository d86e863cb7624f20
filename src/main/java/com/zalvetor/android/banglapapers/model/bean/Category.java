/*
 * Holds a newspaper's category listing. The JSON "id" becomes newspaperId and "categories" becomes
 * a list of NewsCategory, both bound by Jackson through the annotated accessors. Unknown JSON keys
 * are skipped rather than failing the parse.
 */
package com.zalvetor.android.banglapapers.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable{


	/**
	 * Starts as an empty list, so a new instance never hands out a null list. Under NON_DEFAULT an
	 * empty list equals this default and is left out when written.
	 */
	private ArrayList<NewsCategory> categories = new ArrayList<NewsCategory>(); 
	private String newspaperId;
	
	
	
	public Category() {
	}
	@JsonProperty("categories")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public ArrayList<NewsCategory> getCategories() {
		return categories;
	}
	
	@JsonSetter("id")
	@JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
	public String getNewspaperId() {
		return newspaperId;
	}
	
	@JsonProperty("categories")
	public void setCategories(ArrayList<NewsCategory> categories) {
		this.categories = categories;
	}
	@JsonSetter("id")
	public void setNewspaperId(String newspaperId) {
		this.newspaperId = newspaperId;
	}
	

}
