package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "convite": the invite code and the store links.
 */
public class ConviteRequest extends Resposta {

    @SerializedName("data")
    @Expose
    private ConviteData data;

    public ConviteRequest() {
    }

    public ConviteData getData() {
        return data;
    }
}
