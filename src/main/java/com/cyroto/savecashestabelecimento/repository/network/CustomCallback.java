package com.cyroto.savecashestabelecimento.repository.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit's answer into the three outcomes the screens handle: a 2xx body goes to
 * onResponse; any other status to onFailure, with the error body as the Throwable's message and
 * the status code; a timeout to onRetry; any other network failure to onFailure with code 0.
 * With showProgress, a progress dialog is shown from construction until the answer arrives.
 */
public class CustomCallback<T> implements Callback<T> {

    public interface OnResponse<T> {
        void onResponse(T data);

        void onFailure(Throwable error, int code);

        void onRetry(Throwable error);
    }

    private final Context context;
    private final OnResponse<T> onResponse;
    private ProgressDialog progressDialog;

    public CustomCallback(Context context, OnResponse<T> onResponse, boolean showProgress) {
        this.context = context;
        this.onResponse = onResponse;
        if (showProgress) {
            mostrarProgresso();
        }
    }

    public CustomCallback(Context context, OnResponse<T> onResponse) {
        this(context, onResponse, false);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        esconderProgresso();
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            onResponse.onResponse(body);
        } else {
            onResponse.onFailure(new Throwable(lerErro(response)), response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        esconderProgresso();
        if (t instanceof SocketTimeoutException) {
            onResponse.onRetry(t);
        } else {
            onResponse.onFailure(t, 0);
        }
    }

    /**
     * The error body as text, or null when there is none or it cannot be read.
     */
    private String lerErro(Response<T> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return null;
        }
        try {
            return errorBody.string();
        } catch (IOException e) {
            Log.d("CustomCallback", "lerErro: ", e);
            return null;
        } finally {
            errorBody.close();
        }
    }

    /**
     * A dialog needs a live activity; with any other context, or a finishing activity, nothing is
     * shown.
     */
    private void mostrarProgresso() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Carregando...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Log.d("CustomCallback", "mostrarProgresso: ", e);
            progressDialog = null;
        }
    }

    /**
     * Dismissing after the activity is destroyed would throw, so that case only drops the dialog.
     */
    private void esconderProgresso() {
        if (progressDialog == null) {
            return;
        }
        try {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Log.d("CustomCallback", "esconderProgresso: ", e);
        }
        progressDialog = null;
    }
}
