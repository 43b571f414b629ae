/*
 * Gson fills every field from the snake_case keys named in the annotations, for example
 * "nome_fantasia" into nomeFantasia. The class exposes getters only, so the data is read-only once
 * parsed.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The establishment as "me" returns it: name, phone, address and images.
 */
public class EstabelecimentoInfoData {

    @SerializedName("nome_fantasia")
    @Expose
    private String nomeFantasia;
    /**
     * Phone, CEP and number are kept as strings, so leading zeros or formatting in what the API
     * sends are kept as they are.
     */
    @SerializedName("telefone")
    @Expose
    private String telefone;
    @SerializedName("cep")
    @Expose
    private String cep;
    @SerializedName("rua")
    @Expose
    private String rua;
    @SerializedName("numero")
    @Expose
    private String numero;
    @SerializedName("complemento")
    @Expose
    private String complemento;
    @SerializedName("bairro")
    @Expose
    private String bairro;
    /**
     * The state's sigla, e.g. "SP".
     */
    @SerializedName("estado")
    @Expose
    private String estado;
    @SerializedName("cidade")
    @Expose
    private String cidade;
    /**
     * Null when the answer has no "imagens" key; each ImagemData holds one image's URL in its
     * original size.
     */
    @SerializedName("imagens")
    @Expose
    private List<ImagemData> imagens = null;

    public EstabelecimentoInfoData() {
    }

    /**
     * Every getter returns null for a key that is missing from the answer.
     */
    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getCep() {
        return cep;
    }

    public String getRua() {
        return rua;
    }

    public String getNumero() {
        return numero;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public String getEstado() {
        return estado;
    }

    public String getCidade() {
        return cidade;
    }

    public List<ImagemData> getImagens() {
        return imagens;
    }
}
