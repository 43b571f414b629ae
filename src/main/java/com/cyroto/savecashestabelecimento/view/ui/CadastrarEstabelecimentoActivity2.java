/*
 * Runs the second step of registering an establishment: it takes a JSON object passed in the
 * launching intent, collects company and address data in masked fields, and posts the combined
 * object to the server. onCreate binds the views, installs the masks and starts loading the
 * states. Choosing a state loads its cities through getCidades. A complete CEP triggers
 * getEnderecoPorCep, which fills the street fields, selects the matching state and stores the city
 * name in cidade so the later city load can preselect it. The shared json field is filled from the
 * intent and extended by preCadastro. Every request's retry action calls the same method again.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.CidadeData;
import com.cyroto.savecashestabelecimento.repository.model.request.CidadesRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.EstabelecimentoRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.EstadoData;
import com.cyroto.savecashestabelecimento.repository.model.request.EstadosRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.ViaCepRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CadastrarEstabelecimentoActivity2 extends AppCompatActivity {

    @BindView(R.id.backcadastrarest_btn)
    ImageButton backcadastrarestBtn;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.textInputLayoutRazaoSocial)
    TextInputLayout textInputLayoutRazaoSocial;
    @BindView(R.id.editTextRazaoSocial)
    TextInputEditText editTextRazaoSocial;
    @BindView(R.id.textInputLayoutCNPJ)
    TextInputLayout textInputLayoutCNPJ;
    @BindView(R.id.editTextCNPJ)
    TextInputEditText editTextCNPJ;
    @BindView(R.id.textInputLayoutNomeFantasia)
    TextInputLayout textInputLayoutNomeFantasia;
    @BindView(R.id.editTextNomeFantasia)
    TextInputEditText editTextNomeFantasia;
    @BindView(R.id.textInputLayoutTelefone)
    TextInputLayout textInputLayoutTelefone;
    @BindView(R.id.editTextTelefone)
    TextInputEditText editTextTelefone;
    @BindView(R.id.infoEndereco)
    TextView infoEndereco;
    @BindView(R.id.textInputLayoutCEP)
    TextInputLayout textInputLayoutCEP;
    @BindView(R.id.editTextCEP)
    TextInputEditText editTextCEP;
    @BindView(R.id.textInputLayoutRua)
    TextInputLayout textInputLayoutRua;
    @BindView(R.id.editTextRua)
    TextInputEditText editTextRua;
    @BindView(R.id.textInputLayoutNumero)
    TextInputLayout textInputLayoutNumero;
    @BindView(R.id.editTextNumero)
    TextInputEditText editTextNumero;
    @BindView(R.id.textInputLayoutComplemento)
    TextInputLayout textInputLayoutComplemento;
    @BindView(R.id.editTextComplemento)
    TextInputEditText editTextComplemento;
    @BindView(R.id.textInputLayoutBairro)
    TextInputLayout textInputLayoutBairro;
    @BindView(R.id.editTextBairro)
    TextInputEditText editTextBairro;
    @BindView(R.id.spinnerEstado)
    Spinner spinnerEstado;
    @BindView(R.id.spinnerCidade)
    Spinner spinnerCidade;
    @BindView(R.id.checkBoxTermosDeUso)
    CheckBox checkBoxTermosDeUso;
    @BindView(R.id.textViewTermosDeUso)
    TextView textViewTermosDeUso;
    @BindView(R.id.checkBoxPoliticaPrivacidade)
    CheckBox checkBoxPoliticaPrivacidade;
    @BindView(R.id.textViewPoliticaPrivacidade)
    TextView textViewPoliticaPrivacidade;
    @BindView(R.id.buttonCadastrar)
    Button buttonCadastrar;

    /**
     * Stays null until getEstados gets a successful response, which is why the state-matching loop
     * in getEnderecoPorCep checks it before use.
     */
    ArrayAdapter<EstadoData> dataAdapter;
    /**
     * Replaced with a new adapter on every successful getCidades response, so switching states
     * swaps the whole city list.
     */
    ArrayAdapter<CidadeData> dataAdapterCidade;
    /**
     * Holds the city name from the last successful CEP lookup. It is never cleared, so every later
     * city load, including ones started by choosing another state by hand, tries to preselect it.
     */
    String cidade;

    /**
     * Opened in an external viewer when the terms-of-use label is tapped. The privacy-policy
     * constant below is used the same way by its label.
     */
    private static final String URL_TERMOS_DE_USO = "https://drive.google.com/open?id=1twO9CJsJI-81iAIDciwHHSARnDvHg81F";
    private static final String URL_POLITICA_PRIVACIDADE = "http://merchant-portal.example/novo/pdfs/politica-de-privacidade.pdf";

    /**
     * Starts as an empty object so preCadastro always has something to add to. It is replaced by
     * the intent's "json" extra in onCreate. JSONObject.put overwrites existing keys, so
     * submitting again replaces the three keys added by preCadastro instead of adding them twice.
     */
    JSONObject json = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_estabelecimento2);
        ButterKnife.bind(this);

        // If the "json" extra does not parse, the exception is only logged and json keeps the
        // empty object, so the post then carries only the fields gathered on this screen.
        try {
            json = new JSONObject(getIntent().getExtras().getString("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Registration goes through validation first. The request is sent only when every field
        // passes and both checkboxes are ticked.
        buttonCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validaCadastro();
            }
        });

        textViewTermosDeUso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent with a web Uri lets the system choose an app to show the
                // document.
                Intent openBrowser = new Intent(Intent.ACTION_VIEW);
                openBrowser.setData(Uri.parse(URL_TERMOS_DE_USO));
                startActivity(openBrowser);
            }
        });

        textViewPoliticaPrivacidade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openBrowser = new Intent(Intent.ACTION_VIEW);
                openBrowser.setData(Uri.parse(URL_POLITICA_PRIVACIDADE));
                startActivity(openBrowser);
            }
        });

        // This is the same view as backcadastrarestBtn. Calling finish returns to the previous
        // screen without sending anything.
        View back = findViewById(R.id.backcadastrarest_btn);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The masks are attached before the user can type. getEstados is asynchronous, so the
        // state spinner stays empty until its response arrives.
        setMasks();
        getEstados();

    }

    /**
     * Uses the input-mask notation, where [0] is a required digit and [9] an optional one. The
     * formatted lengths these masks produce are the thresholds validaCadastro checks. The CNPJ
     * mask gives 18 characters, the phone mask gives 13 or 14, and the CEP mask gives 9.
     */
    private void setMasks() {
        // The value callback is empty, so this listener only formats the CNPJ as it is typed.
        MaskedTextChangedListener cnpj = new MaskedTextChangedListener(
                "[00].[000].[000]/[0000]-[00]",
                editTextCNPJ,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, String extractedValue) {

                    }
                }
        );
        // The mask has no effect until it is attached as a text watcher on the field.
        editTextCNPJ.addTextChangedListener(cnpj);

        // The [9] slot makes the fifth digit after the area code optional. "(11)1234-5678" and
        // "(11)91234-5678" both fit the mask.
        MaskedTextChangedListener telefone = new MaskedTextChangedListener(
                "([00])[90000]-[0000]",
                editTextTelefone,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, String extractedValue) {

                    }
                }
        );
        editTextTelefone.addTextChangedListener(telefone);

        // Unlike the other two masks, this one acts on its value through the callback below.
        MaskedTextChangedListener cep = new MaskedTextChangedListener(
                "[00000]-[000]",
                editTextCEP,
                new MaskedTextChangedListener.ValueListener() {
                    @Override
                    public void onTextChanged(boolean maskFilled, String extractedValue) {
                        // Looks up the address once the CEP is complete
                        if (extractedValue.length() >= 8) {
                            // The extracted value leaves out the "-", so 8 means all CEP digits are
                            // typed. Any later change that still leaves 8 digits starts another
                            // lookup.
                            getEnderecoPorCep(extractedValue);
                        }
                    }
                }
        );
        editTextCEP.addTextChangedListener(cep);

    }

    /**
     * Checks every field without stopping at the first failure, so all invalid fields show their
     * errors together. errado collects the overall result. The complemento field is never checked,
     * so it may stay empty.
     */
    private void validaCadastro() {
        boolean errado = false;

        if (editTextRazaoSocial.length() == 0) {
            textInputLayoutRazaoSocial.setError(getString(R.string.razao_social_invalida));
            textInputLayoutRazaoSocial.setErrorEnabled(true);
            errado = true;
        }

        // Eighteen is the full formatted CNPJ: 14 digits plus two dots, one slash and one dash.
        // Any shorter text means digits are missing.
        if (editTextCNPJ.length() < 18) {
            textInputLayoutCNPJ.setError(getString(R.string.cnpj_invalido));
            textInputLayoutCNPJ.setErrorEnabled(true);
            errado = true;
        }

        if (editTextNomeFantasia.length() == 0) {
            textInputLayoutNomeFantasia.setError(getString(R.string.nome_fantasia_invalido));
            textInputLayoutNomeFantasia.setErrorEnabled(true);
            errado = true;
        }

        // Thirteen is "(", two area-code digits, ")", eight digits and "-". A ten-digit number
        // reaches exactly 13 and an eleven-digit number reaches 14, so both pass.
        if (editTextTelefone.length() < 13) {
            textInputLayoutTelefone.setError(getString(R.string.telefone_invalido));
            textInputLayoutTelefone.setErrorEnabled(true);
            errado = true;
        }

        // Nine is the eight CEP digits plus the dash the mask inserts.
        if (editTextCEP.length() < 9) {
            textInputLayoutCEP.setError(getString(R.string.cep_invalido));
            textInputLayoutCEP.setErrorEnabled(true);
            errado = true;
        }

        if (editTextRua.length() == 0) {
            textInputLayoutRua.setError(getString(R.string.rua_invalida));
            textInputLayoutRua.setErrorEnabled(true);
            errado = true;
        }

        if (editTextNumero.length() == 0) {
            textInputLayoutNumero.setError(getString(R.string.numero_invalido));
            textInputLayoutNumero.setErrorEnabled(true);
            errado = true;
        }

        if (editTextBairro.length() == 0) {
            textInputLayoutBairro.setError(getString(R.string.bairro_invalido));
            textInputLayoutBairro.setErrorEnabled(true);
            errado = true;
        }

        // The spinners have no TextInputLayout, so an empty or not loaded state or city only
        // shows up as the general dialog.
        if (spinnerEstado.getSelectedItem() == null || spinnerEstado.getSelectedItem().toString().equals("")) {
            errado = true;
        }

        if (spinnerCidade.getSelectedItem() == null || spinnerCidade.getSelectedItem().toString().equals("")) {
            errado = true;
        }

        // Field errors are reported before the terms are checked, so the terms dialog appears only
        // once every field is valid.
        if (errado) {
            Utils.dialogHelper(CadastrarEstabelecimentoActivity2.this,
                    getString(R.string.ops),
                    getString(R.string.erro_verifique_dados),
                    "Ok",
                    "",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        } else {
            // Both the terms of use and the privacy policy must be accepted before preCadastro
            // runs.
            if (checkBoxTermosDeUso.isChecked() && checkBoxPoliticaPrivacidade.isChecked()) {
                preCadastro();
            } else {
                Utils.dialogHelper(CadastrarEstabelecimentoActivity2.this,
                        getString(R.string.ops),
                        getString(R.string.erro_aceitar_termos),
                        getString(R.string.geral_button_ok),
                        "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Builds the "endereco_estabelecimento" and "dados_estabelecimento" objects from the current
     * field values, adds them and the plan to json, and posts the result. The retry action calls
     * this method again, so a retry rebuilds everything from the fields as they stand at that
     * moment.
     */
    public void preCadastro() {
        try {
            // The cast holds because getEstados fills the state spinner with EstadoData items.
            // validaCadastro has already rejected a null selection.
            EstadoData selectedEstado = ((EstadoData) spinnerEstado.getSelectedItem());

            JSONObject endereco = new JSONObject();
            // Removes the mask's dash, so "12345-678" is sent as "12345678".
            endereco.put("cep", editTextCEP.getText().toString().replace("-", ""));
            endereco.put("rua", editTextRua.getText().toString());
            endereco.put("numero", editTextNumero.getText().toString());
            endereco.put("complemento", editTextComplemento.getText().toString());
            endereco.put("bairro", editTextBairro.getText().toString());
            endereco.put("estado", selectedEstado.getSigla());
            // The city is sent as the display text of the selected spinner item, while the state
            // is sent as its sigla.
            endereco.put("cidade", spinnerCidade.getSelectedItem().toString());

            // Geocodes a single "street, number, city, UF" string, for example "Rua A, 10, Cidade,
            // SP". The latitude and longitude of the result are stored next to the address.
            LatLng localizacao = Utils.getLocalizacao(editTextRua.getText().toString() + ", " +
                    editTextNumero.getText().toString() + ", " +
                    spinnerCidade.getSelectedItem().toString() + ", " + selectedEstado.getSigla(), this);

            endereco.put("latitude", localizacao.latitude);
            endereco.put("longitude", localizacao.longitude);

            json.put("endereco_estabelecimento", endereco);
            // Every registration from this screen is sent with plan 1.
            json.put("plano_estabelecimento", 1);

            JSONObject dados_estabelecimento = new JSONObject();
            // Strips the CNPJ mask, so "00.000.000/0000-00" becomes its 14 bare digits.
            dados_estabelecimento.put("cnpj", editTextCNPJ.getText().toString().replace(".", "").replace("/", "").replace("-", ""));
            dados_estabelecimento.put("razao_social", editTextRazaoSocial.getText().toString());
            dados_estabelecimento.put("nome_fantasia", editTextNomeFantasia.getText().toString());
            // Strips the phone mask, so "(11)91234-5678" becomes "11912345678". Spaces are removed
            // as well.
            dados_estabelecimento.put("telefone", editTextTelefone.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", ""));

            JSONObject contratos = new JSONObject();
            // Sent as true because validaCadastro only reaches this method when both acceptance
            // checkboxes are ticked.
            contratos.put("termo", true);
            dados_estabelecimento.put("contratos", contratos);

            json.put("dados_estabelecimento", dados_estabelecimento);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The whole json object, including the fields that came through the intent, becomes the
        // request body with a JSON media type.
        RequestBody body = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());

        // Built without a base address argument, unlike the CEP, state and city lookups, which
        // each pass their own.
        ApiManager apiManager = new ApiManager(this);
        Retrofit retrofit = apiManager.getRetrofit();

        final Requests requests = retrofit.create(Requests.class);

        Call<EstabelecimentoRequest> call = requests.preCadastro(body);

        // A success flag in the response decides whether to move on. On success StatusActivity is
        // started, and this activity is not finished, so it stays on the back stack.
        call.enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<EstabelecimentoRequest>() {
            @Override
            public void onResponse(EstabelecimentoRequest estabelecimentoRequest) {
                if (estabelecimentoRequest.getSuccess()) {
                    Intent intent = new Intent(CadastrarEstabelecimentoActivity2.this, StatusActivity.class);
                    startActivity(intent);
                } else {
                    // A response that arrives but reports failure shows the server's own message.
                    Utils.dialogHelper(CadastrarEstabelecimentoActivity2.this,
                            getString(R.string.ops),
                            estabelecimentoRequest.getMessage(),
                            getString(R.string.geral_button_ok),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }

            // Expects the throwable's message to be a JSON body shaped like BaseRequest. If it is
            // not, or the message is null and Gson returns null, the exception lands in the catch
            // block, which shows the generic request-error toast instead.
            @Override
            public void onFailure(Throwable t, int statusCode) {
                try {
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + t.getMessage());
                    BaseRequest baseRequest = gson.fromJson(t.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(CadastrarEstabelecimentoActivity2.this,
                            getString(R.string.ops),
                            baseRequest.getMessage(),
                            getString(R.string.geral_button_ok),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    Toast.makeText(CadastrarEstabelecimentoActivity2.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            // Repeats the whole submission, including the geocoding and the rebuilding of json.
            @Override
            public void onRetry(Throwable t) {
                preCadastro();
            }
        }, true));

    }

    /**
     * Receives the eight bare digits from the CEP mask; the dash replace only matters when a
     * caller passes formatted text. Street and bairro are always overwritten on a hit. Complemento
     * is written only when the lookup returns a non-empty value, so text the user typed is kept
     * otherwise.
     */
    public void getEnderecoPorCep(final String cep) {
        ApiManager apiManager = new ApiManager(this, "https://viacep.com.br/ws/");
        Retrofit retrofit = apiManager.getRetrofit();
        final Requests requests = retrofit.create(Requests.class);
        Call<ViaCepRequest> call = requests.getEndereco(cep.replace("-", ""));
        call.enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<ViaCepRequest>() {
            @Override
            public void onResponse(ViaCepRequest viaCepRequest) {
                // A reply flagged as an error means the CEP was not found. No field is changed in
                // that case; the user only gets a toast.
                if (!viaCepRequest.isErro()) {
                    editTextRua.setText(viaCepRequest.getLogradouro());
                    editTextBairro.setText(viaCepRequest.getBairro());
                    if (viaCepRequest.getComplemento() != null && viaCepRequest.getComplemento().length() > 0) {
                        editTextComplemento.setText(viaCepRequest.getComplemento());
                    }

                    // Setting the selection fires the listener installed in getEstados, which
                    // loads that state's cities. The loop does not stop at a match, so the last
                    // matching sigla wins. Before the states have loaded no state is selected.
                    for (int i = 0; dataAdapter != null && i < dataAdapter.getCount(); i++) {
                        if(dataAdapter.getItem(i).getSigla().equals(viaCepRequest.getUf())){
                            spinnerEstado.setSelection(i);
                        }
                    }

                    // Picked up by getCidades once the cities of the selected state are loaded
                    cidade = viaCepRequest.getLocalidade();

                } else {
                    Toast.makeText(CadastrarEstabelecimentoActivity2.this, "Não foi possível determinar sua localização a partir deste CEP.", Toast.LENGTH_SHORT).show();
                }
            }

            // Any transport failure of the CEP lookup shows the fixed erro_estados message. The
            // response body is not parsed here.
            @Override
            public void onFailure(Throwable t, int statusCode) {
                Utils.dialogHelper(CadastrarEstabelecimentoActivity2.this,
                        getString(R.string.ops),
                        getString(R.string.erro_estados),
                        getString(R.string.geral_button_ok),
                        "",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }

            @Override
            public void onRetry(Throwable t) {
                // Retries with the same CEP the failed call used.
                getEnderecoPorCep(cep);
            }
        }, true));
    }

    /**
     * Loads the list of states and, on success, installs both the adapter and the selection
     * listener that chains into getCidades. The listener is added after setAdapter, and a Spinner
     * reports its initial selection once it is laid out, so the cities of the first state are
     * usually loaded without any user action.
     */
    private void getEstados() {
        ApiManager apiManager = new ApiManager(this, "https://api-host.example/api/utils/");
        Retrofit retrofit = apiManager.getRetrofit();
        final Requests requests = retrofit.create(Requests.class);

        Call<EstadosRequest> call = requests.getEstados();

        call.enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<EstadosRequest>() {
            @Override
            public void onResponse(EstadosRequest response) {
                // When success is false nothing is shown and the spinner stays empty, so
                // validaCadastro rejects the form until a retry or restart loads the states.
                if (response.getSuccess()) {

                    dataAdapter = new ArrayAdapter<>(CadastrarEstabelecimentoActivity2.this, android.R.layout.simple_spinner_item, response.getData());
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerEstado.setAdapter(dataAdapter);

                    spinnerEstado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // response.getData() is the same list that backs dataAdapter, so
                            // the spinner's position indexes it directly.
                            EstadoData estado = response.getData().get(position);
                            getCidades(estado.getCod());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });

                }
            }

            @Override
            public void onFailure(Throwable t, int statusCode) {
                try {
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + t.getMessage());
                    BaseRequest baseRequest = gson.fromJson(t.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(CadastrarEstabelecimentoActivity2.this,
                            getString(R.string.ops),
                            baseRequest.getMessage(),
                            getString(R.string.geral_button_ok),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    Toast.makeText(CadastrarEstabelecimentoActivity2.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(Throwable t) {
                getEstados();
            }
        }, true));
    }

    /**
     * Loads the cities of the state whose code is cod and replaces the city spinner's adapter,
     * which also resets its selection. When a CEP lookup has stored a city name, that city is then
     * selected if it is in the list.
     */
    private void getCidades(final int cod) {
        ApiManager apiManager = new ApiManager(this, "https://api-host.example/api/utils/");
        Retrofit retrofit = apiManager.getRetrofit();
        final Requests requests = retrofit.create(Requests.class);

        Call<CidadesRequest> call = requests.getCidades(cod);

        call.enqueue(new CustomCallback<CidadesRequest>(this, new CustomCallback.OnResponse<CidadesRequest>() {
            @Override
            public void onResponse(CidadesRequest response) {
                if (response.getSuccess()) {

                    dataAdapterCidade = new ArrayAdapter<>(CadastrarEstabelecimentoActivity2.this, android.R.layout.simple_spinner_item, response.getData());
                    dataAdapterCidade.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCidade.setAdapter(dataAdapterCidade);
                    // The comparison ignores case, so "são paulo" matches "São Paulo". The loop
                    // does not stop at a match, so the last equal name wins. If nothing matches,
                    // the spinner keeps its first item.
                    if(cidade!=null && cidade.length()>0){
                        for (int i = 0; i < response .getData().size(); i++) {
                            if(cidade.toLowerCase().equals(response.getData().get(i).getCidades().toLowerCase())){
                                spinnerCidade.setSelection(i);
                            }
                        }
                    }
                }
            }

            // Uses the same BaseRequest parsing and toast fallback as the other failure handlers,
            // so a bad or missing error body still gives the user feedback.
            @Override
            public void onFailure(Throwable t, int statusCode) {
                try {
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + t.getMessage());
                    BaseRequest baseRequest = gson.fromJson(t.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(CadastrarEstabelecimentoActivity2.this,
                            getString(R.string.ops),
                            baseRequest.getMessage(),
                            getString(R.string.geral_button_ok),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    Toast.makeText(CadastrarEstabelecimentoActivity2.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(Throwable t) {
                // Retries with the same state code, so a late retry can load the cities of a state
                // that is no longer selected.
                getCidades(cod);
            }
        }, true));
    }

}
