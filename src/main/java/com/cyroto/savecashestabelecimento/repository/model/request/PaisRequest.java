package com.cyroto.savecashestabelecimento.repository.model.request;

import com.cyroto.savecashestabelecimento.repository.model.Pais;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "pais": the countries the sign-up offers.
 */
public class PaisRequest {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Pais> data;

    public PaisRequest() {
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

    public List<Pais> getData() {
        return data;
    }
}
