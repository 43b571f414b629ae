package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "me": the responsible person and the establishment.
 */
public class MinhasInformacoesRequest {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private MinhasInformacoesData data;

    public MinhasInformacoesRequest() {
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

    public MinhasInformacoesData getData() {
        return data;
    }
}
