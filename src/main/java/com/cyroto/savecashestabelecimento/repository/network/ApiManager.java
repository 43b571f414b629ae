package com.cyroto.savecashestabelecimento.repository.network;

import android.content.Context;

import com.cyroto.savecashestabelecimento.repository.local.LocalDbImplement;
import com.cyroto.savecashestabelecimento.repository.model.Acesso;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for the app's API (or for another base URL, such as the utils API or
 * ViaCEP). Every request to the app's own API carries the stored session token, when there is one.
 */
public class ApiManager {

    /**
     * The app's own API. Base URLs must end with "/".
     */
    public static final String BASE_URL = "https://api-host.example/api/";

    private static final int TIMEOUT_SEGUNDOS = 30;

    private final Context context;
    private final String baseUrl;

    public ApiManager(Context context) {
        this(context, BASE_URL);
    }

    public ApiManager(Context context, String baseUrl) {
        Context aplicacao = context.getApplicationContext();
        this.context = aplicacao != null ? aplicacao : context;
        this.baseUrl = baseUrl;
    }

    public Retrofit getRetrofit() {
        // ItemTypeAdapterFactory reads a malformed value as null instead of failing the whole
        // answer.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
                .create();

        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SEGUNDOS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SEGUNDOS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SEGUNDOS, TimeUnit.SECONDS);
        // The session token goes to the app's own API only, not to other services such as ViaCEP.
        if (baseUrl.startsWith(BASE_URL)) {
            client.addInterceptor(new TokenInterceptor(context));
        }

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Adds "Authorization: Bearer <token>" when the stored Acesso has a token. The session is read
     * for each request, so a login or logout is seen at once.
     */
    private static class TokenInterceptor implements Interceptor {

        private final Context context;

        TokenInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Acesso acesso = new LocalDbImplement<Acesso>(context).get(Acesso.class);
            if (acesso != null && acesso.getToken() != null && !acesso.getToken().isEmpty()
                    && request.header("Authorization") == null) {
                request = request.newBuilder()
                        .header("Authorization", "Bearer " + acesso.getToken())
                        .build();
            }
            return chain.proceed(request);
        }
    }
}
