/*
 * Connects MainActivity's two counter TextViews and its RecyclerView to their layout ids and
 * releases them on unbind. The one-argument constructor searches from the window's decor view.
 * unbind throws on a second call because it nulls target before clearing the fields.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyroto.savecashestabelecimento.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rededireto_num = Utils.findRequiredViewAsType(source, R.id.rededireto_num, "field 'rededireto_num'", TextView.class);
    target.redeindireto_num = Utils.findRequiredViewAsType(source, R.id.redeindireto_num, "field 'redeindireto_num'", TextView.class);
    // The field rv is looked up under the id rv_rede, so renaming either one must keep this
    // pairing.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_rede, "field 'rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rededireto_num = null;
    target.redeindireto_num = null;
    target.rv = null;
  }
}
