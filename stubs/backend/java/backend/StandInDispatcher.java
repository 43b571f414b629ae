// Stand-in for the app's backend (NOT the real server): routes and endpoint logic of ApiStandIn.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

/**
 * Routes by path, whatever the host: /api/utils/..., /ws/{cep}/json/, /files/{name}, /api/...
 * Answers CONNECT (and peek()) with UPGRADE_TO_SSL_AT_END so the server works as a TLS tunnel proxy.
 */
final class StandInDispatcher extends Dispatcher {
    static final String LINK_ANDROID =
            "https://play.google.com/store/apps/details?id=com.cyroto.savecashestabelecimento";
    static final String LINK_IOS = "https://apps.apple.com/br/app/id0000000000";
    static final String UPLOAD_BASE = "https://cadastro-servico.example/files/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern ISO_DATE = Pattern.compile("^(\\d{4})-(\\d{2})-(\\d{2})$");
    private static final Pattern BR_DATE = Pattern.compile("^(\\d{2})/(\\d{2})/(\\d{4})$");
    private static final String MSG_401 = "Sessão expirada ou inválida. Faça login novamente.";

    private final Supplier<Store> stores;
    /** Answers set by tests for the next request to a path, ahead of the endpoint's own. */
    final Map<String, MockResponse> nextAnswers = new ConcurrentHashMap<>();

    StandInDispatcher(Supplier<Store> stores) {
        this.stores = stores;
    }

