/*
 * Builds and shares an invitation for an establishment. Each share row on the screen calls
 * requestConvite with a channel name, which posts the invite type and that channel through the
 * Retrofit Requests interface and then waits for the enqueued callback. On success, the reply's
 * hash and store links are joined into one message and passed to the chosen channel: the Facebook
 * share dialog, WhatsApp, an e-mail chooser or the clipboard. A refusal from the server shows a
 * generic error dialog, a failure shows the server's JSON message when it can be parsed, and a
 * retry repeats the whole request with the same channel.
 */
package com.cyroto.savecashestabelecimento.view.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.cyroto.savecashestabelecimento.R;
import com.cyroto.savecashestabelecimento.Utils.Utils;
import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.ConviteRequest;
import com.cyroto.savecashestabelecimento.repository.network.ApiManager;
import com.cyroto.savecashestabelecimento.repository.network.CustomCallback;
import com.cyroto.savecashestabelecimento.repository.network.Requests;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;

import java.util.HashMap;

public class ConvidarEstabelecimentoActivity extends AppCompatActivity {

    /**
     * Set once in onCreate from the launching intent's "convite" extra, and null when that extra
     * is absent.
     */
    String  codigo_convite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convidar_estabelecimento);

        // getExtras must return a non-null Bundle, because the next line dereferences it; starting
        // this screen with no extras ends in a NullPointerException during creation.
        final Bundle params = getIntent().getExtras();

        codigo_convite = params.getString("convite");

        // ImageButton
        findViewById(R.id.backconvidarfree_btn).setOnClickListener(new View.OnClickListener() {
            // The back control only closes the screen and sends no request.
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Facebook
        findViewById(R.id.convidarestabelecimentofacebook_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes a fixed channel string that must match a case label in
                // requestConvite's switch exactly; any other value falls to the default branch,
                // which copies to the clipboard.
                requestConvite("facebook");
            }
        });

        //Convidar - Whatsapp
        findViewById(R.id.convidarfreewpp_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConvite("whatsapp");
            }
        });

        //Convidar - Email
        findViewById(R.id.convidarfreeemail_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConvite("e-mail");
            }
        });

        //Convidar - Copiar Link
        findViewById(R.id.convidarfreecopiar_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestConvite("link");
            }
        });

    }

    /**
     * Sends one invite request per tap and routes the reply by tipo_share. It is also re-entered
     * from onRetry, so the channel name is all it needs to rebuild the request.
     */
    public void requestConvite(final String tipo_share) {
        HashMap<String, Object> params = new HashMap<>();
        // This screen sends invite type 4, while ConvidarFreeActivity sends 3; the channel name is
        // sent alongside it.
        params.put("tipo_convite", 4);
        params.put("tipo_share", tipo_share);


        // A fresh ApiManager and Retrofit service are built on every call, including each retry,
        // and nothing is kept in fields.
        ApiManager api = new ApiManager(this);
        final Requests requests = api.getRetrofit().create(Requests.class);
        // The anonymous OnResponse handles the three outcomes that CustomCallback reports: a
        // parsed body, a failure with a status code, or a retry.
        requests.convidar(params).enqueue(new CustomCallback<ConviteRequest>(ConvidarEstabelecimentoActivity.this, new CustomCallback.OnResponse<ConviteRequest>() {
            @Override
            public void onResponse(ConviteRequest body) {

                // success false means the server answered but declined. body is dereferenced here
                // without a null check.
                if (body.getSuccess()){

                   // The message is the first string, one space, the hash, then the second string
                   // with no separator, then one line per store link. With hash AB12 it reads
                   // "<convite_fb1> AB12<convite_fb2>", followed by an "Android: <link>" line and
                   // an "iOS: <link>" line.
                   final String mensagem = getString(R.string.convite_fb1) + " " + body.getData().getHash() +
                            getString(R.string.convite_fb2) +
                            "\n" + "Android: " + body.getData().getLinkAndroid() + "\n" + "iOS: "
                            +  body.getData().getLinkIos();

                    switch(tipo_share){

                        case "facebook":
                            // The Facebook branch shares only a fixed store page address;
                            // mensagem, the hash and the reply's links are not part of this
                            // content.
                            ShareLinkContent content = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.cyroto.savecashestabelecimento"))
                                    .build();

                            ShareDialog.show(ConvidarEstabelecimentoActivity.this, content);
                            break;
                        case "whatsapp":
                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                            whatsappIntent.setType("text/plain");
                            // setPackage limits the send to the WhatsApp app, so no chooser
                            // appears. If WhatsApp is not installed, startActivity throws
                            // ActivityNotFoundException, and the catch turns it into a toast.
                            whatsappIntent.setPackage("com.whatsapp");
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT,
                                    mensagem);

                            try {
                                startActivity(whatsappIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(ConvidarEstabelecimentoActivity.this, getString(R.string.wpp_nao_instalado), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "e-mail":
                            // ACTION_SENDTO with a mailto URI that has an empty address restricts
                            // handlers to mail apps and leaves the recipient blank.
                            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.titulo_email));
                            emailIntent.putExtra(Intent.EXTRA_TEXT, mensagem);
                            // createChooser makes the user pick a mail app on each send, with the
                            // subject and body already filled.
                            startActivity(Intent.createChooser(emailIntent, getString(R.string.selecionar_email)));
                            break;
                        case "link":
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // The message serves as both the clip label and the clip text.
                            ClipData clip = ClipData.newPlainText(mensagem, mensagem);
                            // getSystemService can return null; in that case nothing is copied and
                            // no toast appears.
                            if (clipboard != null) {
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(ConvidarEstabelecimentoActivity.this, getString(R.string.convite_copiado), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        // Performs the same copy as link, so any unmatched channel string still
                        // puts the message on the clipboard.
                        default:
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData cd = ClipData.newPlainText(mensagem, mensagem);
                            if (cm != null) {
                                cm.setPrimaryClip(cd);
                                Toast.makeText(ConvidarEstabelecimentoActivity.this, getString(R.string.convite_copiado), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }


                } else {
                    // The dialog's only action dismisses it; the user can tap a row again to
                    // resend.
                    Utils.dialogHelper(ConvidarEstabelecimentoActivity.this,
                            getString(R.string.ops),
                            getString(R.string.erro_requisicao),
                            getString(R.string.geral_button_ok),
                            "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }

            @Override
            public void onFailure(Throwable t, int code) {
                // The failure text is read as a JSON body with a message field. Gson returns null
                // for a null string, so getMessage then throws, and malformed JSON throws inside
                // fromJson; both paths land in the catch.
                try {
                    Gson gson = new Gson();
                    Log.d("ERRO", "onFailure: " + t.getMessage());
                    final BaseRequest request = gson.fromJson(t.getMessage(), BaseRequest.class);
                    Utils.dialogHelper(ConvidarEstabelecimentoActivity.this,
                            getString(R.string.ops),
                            request.getMessage(),
                            getString(R.string.geral_button_ok),
                            "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    // This fallback runs when the error cannot be shown as a dialog: it shows a
                    // generic toast and prints the stack trace.
                    Toast.makeText(ConvidarEstabelecimentoActivity.this,
                            getString(R.string.erro_requisicao), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();

                }
            }

            @Override
            public void onRetry(Throwable t) {
                // Retry reissues the full request with the same channel, so a later success still
                // runs the matching share branch.
                requestConvite(tipo_share);
            }

        },true));

    }

}
