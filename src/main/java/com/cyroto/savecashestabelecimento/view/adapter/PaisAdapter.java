/*
 * Shows a list of Pais rows in a RecyclerView, with a check image on each row flagged as selected.
 * Tapping a row clears the flag on the previously tapped row, refreshes that row, and toggles the
 * tapped one. posicaoanterior records the last tapped index, and getSelecionado reads it to return
 * that country's name.
 */
package com.cyroto.savecashestabelecimento.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.repository.model.Pais;

import java.util.List;

public class PaisAdapter extends RecyclerView.Adapter {

    Context context;
    private List<Pais> listapais;
    /**
     * Index of the last tapped row, or -1 before any tap. It is shared between every row's click
     * listener and getSelecionado.
     */
    int posicaoanterior = -1;

    public PaisAdapter(List<Pais> listapais, Context context) {
        this.listapais = listapais;
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_pais, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder vHolder = (MyViewHolder) holder;
        final Pais pais = listapais.get(position);

        if (pais.getSelecionado()) {
            vHolder.checkpais_img.setVisibility(View.VISIBLE);
        } else {
            vHolder.checkpais_img.setVisibility(View.INVISIBLE);
        }


        vHolder.paistxt.setText(pais.getPais());

        vHolder.selecionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: tapping row 2 first just records 2. Tapping row 5 next clears row 2,
                // rebinds it through notifyItemChanged, and records 5. Tapping row 5 again clears
                // it and then toggles it back on, so repeated taps on the same row leave it
                // selected.
                if (posicaoanterior == -1) {
                    posicaoanterior = position;

                } else {
                    Pais auxiliar = listapais.get(posicaoanterior);
                    auxiliar.setSelecionado(false);

                    notifyItemChanged(posicaoanterior);

                    posicaoanterior = position;

                }
                // The tapped row's check image is updated directly on this holder instead of
                // through a notify call. Only the previous row is rebound.
                pais.setSelecionado(!pais.getSelecionado());

                if (pais.getSelecionado()) {
                    vHolder.checkpais_img.setVisibility(View.VISIBLE);
                } else {
                    vHolder.checkpais_img.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return listapais.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView checkpais_img;
        final TextView paistxt;
        final ConstraintLayout selecionar;

        public MyViewHolder(View view) {
            super(view);

            checkpais_img = view.findViewById(R.id.selecionado_img);
            paistxt = view.findViewById(R.id.pais_tv);
            selecionar = view.findViewById(R.id.selecionarpais_cl);

        }
    }

    /**
     * Returns the name of the last tapped country, or "" when nothing has been tapped yet.
     */
    public String getSelecionado() {

        if (posicaoanterior != -1) {
            return listapais.get(posicaoanterior).getPais();

        }
        return "";
    }


}
