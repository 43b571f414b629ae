package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login: the session token and the person who logged in.
 */
public class LoginRequest extends Resposta {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("data")
    @Expose
    private ResponsavelData data;

    public LoginRequest() {
    }

    public String getToken() {
        return token;
    }

    public ResponsavelData getData() {
        return data;
    }
}
