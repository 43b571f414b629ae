/*
 * Finds each view of the establishment home screen by id, stores it in the activity's
 * package-visible field, and nulls those fields on unbind. The one-argument constructor searches
 * the window's decor view, so the layout must be set first. The stored target doubles as a guard:
 * unbind clears it first, so a second unbind throws.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyroto.savecashestabelecimento.R;

public class EstabelecimentoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; used to reject repeated unbind calls.
   */
  private EstabelecimentoActivity target;

  @UiThread
  public EstabelecimentoActivity_ViewBinding(EstabelecimentoActivity target) {
    // Searches the entire window's views, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EstabelecimentoActivity_ViewBinding(EstabelecimentoActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, naming the quoted field in
    // the error.
    target.menuhambuguerBtn = Utils.findRequiredViewAsType(source, R.id.menuhambuguer_btn, "field 'menuhambuguerBtn'", ImageButton.class);
    target.logoEstabelecimentoImageView = Utils.findRequiredViewAsType(source, R.id.logoEstabelecimentoImageView, "field 'logoEstabelecimentoImageView'", ImageView.class);
    target.nomeEstabelecimentoTextView = Utils.findRequiredViewAsType(source, R.id.nomeEstabelecimentoTextView, "field 'nomeEstabelecimentoTextView'", TextView.class);
    target.publicidadeTextView = Utils.findRequiredViewAsType(source, R.id.publicidadeTextView, "field 'publicidadeTextView'", TextView.class);
    target.logoPlanoImageView = Utils.findRequiredViewAsType(source, R.id.logoPlanoImageView, "field 'logoPlanoImageView'", ImageView.class);
    target.alterarTextView = Utils.findRequiredViewAsType(source, R.id.alterarTextView, "field 'alterarTextView'", TextView.class);
    target.dadosCadastraisTextView = Utils.findRequiredViewAsType(source, R.id.dadosCadastraisTextView, "field 'dadosCadastraisTextView'", TextView.class);
    target.alterarSenhaTextView = Utils.findRequiredViewAsType(source, R.id.alterarSenhaTextView, "field 'alterarSenhaTextView'", TextView.class);
    target.sairTextView = Utils.findRequiredViewAsType(source, R.id.sairTextView, "field 'sairTextView'", TextView.class);
    target.scrollView2 = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView2'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EstabelecimentoActivity target = this.target;
    // Clearing the reference before nulling fields makes a second call throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields bound in the constructor.
    target.menuhambuguerBtn = null;
    target.logoEstabelecimentoImageView = null;
    target.nomeEstabelecimentoTextView = null;
    target.publicidadeTextView = null;
    target.logoPlanoImageView = null;
    target.alterarTextView = null;
    target.dadosCadastraisTextView = null;
    target.alterarSenhaTextView = null;
    target.sairTextView = null;
    target.scrollView2 = null;
  }
}
