/*
 * Connects LoginActivity's view fields to the views in its layout and later releases them. The
 * one-argument constructor uses the window's decor view as the search root and passes it to the
 * two-argument one. That constructor looks up each id, casts the view to the field's type and
 * assigns it. unbind undoes this once by nulling every field.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyroto.savecashestabelecimento.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name in its message if the id is missing
    // from source or has the wrong type, so a mismatched layout shows up here.
    target.loginlogo = Utils.findRequiredViewAsType(source, R.id.loginlogo, "field 'loginlogo'", ImageView.class);
    target.emailloginTxt = Utils.findRequiredViewAsType(source, R.id.emaillogin_txt, "field 'emailloginTxt'", TextInputEditText.class);
    target.til1 = Utils.findRequiredViewAsType(source, R.id.til1, "field 'til1'", TextInputLayout.class);
    target.senhaloginTxt = Utils.findRequiredViewAsType(source, R.id.senhalogin_txt, "field 'senhaloginTxt'", TextInputEditText.class);
    target.til2 = Utils.findRequiredViewAsType(source, R.id.til2, "field 'til2'", TextInputLayout.class);
    target.entrarloginBtn = Utils.findRequiredViewAsType(source, R.id.entrarlogin_btn, "field 'entrarloginBtn'", Button.class);
    target.esquecisenhaTxt = Utils.findRequiredViewAsType(source, R.id.esquecisenha_txt, "field 'esquecisenhaTxt'", TextView.class);
    target.cadastrologinBtn = Utils.findRequiredViewAsType(source, R.id.cadastrologin_btn, "field 'cadastrologinBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target also serves as the bound flag: nulling it first makes a second unbind throw instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.loginlogo = null;
    target.emailloginTxt = null;
    target.til1 = null;
    target.senhaloginTxt = null;
    target.til2 = null;
    target.entrarloginBtn = null;
    target.esquecisenhaTxt = null;
    target.cadastrologinBtn = null;
  }
}
