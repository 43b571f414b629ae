/*
 * Maps a JSON object with a "responsavel" part and an "estabelecimento" part, and Gson parses each
 * into its own nested type. Either field stays null when its key is missing or is JSON null.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinhasInformacoesData {

    @SerializedName("responsavel")
    @Expose
    private ResponsavelData responsavel;
    @SerializedName("estabelecimento")
    @Expose
    private EstabelecimentoInfoData estabelecimento;

    public MinhasInformacoesData(){}

    public ResponsavelData getResponsavel() {
        return responsavel;
    }

    public void setResponsavel(ResponsavelData responsavel) {
        this.responsavel = responsavel;
    }

    public EstabelecimentoInfoData getEstabelecimento() {
        return estabelecimento;
    }

    public void setEstabelecimento(EstabelecimentoInfoData estabelecimento) {
        this.estabelecimento = estabelecimento;
    }
}
