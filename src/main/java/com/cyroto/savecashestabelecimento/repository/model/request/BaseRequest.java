package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic answer of the API: success, message and, for the upload, the file's URL in data. Error
 * bodies are parsed with this class too.
 */
public class BaseRequest extends Resposta {

    @SerializedName("data")
    @Expose
    private String data;

    public BaseRequest() {
    }

    public String getData() {
        return data;
    }
}
