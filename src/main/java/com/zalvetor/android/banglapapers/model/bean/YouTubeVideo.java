/*
 * Holds one entry of the YouTube video page (a title, a video id and a thumbnail), bound to the
 * JSON keys "title", "videoId" and "thumb" by Jackson 1.x annotations on the getters and setters.
 * Extra keys are ignored on read, and null properties are omitted on write.
 */
package com.zalvetor.android.banglapapers.model.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The bean class storing the data of the YouTube Video Page
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class YouTubeVideo {
    private String mTitle;
    private String mVideoId;
    private String mVidoLogo;

    @JsonProperty("title")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getmTitle() {
        return mTitle;
    }

    @JsonProperty("videoId")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getmVideoId() {
        return mVideoId;
    }

    /**
     * Serialized as "thumb", so renaming the field or the getter does not change the JSON.
     */
    @JsonProperty("thumb")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getmVidoLogo() {
        return mVidoLogo;
    }

    @JsonSetter("title")
    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @JsonSetter("videoId")
    public void setmVideoId(String mVideoId) {
        this.mVideoId = mVideoId;
    }

    @JsonSetter("thumb")
    public void setmVidoLogo(String mVidoLogo) {
        this.mVidoLogo = mVidoLogo;
    }
}
