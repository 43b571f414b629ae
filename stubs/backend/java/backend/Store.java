// Stand-in for the app's backend (NOT the real server): the in-memory data behind ApiStandIn.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * In-memory data of the stand-in: accounts (keyed by e-mail, case-insensitive), session tokens,
 * countries, states with their cities, CEPs and served files (uploads and generated images).
 * Loaded from backend-data.json on the class path. All methods are thread-safe (the server's
 * threads and the test thread share one instance).
 */
public final class Store {
    /** Name of the seed file on the class path. */
    public static final String DATA_FILE = "backend-data.json";
    /** Host in the URLs of seeded images (GET /files/... is served on every host). */
    static final String IMAGE_BASE = "https://api-host.example/files/";

    static final class Estado {
        final int cod;
        final String sigla;
        final String nome;
        final List<String> cidades;

        Estado(int cod, String sigla, String nome, List<String> cidades) {
            this.cod = cod;
            this.sigla = sigla;
            this.nome = nome;
            this.cidades = cidades;
        }
    }

    static final class Cep {
        final String cep, logradouro, complemento, bairro, localidade, uf;

        Cep(String cep, String logradouro, String complemento, String bairro, String localidade, String uf) {
            this.cep = cep;
            this.logradouro = logradouro;
            this.complemento = complemento;
            this.bairro = bairro;
            this.localidade = localidade;
            this.uf = uf;
        }
    }

    static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HASH_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".toCharArray();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<String> paises = new ArrayList<>();
    private final List<Estado> estados = new ArrayList<>();
    private final Map<String, Cep> ceps = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private int nextId = 1;

    private Store() {
    }

    /** A fresh store with the contents of backend-data.json. */
    static Store load() {
        ClassLoader loader = Store.class.getClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(DATA_FILE);
        if (in == null) {
            in = ClassLoader.getSystemResourceAsStream(DATA_FILE);
        }
        if (in == null) {
            throw new IllegalStateException(DATA_FILE + " not found on the class path");
        }
        try (JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            reader.setLenient(true); // the file starts with // comments
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            Store store = new Store();
            store.fill(root);
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    private void fill(JsonObject root) {
        for (JsonElement p : root.getAsJsonArray("pais")) {
            paises.add(p.getAsString());
        }
        for (JsonElement e : root.getAsJsonArray("estados")) {
            JsonObject o = e.getAsJsonObject();
            List<String> cidades = new ArrayList<>();
            for (JsonElement c : o.getAsJsonArray("cidades")) {
                cidades.add(c.getAsString());
            }
            estados.add(new Estado(o.get("cod").getAsInt(), o.get("sigla").getAsString(),
                    o.get("nome").getAsString(), Collections.unmodifiableList(cidades)));
        }
        for (JsonElement e : root.getAsJsonArray("ceps")) {
            JsonObject o = e.getAsJsonObject();
            String cep = digits(Json.str(o, "cep"));
            ceps.put(cep, new Cep(cep, nz(Json.str(o, "logradouro")), nz(Json.str(o, "complemento")),
                    nz(Json.str(o, "bairro")), nz(Json.str(o, "localidade")), nz(Json.str(o, "uf"))));
        }
        JsonArray contas = root.getAsJsonArray("contas");
        for (JsonElement e : contas) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(Json.str(o, "email"));
            a.setSenha(Json.str(o, "senha"));
            a.setStatus(Json.integer(o, "status", 2));
            a.setTipo(Json.integer(o, "tipo", 4));
            a.setNome(Json.str(o, "nome"));
            a.setSobrenome(Json.str(o, "sobrenome"));
            a.setDataNascimento(Json.str(o, "data_nascimento"));
            a.setCelular(Json.str(o, "celular"));
            a.setTelefone(Json.str(o, "telefone"));
            String hash = Json.str(o, "hash");
            a.setHash(hash == null || hash.isEmpty() ? newHash() : hash);
            a.setIndicador(Json.str(o, "indicador"));
            String imagem = Json.str(o, "imagem");
            if (imagem != null && !imagem.isEmpty()) {
                files.put(imagem, new StoredFile(Png.solid(16, 16, imagem.hashCode()), "image/png"));
                a.setImageUrl(IMAGE_BASE + imagem);
            }
            JsonObject est = Json.obj(o, "estabelecimento");
            if (est != null) {
                Estabelecimento x = new Estabelecimento();
                x.setNomeFantasia(Json.str(est, "nome_fantasia"));
                x.setTelefone(Json.str(est, "telefone"));
                x.setCep(Json.str(est, "cep"));
                x.setRua(Json.str(est, "rua"));
                x.setNumero(Json.str(est, "numero"));
                x.setComplemento(Json.str(est, "complemento"));
                x.setBairro(Json.str(est, "bairro"));
                x.setEstado(Json.str(est, "estado"));
                x.setCidade(Json.str(est, "cidade"));
                a.setEstabelecimento(x);
            }
            accounts.put(key(a.getEmail()), a);
        }
    }

    // ---- accounts ---------------------------------------------------------------------------

    /** The account with this e-mail (case-insensitive), or null. */
    public synchronized Account account(String email) {
        return email == null ? null : accounts.get(key(email));
    }

    /** All accounts, in seed/sign-up order. */
    public synchronized List<Account> accounts() {
        return Collections.unmodifiableList(new ArrayList<>(accounts.values()));
    }

    /** The account whose invite code is this hash (case-insensitive, trimmed), or null. */
    public synchronized Account accountByHash(String hash) {
        if (hash == null || hash.trim().isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.getHash() != null && a.getHash().equalsIgnoreCase(hash.trim())) {
                return a;
            }
        }
        return null;
    }

