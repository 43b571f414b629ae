/*
 * Shows the registration data of a responsible person and their establishment, and sends edits of
 * it back to the server. On creation it requests the current data, fills the text fields and keeps
 * the saved state sigla and city name in fields. It then requests the state list from a separate
 * utilities base URL. Filling the state spinner and selecting the saved state triggers a city
 * request for that state, whose reply selects the saved city. The save button reads every field
 * back, normalises the date, phones and postal code, and posts them as JSON; a successful reply
 * closes the screen.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.cyroto.savecashestabelecimento.repository.model.request.EstabelecimentoInfoData;
import com.cyroto.savecashestabelecimento.repository.model.request.EstadoData;
import com.cyroto.savecashestabelecimento.repository.model.request.EstadosRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.MinhasInformacoesRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.ResponsavelData;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DadosCadastraisActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; every view field here is null before that call.
     */
    @BindView(R.id.backdados_btn)
    ImageButton backdadosBtn;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.nomealtcad_txt)
    TextInputEditText nomealtcadTxt;
    @BindView(R.id.sobrenomealtcad_txt)
    TextInputEditText sobrenomealtcadTxt;
    /**
     * Of the input layouts, the code sets an error only on tilaltcad6, in editarInfo's birth date
     * check.
     */
    @BindView(R.id.tilaltcad1)
    TextInputLayout tilaltcad1;
    @BindView(R.id.tilaltcad2)
    TextInputLayout tilaltcad2;
    @BindView(R.id.tilaltcad3)
    TextInputLayout tilaltcad3;
    @BindView(R.id.emailaltcad_txt)
    TextInputEditText emailaltcadTxt;
    @BindView(R.id.altdefsenha_txt)
    TextView altdefsenhaTxt;
    @BindView(R.id.datanascaltcad_txt)
    TextInputEditText datanascaltcadTxt;
    @BindView(R.id.tilaltcad4)
    TextInputLayout tilaltcad4;
    @BindView(R.id.telfixoaltcad_txt)
    TextInputEditText telfixoaltcadTxt;
    @BindView(R.id.tilaltcad5)
    TextInputLayout tilaltcad5;
    @BindView(R.id.celularaltcad_txt)
    TextInputEditText celularaltcadTxt;
    @BindView(R.id.tilaltcad6)
    TextInputLayout tilaltcad6;
    @BindView(R.id.tilaltcad7)
    TextInputLayout tilaltcad7;
    @BindView(R.id.nomefantasiaestaltcad_txt)
    TextInputEditText nomefantasiaestaltcadTxt;
    @BindView(R.id.tilaltcad8)
    TextInputLayout tilaltcad8;
    @BindView(R.id.telefoneestaltcad_txt)
    TextInputEditText telefoneestaltcadTxt;
    @BindView(R.id.tilaltcad9)
    TextInputLayout tilaltcad9;
    @BindView(R.id.tilaltcad10)
    TextInputLayout tilaltcad10;
    @BindView(R.id.cepestaltcad_txt)
    TextInputEditText cepestaltcadTxt;
    @BindView(R.id.tilaltcad11)
    TextInputLayout tilaltcad11;
    @BindView(R.id.ruaestaltcad_txt)
    TextInputEditText ruaestaltcadTxt;
    @BindView(R.id.tilaltcad12)
    TextInputLayout tilaltcad12;
    @BindView(R.id.numeroendestaltcad_txt)
    TextInputEditText numeroendestaltcadTxt;
    @BindView(R.id.tilaltcad13)
    TextInputLayout tilaltcad13;
    @BindView(R.id.complemestaltcad_txt)
    TextInputEditText complemestaltcadTxt;
    @BindView(R.id.bairroestaltcad_txt)
    TextInputEditText bairroestaltcadTxt;
    @BindView(R.id.estadoaltcad_spinner)
    Spinner estadoaltcadSpinner;
    @BindView(R.id.cidadealtcad_spinner)
    Spinner cidadealtcadSpinner;
    @BindView(R.id.salvaraltcad_btn)
    Button salvaraltcadBtn;

    /**
     * Saved city name from the info reply; getCidades compares it without regard to case to pick
     * the city spinner item. It is null until that reply arrives.
     */
    String cidade;
    /**
     * Saved state sigla from the info reply; getEstados selects the state whose sigla equals it
     * exactly.
     */
    String estado;
    String[] estados;
    String[] cidades;
    boolean loaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados_cadastrais);
        // Must run after setContentView and before the listeners below are attached, since it
        // fills the view fields they use.
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen first shows, even though its fields are
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        salvaraltcadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh body from the fields as they are at that moment.
                editarInfo();
            }
        });

        backdadosBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving anything.
                finish();
            }
        });

        // Starts the load chain of info, then states, then cities. The spinners stay empty until
        // it finishes, so an earlier save is refused by editarInfo's null check.
        getInfoEstabelecimento();
    }

    /**
     * Fetches the stored data through the single-argument ApiManager and, on success, fills the
     * form and hands over to getEstados.
     */
    private void getInfoEstabelecimento(){
        ApiManager mApiManager = new ApiManager(this);
        Requests requests = mApiManager.getRetrofit().create(Requests.class);

        requests.getMinhasInformacoes()
                .enqueue(new CustomCallback<MinhasInformacoesRequest>(this,

                        new CustomCallback.OnResponse<MinhasInformacoesRequest>() {
                            @Override
                            public void onResponse(final MinhasInformacoesRequest response) {
                                // An unsuccessful reply leaves the fields empty and ends the
                                // chain, so the state list is never requested.
                                if (response.getSuccess()) {
                                    ResponsavelData userData = response.getData().getResponsavel();
                                    EstabelecimentoInfoData estabelecimentoData = response.getData().getEstabelecimento();

                                    nomealtcadTxt.setText(userData.getNome());
                                    sobrenomealtcadTxt.setText(userData.getSobrenome());
                                    datanascaltcadTxt.setText(userData.getDataNascimento());
                                    // Spaces are dropped before display, so "11 98765 4321" is
                                    // shown as "11987654321".
                                    celularaltcadTxt.setText(userData.getCelular().replace(" ",""));

                                    // The landline is optional: a null value or one of at most two
                                    // characters leaves the field blank.
                                    if(userData.getTelefone() != null && userData.getTelefone().length() > 2) {
                                        telfixoaltcadTxt.setText(userData.getTelefone().replace(" ",""));
                                    }

                                    emailaltcadTxt.setText(userData.getEmail());
                                    nomefantasiaestaltcadTxt.setText(estabelecimentoData.getNomeFantasia());
                                    telefoneestaltcadTxt.setText(estabelecimentoData.getTelefone().replace(" ",""));
                                    cepestaltcadTxt.setText(estabelecimentoData.getCep());
                                    ruaestaltcadTxt.setText(estabelecimentoData.getRua());
                                    // Concatenating with an empty string turns the returned number
                                    // into its text form for setText.
                                    numeroendestaltcadTxt.setText(estabelecimentoData.getNumero() + "");
                                    complemestaltcadTxt.setText(estabelecimentoData.getComplemento());
                                    bairroestaltcadTxt.setText(estabelecimentoData.getBairro());

                                    // Stored before getEstados runs, because the state and city
                                    // callbacks read these fields to preselect the spinners.
                                    estado = estabelecimentoData.getEstado();
                                    cidade = estabelecimentoData.getCidade();

                                    // Called only here, so the state list is fetched after the
                                    // saved state and city are known.
                                    getEstados();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int code) {
                                // The failure message is parsed as a JSON body carrying a message.
                                // If parsing throws, or yields null so that getMessage throws, the
                                // catch shows a generic toast instead of the dialog.
                                try {
                                    Gson gson = new Gson();
                                    Log.d("ERRO", "onFailure: " + t.getMessage());
                                    BaseRequest response = gson.fromJson(t.getMessage(), BaseRequest.class);
                                    Utils.dialogHelper(DadosCadastraisActivity.this, getString(R.string.ops),
                                            response.getMessage(), getString(R.string.geral_button_ok),
                                            "",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                } catch (Exception e) {
                                    Toast.makeText(DadosCadastraisActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRetry(Throwable t) {
                                // Re-issues the whole info request, which restarts the full chain
                                // on success.
                                getInfoEstabelecimento();
                            }
                        }, true
                ));
    }

    /**
     * Fills the state spinner and wires it so that each selection loads that state's cities.
     */
    private void getEstados() {
        // States and cities come from a utilities base URL passed explicitly here, not from the
        // base URL used for the establishment calls.
        ApiManager mApiManager = new ApiManager(this, "https://utils.backend.example/api/utils/");
        Requests requests = mApiManager.getRetrofit().create(Requests.class);

        requests.getEstados()
                .enqueue(new CustomCallback<EstadosRequest>(this,

                        new CustomCallback.OnResponse<EstadosRequest>() {
                            @Override
                            public void onResponse(final EstadosRequest response) {
                                if (response.getSuccess()) {
                                    // ArrayAdapter shows each EstadoData by its toString form.
                                    ArrayAdapter<EstadoData> dataAdapter = new ArrayAdapter<EstadoData>(DadosCadastraisActivity.this, android.R.layout.simple_spinner_item, response.getData());
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    estadoaltcadSpinner.setAdapter(dataAdapter);

                                    // Selecting a state loads its cities
                                    estadoaltcadSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // The position indexes the same list the adapter was
                                            // built on, so it maps straight back to the reply
                                            // item.
                                            EstadoData estadoData = response.getData().get(position);
                                            getCidades(estadoData.getCod());
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                    // The selection is set after the listener is registered, so
                                    // the chosen state's cities load through onItemSelected. If no
                                    // sigla equals estado, or estado is null, the spinner keeps
                                    // its first item and that state's cities load instead; with
                                    // several matches the last one wins.
                                    for(int j = 0; j < response.getData().size(); j++){
                                        if(response.getData().get(j).getSigla().equals(estado)){
                                            EstadoData estadoData = dataAdapter.getItem(j);
                                            // getPosition returns the first index whose item
                                            // equals this one, which is j unless an earlier
                                            // element equals it.
                                            estadoaltcadSpinner.setSelection(dataAdapter.getPosition(estadoData));
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int code) {
                                // Same handling as the info request: parse a message from the
                                // failure, or fall back to a generic toast.
                                try {
                                    Gson gson = new Gson();

                                    Log.d("ERRO", "onFailure: " + t.getMessage());
                                    BaseRequest response = gson.fromJson(t.getMessage(), BaseRequest.class);
                                    Utils.dialogHelper(DadosCadastraisActivity.this, getString(R.string.ops),
                                            response.getMessage(), getString(R.string.geral_button_ok),
                                            "",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                } catch (Exception e) {
                                    Toast.makeText(DadosCadastraisActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRetry(Throwable t) {
                                // Repeats only the state request; the stored estado and cidade are
                                // kept.
                                getEstados();
                            }
                        }, false
                ));
    }

    /**
     * Loads the cities of the state with code cod into the city spinner and selects the saved city
     * if it is present.
     */
    private void getCidades(final int cod) {
        ApiManager mApiManager = new ApiManager(this, "https://utils.backend.example/api/utils/");
        Requests requests = mApiManager.getRetrofit().create(Requests.class);

        requests.getCidades(cod)
                .enqueue(new CustomCallback<CidadesRequest>(this,

                        new CustomCallback.OnResponse<CidadesRequest>() {
                            @Override
                            public void onResponse(final CidadesRequest response) {
                                if (response.getSuccess()) {
                                    ArrayAdapter<CidadeData> dataAdapter = new ArrayAdapter<CidadeData>(DadosCadastraisActivity.this, android.R.layout.simple_spinner_item, response.getData());
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // Replacing the adapter drops the previous state's cities, so
                                    // the spinner shows only the latest reply.
                                    cidadealtcadSpinner.setAdapter(dataAdapter);

                                    for (int i = 0; i < response.getData().size(); i++){
                                        // The match ignores case, so a saved "SAO PAULO" selects
                                        // "Sao Paulo". The saved name is looked for in whichever
                                        // state is chosen, so after the user picks another state a
                                        // city with that name there is selected too; otherwise the
                                        // first city stays.
                                        if(response.getData().get(i).getCidades().toLowerCase().equals(cidade.toLowerCase())){
                                            cidadealtcadSpinner.setSelection(i);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int code) {
                                // Same failure handling as the other lookups.
                                try {
                                    Gson gson = new Gson();
                                    Log.d("ERRO", "onFailure: " + t.getMessage());
                                    BaseRequest response = gson.fromJson(t.getMessage(), BaseRequest.class);
                                    Utils.dialogHelper(DadosCadastraisActivity.this, getString(R.string.ops),
                                            response.getMessage(), getString(R.string.geral_button_ok),
                                            "",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                } catch (Exception e) {
                                    Toast.makeText(DadosCadastraisActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRetry(Throwable t) {
                                // The retry reuses the state code captured in cod.
                                getCidades(cod);
                            }
                        }, false
                ));
    }

    /**
     * Builds the edit body from the form and posts it; it returns early, sending nothing, on a
     * malformed date or when either spinner has no selection.
     */
    private void editarInfo(){
        // Top-level object; the address and establishment details are nested in it under
        // endereco_estabelecimento and dados_estabelecimento.
        JSONObject body = new JSONObject();

        try {
            body.put("email",emailaltcadTxt.getText().toString());
            body.put("nome",nomealtcadTxt.getText().toString());
            body.put("sobrenome",sobrenomealtcadTxt.getText().toString());
            // The field must hold day/month/year separated by "/". The parts are reversed into the
            // ISO order the body uses, so "25/12/1990" becomes "1990-12-25". Any other number of
            // parts marks the field and sends nothing.
            String[] data = datanascaltcadTxt.getText().toString().split("/");
            if (data.length != 3) {
                tilaltcad6.setError(getString(R.string.data_invalida));
                tilaltcad6.setErrorEnabled(true);
                return;
            }
            // Clears a date error left by an earlier failed attempt once the date splits into
            // three parts.
            tilaltcad6.setErrorEnabled(false);
            body.put("data_nascimento",data[2]+"-"+data[1]+"-"+data[0]);
            // Parentheses, dashes and spaces are stripped, so "(11) 3333-4444" is sent as
            // "1133334444".
            body.put("telefone",telfixoaltcadTxt.getText().toString()
                    .replace("(","").replace(")","").replace("-","").replace(" ",""));
            // Same stripping as the landline, so "(11) 98765-4321" becomes "11987654321".
            body.put("celular",celularaltcadTxt.getText().toString()
                    .replace("(","").replace(")","").replace("-","").replace(" ","")
            );
            body.put("tipo",4);
            // Each save also sends this install's Firebase instance token next to the fixed model
            // string "android".
            body.put("device_token", FirebaseInstanceId.getInstance().getToken());
            body.put("device_model", "android");

            JSONObject endereco = new JSONObject();
            // Only the dash is removed, so "01310-100" is sent as "01310100".
            endereco.put("cep",cepestaltcadTxt.getText().toString().replace("-",""));
            endereco.put("rua",ruaestaltcadTxt.getText().toString());
            // The number goes out as the text typed in the field, not as a parsed number.
            endereco.put("numero",numeroendestaltcadTxt.getText().toString());
            endereco.put("complemento",complemestaltcadTxt.getText().toString());
            endereco.put("bairro",bairroestaltcadTxt.getText().toString());
            // Until the states and cities have loaded (or after their load failed) nothing is sent.
            // The selected state is cast straight to EstadoData to read its sigla.
            if (estadoaltcadSpinner.getSelectedItem() == null || cidadealtcadSpinner.getSelectedItem() == null) {
                Toast.makeText(DadosCadastraisActivity.this, getString(R.string.erro_verifique_dados), Toast.LENGTH_SHORT).show();
                return;
            }
            endereco.put("estado",((EstadoData)estadoaltcadSpinner.getSelectedItem()).getSigla());
            // ArrayAdapter displays items by toString, so the city sent is the same text the
            // spinner shows.
            endereco.put("cidade",cidadealtcadSpinner.getSelectedItem().toString());
            body.put("endereco_estabelecimento", endereco);

            JSONObject estabelecimento = new JSONObject();
            estabelecimento.put("nome_fantasia",nomefantasiaestaltcadTxt.getText().toString());
            // Same stripping as the personal phones.
            estabelecimento.put("telefone",telefoneestaltcadTxt.getText().toString()
                    .replace("(","").replace(")","").replace("-","").replace(" ","")
            );
            body.put("dados_estabelecimento", estabelecimento);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Wraps the JSON text as a UTF-8 request body for the edit endpoint.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), body.toString()
        );

        // Uses the single-argument ApiManager, as the info request does, not the utilities URL.
        ApiManager mApiManager = new ApiManager(DadosCadastraisActivity.this);
        Requests request = mApiManager.getRetrofit().create(Requests.class);

        request.editarInformacoes(requestBody)
                .enqueue(new CustomCallback<BaseRequest>(DadosCadastraisActivity.this,

                        new CustomCallback.OnResponse<BaseRequest>() {
                            @Override
                            public void onResponse(final BaseRequest response) {
                                // On success the screen is closed after the toast; the caller sees
                                // the edit only once it loads its data again.
                                if (response.getSuccess()) {
                                    Toast.makeText(DadosCadastraisActivity.this,getString(R.string.dados_editados), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    // A rejected edit shows the server's message and keeps the
                                    // screen open, so the user can correct the fields and save
                                    // again.
                                    Utils.dialogHelper(DadosCadastraisActivity.this, getString(R.string.ops), response.getMessage(),
                                            getString(R.string.geral_button_ok), "",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int code) {
                                // Same failure handling as the other requests: a parsed message in
                                // a dialog, or a generic toast if parsing fails.
                                try {
                                    Gson gson = new Gson();

                                    Log.d("ERRO", "onFailure: " + t.getMessage());
                                    BaseRequest response = gson.fromJson(t.getMessage(), BaseRequest.class);
                                    Utils.dialogHelper(DadosCadastraisActivity.this, getString(R.string.ops),
                                            response.getMessage(), getString(R.string.geral_button_ok),
                                            "",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });

                                } catch (Exception e) {
                                    Toast.makeText(DadosCadastraisActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRetry(Throwable t) {
                                // Calls editarInfo again, which re-reads the fields as they are
                                // now and re-runs both early checks, instead of resending the
                                // earlier body.
                                editarInfo();
                            }
                        }, true
                ));
    }
}