    /** Thrown by handlers to answer an error. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message, null, false, false);
            this.code = code;
        }
    }

    @Override
    public MockResponse peek() {
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }
        Store store = stores.get();
        try {
            synchronized (store) {
                return route(store, request);
            }
        } catch (Fail f) {
            return error(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "Erro interno do servidor.");
        }
    }

    private MockResponse route(Store store, RecordedRequest req) {
        String method = req.getMethod();
        String path = req.getPath() == null ? "/" : req.getPath();
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        if (path.length() > 1 && path.endsWith("/") && !path.startsWith("/ws/")) {
            path = path.substring(0, path.length() - 1);
        }
        MockResponse once = nextAnswers.remove(path);
        if (once != null) {
            return once;
        }

        if (path.startsWith("/files/")) {
            need(method, "GET");
            return file(store, decode(path.substring("/files/".length())));
        }
        if (path.startsWith("/ws/")) {
            need(method, "GET");
            Matcher m = Pattern.compile("^/ws/([^/]+)/json/?$").matcher(path);
            if (!m.matches()) {
                throw new Fail(404, "Recurso não encontrado.");
            }
            return viaCep(store, decode(m.group(1)));
        }
        if (path.startsWith("/api/utils/")) {
            String rest = path.substring("/api/utils/".length());
            if (rest.equals("pais")) {
                need(method, "GET");
                return paises(store);
            }
            if (rest.equals("estado")) {
                need(method, "GET");
                return estados(store);
            }
            if (rest.startsWith("cidade/")) {
                need(method, "GET");
                return cidades(store, decode(rest.substring("cidade/".length())));
            }
            if (rest.equals("uploadTmp")) {
                need(method, "POST");
                return upload(store, req);
            }
            throw new Fail(404, "Recurso não encontrado.");
        }
        switch (path) {
            case "/api/login":
                need(method, "POST");
                return login(store, body(req));
            case "/api/esqueci/senha":
                need(method, "POST");
                return esqueciSenha(store, body(req));
            case "/api/cadastro":
                need(method, "POST");
                return cadastro(store, body(req));
            case "/api/logoff":
                need(method, "GET", "POST");
                return logoff(store, req);
            case "/api/device":
                need(method, "POST");
                return device(session(store, req), body(req));
            case "/api/me":
                need(method, "GET");
                return me(session(store, req));
            case "/api/editar":
                need(method, "PUT");
                return editar(store, session(store, req), body(req));
            case "/api/alterar/senha":
                need(method, "POST");
                return alterarSenha(session(store, req), body(req));
            case "/api/convite":
                need(method, "GET", "POST");
                Account a = session(store, req);
                if ("POST".equals(method)) {
                    JsonObject b = body(req);
                    a.invites().add(new Invite(Json.integer(b, "tipo_convite"), Json.str(b, "tipo_share")));
                }
                return convite(a);
            case "/api/minha/rede":
                need(method, "POST");
                return minhaRede(store, session(store, req), body(req));
            default:
                throw new Fail(404, "Recurso não encontrado.");
        }
    }

    // ---- account endpoints ------------------------------------------------------------------

    private MockResponse login(Store store, JsonObject b) {
        String email = Json.str(b, "email");
        String senha = Json.str(b, "senha");
        Account a = store.account(email);
        if (a == null || senha == null || !senha.equals(a.getSenha())) {
            throw new Fail(401, "E-mail ou senha incorretos.");
        }
        String token = store.newToken();
        a.tokens().add(token);
        JsonObject out = ok("Login realizado com sucesso.");
        out.addProperty("token", token);
        out.add("data", responsavel(a));
        return json(200, out);
    }

    private MockResponse esqueciSenha(Store store, JsonObject b) {
        Account a = store.account(Json.str(b, "email"));
        if (a == null) {
            throw new Fail(404, "Não encontramos uma conta com este e-mail.");
        }
        a.countPasswordResetRequest();
        return json(200, ok("Enviamos para o seu e-mail as instruções para redefinir a senha."));
    }

    private MockResponse logoff(Store store, RecordedRequest req) {
        String token = bearer(req);
        Account a = store.accountByToken(token);
        if (a == null) {
            throw new Fail(401, MSG_401);
        }
        a.tokens().remove(token);
        return json(200, ok("Logoff realizado com sucesso."));
    }

    private MockResponse device(Account a, JsonObject b) {
        applyDevice(a, b);
        return json(200, ok("Dispositivo atualizado."));
    }

    private MockResponse cadastro(Store store, JsonObject b) {
        String email = Json.str(b, "email");
        email = email == null ? "" : email.trim();
        if (email.isEmpty() || !EMAIL.matcher(email).matches()) {
            throw new Fail(422, "Informe um e-mail válido.");
        }
        if (store.account(email) != null) {
            throw new Fail(422, "O e-mail informado já está em uso.");
        }
        String senha = Json.str(b, "senha");
        if (senha == null || senha.length() < 6) {
            throw new Fail(422, "A senha deve ter pelo menos 6 caracteres.");
        }
        if (!senha.equals(Json.str(b, "senha_confirmation"))) {
            throw new Fail(422, "A confirmação da senha não confere.");
        }
        String nome = Json.str(b, "nome");
        if (nome == null || nome.trim().isEmpty()) {
            throw new Fail(422, "Informe o nome.");
        }
        String nascimento = isoDate(Json.str(b, "data_nascimento"), true);

        Account a = store.newAccount(email);
        a.setSenha(senha);
        a.setStatus(2);
        Integer tipo = Json.integer(b, "tipo");
        a.setTipo(tipo == null ? 4 : tipo);
        a.setNome(nome.trim());
        a.setSobrenome(Json.str(b, "sobrenome"));
        a.setDataNascimento(nascimento);
        a.setTelefone(Json.str(b, "telefone"));
        a.setCelular(Json.str(b, "celular"));
        a.setLatitude(Json.dbl(b, "latitude"));
        a.setLongitude(Json.dbl(b, "longitude"));
        applyDevice(a, b);
        String file = Json.str(b, "file");
        a.setImageUrl(file == null || file.isEmpty() ? null : file);
        Account referrer = store.accountByHash(Json.str(b, "codigo"));
        a.setIndicador(referrer == null ? null : referrer.getEmail());
        applyEstabelecimento(a, b);
        store.add(a);
        return json(200, ok("Cadastro realizado com sucesso! Seu cadastro será analisado e você será avisado quando for aprovado."));
    }

    private MockResponse me(Account a) {
        JsonObject data = new JsonObject();
        data.add("responsavel", responsavel(a));
        Estabelecimento e = a.getEstabelecimento();
        if (e == null) {
            data.add("estabelecimento", null);
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("nome_fantasia", e.getNomeFantasia());
            o.addProperty("telefone", e.getTelefone());
            o.addProperty("cep", e.getCep());
            o.addProperty("rua", e.getRua());
            o.addProperty("numero", e.getNumero());
            o.addProperty("complemento", e.getComplemento());
            o.addProperty("bairro", e.getBairro());
            o.addProperty("estado", e.getEstado());
            o.addProperty("cidade", e.getCidade());
            o.add("imagens", imagens(a));
            data.add("estabelecimento", o);
        }
        return okData(data);
    }

    private MockResponse editar(Store store, Account a, JsonObject b) {
        // Validate everything first so a rejected edit changes nothing.
        String email = Json.str(b, "email");
        if (email != null) {
            email = email.trim();
            if (!EMAIL.matcher(email).matches()) {
                throw new Fail(422, "Informe um e-mail válido.");
            }
            Account other = store.account(email);
            if (other != null && other != a) {
                throw new Fail(422, "O e-mail informado já está em uso.");
            }
        }
        String nascimento = Json.has(b, "data_nascimento") ? isoDate(Json.str(b, "data_nascimento"), false) : null;
        if (Json.has(b, "nome") && Store.nz(Json.str(b, "nome")).trim().isEmpty()) {
            throw new Fail(422, "Informe o nome.");
        }

        if (email != null && !email.equalsIgnoreCase(a.getEmail())) {
            store.changeEmail(a, email);
        }
        if (Json.has(b, "nome")) {
            a.setNome(Json.str(b, "nome").trim());
        }
        if (Json.has(b, "sobrenome")) {
            a.setSobrenome(Json.str(b, "sobrenome"));
        }
        if (nascimento != null) {
            a.setDataNascimento(nascimento);
        }
        if (Json.has(b, "telefone")) {
            a.setTelefone(Json.str(b, "telefone"));
        }
        if (Json.has(b, "celular")) {
            a.setCelular(Json.str(b, "celular"));
        }
        Integer tipo = Json.integer(b, "tipo");
        if (tipo != null && (tipo == 3 || tipo == 4)) {
            a.setTipo(tipo);
        }
        applyDevice(a, b);
        applyEstabelecimento(a, b);
        return json(200, ok("Dados atualizados com sucesso."));
    }

    private MockResponse alterarSenha(Account a, JsonObject b) {
        String antiga = Json.str(b, "senha_antiga");
        String nova = Json.str(b, "senha");
        if (antiga == null || !antiga.equals(a.getSenha())) {
            throw new Fail(422, "A senha atual está incorreta.");
        }
        if (nova == null || nova.length() < 6) {
            throw new Fail(422, "A nova senha deve ter pelo menos 6 caracteres.");
        }
        if (!nova.equals(Json.str(b, "senha_confirmation"))) {
            throw new Fail(422, "A confirmação da nova senha não confere.");
        }
        a.setSenha(nova);
        return json(200, ok("Senha alterada com sucesso."));
    }

    private MockResponse convite(Account a) {
        JsonObject data = new JsonObject();
        data.addProperty("hash", a.getHash());
        data.addProperty("link_android", LINK_ANDROID);
        data.addProperty("link_ios", LINK_IOS);
        return okData(data);
    }

    private MockResponse minhaRede(Store store, Account a, JsonObject b) {
        Integer tipo = Json.has(b, "tipo") ? Json.integer(b, "tipo") : Integer.valueOf(0);
        if (tipo == null || tipo < 0 || tipo > 2) {
            throw new Fail(422, "Filtro inválido.");
        }
        JsonArray diretos = new JsonArray();
        int totalIndiretos = 0;
        for (Account d : store.referredBy(a.getEmail())) {
            if ((tipo == 1 && d.getTipo() != 3) || (tipo == 2 && d.getTipo() != 4)) {
                continue;
            }
            int indiretos = store.referredBy(d.getEmail()).size();
            JsonObject o = new JsonObject();
            o.addProperty("nome_completo", d.getNomeCompleto());
            o.add("imagens", imagens(d));
            o.addProperty("indiretos", indiretos);
            diretos.add(o);
            totalIndiretos += indiretos;
        }
        JsonObject data = new JsonObject();
        data.add("diretos", diretos);
        data.addProperty("total_diretos", diretos.size());
        data.addProperty("total_indiretos", totalIndiretos);
        return okData(data);
    }

    // ---- utils, CEP, files ------------------------------------------------------------------

    private MockResponse paises(Store store) {
        JsonArray arr = new JsonArray();
        for (String p : store.paises()) {
            JsonObject o = new JsonObject();
            o.addProperty("pais", p);
            arr.add(o);
        }
        return okData(arr);
    }

    private MockResponse estados(Store store) {
        JsonArray arr = new JsonArray();
        for (Store.Estado e : store.estados()) {
            JsonObject o = new JsonObject();
            o.addProperty("cod", e.cod);
            o.addProperty("sigla", e.sigla);
            o.addProperty("nome", e.nome);
            arr.add(o);
        }
        return okData(arr);
    }

    private MockResponse cidades(Store store, String cod) {
        Store.Estado e = null;
        try {
            e = store.estado(Integer.parseInt(cod.trim()));
        } catch (NumberFormatException ignored) {
            // unknown code
        }
        if (e == null) {
            throw new Fail(404, "Estado não encontrado.");
        }
        JsonArray arr = new JsonArray();
        for (String c : e.cidades) {
            JsonObject o = new JsonObject();
            o.addProperty("cidades", c);
            arr.add(o);
        }
        return okData(arr);
    }

    private MockResponse upload(Store store, RecordedRequest req) {
        String boundary = Multipart.boundary(req.getHeader("Content-Type"));
        if (boundary == null) {
            throw new Fail(422, "Envie o arquivo como multipart/form-data no campo \"file\".");
        }
        List<Multipart.Part> parts;
        try {
            parts = Multipart.parse(req.getBody().clone().readByteArray(), boundary);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "Corpo multipart inválido.");
        }
        Multipart.Part file = null;
        for (Multipart.Part p : parts) {
            if ("file".equals(p.name)) {
                file = p;
                break;
            }
        }
        if (file == null || file.body.length == 0) {
            throw new Fail(422, "Nenhum arquivo enviado no campo \"file\".");
        }
        String ext = extension(file.filename, file.contentType());
        String name = store.newToken().substring(0, 16) + "." + ext;
        String type = file.contentType() != null ? file.contentType() : contentTypeFor(ext);
        store.putFile(name, file.body, type);
        store.recordUpload(name);
        JsonObject out = ok("Arquivo enviado com sucesso.");
        out.addProperty("data", UPLOAD_BASE + name);
        return json(200, out);
    }

    private MockResponse viaCep(Store store, String cep) {
        if (!cep.matches("\\d{8}")) {
            JsonObject err = new JsonObject();
            err.addProperty("erro", true);
            return json(400, err);
        }
        Store.Cep c = store.cep(cep);
        if (c == null) {
            JsonObject err = new JsonObject();
            err.addProperty("erro", true);
            return json(200, err);
        }
        // A found CEP is answered with only cep, logradouro, complemento, bairro, localidade and
        // uf here, unlike the public ViaCEP service, whose answer also carries fields such as ibge
        // and ddd.
        JsonObject o = new JsonObject();
        o.addProperty("cep", c.cep.substring(0, 5) + "-" + c.cep.substring(5));
        o.addProperty("logradouro", c.logradouro);
        o.addProperty("complemento", c.complemento);
        o.addProperty("bairro", c.bairro);
        o.addProperty("localidade", c.localidade);
        o.addProperty("uf", c.uf);
        return json(200, o);
    }

    private MockResponse file(Store store, String name) {
        Store.StoredFile f = store.file(name);
        if (f == null) {
            throw new Fail(404, "Arquivo não encontrado.");
        }
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", f.contentType)
                .setBody(new Buffer().write(f.bytes));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static JsonObject responsavel(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("nome", a.getNome());
        o.addProperty("sobrenome", a.getSobrenome());
        o.addProperty("email", a.getEmail());
        o.addProperty("data_nascimento", brDate(a.getDataNascimento()));
        o.addProperty("celular", a.getCelular());
        o.addProperty("telefone", a.getTelefone());
        o.addProperty("status", a.getStatus());
        return o;
    }

    private static JsonArray imagens(Account a) {
        JsonArray arr = new JsonArray();
        if (a.getImageUrl() != null && !a.getImageUrl().isEmpty()) {
            JsonObject img = new JsonObject();
            img.addProperty("original", a.getImageUrl());
            arr.add(img);
        }
        return arr;
    }

    private static void applyDevice(Account a, JsonObject b) {
        if (Json.has(b, "device_token")) {
            a.setDeviceToken(Json.str(b, "device_token"));
        }
        if (Json.has(b, "device_model")) {
            a.setDeviceModel(Json.str(b, "device_model"));
        }
    }

    /** The establishment's address and data of a sign-up or an edit: only the keys sent change. */
    private static void applyEstabelecimento(Account a, JsonObject b) {
        JsonObject end = Json.obj(b, "endereco_estabelecimento");
        JsonObject dados = Json.obj(b, "dados_estabelecimento");
        if (end == null && dados == null) {
            return;
        }
        Estabelecimento e = a.getEstabelecimento();
        if (e == null) {
            e = new Estabelecimento();
            a.setEstabelecimento(e);
        }
        applyEndereco(e, end);
        if (Json.has(dados, "nome_fantasia")) {
            e.setNomeFantasia(Json.str(dados, "nome_fantasia"));
        }
        if (Json.has(dados, "telefone")) {
            e.setTelefone(Json.str(dados, "telefone"));
        }
    }

