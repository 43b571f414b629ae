/*
 * Gson fills the three fields from the JSON keys named in their annotations. The class has only
 * getters, so its values come from parsing and are not changed afterwards.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The invite code and the store links sent along with it.
 */
public class ConviteData {

    @SerializedName("hash")
    @Expose
    private String hash;
    @SerializedName("link_android")
    @Expose
    private String linkAndroid;
    @SerializedName("link_ios")
    @Expose
    private String linkIos;

    public ConviteData() {
    }

    /**
     * Each getter returns null when its key was missing from the answer.
     */
    public String getHash() {
        return hash;
    }

    public String getLinkAndroid() {
        return linkAndroid;
    }

    public String getLinkIos() {
        return linkIos;
    }
}
