package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImagemData {

    /**
     * URL of the image in its original size.
     */
    @SerializedName("original")
    @Expose
    private String original;

    public ImagemData() {
    }

    public String getOriginal() {
        return original;
    }
}
