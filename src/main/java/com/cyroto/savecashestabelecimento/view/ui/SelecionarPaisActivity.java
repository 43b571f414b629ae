/*
 * Fetches the country list as the screen is created, shows it in a RecyclerView through
 * PaisAdapter, and lets the user go on to CadastrarEstabelecimentoActivity only once a country is
 * picked. The adapter field links the two halves: getPaises sets it on a successful answer, and
 * avancar reads it to choose between a dialog and the next screen. A failed answer leaves the
 * adapter null, so the advance button keeps showing the choose-a-country dialog, and onRetry runs
 * the whole request again.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.PaisRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.cyroto.savecashestabelecimento.view.adapter.PaisAdapter;
import com.google.gson.Gson;

/**
 * Opens the sign-up: the user picks one country from the list the server sends, then goes on to
 * CadastrarEstabelecimentoActivity.
 */
public class SelecionarPaisActivity extends AppCompatActivity {

    RecyclerView rvPaises;
    /**
     * Null until the list arrives; going on before that asks for a choice.
     */
    PaisAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_pais);

        rvPaises = findViewById(R.id.rv_paises);
        // A RecyclerView lays out no rows without a layout manager, so this is set before any
        // adapter can arrive.
        rvPaises.setLayoutManager(new LinearLayoutManager(this));

        ImageButton backButton = findViewById(R.id.backselecionarpais_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button avancarButton = findViewById(R.id.avancarpais_btn);
        avancarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avancar();
            }
        });

        // Called last, so rvPaises is already bound when the answer sets the adapter on it.
        getPaises();
    }

    /**
     * Goes on only with a country chosen; otherwise a dialog asks for one.
     */
    private void avancar() {
        // The null test comes first and short-circuits, so a tap before the list loads, or after a
        // failed load, shows the dialog instead of throwing.
        if (adapter == null || adapter.getSelecionado().isEmpty()) {
            Utils.dialogHelper(this, getString(R.string.ops), getString(R.string.erro_selecionar_pais), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            Intent intent = new Intent(SelecionarPaisActivity.this, CadastrarEstabelecimentoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the countries from the utils API into the list.
     */
    private void getPaises() {
        // Each call builds its own ApiManager and Retrofit service, so a retry through onRetry
        // starts from a new client.
        ApiManager apiManager = new ApiManager(this, "https://api-host.example/api/utils/");
        Requests requests = apiManager.getRetrofit().create(Requests.class);
        requests.getPaises().enqueue(new CustomCallback<PaisRequest>(this, new CustomCallback.OnResponse<PaisRequest>() {
            @Override
            public void onResponse(PaisRequest data) {
                // Both checks are needed: a success with null data would otherwise hand
                // PaisAdapter a null list. Any other case shows the server's own message in a
                // dialog.
                if (data.getSuccess() && data.getData() != null) {
                    adapter = new PaisAdapter(data.getData(), SelecionarPaisActivity.this);
                    rvPaises.setAdapter(adapter);
                } else {
                    Utils.dialogHelper(SelecionarPaisActivity.this, getString(R.string.ops), data.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable error, int code) {
                // The error message is parsed as a JSON body with a message field; anything else
                // ends in the generic toast.
                try {
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + error.getMessage());
                    // A null message makes Gson's fromJson return null, so the call on request
                    // below throws and also lands in the catch.
                    BaseRequest request = gson.fromJson(error.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(SelecionarPaisActivity.this, getString(R.string.ops), request.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } catch (Exception ex) {
                    Toast.makeText(SelecionarPaisActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRetry(Throwable error) {
                // Retrying calls getPaises again, which replaces the adapter only if the new
                // answer succeeds.
                getPaises();
            }
        }, true));
    }
}
