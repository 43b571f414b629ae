package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of ViaCEP for one CEP. An unknown CEP comes back with only "erro": true.
 */
public class ViaCepRequest {

    @SerializedName("logradouro")
    @Expose
    private String logradouro;
    @SerializedName("complemento")
    @Expose
    private String complemento;
    @SerializedName("bairro")
    @Expose
    private String bairro;
    @SerializedName("localidade")
    @Expose
    private String localidade;
    @SerializedName("uf")
    @Expose
    private String uf;
    @SerializedName("erro")
    @Expose
    private Boolean erro;

    public ViaCepRequest() {
    }

    public String getLogradouro() {
        return logradouro;
    }

    public String getComplemento() {
        return complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getUf() {
        return uf;
    }

    /**
     * True only when ViaCEP reported the CEP as unknown; false when the key is absent.
     */
    public boolean isErro() {
        return erro != null && erro;
    }
}
