package stubs.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN, not part of the app: a small local replacement for the app's server (DMService), which
 * cannot be reached here. JSON-RPC 2.0 on `POST /` over HTTPS at 127.0.0.1:443, the auth token in
 * the query parameter `auth`. It answers the methods that DMServiceDispatcher calls, computing each
 * reply from the data file beside it (stubs/api/data.json) and the request; tokens, acknowledged
 * and removed alerts and registration ids live in memory and are gone when the process ends; each
 * registration id taken is also printed to its output.
 * Keys starting with "_" in the data file link records (company, network, site, tanks) and are
 * never sent. Calls other than auth.* without a valid token get HTTP 401, and with a token older
 * than its user's `_session_seconds` the RPC error 9; failures come back as the JSON-RPC `error`
 * object: -32700 bad JSON, -32601 unknown method, -32602 missing or bad
 * param, 403 wrong login or no access, 404 unknown record.
 *
 * Start: java -cp target/test-classes:GSON_JAR stubs.api.ApiStubServer stubs/api/data.json
 * target/stub-keystore.p12 STOREPASS (the build makes the key store; tests start it by ApiStub).
 */
public class ApiStubServer {
    private static final double EARTH_RADIUS_M = 6371000.0;

    private final JsonObject data;
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ApiStubServer(JsonObject data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        JsonObject data;
        try (FileReader reader = new FileReader(args[0], StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ApiStubServer stub = new ApiStubServer(data);
        server.createContext("/", stub::handle);
        server.start();
        System.out.println("ApiStubServer listening on https://localhost:443/");
    }

    private static class RpcError extends RuntimeException {
        final int code;

        RpcError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !"/".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, error(null, -32601, "Only POST / is served"));
            return;
        }
        String token = queryParam(exchange.getRequestURI().getRawQuery(), "auth");
        JsonObject reply;
        int status = 200;
        synchronized (this) {
            JsonElement id = null;
            try {
                JsonObject request;
                try {
                    request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new RpcError(-32700, "Parse error");
                }
                id = request.get("id");
                String method = request.has("method") ? request.get("method").getAsString() : "";
                JsonObject params = request.has("params") && request.get("params").isJsonObject()
                        ? request.getAsJsonObject("params") : new JsonObject();
                JsonObject user = token == null ? null : tokens.get(token);
                if (user == null && !method.startsWith("auth.")) {
                    status = 401;
                    reply = error(id, 401, "Invalid or missing auth token");
                } else if (!method.startsWith("auth.") && tokenExpiry.containsKey(token)
                        && System.currentTimeMillis() > tokenExpiry.get(token)) {
                    throw new RpcError(9, "Session expired");
                } else {
                    reply = new JsonObject();
                    reply.addProperty("jsonrpc", "2.0");
                    reply.add("id", id);
                    reply.add("result", call(method, params, user, token));
                }
            } catch (RpcError e) {
                reply = error(id, e.code, e.getMessage());
            } catch (RuntimeException e) {
                reply = error(id, -32603, "Internal error: " + e);
            }
        }
        send(exchange, status, reply);
    }

