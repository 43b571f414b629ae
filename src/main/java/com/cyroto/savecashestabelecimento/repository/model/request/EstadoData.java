package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A state: its numeric code (used to load its cities), its sigla and its name.
 */
public class EstadoData {

    @SerializedName("cod")
    @Expose
    private int cod;
    @SerializedName("sigla")
    @Expose
    private String sigla;
    @SerializedName("nome")
    @Expose
    private String nome;

    public EstadoData() {
    }

    public int getCod() {
        return cod;
    }

    public String getSigla() {
        return sigla;
    }

    public String getNome() {
        return nome;
    }

    /**
     * The name, which is what the state spinners show.
     */
    @Override
    public String toString() {
        return nome;
    }
}
