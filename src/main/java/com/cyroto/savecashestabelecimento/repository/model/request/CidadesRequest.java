/*
 * Gson fills success and message through Resposta, and turns the "data" array into a list of
 * CidadeData, one item per city.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "cidade/{id}": the cities of one state.
 */
public class CidadesRequest extends Resposta {

    @SerializedName("data")
    @Expose
    private List<CidadeData> data;

    public CidadesRequest() {
    }

    /**
     * Null when the answer has no "data" key, since the field has no initial value.
     */
    public List<CidadeData> getData() {
        return data;
    }
}
