package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the track's report server, which can't be had here (it also stands in for the PDF
 * host and the sponsor image host). Standard JDK only. It serves HTTPS on this machine with a
 * certificate made at run time by the JDK's keytool, and answers:
 * <ul>
 * <li>{@code /ladders/<track>}, {@code /pairings/<track>}, {@code /qualifications/<track>}: the
 * JSON list in {@code <data>/<kind>.json}, read anew on each request, with {@code {server}} put
 * in for its own address, as
 * {@code {"json": "<Base64 of the AES/CBC/PKCS5Padding cipher text>"}} under the hex key it is
 * given and the IV that the app uses;</li>
 * <li>{@code /files/<name>}: the file {@code <data>/files/<name>} (report PDFs, sponsor images).</li>
 * </ul>
 * Clients trust it through the JVM's trust store settings, pointed at {@link #trustStore}.
 */
public final class ReportServer {
    public static final String STORE_PASSWORD = "changeit";
    private static final String IV = "00060904000609040006090400060904";

    private final HttpsServer server;
    private final Path data;
    private final String key;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ReportServer(Path data, Path tlsDir, String key) throws Exception {
        this.data = data;
        this.key = key;
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(makeCertificate(tlsDir).toFile())) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS classes set themselves up on their first use with the first security
        // provider. Under Robolectric that is Conscrypt, which lacks curves that they list, so
        // they are set up here with the JDK's own providers.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) {
            Security.removeProvider(conscrypt.getName());
        }
        try {
            tls.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, position);
            }
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts the server on a free port of this machine's loopback address. */
    public static ReportServer start(Path data, Path tlsDir, String key) throws Exception {
        return new ReportServer(data, tlsDir, key);
    }

    /** The trust store that holds the server's certificate, made in tlsDir on the first start. */
    public static Path trustStore(Path tlsDir) {
        return tlsDir.resolve("truststore.p12");
    }

    private static Path makeCertificate(Path tlsDir) throws Exception {
        Path keyStore = tlsDir.resolve("server.p12");
        Path cert = tlsDir.resolve("server.crt");
        if (!Files.exists(trustStore(tlsDir))) {
            Files.createDirectories(tlsDir);
            Files.deleteIfExists(keyStore);
            Files.deleteIfExists(cert);
            keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-keystore", keyStore.toString(), "-storetype", "PKCS12");
            keytool("-exportcert", "-alias", "server", "-keystore", keyStore.toString(), "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "server", "-file", cert.toString(),
                    "-keystore", trustStore(tlsDir).toString(), "-storetype", "PKCS12");
        }
        return keyStore;
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        Collections.addAll(command, args);
        Collections.addAll(command, "-storepass", STORE_PASSWORD);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    /** The base address for the app's tulsarp.server setting. */
    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    /** The paths requested so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String[] parts = path.split("/");
        byte[] body = null;
        String type = "application/octet-stream";
        try {
            if (parts.length == 3 && parts[1].equals("files")) {
                Path file = data.resolve("files").resolve(parts[2]);
                if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    type = parts[2].endsWith(".pdf") ? "application/pdf" : parts[2].endsWith(".png") ? "image/png" : type;
                }
            } else if (parts.length == 3 && parts[1].matches("ladders|pairings|qualifications")) {
                Path list = data.resolve(parts[1] + ".json");
                if (Files.isRegularFile(list)) {
                    body = ("{\"json\": \"" + encrypt(Files.readString(list).replace("{server}", url())) + "\"}").getBytes(StandardCharsets.UTF_8);
                    type = "application/json";
                }
            }
        } catch (Exception e) {
            body = null;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private String encrypt(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        HexFormat hex = HexFormat.of();
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(hex.parseHex(key), "AES"), new IvParameterSpec(hex.parseHex(IV)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
