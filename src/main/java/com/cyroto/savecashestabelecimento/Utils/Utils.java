package com.cyroto.savecashestabelecimento.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Helpers shared by the screens: field checks, the standard dialog, the photo upload part and
 * geocoding.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * False for null or empty text.
     */
    public static boolean isValidEmail(String email) {
        if (email == null || email.isEmpty()) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Checks a CPF, masked ("123.456.789-09") or not: 11 digits, not all equal, and both check
     * digits right.
     */
    public static boolean isValidCPF(String cpf) {
        if (cpf == null) {
            return false;
        }
        String digitos = cpf.replaceAll("[^0-9]", "");
        if (digitos.length() != 11) {
            return false;
        }

        boolean todosIguais = true;
        for (int i = 1; i < 11; i++) {
            if (digitos.charAt(i) != digitos.charAt(0)) {
                todosIguais = false;
                break;
            }
        }
        if (todosIguais) {
            return false;
        }

        int[] numeros = new int[11];
        for (int i = 0; i < 11; i++) {
            numeros[i] = digitos.charAt(i) - '0';
        }

        return numeros[9] == digitoVerificador(numeros, 9)
                && numeros[10] == digitoVerificador(numeros, 10);
    }

    /**
     * The check digit for the first {@code quantidade} digits: weights quantidade + 1 down to 2,
     * then (soma * 10) % 11, where 10 counts as 0.
     */
    private static int digitoVerificador(int[] numeros, int quantidade) {
        int soma = 0;
        for (int i = 0; i < quantidade; i++) {
            soma += numeros[i] * (quantidade + 1 - i);
        }
        int resto = (soma * 10) % 11;
        return resto == 10 ? 0 : resto;
    }

    /**
     * Builds and shows a dialog. The negative button is added only when its text is not empty;
     * both buttons call the same listener. Nothing is shown for a finishing activity.
     */
    public static AlertDialog dialogHelper(Context context, String title, String message, String positive,
                                           String negative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener);
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, listener);
        }
        AlertDialog dialog = builder.create();

        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return dialog;
        }
        dialog.show();
        return dialog;
    }

    /**
     * A multipart part named {@code name} holding the bytes behind a content: or file: Uri. The
     * media type comes from the ContentResolver (or the file name), else image/jpeg. Returns null
     * when the bytes cannot be read.
     */
    public static MultipartBody.Part prepareFilePart(Context context, String name, Uri uri) {
        byte[] bytes;
        try {
            bytes = lerBytes(context, uri);
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "prepareFilePart: ", e);
            return null;
        }

        String nomeArquivo = uri.getLastPathSegment();
        if (nomeArquivo == null || nomeArquivo.isEmpty()) {
            nomeArquivo = "imagem";
        }

        String tipo = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            tipo = context.getContentResolver().getType(uri);
        }
        if (tipo == null) {
            tipo = URLConnection.guessContentTypeFromName(nomeArquivo);
        }
        if (tipo == null) {
            tipo = "image/jpeg";
        }

        // A content: Uri often ends in a bare id ("…/media/42"); the server gets an extension.
        if (!nomeArquivo.contains(".")) {
            nomeArquivo = nomeArquivo + ("image/png".equals(tipo) ? ".png" : ".jpg");
        }

        RequestBody corpo = RequestBody.create(MediaType.parse(tipo), bytes);
        return MultipartBody.Part.createFormData(name, nomeArquivo, corpo);
    }

    private static byte[] lerBytes(Context context, Uri uri) throws IOException {
        InputStream entrada;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            entrada = new FileInputStream(uri.getPath());
        } else {
            entrada = context.getContentResolver().openInputStream(uri);
        }
        if (entrada == null) {
            throw new IOException("Sem conteúdo para " + uri);
        }
        try {
            ByteArrayOutputStream saida = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = entrada.read(buffer)) != -1) {
                saida.write(buffer, 0, lidos);
            }
            return saida.toByteArray();
        } finally {
            entrada.close();
        }
    }

    /**
     * Geocodes an address with Android's Geocoder. Never null: when nothing is found, or the
     * lookup fails, it returns (0, 0). The lookup is synchronous.
     */
    public static LatLng getLocalizacao(String address, Context context) {
        try {
            Geocoder geocoder = new Geocoder(context);
            List<Address> enderecos = geocoder.getFromLocationName(address, 1);
            if (enderecos != null && !enderecos.isEmpty()) {
                Address endereco = enderecos.get(0);
                return new LatLng(endereco.getLatitude(), endereco.getLongitude());
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.d(TAG, "getLocalizacao: ", e);
        }
        return new LatLng(0, 0);
    }
}
