/*
 * Stands in for the app's billing server, which can't be had: a small JDK-only HTTP server on the
 * port of the app's billing_url setting (http://localhost:8765/). It keeps its state in memory:
 * accounts (password, profile, balance, recharge records), nonces (one use each, tied to a
 * username) and vouchers (one use each; only addVoucher adds them). Rates come from
 * stubs/billing/rates.txt, read relative to the working directory (the project root).
 * Start it alone from the project root: java stubs/billing/BillingServer.java [port]
 */
package billing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BillingServer {
    private static final class Account {
        String password, uid;
        double balance;
        final Map<String, String> profile = new HashMap<>();
        final List<Recharge> records = new ArrayList<>();
    }

    private static final class Recharge {
        final long time;
        final String json;

        Recharge(long time, String json) {
            this.time = time;
            this.json = json;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> nonces = new HashMap<>(); // nonce -> username
    private final Map<String, Double> vouchers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BillingServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BillingServer start(int port) throws IOException {
        return new BillingServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Billing stand-in on http://localhost:" + port + "/");
    }

    /** Test-only: an account with an empty profile and no balance. */
    public synchronized void addAccount(String username, String password) {
        Account account = new Account();
        account.password = password;
        accounts.put(username, account);
    }

    /** Test-only: a voucher that one top-up can use. */
    public synchronized void addVoucher(String number, double amount) {
        vouchers.put(number, amount);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                query.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
        String body;
        synchronized (this) {
            body = answer(exchange.getRequestURI().getPath(), query);
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        boolean json = body != null && (body.startsWith("{") || body.startsWith("["));
        exchange.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> q) throws IOException {
        switch (path) {
            case "/api/checkRate.jsp":
                return rates(q.get("country"));
            case "/api/addFundAPI.jsp":
                return addFund(q);
            case "/profilePictureHandler.do":
                return profile(q);
            case "/api/rechargeHistoryAPINew.jsp":
                return history(q);
            case "/api/signupAPI.jsp":
                return signup(q);
            default:
                return null;
        }
    }

    /** The country's code,type,rate rows joined by </br>; a line "= name" starts a country. */
    private static String rates(String country) throws IOException {
        List<String> rows = new ArrayList<>();
        boolean inCountry = false;
        for (String line : Files.readAllLines(Paths.get("stubs/billing/rates.txt"))) {
            if (line.startsWith("=")) {
                inCountry = line.substring(1).trim().equals(country);
            } else if (inCountry && !line.isEmpty()) {
                rows.add(line);
            }
        }
        return String.join("</br>", rows);
    }

    /** Voucher top-up: username, password, number, pin (pin unused); answers a line to show. */
    private String addFund(Map<String, String> q) {
        Account account = accounts.get(q.get("username"));
        if (account == null || !account.password.equals(q.get("password"))) {
            return "Recharge failed: wrong username or password";
        }
        String number = q.get("number");
        Double amount = vouchers.remove(number);
        if (amount == null) {
            return "Recharge failed: invalid or used voucher " + number;
        }
        account.balance += amount;
        long now = System.currentTimeMillis();
        account.records.add(new Recharge(now, "{\"time\":" + now + ",\"description\":" + quote("Voucher " + number)
                + ",\"amount\":" + amount + ",\"gatewayType\":\"Voucher\",\"addedBy\":\"Voucher\"}"));
        return String.format(Locale.US, "Recharge successful, new balance: %.2f", account.balance);
    }

    /**
     * action=getNonce&username=..: {"statusCode":0,"nonce":".."}; then username, nonce and
     * hash=md5(nonce+username+password) with action=getProfileInfo: {"statusCode":0,"fullName":..,
     * "email":..}, or with action=updateProfileInfo and the profile fields: {"statusCode":0}.
     */
    private String profile(Map<String, String> q) {
        String action = q.getOrDefault("action", "");
        String username = q.get("username");
        if (action.equals("getNonce")) {
            return "{\"statusCode\":0,\"nonce\":\"" + newNonce(username) + "\"}";
        }
        Account account = authorised(username, q.get("nonce"), q.get("hash"));
        if (account == null) {
            return "{\"statusCode\":2}";
        }
        if (action.equals("getProfileInfo")) {
            return "{\"statusCode\":0,\"fullName\":" + quote(account.profile.get("fullName"))
                    + ",\"email\":" + quote(account.profile.get("email")) + "}";
        }
        if (!action.equals("updateProfileInfo")) {
            return "{\"statusCode\":1}";
        }
        q.keySet().removeAll(List.of("action", "version", "username", "nonce", "hash"));
        account.profile.putAll(q);
        return "{\"statusCode\":0}";
    }

    /** user=..: [{"statusCode":0,"nonce":..}]; then the MD5 as password, with nonce and times. */
    private String history(Map<String, String> q) {
        String user = q.get("user");
        if (!q.containsKey("nonce")) {
            return "[{\"statusCode\":0,\"nonce\":\"" + newNonce(user) + "\"}]";
        }
        Account account = authorised(user, q.get("nonce"), q.get("password"));
        if (account == null) {
            return "[{\"statusCode\":2}]";
        }
        long from, to;
        try {
            from = Long.parseLong(q.get("fromTime"));
            to = Long.parseLong(q.get("toTime"));
        } catch (NumberFormatException e) {
            return "[{\"statusCode\":1}]";
        }
        StringBuilder out = new StringBuilder("[{\"statusCode\":0}");
        for (Recharge record : account.records) {
            // the client sends its times to the second
            long second = record.time / 1000 * 1000;
            if (second >= from && second <= to) {
                out.append(',').append(record.json);
            }
        }
        return out.append(']').toString();
    }

    /** idToken, phone, uid: the phone's account (a new password unless the same uid signed it up). */
    private String signup(Map<String, String> q) {
        String username = q.getOrDefault("phone", "").replaceAll("\\D", "");
        String uid = q.get("uid"), idToken = q.get("idToken");
        if (username.isEmpty() || uid == null || uid.isEmpty() || idToken == null || idToken.isEmpty()) {
            return "{\"statusCode\":1}";
        }
        Account account = accounts.computeIfAbsent(username, name -> new Account());
        if (!uid.equals(account.uid)) {
            account.uid = uid;
            account.password = randomHex(8);
        }
        return "{\"statusCode\":0,\"username\":\"" + username + "\",\"password\":\"" + account.password + "\"}";
    }

    private String newNonce(String username) {
        String nonce = randomHex(16);
        nonces.put(nonce, username);
        return nonce;
    }

    /** The account, when the nonce was issued to this username, is unused, and the hash matches. */
    private Account authorised(String username, String nonce, String hash) {
        Account account = accounts.get(username);
        String owner = nonces.remove(nonce);
        return account != null && username.equals(owner)
                && md5(nonce + username + account.password).equals(hash) ? account : null;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String md5(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String quote(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }
}
