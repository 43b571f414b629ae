/*
 * ButterKnife view binding for RedePessoasAdapter.ViewHolder. The constructor looks up the profile
 * image, name and network-count views in the item view and stores them in the holder's fields.
 * unbind nulls those fields and drops the holder reference, so the binding can be released only
 * once.
 */
package com.cyroto.savecashestabelecimento.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyroto.savecashestabelecimento.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RedePessoasAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RedePessoasAdapter.ViewHolder target;

    @UiThread
    public RedePessoasAdapter$ViewHolder_ViewBinding(RedePessoasAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup finds the id in source and casts it to the given type. The quoted field name
        // appears in the exception if the view is missing or has the wrong type.
        target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", CircleImageView.class);
        target.profile_nome = Utils.findRequiredViewAsType(source, R.id.profile_nome, "field 'profile_nome'", TextView.class);
        target.numero_rede = Utils.findRequiredViewAsType(source, R.id.numero_rede, "field 'numero_rede'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RedePessoasAdapter.ViewHolder target = this.target;
        // A second unbind fails here because target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profile_image = null;
        target.profile_nome = null;
        target.numero_rede = null;
    }
}
