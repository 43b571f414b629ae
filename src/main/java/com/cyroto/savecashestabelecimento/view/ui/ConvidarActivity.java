/*
 * Shows the user an invite code fetched from the server and opens one of two screens that receive
 * that code. onCreate wires a back button and two rows that start ConvidarFreeActivity or
 * ConvidarEstabelecimentoActivity with codigo_convite as the "convite" extra, then calls
 * requestCodigoConvite. The request runs asynchronously, and its callback writes codigo_convite
 * and the code text view, so the rows pass whatever value the field holds when tapped, which is
 * null until a successful response. Failures and retries hide the text view, and a retry sends a
 * fresh request.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.ConviteRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.google.gson.Gson;

import java.util.Locale;

import retrofit2.Call;

public class ConvidarActivity extends AppCompatActivity {

  /**
   * Written only by the success branch of the request callback and read by both row click
   * handlers.
   */
  String codigo_convite;
  /**
   * Shown with the code after a successful response; hidden with INVISIBLE, which keeps its space
   * in the layout, on failure or retry.
   */
  TextView codigoconvidar_txt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_convidar);

    codigoconvidar_txt = findViewById(R.id.codigoconvidar_txt);

    ImageButton backButton = findViewById(R.id.backconvidar_btn);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closes this screen and returns to the previous activity in the task.
        finish();
      }
    });

    LinearLayout convidaramigoBtn = findViewById(R.id.convidarfree_linear);
    convidaramigoBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the current value of codigo_convite, which may still be null, under the key
        // "convite".
        Intent intent = new Intent(ConvidarActivity.this, ConvidarFreeActivity.class)
            .putExtra("convite", codigo_convite);
        startActivity(intent);
      }
    });

    LinearLayout convidarparceiroBtn = findViewById(R.id.convidarestabelecimento_linear);
    convidarparceiroBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(ConvidarActivity.this, ConvidarEstabelecimentoActivity.class)
            .putExtra("convite", codigo_convite);
        startActivity(intent);
      }
    });

    // Issued last, after codigoconvidar_txt is assigned, because the callback writes to that view
    // and must not find the field null.
    requestCodigoConvite();
  }

  /**
   * Builds a new ApiManager and Requests service on every call, then enqueues the request so the
   * response arrives later through one of the three CustomCallback handlers.
   */
  public void requestCodigoConvite() {
    ApiManager apiManager = new ApiManager(this);
    Requests requests = apiManager.getRetrofit().create(Requests.class);
    Call<ConviteRequest> call = requests.getConvite();
    call.enqueue(new CustomCallback<>(this, new CustomCallback.OnResponse<ConviteRequest>() {
      @Override
      public void onResponse(ConviteRequest responseRequest) {
        // The body's success flag decides the branch; the hash is read twice from the same data
        // object.
        if (responseRequest.getSuccess()) {
          codigo_convite = responseRequest.getData().getHash();
          codigoconvidar_txt.setVisibility(View.VISIBLE);
          // With a seu_codigo_e string of "Code:" and a hash of "X9", the view would show "Code:
          // X9".
          codigoconvidar_txt.setText(String.format(Locale.getDefault(), "%s %s",
                  getString(R.string.seu_codigo_e),
                  responseRequest.getData().getHash()));
        } else {
          codigoconvidar_txt.setVisibility(View.INVISIBLE);
        }
      }

      @Override
      public void onFailure(Throwable t, int code) {
        // Hidden first, so the view stays hidden whether or not the error body can be parsed.
        codigoconvidar_txt.setVisibility(View.INVISIBLE);
        try {
          Gson gson = new Gson();
          Log.d("ERRO", "onFailure: " + t.getMessage());
          // The throwable's message is read as a JSON body in BaseRequest form; a null message
          // makes Gson return null, and bad JSON throws, and either case ends in the catch below.
          BaseRequest erroRequest = gson.fromJson(t.getMessage(), BaseRequest.class);
          // Shows an error dialog with the parsed message, an OK button and an empty second label;
          // tapping only dismisses it.
          Utils.dialogHelper(ConvidarActivity.this, getString(R.string.ops), erroRequest.getMessage(), getString(R.string.geral_button_ok), "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
        } catch (Exception e) {
          // Fallback when the error cannot be parsed or shown: a short generic toast.
          Toast.makeText(ConvidarActivity.this, getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
          e.printStackTrace();
        }
      }

      @Override
      public void onRetry(Throwable t) {
        // Hides the old code before retrying; requestCodigoConvite then sends a fresh request, so
        // each retry is a new call.
        codigoconvidar_txt.setVisibility(View.INVISIBLE);
        requestCodigoConvite();
      }
    }, true));
  }
}
