/*
 * Retrofit service interface in which each method describes one HTTP endpoint, relative to the
 * base URL of the Retrofit instance that implements it. Each method returns a Call that sends
 * nothing until it is executed or enqueued, and each Call can run once. Path arguments go into the
 * URL and maps are serialized by the configured converter. RequestBody arguments are sent as
 * given.
 */
package com.cyroto.savecashestabelecimento.repository.network;

import com.cyroto.savecashestabelecimento.repository.model.request.BaseRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.CidadesRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.ConviteRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.EstabelecimentoRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.EstadosRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.LoginRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.MinhaRedeRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.MinhasInformacoesRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.PaisRequest;
import com.cyroto.savecashestabelecimento.repository.model.request.ViaCepRequest;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface Requests {


    @GET("{cep}/json/")
    @Headers("Content-Type: application/json")
    Call<ViaCepRequest> getEndereco(@Path("cep") String cep);

    // [PAISES]
    @GET("pais")
    Call<PaisRequest> getPaises();

    @GET("estado")
    @Headers("Content-Type: application/json")
    Call<EstadosRequest> getEstados();

    @GET("cidade/{id_cidade}")
    @Headers("Content-Type: application/json")
    Call<CidadesRequest> getCidades(@Path("id_cidade") int id_cidade);

    @Headers("Content-Type: application/json")
    @POST("login")
    Call<LoginRequest> login(@Body HashMap<String, String> map);

    @Headers("Content-Type: application/json")
    @POST("esqueci/senha")
    Call<BaseRequest> esqueciSenha(@Body HashMap<String, Object> map);

    @Headers("Content-Type: application/json")
    @POST("cadastro")
    Call<EstabelecimentoRequest> preCadastro(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("convite")
    Call<ConviteRequest> convidar(@Body HashMap<String, Object> map);

    @GET("convite")
    @Headers("Content-Type: application/json")
    Call<ConviteRequest> getConvite();

    @GET("me")
    @Headers("Content-Type: application/json")
    Call<MinhasInformacoesRequest> getMinhasInformacoes();

    @Headers("Content-Type: application/json")
    @POST("minha/rede")
    Call<MinhaRedeRequest> getMinhaRede(@Body HashMap<String,Object> map);

    @Headers("Content-Type: application/json")
    @PUT("editar")
    Call<BaseRequest> editarInformacoes(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("alterar/senha")
    Call<BaseRequest> alterarSenha(@Body RequestBody body);

    @Headers("Content-Type: application/json")
    @POST("device")
    Call<BaseRequest> atualizarDevice(@Body HashMap<String, Object> params);

    @Multipart
    @POST("uploadTmp")
    Call<BaseRequest> enviarFoto(@Part List<MultipartBody.Part> file);

    @GET("logoff")
    @Headers("Content-Type: application/json")
    Call<BaseRequest> logoff();
}
