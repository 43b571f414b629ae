/*
 * Runs the sign-in screen: it checks email and password locally, posts them to the login endpoint
 * and routes the user by the account status in the reply. A forgot-password dialog and a register
 * button are the other two ways out of the same screen. Every request goes through a Retrofit
 * Requests proxy built from ApiManager and a CustomCallback whose OnResponse splits handling into
 * onResponse, onFailure and onRetry. The only state the methods share is the ButterKnife-bound
 * views, which must be bound in onCreate before any handler reads them.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.local.LocalDbImplement;
import com.cyroto.savecashestabelecimento.repository.model.Acesso;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.LoginRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.google.gson.Gson;

import java.util.HashMap;

public class LoginActivity extends AppCompatActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate through LoginActivity_ViewBinding;
     * til1 and til2 are the layouts that show the errors for the email and password fields.
     */
    @BindView(R.id.loginlogo)
    ImageView loginlogo;
    @BindView(R.id.emaillogin_txt)
    TextInputEditText emailloginTxt;
    @BindView(R.id.til1)
    TextInputLayout til1;
    @BindView(R.id.senhalogin_txt)
    TextInputEditText senhaloginTxt;
    @BindView(R.id.til2)
    TextInputLayout til2;
    @BindView(R.id.entrarlogin_btn)
    Button entrarloginBtn;
    @BindView(R.id.esquecisenha_txt)
    TextView esquecisenhaTxt;
    @BindView(R.id.cadastrologin_btn)
    Button cadastrologinBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the lookups search the content view that was
        // just set and a missing id makes them fail.
        ButterKnife.bind(this);

        entrarloginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validaLogin();
            }
        });

        cadastrologinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration starts at country selection, and finish is not called, so the login
                // screen stays on the back stack.
                Intent intent = new Intent(LoginActivity.this, SelecionarPaisActivity.class);
                startActivity(intent);
            }
        });

        esquecisenhaTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEsqueciSenha();
            }
        });
    }

    /**
     * Uses its own Cancelar and Enviar buttons instead of AlertDialog's built-in ones, so a wrong
     * email can keep the dialog open with an inline error.
     */
    private void dialogEsqueciSenha() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_esqueci_senha,null);
        builder.setView(dialogView);
        Button buttoncancelar = dialogView.findViewById(R.id.buttonCancelar);
        Button buttonenviar = dialogView.findViewById(R.id.buttonEnviar);
        final TextInputLayout textInputLayoutEmail = dialogView.findViewById(R.id.textInputLayoutEmail);
        final TextInputEditText editTextEmail = dialogView.findViewById(R.id.editTextEmail);
        final AlertDialog dialog = builder.create();

        buttoncancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        buttonenviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a valid address sends the request and closes the dialog; an invalid one
                // sets email_invalido on the layout and leaves the dialog open for another try.
                if(Utils.isValidEmail(editTextEmail.getText().toString())){
                    textInputLayoutEmail.setErrorEnabled(false);
                    esqueciSenha(editTextEmail.getText().toString());
                    dialog.dismiss();
                }
                else{
                    textInputLayoutEmail.setErrorEnabled(true);
                    textInputLayoutEmail.setError(getString(R.string.email_invalido));
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts {"email": email} to the password-reset endpoint; email is final so the anonymous
     * callback can capture it, and onRetry resends exactly the same address even after the dialog
     * is gone.
     */
    private void esqueciSenha(final String email){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("email",email);
        Requests requests = new ApiManager(this).getRetrofit().create(Requests.class);
        requests.esqueciSenha(hashMap).enqueue(new CustomCallback<BaseRequest>(this, new CustomCallback.OnResponse<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest data) {
                // A reply with success false arrives here rather than in onFailure, so the
                // server's own message is shown in a dialog.
                if (data.getSuccess()){
                    Toast.makeText(LoginActivity.this,getString(R.string.email_enviado),Toast.LENGTH_SHORT).show();
                } else {
                    Utils.dialogHelper(LoginActivity.this, getString(R.string.ops), data.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable error, int code) {
                // Expects the error message to be a JSON body readable as BaseRequest; if it is
                // not JSON, or Gson yields null so getMessage throws, the catch shows the generic
                // erro_requisicao toast instead.
                try{
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: "+error.getMessage());
                    BaseRequest request = gson.fromJson(error.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(LoginActivity.this, getString(R.string.ops), request.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }catch (Exception ex){
                    Toast.makeText(LoginActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRetry(Throwable error) {
                esqueciSenha(email);
            }
        }, true));
    }

    /**
     * Runs both checks every time, so both fields can show an error together, and calls
     * requestLogin only when neither check failed.
     */
    private void validaLogin(){
        boolean problema = false;
        // Errors from a previous attempt are cleared first; otherwise a field that is now valid
        // would keep its old message.
        til1.setErrorEnabled(false);
        til2.setErrorEnabled(false);
        if(!Utils.isValidEmail(emailloginTxt.getText().toString())){
            til1.setError(getString(R.string.email_invalido));
            til1.setErrorEnabled(true);
            problema = true;
        }

        // The password only needs at least six characters: "abc12" (5) sets senha_invalida, while
        // "abc123" (6) passes. No other rule is checked here.
        if(senhaloginTxt.getText().toString().length() < 6){
            til2.setError(getString(R.string.senha_invalida));
            til2.setErrorEnabled(true);
            problema = true;
        }

        if(!problema){
            requestLogin();
        }
    }

    /**
     * Reads both fields at call time, so a retry sends whatever the fields hold then, not
     * necessarily what was typed at the first attempt.
     */
    private void requestLogin(){
        HashMap<String,String> hashMapLogin = new HashMap<>();
        hashMapLogin.put("email",emailloginTxt.getText().toString());
        hashMapLogin.put("senha",senhaloginTxt.getText().toString());
        Requests requests = new ApiManager(this).getRetrofit().create(Requests.class);
        requests.login(hashMapLogin).enqueue(new CustomCallback<LoginRequest>(this, new CustomCallback.OnResponse<LoginRequest>() {
            @Override
            public void onResponse(LoginRequest data) {
                // When success is false nothing is shown; only a true reply reaches the status
                // switch.
                if (data.getSuccess()){
                    Acesso acesso = new Acesso();
                    acesso.setToken(data.getToken());
                    acesso.setUsuario(data.getData());
                    // Status 3 is the only value that opens the main screen and stores a session;
                    // 2 opens StatusActivity without storing anything and keeps login on the back
                    // stack; any other value shows login_invalido.
                    switch (acesso.getUsuario().getStatus()){
                        case 3:
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            // The session is marked logado and saved with the token and user from
                            // the reply, then finish removes the login screen so back does not
                            // return to it.
                            acesso.setLogado(true);
                            LocalDbImplement<Acesso> implement = new LocalDbImplement<>(LoginActivity.this);
                            implement.save(acesso);
                            finish();
                            break;
                        case 2:
                            startActivity(new Intent(LoginActivity.this, StatusActivity.class));
                            break;
                        default:
                            Utils.dialogHelper(LoginActivity.this, getString(R.string.ops), getString(R.string.login_invalido), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            break;
                    }
                }
            }

            // Same parse-or-toast handling as the password reset: it shows the server's message if
            // the error parses as BaseRequest and erro_requisicao otherwise.
            @Override
            public void onFailure(Throwable error, int code) {
                try{
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: "+error.getMessage());
                    BaseRequest request = gson.fromJson(error.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(LoginActivity.this, getString(R.string.ops), request.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }catch (Exception ex){
                    Toast.makeText(LoginActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }

            // Repeats the whole login request, which reads both fields again.
            @Override
            public void onRetry(Throwable error) {
                requestLogin();
            }
        }, true));
    }

}