    private static void applyEndereco(Estabelecimento e, JsonObject end) {
        if (end == null) {
            return;
        }
        if (Json.has(end, "cep")) {
            e.setCep(Store.digits(Json.str(end, "cep")));
        }
        if (Json.has(end, "rua")) {
            e.setRua(Json.str(end, "rua"));
        }
        if (Json.has(end, "numero")) {
            e.setNumero(Json.str(end, "numero"));
        }
        if (Json.has(end, "complemento")) {
            e.setComplemento(Json.str(end, "complemento"));
        }
        if (Json.has(end, "bairro")) {
            e.setBairro(Json.str(end, "bairro"));
        }
        if (Json.has(end, "estado")) {
            e.setEstado(Json.str(end, "estado"));
        }
        if (Json.has(end, "cidade")) {
            e.setCidade(Json.str(end, "cidade"));
        }
        if (Json.has(end, "latitude")) {
            e.setLatitude(Json.dbl(end, "latitude"));
        }
        if (Json.has(end, "longitude")) {
            e.setLongitude(Json.dbl(end, "longitude"));
        }
    }

    /** yyyy-MM-dd (or dd/MM/yyyy) to yyyy-MM-dd; a missing date is "" when optional. */
    private static String isoDate(String s, boolean optional) {
        if (s == null || s.trim().isEmpty()) {
            if (optional) {
                return "";
            }
            throw new Fail(422, "Data de nascimento inválida.");
        }
        s = s.trim();
        int y, m, d;
        Matcher iso = ISO_DATE.matcher(s);
        Matcher br = BR_DATE.matcher(s);
        if (iso.matches()) {
            y = Integer.parseInt(iso.group(1));
            m = Integer.parseInt(iso.group(2));
            d = Integer.parseInt(iso.group(3));
        } else if (br.matches()) {
            d = Integer.parseInt(br.group(1));
            m = Integer.parseInt(br.group(2));
            y = Integer.parseInt(br.group(3));
        } else {
            throw new Fail(422, "Data de nascimento inválida.");
        }
        try {
            LocalDate date = LocalDate.of(y, m, d);
            if (date.isAfter(LocalDate.now())) {
                throw new Fail(422, "Data de nascimento inválida.");
            }
            return date.toString();
        } catch (DateTimeException e) {
            throw new Fail(422, "Data de nascimento inválida.");
        }
    }

