package com.cyroto.savecashestabelecimento.repository.model;

import com.cyroto.savecashestabelecimento.repository.model.request.ResponsavelData;

/**
 * The stored session: the API token and the person who logged in. A new Acesso, with no token
 * and logado false, is the logged-out state.
 */
public class Acesso {

    private String token;
    private ResponsavelData usuario;
    private boolean logado = false;

    public Acesso() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ResponsavelData getUsuario() {
        return usuario;
    }

    public void setUsuario(ResponsavelData usuario) {
        this.usuario = usuario;
    }

    public boolean isLogado() {
        return logado;
    }

    public void setLogado(boolean logado) {
        this.logado = logado;
    }
}
