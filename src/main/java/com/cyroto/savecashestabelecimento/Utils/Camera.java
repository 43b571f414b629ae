package com.cyroto.savecashestabelecimento.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture with the device's camera app into a file of the app, then scales and compresses
 * it. Configure through builder(), call takePicture(), and read getCameraBitmapPath() when the
 * activity receives REQUEST_CODE.
 */
public class Camera {

    /**
     * The request code of the camera intent, as the activities' onActivityResult expect it.
     */
    public static final int REQUEST_CODE = 20;

    private static final String TAG = "Camera";

    private final Activity activity;
    private String diretorio = "pics";
    private String nome;
    private String formato = "jpeg";
    private int compressao = 100;
    private int altura = 0;

    /**
     * The file of the current picture, or null when there is none.
     */
    private File arquivo;

    public Camera(Activity activity) {
        this.activity = activity;
    }

    /**
     * The setters below change this same Camera and can be chained.
     */
    public Camera builder() {
        return this;
    }

    /**
     * Folder, under the app's files directory, where the picture is written.
     */
    public Camera setDirectory(String diretorio) {
        this.diretorio = diretorio;
        return this;
    }

    /**
     * File name without extension.
     */
    public Camera setName(String nome) {
        this.nome = nome;
        return this;
    }

    /**
     * "jpeg" or "png"; anything else is written as JPEG.
     */
    public Camera setImageFormat(String formato) {
        this.formato = formato;
        return this;
    }

    /**
     * Quality from 0 to 100 (ignored by PNG).
     */
    public Camera setCompression(int compressao) {
        this.compressao = compressao;
        return this;
    }

    /**
     * Height in pixels the picture is scaled to, keeping its proportions; 0 keeps its size.
     */
    public Camera setImageHeight(int altura) {
        this.altura = altura;
        return this;
    }

    /**
     * Starts the camera app writing to <files dir>/<directory>/<name>.<jpg|png>, through the app's
     * FileProvider, with startActivityForResult and REQUEST_CODE.
     */
    public void takePicture() {
        File base = activity.getExternalFilesDir(null);
        if (base == null) {
            base = activity.getFilesDir();
        }
        File pasta = diretorio != null && !diretorio.isEmpty() ? new File(base, diretorio) : base;
        if (!pasta.exists() && !pasta.mkdirs()) {
            Log.d(TAG, "takePicture: não foi possível criar " + pasta);
        }

        String nomeArquivo = nome != null && !nome.isEmpty() ? nome : "imagem_" + System.currentTimeMillis();
        arquivo = new File(pasta, nomeArquivo + "." + (isPng() ? "png" : "jpg"));

        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", arquivo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            Log.d(TAG, "takePicture: ", e);
        }
    }

    /**
     * Scales the taken picture to the set height, writes it back at the set format and quality,
     * and returns its absolute path. Null when there is no picture or it cannot be decoded.
     */
    public String getCameraBitmapPath() {
        if (arquivo == null || !arquivo.exists() || arquivo.length() == 0) {
            return null;
        }
        String caminho = arquivo.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(caminho);
        if (bitmap == null) {
            return null;
        }

        if (altura > 0 && bitmap.getHeight() > 0 && bitmap.getHeight() != altura) {
            int largura = Math.max(1, Math.round(bitmap.getWidth() * (altura / (float) bitmap.getHeight())));
            Bitmap escalado = Bitmap.createScaledBitmap(bitmap, largura, altura, true);
            if (escalado != bitmap) {
                bitmap.recycle();
            }
            bitmap = escalado;
        }

        Bitmap.CompressFormat formatoSaida = isPng() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            bitmap.compress(formatoSaida, compressao, saida);
        } catch (IOException e) {
            Log.d(TAG, "getCameraBitmapPath: ", e);
            return null;
        } finally {
            bitmap.recycle();
        }
        return caminho;
    }

    /**
     * Deletes the current picture, if any.
     */
    public void deleteImage() {
        if (arquivo != null && arquivo.exists() && !arquivo.delete()) {
            Log.d(TAG, "deleteImage: não foi possível apagar " + arquivo);
        }
        arquivo = null;
    }

    private boolean isPng() {
        return "png".equalsIgnoreCase(formato);
    }
}
