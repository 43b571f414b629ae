package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The person responsible for the establishment, as the login and "me" return it. It is also kept
 * inside the stored Acesso.
 */
public class ResponsavelData {

    @SerializedName("nome")
    @Expose
    private String nome;
    @SerializedName("sobrenome")
    @Expose
    private String sobrenome;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * In the form dd/MM/yyyy, which is how the registration-data screen shows and splits it.
     */
    @SerializedName("data_nascimento")
    @Expose
    private String dataNascimento;
    @SerializedName("celular")
    @Expose
    private String celular;
    @SerializedName("telefone")
    @Expose
    private String telefone;
    /**
     * Registration status: 3 approved, 2 awaiting approval. Null when the key is absent.
     */
    @SerializedName("status")
    @Expose
    private Integer status;

    public ResponsavelData() {
    }

    public String getNome() {
        return nome;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public String getEmail() {
        return email;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public String getCelular() {
        return celular;
    }

    public String getTelefone() {
        return telefone;
    }

    public Integer getStatus() {
        return status;
    }
}
