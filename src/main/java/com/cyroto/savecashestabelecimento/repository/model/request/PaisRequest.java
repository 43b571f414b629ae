/*
 * Each item is a Pais from the model package rather than a request data class, while Resposta
 * supplies success and message.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.cyroto.savecashestabelecimento.repository.model.Pais;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "pais": the countries the sign-up offers.
 */
public class PaisRequest extends Resposta {

    @SerializedName("data")
    @Expose
    private List<Pais> data;

    public PaisRequest() {
    }

    /**
     * Null when the answer has no "data" key.
     */
    public List<Pais> getData() {
        return data;
    }
}
