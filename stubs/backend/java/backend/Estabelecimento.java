// Stand-in for the app's backend (NOT the real server): an account's establishment data.
package backend;

/**
 * Establishment data of an account (dados_estabelecimento + endereco_estabelecimento).
 * estado is the state's sigla ("SP"), cidade the city name, cep 8 digits without dash.
 */
public final class Estabelecimento {
    private String nomeFantasia = "";
    private String telefone = "";
    private String cep = "";
    private String rua = "";
    private String numero = "";
    private String complemento = "";
    private String bairro = "";
    private String estado = "";
    private String cidade = "";
    private Double latitude;
    private Double longitude;

    public String getNomeFantasia() { return nomeFantasia; }
    public void setNomeFantasia(String v) { nomeFantasia = Store.nz(v); }
    public String getTelefone() { return telefone; }
    public void setTelefone(String v) { telefone = Store.nz(v); }
    public String getCep() { return cep; }
    public void setCep(String v) { cep = Store.nz(v); }
    public String getRua() { return rua; }
    public void setRua(String v) { rua = Store.nz(v); }
    public String getNumero() { return numero; }
    public void setNumero(String v) { numero = Store.nz(v); }
    public String getComplemento() { return complemento; }
    public void setComplemento(String v) { complemento = Store.nz(v); }
    public String getBairro() { return bairro; }
    public void setBairro(String v) { bairro = Store.nz(v); }
    public String getEstado() { return estado; }
    public void setEstado(String v) { estado = Store.nz(v); }
    public String getCidade() { return cidade; }
    public void setCidade(String v) { cidade = Store.nz(v); }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double v) { latitude = v; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double v) { longitude = v; }

    @Override
    public String toString() {
        return "Estabelecimento{" + nomeFantasia + ", " + rua + " " + numero + ", " + bairro + ", "
                + cidade + "/" + estado + ", cep=" + cep + ", tel=" + telefone + "}";
    }
}
