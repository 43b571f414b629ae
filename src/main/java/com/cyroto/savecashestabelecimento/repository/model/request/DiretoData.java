/*
 * Gson builds the object from the keys named in the annotations. It is read through getters only,
 * so nothing in the class changes it after parsing.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A direct member of the network, with the number of members below them.
 */
public class DiretoData {

    @SerializedName("nome_completo")
    @Expose
    private String nomeCompleto;
    /**
     * Stays null when the answer has no "imagens" array; the explicit null is the same as Gson's
     * default.
     */
    @SerializedName("imagens")
    @Expose
    private List<ImagemData> imagens = null;
    /**
     * Integer rather than int, so an absent or null "indiretos" stays null instead of becoming 0.
     */
    @SerializedName("indiretos")
    @Expose
    private Integer indiretos;

    public DiretoData() {
    }

    public String getNomeCompleto() {
        return nomeCompleto;
    }

    public List<ImagemData> getImagens() {
        return imagens;
    }

    public Integer getIndiretos() {
        return indiretos;
    }
}
