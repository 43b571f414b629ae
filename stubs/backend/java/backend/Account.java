// Stand-in for the app's backend (NOT the real server): one account of the in-memory store.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An account (the "responsavel" plus, for establishments, its {@link Estabelecimento}).
 * status: 2 awaiting approval, 3 approved. tipo: 3 free user, 4 establishment.
 * dataNascimento is ISO yyyy-MM-dd. hash is the account's invite code; indicador is the e-mail of
 * the account that referred it (null when none). imageUrl is the URL /api/me and /api/minha/rede
 * hand out (null when none). tokens are the open session tokens (login adds, logoff removes).
 * Getters return snapshots; setters exist so a test can arrange state (e.g. approve an account).
 */
public final class Account {
    private final int id;
    private String email;
    private String senha;
    private int status;
    private int tipo;
    private String nome = "";
    private String sobrenome = "";
    private String dataNascimento = "";
    private String celular = "";
    private String telefone = "";
    private Double latitude;
    private Double longitude;
    private String hash;
    private String indicador;
    private String imageUrl;
    private String deviceToken;
    private String deviceModel;
    private int passwordResetRequests;
    private Estabelecimento estabelecimento;
    private final List<String> tokens = new ArrayList<>();
    private final List<Invite> invites = new ArrayList<>();

    Account(int id, String email) {
        this.id = id;
        this.email = email;
    }

    public int getId() { return id; }
    public String getEmail() { return email; }
    void setEmail(String v) { email = v; }
    public String getSenha() { return senha; }
    public void setSenha(String v) { senha = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public int getTipo() { return tipo; }
    public void setTipo(int v) { tipo = v; }
    public String getNome() { return nome; }
    public void setNome(String v) { nome = Store.nz(v); }
    public String getSobrenome() { return sobrenome; }
    public void setSobrenome(String v) { sobrenome = Store.nz(v); }
    /** "nome sobrenome", as /api/minha/rede shows it. */
    public String getNomeCompleto() { return (nome + " " + sobrenome).trim(); }
    public String getDataNascimento() { return dataNascimento; }
    public void setDataNascimento(String isoDate) { dataNascimento = Store.nz(isoDate); }
    public String getCelular() { return celular; }
    public void setCelular(String v) { celular = Store.nz(v); }
    public String getTelefone() { return telefone; }
    public void setTelefone(String v) { telefone = Store.nz(v); }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double v) { latitude = v; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double v) { longitude = v; }
    public String getHash() { return hash; }
    void setHash(String v) { hash = v; }
    public String getIndicador() { return indicador; }
    void setIndicador(String v) { indicador = v; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String v) { imageUrl = v; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String v) { deviceToken = v; }
    public String getDeviceModel() { return deviceModel; }
    public void setDeviceModel(String v) { deviceModel = v; }
    /** How many times POST /api/esqueci/senha was asked for this e-mail. */
    public int getPasswordResetRequests() { return passwordResetRequests; }
    void countPasswordResetRequest() { passwordResetRequests++; }
    /** null for accounts without an establishment. */
    public Estabelecimento getEstabelecimento() { return estabelecimento; }
    public void setEstabelecimento(Estabelecimento v) { estabelecimento = v; }
    public List<String> getTokens() { return Collections.unmodifiableList(new ArrayList<>(tokens)); }
    List<String> tokens() { return tokens; }
    public List<Invite> getInvites() { return Collections.unmodifiableList(new ArrayList<>(invites)); }
    List<Invite> invites() { return invites; }

    @Override
    public String toString() {
        return "Account{" + email + ", status=" + status + ", tipo=" + tipo + ", hash=" + hash
                + ", indicador=" + indicador + "}";
    }
}
