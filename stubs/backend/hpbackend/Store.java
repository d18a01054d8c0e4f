/*
 * Part of the stand-in for the app's backend server (stubs/backend): the in-memory data.
 */
package hpbackend;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the server knows: the seed (organisations with their metadata and providers, tracker
 * templates, the first accounts) from stubs/backend/seed.json, or the file named by the system
 * property `hpbackend.seed`, plus everything the app created since: accounts, tokens, one-time
 * codes, uploads, registered devices. Nothing is written to disk.
 */
public class Store {
    /** A patient account, as the seed lists it and sign-up creates it. */
    public static class Account {
        public String id;
        public String uuid;
        public String patientUuid;
        public String nodeId;
        public String username = "";
        public String phone = "";
        public String phoneCallingCode = "";
        public String password = "";
        public String firstName = "";
        public String lastName = "";
        public String dob = "";
        public String gender = "";
        public String organizationId;
        public String identificationNumber = "";
        public String identificationResourceId = "";
        public int userAccountClaimed;
        public boolean emailVerified;
        public boolean phoneVerified;

        public String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    /** An uploaded file. */
    public static class Attachment {
        public final String name;
        public final byte[] bytes;

        Attachment(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    final String base;
    final JsonNode seed;
    final List<Account> accounts = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> otps = new HashMap<>();
    final Map<String, Attachment> attachments = new HashMap<>();
    final List<JsonNode> devices = new ArrayList<>();
    /** In-app notifications per patient uuid (each with a `read` flag). */
    final Map<String, List<JsonNode>> inApp = new HashMap<>();
    /** Set by tests only (Backend.setPaid); payment answers stay unpaid otherwise. */
    boolean paid;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 5000;

    private Store(int port, JsonNode seed) throws IOException {
        this.base = "http://127.0.0.1:" + port;
        this.seed = seed;
        for (JsonNode account : seed.path("accounts")) {
            accounts.add(Json.MAPPER.treeToValue(account, Account.class));
        }
    }

    static Store load(int port) throws IOException {
        String path = System.getProperty("hpbackend.seed", "stubs/backend/seed.json");
        File file = new File(path);
        if (file.isFile()) {
            return new Store(port, Json.MAPPER.readTree(file));
        }
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) {
                throw new IOException("Seed file not found: " + file.getAbsolutePath()
                        + " (run from the project folder or set -Dhpbackend.seed=...)");
            }
            return new Store(port, Json.MAPPER.readTree(in));
        }
    }

    /** A seed file beside seed.json (the folder of the `hpbackend.seed` property's file). */
    static JsonNode loadSeed(String name) throws IOException {
        File dir = new File(System.getProperty("hpbackend.seed", "stubs/backend/seed.json")).getAbsoluteFile().getParentFile();
        File file = new File(dir, name);
        if (file.isFile()) {
            return Json.MAPPER.readTree(file);
        }
        try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new IOException("Seed file not found: " + file);
            }
            return Json.MAPPER.readTree(in);
        }
    }

    /** A seed path such as "/ops/s/terms-and-conditions" as a URL on this server. */
    public String url(String pathOrUrl) {
        return pathOrUrl.startsWith("/") ? base + pathOrUrl : pathOrUrl;
    }

    /** The organisation with this id or uuid; the first one when the value is empty. */
    public JsonNode org(String idOrUuid) {
        for (JsonNode org : seed.path("organizations")) {
            if (idOrUuid == null || idOrUuid.isEmpty() || idOrUuid.equals(Json.text(org, "id"))
                    || idOrUuid.equals(Json.text(org, "uuid"))) {
                return org;
            }
        }
        return null;
    }

    public JsonNode trackerTemplates() {
        return seed.path("trackerTemplates");
    }

    // ---------------------------------------------------------------- accounts

    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /** Whether the account is the one named by this e-mail or phone number. */
    public static boolean matches(Account a, String login) {
        if (login.contains("@")) {
            return a.username.equalsIgnoreCase(login.trim());
        }
        String d = digits(login);
        return !d.isEmpty() && !a.phone.isEmpty() && (d.equals(digits(a.phone)) || d.equals(a.phoneCallingCode + digits(a.phone)));
    }

    /** The accounts of an organisation (any when orgId is empty) that this login names. */
    public List<Account> find(String login, String orgId) {
        List<Account> found = new ArrayList<>();
        for (Account a : accounts) {
            if (matches(a, login) && (orgId == null || orgId.isEmpty() || orgId.equals(a.organizationId))) {
                found.add(a);
            }
        }
        return found;
    }

    /** The account with this id, or else the first one the login names. */
    public Account account(String userId, String login, String orgId) {
        for (Account a : accounts) {
            if (!userId.isEmpty() && userId.equals(a.id)) {
                return a;
            }
        }
        List<Account> found = login.isEmpty() ? List.of() : find(login, orgId);
        return found.isEmpty() ? null : found.get(0);
    }

    public Account create(String orgId) {
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.uuid = UUID.randomUUID().toString();
        a.patientUuid = UUID.randomUUID().toString();
        a.nodeId = UUID.randomUUID().toString();
        a.organizationId = orgId;
        accounts.add(a);
        return a;
    }

    // ---------------------------------------------------------------- tokens

    public String issueToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        return token;
    }

    /** The account a token was issued to, or null for an unknown or ended session. */
    public Account byToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : account(id, "", "");
    }

    /** The caller's account; an unknown or ended session ends the call (Backend answers Reply.denied). */
    public Account signedIn(Req req) {
        Account a = byToken(req.token());
        if (a == null) {
            throw new Denied(req);
        }
        return a;
    }

    /** Thrown by {@link #signedIn} for a call without a valid token. */
    static class Denied extends RuntimeException {
        final transient Req req;

        Denied(Req req) {
            super("Not signed in", null, false, false);
            this.req = req;
        }
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    // ---------------------------------------------------------------- one-time codes

    /** Makes a new 6-digit code for the account and "sends" it to its log line. */
    public String sendOtp(Account a, String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(a.id, code);
        System.out.println("OTP for " + (to.isEmpty() ? a.username : to) + ": " + code);
        return code;
    }

    public boolean otpMatches(Account a, String code) {
        return !code.isEmpty() && code.equals(otps.get(a.id));
    }

    public void useOtp(Account a) {
        otps.remove(a.id);
    }

    /** The code last sent to the account with this e-mail or phone, or null. */
    public String lastOtp(String login) {
        for (Account a : accounts) {
            if (matches(a, login) && otps.containsKey(a.id)) {
                return otps.get(a.id);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- uploads

    public String addAttachment(String name, byte[] bytes) {
        String id = String.valueOf(nextId++);
        attachments.put(id, new Attachment(name, bytes));
        return id;
    }
}