    private JsonElement call(String method, JsonObject p, JsonObject user, String token) {
        switch (method) {
            case "auth.connect_device":
                return connectDevice(p);
            case "auth.reset_password": {
                String email = required(p, "email");
                if (find("users", u -> email.equalsIgnoreCase(u.get("email").getAsString())) == null) {
                    throw new RpcError(404, "No account uses the e-mail address " + email);
                }
                return new JsonPrimitive("Instructions to reset your password were sent to " + email);
            }
            case "get_companies":
                return list("companies", c -> owns(user, c.get("key").getAsLong()));
            case "sites.get_networks": {
                long company = company(user, p, "company_key");
                return list("networks", n -> n.get("_company").getAsLong() == company);
            }
            case "sites.get_sites": {
                Set<String> networks = networks(user, p);
                return list("sites", s -> networks.contains(s.get("_network").getAsString()));
            }
            case "sites.get_site_groups": {
                Set<String> networks = networks(user, p);
                return list("site_groups", g -> networks.contains(g.get("_network").getAsString()));
            }
            case "tanks.get_tank_groups": {
                Set<String> networks = networks(user, p);
                return list("tank_groups", g -> networks.contains(g.get("_network").getAsString()));
            }
            case "tanks.get_tanks": {
                Set<String> networks = networks(user, p);
                JsonArray tanks = new JsonArray();
                for (JsonObject tank : all("tanks")) {
                    if (networks.contains(networkOfTank(tank))) tanks.add(tank(tank));
                }
                return tanks;
            }
            case "sites.get_sites_in_range":
                return sitesInRange(user, p);
            case "sites.get_site_objects":
                return siteObjects(user, p);
            case "sites.get_tank_samples": {
                String uid = required(p, "tank_uid");
                JsonObject tank = find("tanks", t -> t.get("key").getAsString().equals(uid)
                        && owns(user, companyOfNetwork(networkOfTank(t))));
                if (tank == null) throw new RpcError(404, "Unknown tank " + uid);
                return tank.get("samples").deepCopy();
            }
            case "get_devices_with_locations": {
                Long company = p.has("company") ? company(user, p, "company") : null;
                JsonArray devices = new JsonArray();
                for (JsonObject d : all("devices")) {
                    long owner = d.get("company_key").getAsLong();
                    if (d.has("gps") && owns(user, owner) && (company == null || company == owner)) devices.add(deviceLite(d));
                }
                return devices;
            }
            case "get_device": {
                String key = optional(p, "device_key");
                String barcode = optional(p, "barcode");
                if (key == null && barcode == null) throw new RpcError(-32602, "Missing param: device_key or barcode");
                return device(user, d -> (key == null || number(key, "device_key") == d.get("key").getAsLong())
                        && (barcode == null || barcode.equalsIgnoreCase(d.get("barcode").getAsString())));
            }
            case "get_device_with_uid": {
                String uid = required(p, "device_uid");
                return device(user, d -> uid.equals(d.get("uid").getAsString()));
            }
            case "get_alerts":
                return alerts(user, p);
            case "ack_alert": {
                long id = number(required(p, "alert_id"), "alert_id");
                JsonObject alert = find("alerts", a -> a.get("id").getAsLong() == id && owns(user, a.get("_company").getAsLong()));
                if (alert == null) throw new RpcError(404, "Unknown alert " + id);
                if (Boolean.parseBoolean(optional(p, "dismiss"))) {
                    data.getAsJsonArray("alerts").remove(alert);
                } else {
                    alert.addProperty("cleared", true);
                }
                return new JsonPrimitive(true);
            }
            case "add_reg_ids": {
                String regId = required(p, "reg_id");
                if (!user.has("_reg_ids")) user.add("_reg_ids", new JsonArray());
                JsonArray ids = user.getAsJsonArray("_reg_ids");
                if (!ids.contains(new JsonPrimitive(regId))) ids.add(regId);
                System.out.println("add_reg_ids: " + user.get("username").getAsString() + " registered " + regId);
                return new JsonPrimitive(true);
            }
            case "logout":
                tokens.remove(token);
                return new JsonPrimitive(true);
            default:
                throw new RpcError(-32601, "Method not found: " + method);
        }
    }

    private JsonElement connectDevice(JsonObject p) {
        String username = required(p, "username");
        String password = required(p, "password");
        JsonObject user = find("users", u -> username.equalsIgnoreCase(u.get("username").getAsString())
                && password.equals(u.get("password").getAsString()));
        if (user == null) throw new RpcError(403, "Incorrect login or password. Please try again.");
        String token = newKey();
        tokens.put(token, user);
        if (user.has("_session_seconds")) {
            tokenExpiry.put(token, System.currentTimeMillis() + 1000 * user.get("_session_seconds").getAsLong());
        }
        JsonObject account = user.getAsJsonObject("account").deepCopy();
        account.addProperty("auth", token);
        account.addProperty("session_key", newKey());
        long companyId = account.get("company_id").getAsLong();
        JsonObject company = find("companies", c -> c.get("key").getAsLong() == companyId);
        account.addProperty("company_name", company == null ? null : company.get("name").getAsString());
        return account;
    }

