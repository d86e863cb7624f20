/*
 * Holds the text shown on the Settings page: about and help text in two languages, a
 * send-to-friend text and an ad type, read from and written to JSON by Jackson 1.x. Each field is
 * bound to a JSON key that differs from its name, through @JsonProperty on the getter and
 * @JsonSetter on the setter, so the JSON key names are what must match the feed. Unknown keys in
 * incoming JSON are skipped, and on output a property still at its default null is left out.
 */
package com.zalvetor.android.banglapapers.model.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.annotate.JsonSetter;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The bean class for storing the data of the Settings page
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingsConfig {

    /**
     * Filled from the "aboutPage" key; like every field here, it stays null when its key is absent
     * from the JSON.
     */
    private String aboutText;
    private String helpText;
    private String sendToFriendText;
    private String adType;
    private String aboutTextBangla;
    private String helpTextBangla;

    @JsonProperty("aboutPage")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getAboutText() {
        return aboutText;
    }

    @JsonProperty("aboutPageBangla")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getAboutTextBangla() {
        return aboutTextBangla;
    }

    @JsonProperty("adType")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getAdType() {
        return adType;
    }

    @JsonProperty("helpPage")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getHelpText() {
        return helpText;
    }

    @JsonProperty("helpPageBangla")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getHelpTextBangla() {
        return helpTextBangla;
    }

    /**
     * The JSON key is spelled "sendtofriendText", with lowercase "to" and "friend"; the setter
     * uses the same spelling, and a mismatch would drop the value on read.
     */
    @JsonProperty("sendtofriendText")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_DEFAULT)
    public String getSendToFriendText() {
        return sendToFriendText;
    }

    @JsonSetter("aboutPage")
    public void setAboutText(String aboutText) {
        this.aboutText = aboutText;
    }

    @JsonSetter("aboutPageBangla")
    public void setAboutTextBangla(String aboutTextBangla) {
        this.aboutTextBangla = aboutTextBangla;
    }

    @JsonSetter("adType")
    public void setAdType(String adType) {
        this.adType = adType;
    }

    @JsonSetter("helpPage")
    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    @JsonSetter("helpPageBangla")
    public void setHelpTextBangla(String helpTextBangla) {
        this.helpTextBangla = helpTextBangla;
    }

    @JsonSetter("sendtofriendText")
    public void setSendToFriendText(String sendToFriendText) {
        this.sendToFriendText = sendToFriendText;
    }
}
