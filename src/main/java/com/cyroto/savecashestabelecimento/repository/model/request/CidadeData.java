/*
 * Gson maps the JSON "cidades" field to one string, and toString returns that raw value, which is
 * null until it is set or parsed.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CidadeData {

    @SerializedName("cidades")
    @Expose
    private String cidades;

    public CidadeData(){}

    public String getCidades() {
        return cidades;
    }

    public void setCidades(String cidades) {
        this.cidades = cidades;
    }

    @Override
    public String toString() {
        return cidades;
    }
}
