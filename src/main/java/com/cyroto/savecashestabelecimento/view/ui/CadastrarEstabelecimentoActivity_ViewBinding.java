/*
 * Finds the views of CadastrarEstabelecimentoActivity by resource id, stores each in the matching
 * activity field, and nulls those fields in unbind. Construction either starts from the activity
 * window's decor view or from a given root, and the two-argument constructor does all the lookups.
 * The binding holds the activity until unbind, which releases it before clearing the fields, so
 * unbind works only once. Any id missing from the layout, or bound to a view of an unexpected
 * class, stops construction with an exception naming the field.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyroto.savecashestabelecimento.R;

public class CadastrarEstabelecimentoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null value is how a repeated unbind is
   * detected.
   */
  private CadastrarEstabelecimentoActivity target;

  /**
   * Uses the whole window as the search root, so setContentView must already have run or the first
   * required lookup throws.
   */
  @UiThread
  public CadastrarEstabelecimentoActivity_ViewBinding(
      CadastrarEstabelecimentoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Two-argument form for any root view; source must contain every id bound below, and it runs on
   * the UI thread.
   */
  @UiThread
  public CadastrarEstabelecimentoActivity_ViewBinding(
      CadastrarEstabelecimentoActivity target, View source) {
    // Stored so that unbind clears exactly this activity's fields.
    this.target = target;

    // Each lookup casts the found view to the given class; when the id is absent or the class
    // differs, the quoted field name appears in the thrown exception's message.
    target.backcadastrarestBtn = Utils.findRequiredViewAsType(source, R.id.backcadastrarest_btn, "field 'backcadastrarestBtn'", ImageButton.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.infoendTxt = Utils.findRequiredViewAsType(source, R.id.infoend_txt, "field 'infoendTxt'", TextView.class);
    target.nomecadestTxt = Utils.findRequiredViewAsType(source, R.id.nomecadest_txt, "field 'nomecadestTxt'", TextInputEditText.class);
    // Each TextInputEditText is followed by a TextInputLayout bound to a field of its own, so the
    // input and its layout are separate references.
    target.tilcad21 = Utils.findRequiredViewAsType(source, R.id.tilcad2_1, "field 'tilcad21'", TextInputLayout.class);
    target.sobrenomecadestTxt = Utils.findRequiredViewAsType(source, R.id.sobrenomecadest_txt, "field 'sobrenomecadestTxt'", TextInputEditText.class);
    target.tilcad22 = Utils.findRequiredViewAsType(source, R.id.tilcad2_2, "field 'tilcad22'", TextInputLayout.class);
    target.datanasccadestTxt = Utils.findRequiredViewAsType(source, R.id.datanasccadest_txt, "field 'datanasccadestTxt'", TextInputEditText.class);
    target.tilcad23 = Utils.findRequiredViewAsType(source, R.id.tilcad2_3, "field 'tilcad23'", TextInputLayout.class);
    target.rgcadestTxt = Utils.findRequiredViewAsType(source, R.id.rgcadest_txt, "field 'rgcadestTxt'", TextInputEditText.class);
    target.tilcad24 = Utils.findRequiredViewAsType(source, R.id.tilcad2_4, "field 'tilcad24'", TextInputLayout.class);
    target.passaportecadestTxt = Utils.findRequiredViewAsType(source, R.id.passaportecadest_txt, "field 'passaportecadestTxt'", TextInputEditText.class);
    target.tilcad25 = Utils.findRequiredViewAsType(source, R.id.tilcad2_5, "field 'tilcad25'", TextInputLayout.class);
    target.telfixocadestTxt = Utils.findRequiredViewAsType(source, R.id.telfixocadest_txt, "field 'telfixocadestTxt'", TextInputEditText.class);
    target.tilcad26 = Utils.findRequiredViewAsType(source, R.id.tilcad2_6, "field 'tilcad26'", TextInputLayout.class);
    target.celularcadestTxt = Utils.findRequiredViewAsType(source, R.id.celularcadest_txt, "field 'celularcadestTxt'", TextInputEditText.class);
    target.tilcad27 = Utils.findRequiredViewAsType(source, R.id.tilcad2_7, "field 'tilcad27'", TextInputLayout.class);
    target.emailcadestTxt = Utils.findRequiredViewAsType(source, R.id.emailcadest_txt, "field 'emailcadestTxt'", TextInputEditText.class);
    target.tilcad28 = Utils.findRequiredViewAsType(source, R.id.tilcad2_8, "field 'tilcad28'", TextInputLayout.class);
    target.codindicacaocadestTxt = Utils.findRequiredViewAsType(source, R.id.codindicacaocadest_txt, "field 'codindicacaocadestTxt'", TextInputEditText.class);
    target.tilcad29 = Utils.findRequiredViewAsType(source, R.id.tilcad2_9, "field 'tilcad29'", TextInputLayout.class);
    // Bound as an ImageButton; no listener is set here, so clicks are handled elsewhere if at all.
    target.setfotocadestBtn = Utils.findRequiredViewAsType(source, R.id.setfotocadest_btn, "field 'setfotocadestBtn'", ImageButton.class);
    target.insiraTxt = Utils.findRequiredViewAsType(source, R.id.insira_txt, "field 'insiraTxt'", TextView.class);
    target.senhainfoTxt = Utils.findRequiredViewAsType(source, R.id.senhainfo_txt, "field 'senhainfoTxt'", TextView.class);
    // The two password inputs pair with tilcad10 and tilcad11, which use ids without the tilcad2_
    // prefix used by the earlier layouts.
    target.senhacadestTxt = Utils.findRequiredViewAsType(source, R.id.senhacadest_txt, "field 'senhacadestTxt'", TextInputEditText.class);
    target.tilcad10 = Utils.findRequiredViewAsType(source, R.id.tilcad10, "field 'tilcad10'", TextInputLayout.class);
    target.senhaconfirmacadestTxt = Utils.findRequiredViewAsType(source, R.id.senhaconfirmacadest_txt, "field 'senhaconfirmacadestTxt'", TextInputEditText.class);
    target.tilcad11 = Utils.findRequiredViewAsType(source, R.id.tilcad11, "field 'tilcad11'", TextInputLayout.class);
    target.avancarcadestBtn = Utils.findRequiredViewAsType(source, R.id.avancarcadest_btn, "field 'avancarcadestBtn'", Button.class);
    // The CPF input and its layout come last in the lookup order, but order does not matter
    // because each lookup is independent.
    target.cpfEditText = Utils.findRequiredViewAsType(source, R.id.cpfEditText, "field 'cpfEditText'", TextInputEditText.class);
    target.tilcad2Cpf = Utils.findRequiredViewAsType(source, R.id.tilcad2_cpf, "field 'tilcad2Cpf'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CadastrarEstabelecimentoActivity target = this.target;
    // Throws on a second call, since the first one already left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the released state is visible to the
    // check above on any later call.
    this.target = null;

    // Each field set in the constructor is nulled so the activity no longer holds its views;
    // adding a field there needs a matching line here.
    target.backcadastrarestBtn = null;
    target.text = null;
    target.infoendTxt = null;
    target.nomecadestTxt = null;
    target.tilcad21 = null;
    target.sobrenomecadestTxt = null;
    target.tilcad22 = null;
    target.datanasccadestTxt = null;
    target.tilcad23 = null;
    target.rgcadestTxt = null;
    target.tilcad24 = null;
    target.passaportecadestTxt = null;
    target.tilcad25 = null;
    target.telfixocadestTxt = null;
    target.tilcad26 = null;
    target.celularcadestTxt = null;
    target.tilcad27 = null;
    target.emailcadestTxt = null;
    target.tilcad28 = null;
    target.codindicacaocadestTxt = null;
    target.tilcad29 = null;
    target.setfotocadestBtn = null;
    target.insiraTxt = null;
    target.senhainfoTxt = null;
    target.senhacadestTxt = null;
    target.tilcad10 = null;
    target.senhaconfirmacadestTxt = null;
    target.tilcad11 = null;
    target.avancarcadestBtn = null;
    target.cpfEditText = null;
    target.tilcad2Cpf = null;
  }
}
