/*
 * Looks up each view that CadastrarEstabelecimentoActivity2 needs by resource id and stores it in
 * the matching activity field, then clears those fields again in unbind. The one-argument
 * constructor searches the activity window's decor view and hands it to the two-argument
 * constructor, which does every lookup. The instance keeps a reference to the activity until
 * unbind, which clears that reference first, so a second unbind throws. A layout that lacks any
 * listed id, or holds a view of another class under it, makes construction throw instead of
 * leaving a null field.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyroto.savecashestabelecimento.R;

public class CadastrarEstabelecimentoActivity2_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is non-null from construction until unbind, and its
   * null value is what marks the binding as released.
   */
  private CadastrarEstabelecimentoActivity2 target;

  /**
   * Constructor for an activity: the decor view is the root of the whole window, so every id in
   * the content view can be found, but only once the content view has been set; otherwise the
   * first required lookup throws.
   */
  @UiThread
  public CadastrarEstabelecimentoActivity2_ViewBinding(CadastrarEstabelecimentoActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Constructor with an explicit root: source must contain every id bound below, and the work
   * touches views, so it belongs on the UI thread.
   */
  @UiThread
  public CadastrarEstabelecimentoActivity2_ViewBinding(CadastrarEstabelecimentoActivity2 target,
      View source) {
    // Kept so that unbind can clear the same set of fields later.
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts the view to the given class; the
    // quoted text names the field in the exception thrown when the view is absent or of another
    // class.
    target.backcadastrarestBtn = Utils.findRequiredViewAsType(source, R.id.backcadastrarest_btn, "field 'backcadastrarestBtn'", ImageButton.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // Text inputs and TextInputLayout views are bound in pairs, each as its own field, so both the
    // input and its layout can be reached from the activity.
    target.editTextRazaoSocial = Utils.findRequiredViewAsType(source, R.id.editTextRazaoSocial, "field 'editTextRazaoSocial'", TextInputEditText.class);
    target.textInputLayoutRazaoSocial = Utils.findRequiredViewAsType(source, R.id.textInputLayoutRazaoSocial, "field 'textInputLayoutRazaoSocial'", TextInputLayout.class);
    target.editTextCNPJ = Utils.findRequiredViewAsType(source, R.id.editTextCNPJ, "field 'editTextCNPJ'", TextInputEditText.class);
    target.textInputLayoutCNPJ = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCNPJ, "field 'textInputLayoutCNPJ'", TextInputLayout.class);
    target.editTextNomeFantasia = Utils.findRequiredViewAsType(source, R.id.editTextNomeFantasia, "field 'editTextNomeFantasia'", TextInputEditText.class);
    target.textInputLayoutNomeFantasia = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNomeFantasia, "field 'textInputLayoutNomeFantasia'", TextInputLayout.class);
    target.editTextTelefone = Utils.findRequiredViewAsType(source, R.id.editTextTelefone, "field 'editTextTelefone'", TextInputEditText.class);
    target.textInputLayoutTelefone = Utils.findRequiredViewAsType(source, R.id.textInputLayoutTelefone, "field 'textInputLayoutTelefone'", TextInputLayout.class);
    target.checkBoxTermosDeUso = Utils.findRequiredViewAsType(source, R.id.checkBoxTermosDeUso, "field 'checkBoxTermosDeUso'", CheckBox.class);
    target.infoEndereco = Utils.findRequiredViewAsType(source, R.id.infoEndereco, "field 'infoEndereco'", TextView.class);
    target.editTextCEP = Utils.findRequiredViewAsType(source, R.id.editTextCEP, "field 'editTextCEP'", TextInputEditText.class);
    target.textInputLayoutCEP = Utils.findRequiredViewAsType(source, R.id.textInputLayoutCEP, "field 'textInputLayoutCEP'", TextInputLayout.class);
    target.editTextRua = Utils.findRequiredViewAsType(source, R.id.editTextRua, "field 'editTextRua'", TextInputEditText.class);
    target.textInputLayoutRua = Utils.findRequiredViewAsType(source, R.id.textInputLayoutRua, "field 'textInputLayoutRua'", TextInputLayout.class);
    target.editTextNumero = Utils.findRequiredViewAsType(source, R.id.editTextNumero, "field 'editTextNumero'", TextInputEditText.class);
    target.textInputLayoutNumero = Utils.findRequiredViewAsType(source, R.id.textInputLayoutNumero, "field 'textInputLayoutNumero'", TextInputLayout.class);
    target.editTextComplemento = Utils.findRequiredViewAsType(source, R.id.editTextComplemento, "field 'editTextComplemento'", TextInputEditText.class);
    target.textInputLayoutComplemento = Utils.findRequiredViewAsType(source, R.id.textInputLayoutComplemento, "field 'textInputLayoutComplemento'", TextInputLayout.class);
    target.editTextBairro = Utils.findRequiredViewAsType(source, R.id.editTextBairro, "field 'editTextBairro'", TextInputEditText.class);
    target.textInputLayoutBairro = Utils.findRequiredViewAsType(source, R.id.textInputLayoutBairro, "field 'textInputLayoutBairro'", TextInputLayout.class);
    // The spinners are bound as plain Spinner views; no adapter or selection is set here.
    target.spinnerEstado = Utils.findRequiredViewAsType(source, R.id.spinnerEstado, "field 'spinnerEstado'", Spinner.class);
    target.spinnerCidade = Utils.findRequiredViewAsType(source, R.id.spinnerCidade, "field 'spinnerCidade'", Spinner.class);
    // Only the reference is stored; no click listener is attached by this class.
    target.buttonCadastrar = Utils.findRequiredViewAsType(source, R.id.buttonCadastrar, "field 'buttonCadastrar'", Button.class);
    target.checkBoxPoliticaPrivacidade = Utils.findRequiredViewAsType(source, R.id.checkBoxPoliticaPrivacidade, "field 'checkBoxPoliticaPrivacidade'", CheckBox.class);
    target.textViewTermosDeUso = Utils.findRequiredViewAsType(source, R.id.textViewTermosDeUso, "field 'textViewTermosDeUso'", TextView.class);
    target.textViewPoliticaPrivacidade = Utils.findRequiredViewAsType(source, R.id.textViewPoliticaPrivacidade, "field 'textViewPoliticaPrivacidade'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CadastrarEstabelecimentoActivity2 target = this.target;
    // A repeated call finds target already null and throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields marks the binding as released, so the check above
    // catches any later call.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the two lists must stay in step;
    // code reading these fields after unbind gets null.
    target.backcadastrarestBtn = null;
    target.text = null;
    target.editTextRazaoSocial = null;
    target.textInputLayoutRazaoSocial = null;
    target.editTextCNPJ = null;
    target.textInputLayoutCNPJ = null;
    target.editTextNomeFantasia = null;
    target.textInputLayoutNomeFantasia = null;
    target.editTextTelefone = null;
    target.textInputLayoutTelefone = null;
    target.checkBoxTermosDeUso = null;
    target.infoEndereco = null;
    target.editTextCEP = null;
    target.textInputLayoutCEP = null;
    target.editTextRua = null;
    target.textInputLayoutRua = null;
    target.editTextNumero = null;
    target.textInputLayoutNumero = null;
    target.editTextComplemento = null;
    target.textInputLayoutComplemento = null;
    target.editTextBairro = null;
    target.textInputLayoutBairro = null;
    target.spinnerEstado = null;
    target.spinnerCidade = null;
    target.buttonCadastrar = null;
    target.checkBoxPoliticaPrivacidade = null;
    target.textViewTermosDeUso = null;
    target.textViewPoliticaPrivacidade = null;
  }
}
