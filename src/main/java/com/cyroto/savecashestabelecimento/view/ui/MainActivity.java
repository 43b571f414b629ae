/*
 * Drives the home screen that shows the user's network: counts of direct and indirect members and
 * a grid of direct members, reloaded for the filter picked in a spinner. onCreate wires the invite
 * button, the spinner and a full-screen menu, then reports the device's push token to the server.
 * Each server call builds a Requests proxy from ApiManager and handles the result in a
 * CustomCallback's onResponse, onFailure and onRetry. opcaoFiltro is the one piece of state that
 * the spinner listener and getMinhaRede share.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.local.LocalDbImplement;
import com.cyroto.savecashestabelecimento.repository.model.Acesso;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.MinhaRedeRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.cyroto.savecashestabelecimento.view.adapter.RedePessoasAdapter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind through MainActivity_ViewBinding; the two TextViews hold the
     * direct and indirect totals, and rv holds the grid.
     */
    @BindView(R.id.rededireto_num)
    TextView rededireto_num;
    @BindView(R.id.redeindireto_num)
    TextView redeindireto_num;
    @BindView(R.id.rv_rede)
    RecyclerView rv;

    /**
     * Position of the chosen spinner entry, sent unchanged as the "tipo" filter; it stays 0 until
     * a selection is made.
     */
    int opcaoFiltro = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so that the lookups find the ids in activity_main.
        ButterKnife.bind(this);

        FloatingActionButton convidarFloat = findViewById(R.id.convidar_float);
        convidarFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ConvidarActivity.class);
                startActivity(intent);
            }
        });

        Spinner spinnerMinhaRede = findViewById(R.id.listafiltro_spinner);
        // The entry order in tipos_busca fixes the filter codes: the first entry sends tipo 0, the
        // second sends 1, and so on.
        String[] opcoes = getResources().getStringArray(R.array.tipos_busca);
        spinnerMinhaRede.setAdapter(new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item_layout, opcoes));
        spinnerMinhaRede.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // onCreate never calls getMinhaRede itself, so the network data loads only through
                // this listener or through a retry.
                opcaoFiltro = position;
                getMinhaRede();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ImageButton menuhamburger = findViewById(R.id.menuhambuguer_btn);
        menuhamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu();
            }
        });

        atualizarToken();
    }

    /**
     * Opens the side menu as a full-screen Dialog that a touch outside it or the back key cancels.
     */
    void menu(){
        final Dialog dialog = new Dialog(this, R.style.FullscreenThemeMenu);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.menu_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The animation is set on the window before show, so the opening already uses
        // MenuAnimation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.MenuAnimation;
        // Copies the current window attributes so that only width and height change to
        // MATCH_PARENT, which makes the menu fill the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        dialog.findViewById(R.id.menuhambuguermenu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.estabmenu_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, EstabelecimentoActivity.class);
                startActivity(intent);
                dialog.cancel();
                // finish removes the home screen, so back from EstabelecimentoActivity does not
                // return here.
                finish();
            }
        });

        dialog.findViewById(R.id.logout_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first; logout then sends its request while this activity stays
                // in place until the reply arrives.
                dialog.cancel();
                logout();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to end the session; local data and navigation change only when the reply
     * reports success.
     */
    private void logout() {
        Requests requests = new ApiManager(this).getRetrofit().create(Requests.class);
        requests.logoff().enqueue(new CustomCallback<BaseRequest>(this, new CustomCallback.OnResponse<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest data) {
                if (data.getSuccess()){
                    // A newly constructed Acesso, with no token or user set here, is saved through
                    // LocalDbImplement.
                    Acesso acesso = new Acesso();
                    LocalDbImplement<Acesso> implement = new LocalDbImplement<>(MainActivity.this);
                    implement.save(acesso);
                    // CLEAR_TASK together with NEW_TASK empties the current task before login
                    // starts, so back cannot reach this screen.
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this,getString(R.string.erro_logoff),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error, int code) {
                Toast.makeText(MainActivity.this,getString(R.string.erro_logoff),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRetry(Throwable error) {
                Log.d("PUSH", "onResponse: Timeout ao atualizar o token!");
                logout();
            }
        }, true));
    }

    /**
     * Requests the network for the current opcaoFiltro as {"tipo": n}; the value is read when the
     * call is made, so a retry uses whatever filter is selected at that moment.
     */
    private void getMinhaRede() {
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("tipo",opcaoFiltro);
        Requests requests = new ApiManager(this).getRetrofit().create(Requests.class);
        requests.getMinhaRede(hashMap).enqueue(new CustomCallback<MinhaRedeRequest>(this, new CustomCallback.OnResponse<MinhaRedeRequest>() {
            @Override
            public void onResponse(MinhaRedeRequest data) {
                if (data.getSuccess()) {
                    // A null total leaves the previous text in place; otherwise it is formatted as
                    // a plain integer in the device locale, so 12 becomes "12".
                    if(data.getData().getTotalDiretos() != null){
                        rededireto_num.setText(String.format(Locale.getDefault(), "%d", data.getData().getTotalDiretos()));
                    }

                    if(data.getData().getTotalIndiretos() != null){
                        redeindireto_num.setText(String.format(Locale.getDefault(), "%d", data.getData().getTotalIndiretos()));
                    }

                    // Only a non-empty direct list fills the grid: each reply builds a new
                    // RedePessoasAdapter over a two-column GridLayoutManager with nested scrolling
                    // turned off.
                    if(data.getData().getDiretos() != null && data.getData().getDiretos().size() > 0){
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.this, 2);
                        RedePessoasAdapter adapter = new RedePessoasAdapter(MainActivity.this, data.getData().getDiretos());
                        rv.setAdapter(adapter);
                        rv.setLayoutManager(gridLayoutManager);
                        rv.setNestedScrollingEnabled(false);
                        rv.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        rv.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE rather than GONE keeps the grid's space in the layout when the
                        // list is null or empty.
                        rv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    Utils.dialogHelper(MainActivity.this, getString(R.string.ops), data.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            // The error message is read as a JSON BaseRequest so its message can be shown, and any
            // exception, including one from a null Gson result, falls back to the erro_requisicao
            // toast.
            @Override
            public void onFailure(Throwable error, int code) {
                try{
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: "+error.getMessage());
                    BaseRequest request = gson.fromJson(error.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(MainActivity.this, getString(R.string.ops), request.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }catch (Exception ex){
                    Toast.makeText(MainActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRetry(Throwable error) {
                getMinhaRede();
            }
        }, true));
    }

    /**
     * Registers this device for push by sending "android" and the current FirebaseInstanceId
     * token; nothing in the UI depends on the outcome, which is only logged.
     */
    private void atualizarToken(){
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("device_model","android");
        hashMap.put("device_token",FirebaseInstanceId.getInstance().getToken());

        Requests requests = new ApiManager(this).getRetrofit().create(Requests.class);
        requests.atualizarDevice(hashMap).enqueue(new CustomCallback<BaseRequest>(this, new CustomCallback.OnResponse<BaseRequest>() {
            @Override
            public void onResponse(BaseRequest data) {
                if (data.getSuccess()){
                    Log.d("PUSH", "onResponse: Token atualizado!");
                } else {
                    Log.d("PUSH", "onResponse: Token não foi atualizado!");
                }
            }

            @Override
            public void onFailure(Throwable error, int code) {
                Log.d("PUSH", "onResponse: Token não foi atualizado!");
            }

            @Override
            public void onRetry(Throwable error) {
                Log.d("PUSH", "onResponse: Timeout ao atualizar o token!");
                // A retry sends a fresh request and reads the Firebase token again.
                atualizarToken();
            }
        }, true));
    }
}
