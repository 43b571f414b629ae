package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "me": the responsible person and the establishment.
 */
public class MinhasInformacoesRequest extends Resposta {

    @SerializedName("data")
    @Expose
    private MinhasInformacoesData data;

    public MinhasInformacoesRequest() {
    }

    public MinhasInformacoesData getData() {
        return data;
    }
}
