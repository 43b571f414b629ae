package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "minha/rede": the network totals and the direct members.
 */
public class MinhaRedeRequest {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MinhaRedeData data;

    public MinhaRedeRequest() {
    }

    /**
     * False when the key is absent.
     */
    public boolean getSuccess() {
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }

    public MinhaRedeData getData() {
        return data;
    }
}
