/*
 * Looks up each view of the registration-data screen by its resource id and stores it in the
 * matching package-visible field of a DadosCadastraisActivity, then clears those same fields on
 * unbind. The one-argument constructor searches the window's decor view, so the layout must
 * already be set; the two-argument constructor accepts any root view. Binding and clearing share
 * the single target reference: it is set once, and unbind clears it first so a second unbind call
 * fails rather than running twice.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyroto.savecashestabelecimento.R;

public class DadosCadastraisActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null after unbind, which is how a repeated unbind is
   * detected.
   */
  private DadosCadastraisActivity target;

  @UiThread
  public DadosCadastraisActivity_ViewBinding(DadosCadastraisActivity target) {
    // Uses the whole window's decor view as the search root, so every id below must be present in
    // the content set with setContentView before this runs; otherwise the first required lookup
    // fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DadosCadastraisActivity_ViewBinding(DadosCadastraisActivity target, View source) {
    // Kept so unbind can later null the same fields that are set here.
    this.target = target;

    // Each required lookup throws when the id is absent from the searched views or the view is not
    // of the given class; the quoted field name goes into that error message, so a failure names
    // the field rather than a raw id. The class passed must match the activity field's declared
    // type.
    target.backdadosBtn = Utils.findRequiredViewAsType(source, R.id.backdados_btn, "field 'backdadosBtn'", ImageButton.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.nomealtcadTxt = Utils.findRequiredViewAsType(source, R.id.nomealtcad_txt, "field 'nomealtcadTxt'", TextInputEditText.class);
    target.tilaltcad1 = Utils.findRequiredViewAsType(source, R.id.tilaltcad1, "field 'tilaltcad1'", TextInputLayout.class);
    target.sobrenomealtcadTxt = Utils.findRequiredViewAsType(source, R.id.sobrenomealtcad_txt, "field 'sobrenomealtcadTxt'", TextInputEditText.class);
    target.tilaltcad2 = Utils.findRequiredViewAsType(source, R.id.tilaltcad2, "field 'tilaltcad2'", TextInputLayout.class);
    target.datanascaltcadTxt = Utils.findRequiredViewAsType(source, R.id.datanascaltcad_txt, "field 'datanascaltcadTxt'", TextInputEditText.class);
    // Wrappers are bound in the order they appear here, not by numeric suffix: tilaltcad6 comes
    // between tilaltcad2 and tilaltcad3.
    target.tilaltcad6 = Utils.findRequiredViewAsType(source, R.id.tilaltcad6, "field 'tilaltcad6'", TextInputLayout.class);
    target.celularaltcadTxt = Utils.findRequiredViewAsType(source, R.id.celularaltcad_txt, "field 'celularaltcadTxt'", TextInputEditText.class);
    target.tilaltcad3 = Utils.findRequiredViewAsType(source, R.id.tilaltcad3, "field 'tilaltcad3'", TextInputLayout.class);
    target.telfixoaltcadTxt = Utils.findRequiredViewAsType(source, R.id.telfixoaltcad_txt, "field 'telfixoaltcadTxt'", TextInputEditText.class);
    target.tilaltcad4 = Utils.findRequiredViewAsType(source, R.id.tilaltcad4, "field 'tilaltcad4'", TextInputLayout.class);
    target.emailaltcadTxt = Utils.findRequiredViewAsType(source, R.id.emailaltcad_txt, "field 'emailaltcadTxt'", TextInputEditText.class);
    target.tilaltcad5 = Utils.findRequiredViewAsType(source, R.id.tilaltcad5, "field 'tilaltcad5'", TextInputLayout.class);
    target.altdefsenhaTxt = Utils.findRequiredViewAsType(source, R.id.altdefsenha_txt, "field 'altdefsenhaTxt'", TextView.class);
    target.nomefantasiaestaltcadTxt = Utils.findRequiredViewAsType(source, R.id.nomefantasiaestaltcad_txt, "field 'nomefantasiaestaltcadTxt'", TextInputEditText.class);
    target.tilaltcad7 = Utils.findRequiredViewAsType(source, R.id.tilaltcad7, "field 'tilaltcad7'", TextInputLayout.class);
    target.telefoneestaltcadTxt = Utils.findRequiredViewAsType(source, R.id.telefoneestaltcad_txt, "field 'telefoneestaltcadTxt'", TextInputEditText.class);
    target.tilaltcad8 = Utils.findRequiredViewAsType(source, R.id.tilaltcad8, "field 'tilaltcad8'", TextInputLayout.class);
    target.cepestaltcadTxt = Utils.findRequiredViewAsType(source, R.id.cepestaltcad_txt, "field 'cepestaltcadTxt'", TextInputEditText.class);
    target.tilaltcad9 = Utils.findRequiredViewAsType(source, R.id.tilaltcad9, "field 'tilaltcad9'", TextInputLayout.class);
    target.ruaestaltcadTxt = Utils.findRequiredViewAsType(source, R.id.ruaestaltcad_txt, "field 'ruaestaltcadTxt'", TextInputEditText.class);
    target.tilaltcad10 = Utils.findRequiredViewAsType(source, R.id.tilaltcad10, "field 'tilaltcad10'", TextInputLayout.class);
    target.numeroendestaltcadTxt = Utils.findRequiredViewAsType(source, R.id.numeroendestaltcad_txt, "field 'numeroendestaltcadTxt'", TextInputEditText.class);
    target.tilaltcad11 = Utils.findRequiredViewAsType(source, R.id.tilaltcad11, "field 'tilaltcad11'", TextInputLayout.class);
    target.complemestaltcadTxt = Utils.findRequiredViewAsType(source, R.id.complemestaltcad_txt, "field 'complemestaltcadTxt'", TextInputEditText.class);
    target.tilaltcad12 = Utils.findRequiredViewAsType(source, R.id.tilaltcad12, "field 'tilaltcad12'", TextInputLayout.class);
    target.bairroestaltcadTxt = Utils.findRequiredViewAsType(source, R.id.bairroestaltcad_txt, "field 'bairroestaltcadTxt'", TextInputEditText.class);
    target.tilaltcad13 = Utils.findRequiredViewAsType(source, R.id.tilaltcad13, "field 'tilaltcad13'", TextInputLayout.class);
    // The spinners are only located here; this class attaches no adapter or listener to them.
    target.estadoaltcadSpinner = Utils.findRequiredViewAsType(source, R.id.estadoaltcad_spinner, "field 'estadoaltcadSpinner'", Spinner.class);
    target.cidadealtcadSpinner = Utils.findRequiredViewAsType(source, R.id.cidadealtcad_spinner, "field 'cidadealtcadSpinner'", Spinner.class);
    target.salvaraltcadBtn = Utils.findRequiredViewAsType(source, R.id.salvaraltcad_btn, "field 'salvaraltcadBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the shared reference into a local and clears it before touching fields, so a second
    // call finds null and throws IllegalStateException instead of running again.
    DadosCadastraisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, dropping the view references; any later use
    // of these fields by the activity would hit null.
    target.backdadosBtn = null;
    target.text = null;
    target.nomealtcadTxt = null;
    target.tilaltcad1 = null;
    target.sobrenomealtcadTxt = null;
    target.tilaltcad2 = null;
    target.datanascaltcadTxt = null;
    target.tilaltcad6 = null;
    target.celularaltcadTxt = null;
    target.tilaltcad3 = null;
    target.telfixoaltcadTxt = null;
    target.tilaltcad4 = null;
    target.emailaltcadTxt = null;
    target.tilaltcad5 = null;
    target.altdefsenhaTxt = null;
    target.nomefantasiaestaltcadTxt = null;
    target.tilaltcad7 = null;
    target.telefoneestaltcadTxt = null;
    target.tilaltcad8 = null;
    target.cepestaltcadTxt = null;
    target.tilaltcad9 = null;
    target.ruaestaltcadTxt = null;
    target.tilaltcad10 = null;
    target.numeroendestaltcadTxt = null;
    target.tilaltcad11 = null;
    target.complemestaltcadTxt = null;
    target.tilaltcad12 = null;
    target.bairroestaltcadTxt = null;
    target.tilaltcad13 = null;
    target.estadoaltcadSpinner = null;
    target.cidadealtcadSpinner = null;
    target.salvaraltcadBtn = null;
  }
}
