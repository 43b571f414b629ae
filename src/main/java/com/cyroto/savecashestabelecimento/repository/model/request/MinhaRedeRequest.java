package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of "minha/rede": the network totals and the direct members.
 */
public class MinhaRedeRequest extends Resposta {

    @SerializedName("data")
    @Expose
    private MinhaRedeData data;

    public MinhaRedeRequest() {
    }

    public MinhaRedeData getData() {
        return data;
    }
}
