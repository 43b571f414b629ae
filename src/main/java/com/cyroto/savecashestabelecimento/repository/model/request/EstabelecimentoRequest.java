package com.cyroto.savecashestabelecimento.repository.model.request;

/**
 * Answer of "cadastro": only whether the sign-up was accepted and the server's message.
 */
public class EstabelecimentoRequest extends Resposta {

    public EstabelecimentoRequest() {
    }
}
