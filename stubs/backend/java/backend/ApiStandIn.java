// Stand-in for the app's backend (NOT the real server): a local replacement of its REST API.
package backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Local stand-in for the app's REST API (not the real server), reached through the app's real
 * https addresses.
 *
 * <pre>
 * ApiStandIn api = ApiStandIn.start(); // idempotent per class loader; (re)points the JVM at this server
 * api.reset();                         // fresh in-memory Store from backend-data.json (ends all sessions)
 * Store s = api.store();               // what the app changed: s.account("loja@savecash.example").getDeviceToken() ...
 * int port = api.port();               // the proxy's port on 127.0.0.1
 * api.failNext("/api/utils/estado");   // that path's next request fails; stallNext: gets no answer
 * </pre>
 *
 * How traffic gets here: a MockWebServer on 127.0.0.1 works as an HTTPS tunnel proxy; start() sets
 * https.proxyHost/https.proxyPort so every OkHttpClient with default settings connects through it,
 * and serves TLS with a certificate for api-host.example, utils.backend.example,
 * cadastro-servico.example, viacep.com.br and localhost, signed by a CA written to a PKCS12 trust
 * store named by javax.net.ssl.trustStore (it also holds the JDK's own CAs). The CA is made once per
 * JVM and kept as PEM in the system property {@value #CA_PROPERTY}, because under Robolectric each
 * sandbox class loader has its own statics while trust settings are JVM-wide.
 * Endpoints and seeded data: see StandInDispatcher and backend-data.json.
 */
public final class ApiStandIn {
    /** Host names the server certificate covers. */
    public static final String[] HOSTS = {
        "api-host.example", "utils.backend.example", "cadastro-servico.example", "viacep.com.br", "localhost"
    };
    static final String CA_PROPERTY = "backend.standin.ca.pem";
    static final String TRUST_STORE_PROPERTY = "backend.standin.trustStore";
    static final String TRUST_STORE_PASSWORD = "changeit";

    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static ApiStandIn instance;

    private final MockWebServer server;
    private final StandInDispatcher dispatcher;
    private volatile Store store;

    private ApiStandIn() throws IOException {
        store = Store.load();
        SERVER_LOG.setLevel(Level.WARNING); // MockWebServer logs every request at INFO
        HeldCertificate ca = jvmWideCa();
        HeldCertificate.Builder serverCert = new HeldCertificate.Builder()
                .commonName("api-host.example")
                .duration(3650, TimeUnit.DAYS)
                .signedBy(ca);
        for (String host : HOSTS) {
            serverCert.addSubjectAlternativeName(host);
        }
        serverCert.addSubjectAlternativeName("127.0.0.1");
        HandshakeCertificates serverTls = new HandshakeCertificates.Builder()
                .heldCertificate(serverCert.build(), ca.certificate())
                .build();
        server = new MockWebServer();
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.useHttps(serverTls.sslSocketFactory(), true);
        dispatcher = new StandInDispatcher(() -> store);
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        installTrustStore(ca);
    }

    /**
     * Starts the stand-in (once per class loader) and points the JVM's https proxy at it. Later
     * calls return the same instance and point the proxy at it again.
     */
    public static synchronized ApiStandIn start() {
        if (instance == null) {
            try {
                instance = new ApiStandIn();
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("could not start the backend stand-in", e);
            }
        }
        instance.pointProxyHere();
        return instance;
    }

    /** Replaces the data with a fresh copy of backend-data.json; open sessions end. */
    public void reset() {
        store = Store.load();
        dispatcher.nextAnswers.clear();
    }

    /** The next request to this path (no query) is answered 500 with a message. */
    public void failNext(String path) {
        dispatcher.nextAnswers.put(path, StandInDispatcher.error(500, "Erro interno do servidor."));
    }

    /** The next request to this path gets no answer, so the app's read timeout ends it. */
    public void stallNext(String path) {
        dispatcher.nextAnswers.put(path, new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
    }

    /** The current in-memory data (replaced by {@link #reset()}). */
    public Store store() {
        return store;
    }

    /** Port of the proxy on 127.0.0.1. */
    public int port() {
        return server.getPort();
    }

    private void pointProxyHere() {
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(server.getPort()));
    }

    // ---- certificates -----------------------------------------------------------------------

    /** The CA of this JVM: decoded from the system property, or made now and stored there. */
    private static HeldCertificate jvmWideCa() {
        synchronized (System.class) { // the one lock every class loader shares
            String pem = System.getProperty(CA_PROPERTY);
            if (pem != null) {
                return decode(pem);
            }
            HeldCertificate ca = new HeldCertificate.Builder()
                    .commonName("Backend stand-in CA (not the real server)")
                    .certificateAuthority(0)
                    .duration(3650, TimeUnit.DAYS)
                    .build();
            String privateKeyPem = "-----BEGIN PRIVATE KEY-----\n"
                    + Base64.getMimeEncoder(64, new byte[] {'\n'})
                            .encodeToString(ca.keyPair().getPrivate().getEncoded())
                    + "\n-----END PRIVATE KEY-----\n";
            System.setProperty(CA_PROPERTY, ca.certificatePem() + privateKeyPem);
            return ca;
        }
    }

    private static HeldCertificate decode(String pem) {
        try {
            byte[] certDer = pemBlock(pem, "CERTIFICATE");
            byte[] keyDer = pemBlock(pem, "PRIVATE KEY");
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certDer));
            String algorithm = cert.getPublicKey().getAlgorithm();
            PrivateKey key = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(keyDer));
            return new HeldCertificate(new KeyPair(cert.getPublicKey(), key), cert);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("bad CA in system property " + CA_PROPERTY, e);
        }
    }

    private static byte[] pemBlock(String pem, String label) {
        String begin = "-----BEGIN " + label + "-----";
        String end = "-----END " + label + "-----";
        int b = pem.indexOf(begin);
        int e = pem.indexOf(end, b);
        if (b < 0 || e < 0) {
            throw new IllegalStateException("no " + label + " in system property " + CA_PROPERTY);
        }
        return Base64.getMimeDecoder().decode(pem.substring(b + begin.length(), e));
    }

    /**
     * Writes (once per JVM) a PKCS12 trust store with the CA plus the JDK's CAs and names it in
     * javax.net.ssl.trustStore*.
     */
    private static void installTrustStore(HeldCertificate ca) throws IOException {
        synchronized (System.class) {
            String path = System.getProperty(TRUST_STORE_PROPERTY);
            if (path == null || !new File(path).isFile()) {
                try {
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    ks.load(null, null);
                    copyJdkCas(ks);
                    ks.setCertificateEntry("backend-stand-in-ca", ca.certificate());
                    File file = File.createTempFile("backend-stand-in-ca", ".p12");
                    file.deleteOnExit();
                    try (OutputStream out = new FileOutputStream(file)) {
                        ks.store(out, TRUST_STORE_PASSWORD.toCharArray());
                    }
                    path = file.getAbsolutePath();
                } catch (GeneralSecurityException e) {
                    throw new IOException("could not write the trust store", e);
                }
                System.setProperty(TRUST_STORE_PROPERTY, path);
            }
            System.setProperty("javax.net.ssl.trustStore", path);
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    /** Best effort: keeps the JDK's CAs trusted next to the stand-in's. */
    private static void copyJdkCas(KeyStore target) {
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        if (!cacerts.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(cacerts)) {
            KeyStore jdk = KeyStore.getInstance(KeyStore.getDefaultType());
            jdk.load(in, null);
            for (Enumeration<String> aliases = jdk.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                Certificate c = jdk.getCertificate(alias);
                if (c != null && jdk.isCertificateEntry(alias)) {
                    target.setCertificateEntry("jdk-" + alias, c);
                }
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            // without them only the stand-in's hosts are trusted, which is all the app needs here
        }
    }
}