    static String brDate(String iso) {
        Matcher m = ISO_DATE.matcher(iso == null ? "" : iso);
        return m.matches() ? m.group(3) + "/" + m.group(2) + "/" + m.group(1) : Store.nz(iso);
    }

    private static String extension(String filename, String contentType) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot >= 0 && dot < filename.length() - 1) {
                String ext = filename.substring(dot + 1).toLowerCase(Locale.ROOT);
                if (ext.matches("[a-z0-9]{1,5}")) {
                    return ext;
                }
            }
        }
        String t = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (t.startsWith("image/jpeg") || t.startsWith("image/jpg")) {
            return "jpg";
        }
        if (t.startsWith("image/png")) {
            return "png";
        }
        if (t.startsWith("image/webp")) {
            return "webp";
        }
        if (t.startsWith("image/gif")) {
            return "gif";
        }
        return "bin";
    }

    private static String contentTypeFor(String ext) {
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            default:
                return "application/octet-stream";
        }
    }

    private static void need(String method, String... allowed) {
        for (String m : allowed) {
            if (m.equals(method)) {
                return;
            }
        }
        throw new Fail(405, "Método não permitido.");
    }

    private static String bearer(RecordedRequest req) {
        String h = req.getHeader("Authorization");
        if (h == null) {
            return null;
        }
        h = h.trim();
        if (h.length() > 7 && h.substring(0, 7).equalsIgnoreCase("Bearer ")) {
            return h.substring(7).trim();
        }
        return null;
    }

    private static Account session(Store store, RecordedRequest req) {
        Account a = store.accountByToken(bearer(req));
        if (a == null) {
            throw new Fail(401, MSG_401);
        }
        return a;
    }

    private static JsonObject body(RecordedRequest req) {
        String text = req.getBody().clone().readUtf8();
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (!e.isJsonObject()) {
                throw new Fail(400, "O corpo da requisição deve ser um objeto JSON.");
            }
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new Fail(400, "O corpo da requisição não é um JSON válido.");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    private static MockResponse okData(JsonElement data) {
        JsonObject out = ok("");
        out.add("data", data);
        return json(200, out);
    }

    static MockResponse error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return json(code, o);
    }

    private static MockResponse json(int code, JsonElement body) {
        return new MockResponse()
                .setStatus("HTTP/1.1 " + code + " " + reason(code))
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(new Buffer().writeString(GSON.toJson(body), StandardCharsets.UTF_8));
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 422: return "Unprocessable Entity";
            default: return code >= 500 ? "Server Error" : "Client Error";
        }
    }
}
