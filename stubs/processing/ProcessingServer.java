/*
 * Stand-in for the payment processing server, which cannot be had here. It takes the REST tasks'
 * form posts at /{reader}/{operation} and answers in JSON, for one merchant's login and password:
 *   java -cp target/classes processing.ProcessingServer PORT LOGIN PASSWORD
 * It keeps what it accepts in memory only, and decrypts no card data.
 */
package processing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ProcessingServer implements HttpHandler {

    private final String login;
    private final String password;
    /** Each payment's reference number, and whether it has been refunded. */
    private final Map<String, Boolean> payments = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long lastNumber;

    private ProcessingServer(String login, String password) {
        this.login = login;
        this.password = password;
    }

    /**
     * Starts the server on the loopback address; port 0 takes a free one.
     */
    public static HttpServer start(int port, String login, String password) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new ProcessingServer(login, password));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Processing server stand-in at http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** A request that the server refuses, with its HTTP status. */
    private static class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        } catch (Refused e) {
            status = e.status;
            answer = "{\"message\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = answer.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String answer(String operation, Map<String, String> form) throws Refused {
        if (!login.equals(form.get("login")) || !password.equals(form.get("password")))
            throw new Refused(401, "Wrong login or password");
        switch (operation) {
            case "emvPayment":
            case "msrPayment":
                require(form, "dol", "did");
                String number = nextNumber();
                payments.put(number, false);
                return transactionResult("approved", "00", "Approved", number);
            case "emvAdvice":
                require(form, "dol", "did");
                return "{\"responseStatus\":\"accepted\"}";
            case "emvRefund":
            case "msrRefund":
                Boolean refunded = payments.get(form.get("number"));
                if (refunded == null)
                    throw new Refused(404, "No such payment");
                if (refunded)
                    throw new Refused(409, "Payment already refunded");
                payments.put(form.get("number"), true);
                return transactionResult("refunded", "00", "Refunded", nextNumber());
            case "keyLoading":
                require(form, "did");
                return sessionKey();
            default:
                throw new Refused(404, "Unknown operation");
        }
    }

    private static void require(Map<String, String> form, String... names) throws Refused {
        for (String name : names) {
            if (form.get(name) == null || form.get(name).isEmpty())
                throw new Refused(400, "No " + name);
        }
    }

    private String nextNumber() {
        return String.format("%012d", ++lastNumber);
    }

    /**
     * data is what goes back to the card: tag 8A, the response code in ASCII.
     */
    private static String transactionResult(String responseStatus, String responseCode, String resultInfo, String referenceNumber) {
        String data = "8A" + String.format("%02X", responseCode.length()) + HexFormat.of().withUpperCase().formatHex(responseCode.getBytes(UTF_8));
        return String.format("{\"responseStatus\":\"%s\",\"responseCode\":\"%s\",\"resultInfo\":\"%s\",\"referenceNumber\":\"%s\",\"data\":\"%s\"}",
                responseStatus, responseCode, resultInfo, referenceNumber, data);
    }

    /**
     * A new random double-length triple-DES key, and its check value: the first three bytes of
     * the key's encryption of a zero block.
     */
    private String sessionKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        byte[] keyK1K2K1 = new byte[24];
        System.arraycopy(key, 0, keyK1K2K1, 0, 16);
        System.arraycopy(key, 0, keyK1K2K1, 16, 8);
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyK1K2K1, "DESede"));
            byte[] check = cipher.doFinal(new byte[8]);
            HexFormat hex = HexFormat.of().withUpperCase();
            return "{\"key\":\"" + hex.formatHex(key) + "\",\"kcv\":\"" + hex.formatHex(check, 0, 3) + "\"}";
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
