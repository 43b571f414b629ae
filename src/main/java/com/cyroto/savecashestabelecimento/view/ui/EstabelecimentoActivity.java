/*
 * Home screen for a logged-in establishment: on creation it hides its content, asks the server for
 * the establishment's own data and, on success, shows the name and first image and reveals the
 * scroll view. Taps on the bound views open a full-screen menu dialog, the registration-data
 * screen, a change-password dialog or the logout flow. Each server call builds a new ApiManager
 * and Requests proxy and enqueues a CustomCallback whose onRetry calls the same method again with
 * the same arguments. Failure messages are parsed as JSON into BaseRequest so the server's message
 * can be shown in a dialog.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.local.LocalDbImplement;
import com.cyroto.savecashestabelecimento.repository.model.Acesso;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.EstabelecimentoInfoData;
import com.cyroto.savecashestabelecimento.repository.model.request.MinhasInformacoesRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EstabelecimentoActivity extends AppCompatActivity {

    @BindView(R.id.menuhambuguer_btn)
    ImageButton menuhambuguerBtn;
    @BindView(R.id.logoEstabelecimentoImageView)
    ImageView logoEstabelecimentoImageView;
    @BindView(R.id.nomeEstabelecimentoTextView)
    TextView nomeEstabelecimentoTextView;
    @BindView(R.id.publicidadeTextView)
    TextView publicidadeTextView;
    @BindView(R.id.logoPlanoImageView)
    ImageView logoPlanoImageView;
    @BindView(R.id.alterarTextView)
    TextView alterarTextView;
    @BindView(R.id.dadosCadastraisTextView)
    TextView dadosCadastraisTextView;
    @BindView(R.id.alterarSenhaTextView)
    TextView alterarSenhaTextView;
    @BindView(R.id.sairTextView)
    TextView sairTextView;
    /**
     * Hidden while the establishment data loads and shown only after a successful response; on
     * failure it stays hidden.
     */
    @BindView(R.id.scrollView2)
    ScrollView scrollView2;

    /**
     * ButterKnife.bind must run after setContentView and before any bound field is used; the data
     * request is started before the listeners are attached, but its response arrives
     * asynchronously, so the listeners are in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estabelecimento);
        ButterKnife.bind(this);

        getInfoEstabelecimento();

        menuhambuguerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu();
            }
        });

        sairTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        dadosCadastraisTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EstabelecimentoActivity.this, DadosCadastraisActivity.class));
            }
        });

        alterarSenhaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAlterarSenha();
            }
        });

    }

    /**
     * Builds the change-password dialog; it stays open after a valid confirm and is dismissed only
     * by cancel or by a successful server response.
     */
    private void dialogAlterarSenha(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_alterar_senha, null);
        builder.setView(view);

        Button cancelarButton = view.findViewById(R.id.cancelarButton);
        Button confirmarButton = view.findViewById(R.id.confirmarButton);
        EditText senhaAtualEditText = view.findViewById(R.id.senhaAtualEditText);
        EditText novaSenhaEditText = view.findViewById(R.id.novaSenhaEditText);
        EditText confirmarSenhaEditText = view.findViewById(R.id.confirmarSenhaEditText);

        // Created before the listeners so both click handlers capture the same dialog instance and
        // can dismiss it.
        AlertDialog alertDialog = builder.create();

        cancelarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        confirmarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senhaAtual = senhaAtualEditText.getText().toString();
                String novaSenha = novaSenhaEditText.getText().toString();
                String confirmarSenha = confirmarSenhaEditText.getText().toString();

                // Only the new password and its confirmation are compared, exactly and
                // case-sensitively: "abc" and "abc" send the request, "abc" and "abC" show the
                // error toast. Two empty fields are equal and are still sent.
                if(novaSenha.equals(confirmarSenha)){
                    alterarSenha(senhaAtual,novaSenha,confirmarSenha, alertDialog);
                }else{
                    Toast.makeText(EstabelecimentoActivity.this, EstabelecimentoActivity.this.getString(R.string.nova_senha_confirmacao_erro), Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Sends the three values as a JSON body; the confirmation is sent even though it already
     * matched locally, so the server can check it too.
     */
    private void alterarSenha(String atual, String nova, String confirmar, final AlertDialog alertDialog){
        HashMap<String, Object> data = new HashMap<>();
        data.put("senha_antiga", atual);
        data.put("senha", nova);
        data.put("senha_confirmation", confirmar);

        Gson gson = new Gson();
        String json = gson.toJson(data);
        // Serialises the map to a string such as
        // {"senha":"x","senha_antiga":"y","senha_confirmation":"x"}, key order following the
        // HashMap rather than insertion.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ApiManager apiManager = new ApiManager(this);
        Requests requests = apiManager.getRetrofit().create(Requests.class);
        requests.alterarSenha(body).enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest response) {
                // On an unsuccessful response nothing is shown and the dialog stays open.
                if (response.getSuccess()) {
                    Toast.makeText(EstabelecimentoActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int statusCode) {
                try {
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + t.getMessage());
                    // If the message is not JSON, Gson throws; if it is null, fromJson returns
                    // null and getMessage throws. Both fall into the catch, which shows a generic
                    // toast.
                    BaseRequest request = gson.fromJson(t.getMessage(), BaseRequest.class);

                    Utils.dialogHelper(EstabelecimentoActivity.this,
                            getString(R.string.ops),
                            request.getMessage(),
                            getString(R.string.geral_button_ok),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    Toast.makeText(EstabelecimentoActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(Throwable t) {
                // Resends with the same captured values and dialog, building a new request each
                // time.
                alterarSenha(atual,nova,confirmar, alertDialog);
            }
        }));
    }

    private void getInfoEstabelecimento() {
        // Hidden again on each call, including calls from onRetry, so stale content is not shown
        // during a reload.
        scrollView2.setVisibility(View.GONE);

        ApiManager apiManager = new ApiManager(this);
        Requests requests = apiManager.getRetrofit().create(Requests.class);
        requests.getMinhasInformacoes().enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<MinhasInformacoesRequest>() {
            @Override
            public void onResponse(MinhasInformacoesRequest response) {

                if (response.getSuccess()) {
                    scrollView2.setVisibility(View.VISIBLE);
                    EstabelecimentoInfoData info = response.getData().getEstabelecimento();

                    nomeEstabelecimentoTextView.setText(info.getNomeFantasia());
                    // Only the first image's original URL is used as the logo; Picasso loads it
                    // asynchronously into the view.
                    Picasso.get().load(info.getImagens().get(0).getOriginal()).into(logoEstabelecimentoImageView);

                }
            }

            @Override
            public void onFailure(Throwable t, int statusCode) {
                try {
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + t.getMessage());
                    BaseRequest request = gson.fromJson(t.getMessage(), BaseRequest.class);

                    Utils.dialogHelper(EstabelecimentoActivity.this,
                            getString(R.string.ops),
                            request.getMessage(),
                            getString(R.string.geral_button_ok),
                            "",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    Toast.makeText(EstabelecimentoActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(Throwable t) {
                // Retrying restarts the whole load, hiding the content until the new response
                // succeeds.
                getInfoEstabelecimento();
            }
        }, true));
    }

    /**
     * Opens the menu as a full-screen dialog over this activity; every item cancels it, and the
     * indication item also leaves this screen.
     */
    void menu() {
        Dialog mDialog = new Dialog(this, R.style.FullscreenThemeMenu);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.menu_layout);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        // Sets the enter and exit animation style directly on the window's current attributes.
        mDialog.getWindow().getAttributes().windowAnimations = R.style.MenuAnimation;

        // Copies the current window attributes, widens them to MATCH_PARENT in both directions and
        // writes them back, so the menu fills the screen rather than wrapping its content.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        wmlp.copyFrom(window.getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wmlp);
        mDialog.findViewById(R.id.menuhambuguermenu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        // This item refers to the current screen, so it only closes the menu.
        mDialog.findViewById(R.id.estabmenu_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
        mDialog.findViewById(R.id.indicamenu_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EstabelecimentoActivity.this, MainActivity.class);
                startActivity(intent);
                mDialog.cancel();
                // Finishes this activity so Back from MainActivity does not return here.
                finish();
            }
        });

        mDialog.findViewById(R.id.logout_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed first; logout then runs its request independently of the
                // dialog.
                mDialog.cancel();
                logout();
            }
        });


        mDialog.show();
    }

    /**
     * Asks the server to end the session; the local session is replaced and the task reset only
     * when the server reports success.
     */
    private void logout() {
        ApiManager apiManager = new ApiManager(this);
        Requests requests = apiManager.getRetrofit().create(Requests.class);
        requests.logoff().enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest response) {
                if (response.getSuccess()) {
                    // An empty Acesso replaces the stored session
                    Acesso acesso = new Acesso();
                    LocalDbImplement<Acesso> localDbImplement = new LocalDbImplement<>(EstabelecimentoActivity.this);
                    localDbImplement.save(acesso);

                    // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the login
                    // screen cannot reach this or earlier logged-in screens.
                    Intent intent = new Intent(EstabelecimentoActivity.this, LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    Toast.makeText(EstabelecimentoActivity.this, getString(R.string.erro_logoff), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int statusCode) {
                // Any failure just shows the same toast as an unsuccessful response; the user
                // stays logged in locally.
                Toast.makeText(EstabelecimentoActivity.this, getString(R.string.erro_logoff), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRetry(Throwable t) {
                Log.d("PUSH", "onResponse: Timeout ao atualizar o token!");
                // Retrying calls logout again, sending a new logoff request.
                logout();
            }
        }, true));
    }

    /**
     * Registers this device's Firebase token with the server under the model name "android"; the
     * result is only logged.
     */
    private void atualizarToken() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("device_model", "android");
        // FirebaseInstanceId.getToken can return null before a token exists, in which case the map
        // holds a null token.
        data.put("device_token", FirebaseInstanceId.getInstance().getToken());

        ApiManager apiManager = new ApiManager(this);
        Requests requests = apiManager.getRetrofit().create(Requests.class);
        requests.atualizarDevice(data).enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest response) {
                if (response.getSuccess()) {
                    Log.d("PUSH", "onResponse: Token atualizado!");
                } else {
                    Log.d("PUSH", "onResponse: Token não foi atualizado!");
                }
            }

            @Override
            public void onFailure(Throwable t, int statusCode) {
                Log.d("PUSH", "onResponse: Token não foi atualizado!");
            }

            @Override
            public void onRetry(Throwable t) {
                Log.d("PUSH", "onResponse: Timeout ao atualizar o token!");
                // Retries send a fresh request, reading the token again.
                atualizarToken();
            }
        }, true));
    }

}