    private JsonElement sitesInRange(JsonObject user, JsonObject p) {
        Set<String> networks = networks(user, p);
        double radius = decimal(required(p, "radius"), "radius");
        double lat = decimal(required(p, "latitude"), "latitude");
        double lng = decimal(required(p, "longitude"), "longitude");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject site : all("sites")) {
            JsonArray gps = site.getAsJsonArray("gps");
            if (!networks.contains(site.get("_network").getAsString()) || gps == null || gps.size() < 2) continue;
            double distance = haversine(lat, lng, gps.get(0).getAsDouble(), gps.get(1).getAsDouble());
            if (distance > radius) continue;
            JsonObject ranged = pub(site);
            ranged.addProperty("distance", Math.round(distance * 10) / 10.0);
            JsonArray tanks = new JsonArray();
            for (JsonObject tank : tanksOfSite(site)) {
                JsonObject t = tank(tank);
                JsonObject r = new JsonObject();
                for (String k : new String[] {"key", "name", "last_sample_level", "last_sample_time", "safe_fill", "max_capacity"}) {
                    if (t.has(k)) r.add(k, t.get(k));
                }
                boolean noProduct = !t.has("product") || t.get("product").getAsString().isEmpty();
                r.add("product", t.get(noProduct ? "product_label" : "product"));
                r.add("unit_abbreviated", t.get("unit_short"));
                tanks.add(r);
            }
            ranged.add("tanks", tanks);
            ranged.add("devices", newDevices(site));
            found.add(ranged);
        }
        found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
        JsonArray result = new JsonArray();
        found.forEach(result::add);
        return result;
    }

    private JsonElement siteObjects(JsonObject user, JsonObject p) {
        String key = required(p, "site_key");
        Long company = p.has("company_key") ? company(user, p, "company_key") : null;
        JsonObject site = find("sites", s -> s.get("key").getAsString().equals(key));
        long owner = site == null ? -1 : companyOfNetwork(site.get("_network").getAsString());
        if (site == null || !owns(user, owner) || (company != null && company != owner)) {
            throw new RpcError(404, "Unknown site " + key);
        }
        JsonArray tanks = new JsonArray();
        tanksOfSite(site).forEach(t -> tanks.add(tank(t)));
        JsonObject objects = new JsonObject();
        objects.add("devices", newDevices(site));
        objects.add("tanks", tanks);
        return objects;
    }

    private JsonElement alerts(JsonObject user, JsonObject p) {
        Long company = p.has("company") ? company(user, p, "company") : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : all("alerts")) {
            long owner = a.get("_company").getAsLong();
            if (owns(user, owner) && (company == null || company == owner)) found.add(a);
        }
        found.sort(Comparator.comparingDouble((JsonObject a) -> a.get("datetime").getAsDouble()).reversed());
        int limit = p.has("limit") ? (int) number(optional(p, "limit"), "limit") : found.size();
        int page = p.has("page") ? (int) Math.max(1, number(optional(p, "page"), "page")) : 1;
        if (limit < 0) throw new RpcError(-32602, "Bad param: limit");
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            result.add(pub(found.get(i)));
        }
        return result;
    }

    /** The Device form: its own fields plus a hydip entry for every tank it measures. */
    private JsonElement device(JsonObject user, Predicate<JsonObject> match) {
        JsonObject device = find("devices", d -> match.test(d) && owns(user, d.get("company_key").getAsLong()));
        if (device == null) throw new RpcError(404, "Unknown device");
        JsonObject result = pub(device);
        JsonArray hydip = new JsonArray();
        JsonElement lastSample = null;
        for (JsonElement key : device.getAsJsonArray("_tanks")) {
            JsonObject tank = tank(find("tanks", t -> t.get("key").equals(key)));
            JsonObject h = new JsonObject();
            h.add("sample_name", tank.get("key"));
            h.add("name", tank.get("name"));
            boolean noData = !tank.has("last_sample_time");
            h.addProperty("level", noData ? 0.0 : tank.get("last_sample_level").getAsDouble());
            h.add("level_time", tank.get("last_sample_time"));
            h.addProperty("disabled", false);
            h.addProperty("nodata", noData);
            double max = tank.get("max_capacity").getAsDouble();
            h.addProperty("safe_fill_percentage", Math.round(tank.get("safe_fill").getAsDouble() * 1000 / max) / 10.0);
            h.addProperty("max_level", max);
            hydip.add(h);
            if (!noData && (lastSample == null || tank.get("last_sample_time").getAsDouble() > lastSample.getAsDouble())) {
                lastSample = tank.get("last_sample_time");
            }
        }
        result.add("hydip", hydip);
        if (lastSample != null) result.add("last_sample_time", lastSample);
        return result;
    }

    private JsonObject deviceLite(JsonObject d) {
        JsonObject lite = new JsonObject();
        for (String k : new String[] {"key", "name", "gps", "last_sync", "class_name", "severity", "migrated_to_sites"}) {
            if (d.has(k)) lite.add(k, d.get(k).deepCopy());
        }
        lite.add("co_key", d.get("company_key"));
        lite.add("dc_key", d.get("device_class_key"));
        return lite;
    }

    /**
     * The devices placed at a site in the NewDevice form: key is the device's uid (the app looks it
     * up with get_device_with_uid), gps as [lat, lng, alt].
     */
    private JsonArray newDevices(JsonObject site) {
        JsonArray devices = new JsonArray();
        for (JsonObject d : all("devices")) {
            if (!site.get("key").equals(d.get("_site"))) continue;
            JsonObject n = new JsonObject();
            n.add("key", d.get("uid"));
            n.add("name", d.get("name"));
            JsonObject gps = d.getAsJsonObject("gps");
            if (gps != null) {
                JsonArray coords = new JsonArray();
                for (String k : new String[] {"lat", "lng", "alt"}) {
                    if (gps.has(k)) coords.add(gps.get(k));
                }
                n.add("gps", coords);
            }
            devices.add(n);
        }
        return devices;
    }

    /** The Tank form: its fields with the last sample's level and time. */
    private JsonObject tank(JsonObject stored) {
        JsonObject tank = pub(stored);
        JsonArray samples = stored.getAsJsonArray("samples");
        if (samples != null && samples.size() > 0) {
            JsonArray last = samples.get(samples.size() - 1).getAsJsonArray();
            tank.add("last_sample_time", last.get(0));
            tank.add("last_sample_level", last.get(1));
        }
        return tank;
    }

    private List<JsonObject> tanksOfSite(JsonObject site) {
        List<JsonObject> tanks = new ArrayList<>();
        for (JsonObject t : all("tanks")) {
            if (site.get("key").equals(t.get("_site"))) tanks.add(t);
        }
        return tanks;
    }

    private String networkOfTank(JsonObject tank) {
        JsonObject site = find("sites", s -> s.get("key").equals(tank.get("_site")));
        return site == null ? "" : site.get("_network").getAsString();
    }

    private long companyOfNetwork(String network) {
        JsonObject n = find("networks", x -> x.get("key").getAsString().equals(network));
        return n == null ? -1 : n.get("_company").getAsLong();
    }

    private boolean owns(JsonObject user, long company) {
        return user.getAsJsonArray("companies").contains(new JsonPrimitive(company));
    }

    private long company(JsonObject user, JsonObject p, String name) {
        long key = number(required(p, name), name);
        if (!owns(user, key)) throw new RpcError(403, "No access to company " + key);
        return key;
    }

    /** The networks a call covers: the one named by network_key, or all of the company's. */
    private Set<String> networks(JsonObject user, JsonObject p) {
        long company = company(user, p, "company_key");
        String key = optional(p, "network_key");
        Set<String> keys = new HashSet<>();
        for (JsonObject n : all("networks")) {
            if (n.get("_company").getAsLong() == company) keys.add(n.get("key").getAsString());
        }
        if (key == null) return keys;
        if (!keys.contains(key)) throw new RpcError(404, "Unknown network " + key);
        return Set.of(key);
    }

    private List<JsonObject> all(String table) {
        List<JsonObject> rows = new ArrayList<>();
        data.getAsJsonArray(table).forEach(e -> rows.add(e.getAsJsonObject()));
        return rows;
    }

    private JsonObject find(String table, Predicate<JsonObject> match) {
        for (JsonObject row : all(table)) {
            if (match.test(row)) return row;
        }
        return null;
    }

    private JsonArray list(String table, Predicate<JsonObject> match) {
        JsonArray result = new JsonArray();
        for (JsonObject row : all(table)) {
            if (match.test(row)) result.add(pub(row));
        }
        return result;
    }

    /** A copy without the linking keys ("_..."). */
    private static JsonObject pub(JsonObject row) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) copy.add(e.getKey(), e.getValue().deepCopy());
        }
        return copy;
    }

    private static String optional(JsonObject p, String name) {
        JsonElement e = p.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String required(JsonObject p, String name) {
        String value = optional(p, name);
        if (value == null || value.isEmpty()) throw new RpcError(-32602, "Missing param: " + name);
        return value;
    }

    private static double decimal(String value, String name) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new RpcError(-32602, "Bad param: " + name);
        }
    }

    private static long number(String value, String name) {
        double d = decimal(value, name);
        if (d != Math.rint(d)) throw new RpcError(-32602, "Bad param: " + name);
        return (long) d;
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private String newKey() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) key.append(String.format("%02x", b));
        return key.toString();
    }

    private static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) return null;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static JsonObject error(JsonElement id, int code, String message) {
        JsonObject err = new JsonObject();
        err.addProperty("code", code);
        err.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.addProperty("jsonrpc", "2.0");
        reply.add("id", id);
        reply.add("error", err);
        return reply;
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws java.io.IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
