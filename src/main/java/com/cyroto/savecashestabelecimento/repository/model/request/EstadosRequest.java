/*
 * Gson fills success and message through Resposta, and turns the "data" array into EstadoData
 * items.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of "estado": every state.
 */
public class EstadosRequest extends Resposta {

    @SerializedName("data")
    @Expose
    private List<EstadoData> data;

    public EstadosRequest() {
    }

    /**
     * Null when the answer has no "data" key.
     */
    public List<EstadoData> getData() {
        return data;
    }
}
