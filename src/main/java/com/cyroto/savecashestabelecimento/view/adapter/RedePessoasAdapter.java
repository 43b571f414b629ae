/*
 * Adapter that shows each DiretoData as a row with a circular profile picture, full name and a
 * count of indiretos. onCreateViewHolder inflates rede_layout, and the ViewHolder fields are
 * filled by ButterKnife through the generated binding class. loadMore appends a further page of
 * items to the same list that getItemCount and onBindViewHolder read.
 */
package com.cyroto.savecashestabelecimento.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.repository.model.request.DiretoData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class RedePessoasAdapter extends RecyclerView.Adapter<RedePessoasAdapter.ViewHolder> {

    List<DiretoData> diretos;
    LayoutInflater inflater;
    Context context;

    public RedePessoasAdapter(Context context, List<DiretoData> diretos) {
        this.context = context;
        this.diretos = diretos;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RedePessoasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.rede_layout, parent, false);
        return new RedePessoasAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RedePessoasAdapter.ViewHolder holder, int position) {
        DiretoData diretoData = diretos.get(position);
        holder.profile_nome.setText(diretoData.getNomeCompleto());

        // The first image's original URL is loaded through Picasso only when the image list is
        // non-empty and that URL is non-empty. Otherwise the convidar_free drawable is shown.
        if (diretoData.getImagens() != null && diretoData.getImagens().size() > 0) {
            if (diretoData.getImagens().get(0).getOriginal().length() > 0) {
                Picasso.get().load(diretoData.getImagens().get(0).getOriginal()).into(holder.profile_image);
            } else {
                Picasso.get().load(R.drawable.convidar_free).into(holder.profile_image);
            }

        } else {
            Picasso.get().load(R.drawable.convidar_free).into(holder.profile_image);
        }

        // Formats the indiretos count with %d in the device's default locale.
        holder.numero_rede.setText(String.format(Locale.getDefault(), "%d", diretoData.getIndiretos()));

    }

    @Override
    public int getItemCount() {
        return diretos.size();
    }

    public void loadMore(List<DiretoData> diretos) {
        this.diretos.addAll(diretos);
        // The inserted range starts at the new size minus the added count. For example, 20 rows
        // plus 10 appended gives a range starting at 20 with 10 items. notifyDataSetChanged then
        // rebinds every row anyway.
        notifyItemRangeInserted(this.diretos.size() - diretos.size(), diretos.size());
        this.notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.profile_image)
        CircleImageView profile_image;

        @BindView(R.id.profile_nome)
        TextView profile_nome;

        @BindView(R.id.numero_rede)
        TextView numero_rede;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView through the generated
            // ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

}
