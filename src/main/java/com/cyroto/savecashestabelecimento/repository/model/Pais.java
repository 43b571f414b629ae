/*
 * Holds a country name together with a selection flag that starts false, so every new instance is
 * unselected until setSelecionado changes it.
 */
package com.cyroto.savecashestabelecimento.repository.model;

public class Pais {


    String pais;

    Boolean selecionado = false;

    public Boolean getSelecionado() {
        return selecionado;
    }

    public void setSelecionado(Boolean selecionado) {
        this.selecionado = selecionado;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

}