    /** The account holding this open session token, or null. */
    public synchronized Account accountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.tokens().contains(token)) {
                return a;
            }
        }
        return null;
    }

    /** Accounts directly referred by the account with this e-mail (their indicador). */
    public synchronized List<Account> referredBy(String email) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a.getIndicador() != null && email != null && a.getIndicador().equalsIgnoreCase(email)) {
                out.add(a);
            }
        }
        return out;
    }

    synchronized Account newAccount(String email) {
        Account a = new Account(nextId++, email);
        a.setHash(newHash());
        return a;
    }

    synchronized void add(Account a) {
        accounts.put(key(a.getEmail()), a);
    }

    /** Changes an account's e-mail, keeping order and the referrals that point at it. */
    synchronized void changeEmail(Account a, String newEmail) {
        String old = a.getEmail();
        Map<String, Account> copy = new LinkedHashMap<>(accounts);
        accounts.clear();
        for (Map.Entry<String, Account> e : copy.entrySet()) {
            Account x = e.getValue();
            accounts.put(x == a ? key(newEmail) : e.getKey(), x);
        }
        for (Account x : accounts.values()) {
            if (x.getIndicador() != null && x.getIndicador().equalsIgnoreCase(old)) {
                x.setIndicador(newEmail);
            }
        }
        a.setEmail(newEmail);
    }

    synchronized String newToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.ROOT, "%02x", x));
        }
        return sb.toString();
    }

    synchronized String newHash() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(HASH_CHARS[RANDOM.nextInt(HASH_CHARS.length)]);
            }
            if (accountByHash(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    // ---- geography --------------------------------------------------------------------------

    synchronized List<String> paises() {
        return new ArrayList<>(paises);
    }

    synchronized List<Estado> estados() {
        return new ArrayList<>(estados);
    }

    synchronized Estado estado(int cod) {
        for (Estado e : estados) {
            if (e.cod == cod) {
                return e;
            }
        }
        return null;
    }

    synchronized Cep cep(String digits) {
        return ceps.get(digits);
    }

    // ---- files ------------------------------------------------------------------------------

    synchronized void putFile(String name, byte[] bytes, String contentType) {
        files.put(name, new StoredFile(bytes, contentType));
    }

    synchronized void recordUpload(String name) {
        uploads.add(name);
    }

    synchronized StoredFile file(String name) {
        return files.get(name);
    }

    /** Names of the files received by POST /api/utils/uploadTmp, oldest first. */
    public synchronized List<String> uploadedFiles() {
        return Collections.unmodifiableList(new ArrayList<>(uploads));
    }

    /** Bytes of a served file (an upload or a generated image), by name; null if unknown. */
    public synchronized byte[] fileBytes(String name) {
        StoredFile f = files.get(name);
        return f == null ? null : f.bytes.clone();
    }

    // ---- helpers ----------------------------------------------------------------------------

    static String key(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
