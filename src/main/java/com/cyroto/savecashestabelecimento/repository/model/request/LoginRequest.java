package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login: the session token and the person who logged in.
 */
public class LoginRequest {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("data")
    @Expose
    private ResponsavelData data;

    public LoginRequest() {
    }

    /**
     * False when the key is absent.
     */
    public boolean getSuccess() {
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public ResponsavelData getData() {
        return data;
    }
}
