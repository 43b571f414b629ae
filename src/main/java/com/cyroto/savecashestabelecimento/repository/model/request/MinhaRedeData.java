/*
 * Maps a JSON response with a list of "diretos" entries and two separate counts, "total_indiretos"
 * and "total_diretos". Gson creates it through the no-argument constructor and fills the fields
 * from the annotated names. The counts are taken from the JSON as they are, not computed from the
 * list.
 */
package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MinhaRedeData {

    @SerializedName("diretos")
    @Expose
    private List<DiretoData> diretos = null;
    @SerializedName("total_indiretos")
    @Expose
    private Integer totalIndiretos;
    @SerializedName("total_diretos")
    @Expose
    private Integer totalDiretos;

    public MinhaRedeData() {
    }

    public List<DiretoData> getDiretos() {
        return diretos;
    }

    public void setDiretos(List<DiretoData> diretos) {
        this.diretos = diretos;
    }

    public Integer getTotalIndiretos() {
        return totalIndiretos;
    }

    public void setTotalIndiretos(Integer totalIndiretos) {
        this.totalIndiretos = totalIndiretos;
    }

    public Integer getTotalDiretos() {
        return totalDiretos;
    }

    public void setTotalDiretos(Integer totalDiretos) {
        this.totalDiretos = totalDiretos;
    }

}
