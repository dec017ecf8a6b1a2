package stubs.totem;

/*
 * Stand-in for the Totem cloud server that the app's SDK (com.torsarix.totem.sdk, Retrofit) talks to.
 * The real server can't be had, so this small program answers the SDK's 35 endpoints with the JSON
 * shapes of the SDK's models, keeping all state in memory, seeded from seed.json (bundled at
 * stubs/totem/seed.json, or a file given to main). JDK HttpServer + Gson, bound to 127.0.0.1.
 *
 * - auth: e-mail/password and Google sign-up (409 taken, 400 bad fields), login (401 wrong), refresh
 *   tokens; a Google id token reads "google-id:<email>". Every other call needs "Authorization: Bearer
 *   <access>" (401 if unknown or expired) and only reaches the caller's own homes (403 otherwise).
 * - a home is keyed by its CAP's MAC (the id in subscriber.home_wifis); its devices (CAP, extenders)
 *   by MAC too. Members' byte counters grow with their traffic (_down/_up bytes/s) while connected
 *   and not paused; every write changes what later reads return.
 * - speed tests and diagnoses are in progress on the 1st GET of them and completed from the 2nd on,
 *   with figures computed from the home (WAN line less current traffic, signals); onboarding answers
 *   WAITING, CONFIGURING, COMPLETED on successive GETs and then has added a new extender.
 * - claim (pin or qr) against the seed's claimable devices gives the caller a new home (409 if none
 *   matches), so the subscriber lookup turns from 404 to 200.
 * Keys starting with "_" are internal and never sent.
 */

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TotemServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Status strings: speed tests (the app polls until COMPLETED or FAILED), diagnoses (Diagnostic.Status). */
    private static final String IN_PROGRESS = "IN_PROGRESS", COMPLETED = "COMPLETED", ONGOING = "ONGOING";

    private final HttpServer http;
    private final ExecutorService pool;
    private final long ttlSeconds;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();   // by lower-case e-mail
    private final Map<String, JsonObject> homes = new LinkedHashMap<>();   // by CAP id
    private final JsonArray claimable, catalogue;
    private final Map<String, Object[]> accessTokens = new HashMap<>();   // token -> {uuid, expiry ms}
    private final Map<String, String> refreshTokens = new HashMap<>();    // token -> uuid
    private final List<Route> routes = new ArrayList<>();
    private int serial;

    // ---- public API

    public static TotemServer start(int port) { return start(port, 3600); }

    public static TotemServer start(int port, long accessTokenTtlSeconds) {
        InputStream in = TotemServer.class.getResourceAsStream("/stubs/totem/seed.json");
        return new TotemServer(port, accessTokenTtlSeconds, new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The FCM tokens registered by that user (a copy, for tests). */
    public synchronized List<String> pushTokens(String email) {
        List<String> out = new ArrayList<>();
        JsonObject u = users.get(email.toLowerCase());
        if (u != null) for (JsonElement t : u.getAsJsonArray("push_tokens")) out.add(t.getAsString());
        return out;
    }

    /** args: [port] [seed-file]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        TotemServer s = args.length > 1
                ? new TotemServer(port, 3600, new InputStreamReader(new FileInputStream(args[1]), StandardCharsets.UTF_8))
                : start(port);
        System.out.println("Totem stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private TotemServer(int port, long ttl, Reader seedReader) {
        ttlSeconds = ttl;
        JsonObject seed;
        try (Reader r = seedReader) {
            seed = (JsonObject) resolveDates(JsonParser.parseReader(r));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
        for (JsonObject u : list(seed, "users")) {
            if (!u.has("push_tokens")) u.add("push_tokens", new JsonArray());
            users.put(str(u, "email").toLowerCase(), u);
        }
        for (JsonObject h : list(seed, "homes")) {
            h.addProperty("_tick", now());
            for (Map.Entry<String, JsonElement> d : h.getAsJsonObject("devices").entrySet())
                if (!d.getValue().getAsJsonObject().has("led")) d.getValue().getAsJsonObject().add("led", blueLed());
            for (JsonObject m : list(h, "members"))   // the Member fields the app needs non-null
                for (String k : new String[]{"extender_id", "vap_id", "ipv4"}) if (!m.has(k)) m.addProperty(k, "");
            homes.put(str(h, "id"), h);
        }
        claimable = seed.getAsJsonArray("claimable");
        catalogue = seed.getAsJsonArray("catalogue");
        routes();
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "totem-stand-in"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- routes (paths as in the SDK's Retrofit services)

    private void routes() {
        on("POST auth/credentials/subscribers", false, this::signUp);
        on("POST auth/token", false, this::token);
        on("GET subscribers/subscribers/{uuid}", true, q -> {
            JsonObject u = self(q);
            if (u.getAsJsonArray("homes").size() == 0) throw new Fail(404, "Subscriber has no home wifi yet");
            return obj("uuid", str(u, "uuid"), "home_wifis", u.get("homes"));
        });
        on("POST subscribers/subscribers/{uuid}/claim", true, this::claim);
        on("PUT notifications/subscribers/{uuid}/register", true, this::registerToken);

        on("GET homehub/networks/{h}/main_wifi", true, q -> pub(home(q).get("main_wifi")));
        on("PATCH homehub/networks/{h}/main_wifi", true, q -> {
            home(q).getAsJsonObject("main_wifi").add("wifi_ifaces", ifaces(q.body().get("wifi_ifaces"), true));
            return null;
        });
        on("GET homehub/networks/{h}/guest_wifis", true, q -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : list(home(q), "guest_wifis")) out.add(guestOut(g));
            return out;
        });
        on("GET homehub/networks/{h}/guest_wifis/{g}", true, q -> guestOut(guest(home(q), q.p[1])));
        on("PUT homehub/networks/{h}/guest_wifis/{g}", true, q -> updateGuest(guest(home(q), q.p[1]), q.body(), true));
        on("PATCH homehub/networks/{h}/guest_wifis/{g}", true, q -> updateGuest(guest(home(q), q.p[1]), q.body(), false));
        on("GET homehub/networks/{h}/policies", true, q -> obj("access_policy", str(home(q), "access_policy")));
        on("PUT homehub/networks/{h}/policies", true, q -> {
            JsonObject h = home(q);
            String p = str(q.body(), "access_policy");
            if (p == null || !p.matches("ask_before|allow_and_notify|allow_and_ignore")) throw new Fail(400, "Unknown access_policy");
            h.addProperty("access_policy", p);
            return null;
        });
        on("GET homehub/networks/{h}/topology", true, q -> topology(home(q)));
        on("GET homehub/networks/{h}/members", true, q -> {
            JsonObject h = home(q);
            JsonArray out = new JsonArray();
            for (JsonObject m : list(h, "members")) out.add(memberOut(h, m));
            return out;
        });
        on("GET homehub/networks/{h}/members/{m}", true, q -> { JsonObject h = home(q); return memberOut(h, member(h, q.p[1])); });
        on("PATCH homehub/networks/{h}/members/{m}", true, this::patchMember);

        on("GET station-profiles/networks/{h}/member_profiles", true, q -> pub(home(q).get("profiles")));
        on("GET station-profiles/networks/{h}/member_profiles/{p}", true,
                q -> pub(need(home(q).getAsJsonArray("profiles"), "member_id", q.p[1], "profile")));
        on("PUT station-profiles/networks/{h}/member_profiles/{p}", true, this::putProfile);
        on("PATCH station-profiles/networks/{h}/children", true, q -> {   // pause/resume every parental-control member
            JsonObject h = home(q);
            JsonElement pause = q.body().get("pause");
            if (pause == null || !pause.isJsonPrimitive()) throw new Fail(400, "pause is required");
            for (JsonObject m : list(h, "members")) {
                JsonObject p = profile(h, profileId(m));
                if (p != null && bool(p, "parental_control")) m.addProperty("paused", pause.getAsBoolean());
            }
            return null;
        });

        on("GET dev_mng/devices/{d}/status", true, q -> pub(device(q).get("status")));
        on("GET devicehub/devices/{d}/led_states/allok", true, q -> pub(device(q).get("led")));
        on("PATCH devicehub/devices/{d}/led_states/allok", true, q -> {
            JsonObject d = device(q), led = q.body();
            for (String c : new String[]{"red", "green", "blue"})
                if (!led.has(c) || !led.get(c).isJsonArray() || led.getAsJsonArray(c).size() == 0) throw new Fail(400, c + " must be a non-empty array");
            d.add("led", led);
            return null;
        });
        on("POST devicehub/devices/{d}/system/reboot", true, q -> {
            JsonObject st = device(q).getAsJsonObject("status");
            String now = iso(now());
            for (String k : new String[]{"last_offline", "last_boot", "wan_status_time"}) st.addProperty(k, now);
            for (JsonObject m : list(homeOfDevice(q.user, q.p[0]), "members"))   // its stations reconnect
                if (q.p[0].equals(str(m, "device_id"))) m.addProperty("_since", now);
            return null;
        });
        on("GET devices-catalogue/hardwares/{hw}/softwares/{sw}", true, q -> {
            for (JsonObject c : list(catalogue))
                if (q.p[0].equals(str(c, "hw")) && q.p[1].equals(str(c, "sw")))
                    return obj("firmware_image_url", str(c, "firmware_image_url"), "features", c.get("features"));
            throw new Fail(404, "Unknown hardware/software " + q.p[0] + "/" + q.p[1]);
        });

        on("POST measures/networks/{h}/tests", true, this::startTest);
        on("GET measures/networks/{h}/tests", true, q -> tests(home(q), q.p[0]));
        on("GET measures/networks/{h}/tests/{t}", true, q -> getTest(home(q), q.p[0], q.p[1]));
        on("POST measures/networks/{h}/diagnostics", true, this::startDiagnosis);
        on("GET measures/networks/{h}/diagnostics", true, q -> pub(home(q).get("diagnostics")));
        on("GET measures/networks/{h}/diagnostics/{id}", true, q -> {
            JsonObject h = home(q), d = need(h.getAsJsonArray("diagnostics"), "diagnostic_id", q.p[1], "diagnostic");
            if (gets(d) >= 2 && ONGOING.equals(str(d, "status"))) completeDiagnosis(h, d);
            return pub(d);
        });

        on("POST onboarding/networks/{h}/onboard", true, this::startOnboarding);
        on("GET onboarding/networks/{h}/onboard/{id}", true, q -> {
            JsonObject h = home(q), ob = onboarding(h, q.p[1]);
            advanceOnboarding(h, ob);
            return pub(ob);
        });
        on("PATCH onboarding/networks/{h}/onboard/{id}", true, q -> {
            JsonObject ob = onboarding(home(q), q.p[1]), b = q.body();
            String want = str(b, "status", str(b, "state")), st = timeOut(ob);
            if ("CANCELLED".equals(want) && !terminal(st)) ob.addProperty("status", "CANCELLED");
            else throw new Fail(400, "Cannot go from " + st + " to " + want);
            return null;
        });
    }

    // ---- auth

    private Object signUp(Req q) {
        JsonObject b = q.body();
        String email, password = null;
        if ("google".equals(str(b, "grant_type"))) {
            email = googleEmail(str(b, "google_token"));
            if (email == null) throw new Fail(400, "Bad google_token");
        } else {
            String name = str(b, "name");
            email = str(b, "email"); password = str(b, "password");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || name == null || name.trim().isEmpty()
                    || password == null || password.isEmpty()) throw new Fail(400, "email, name and password are required");
        }
        if (users.containsKey(email.toLowerCase())) throw new Fail(409, "User already exists");
        JsonObject u = obj("uuid", UUID.randomUUID().toString(), "email", email, "password", password,
                "homes", new JsonArray(), "push_tokens", new JsonArray());
        users.put(email.toLowerCase(), u);
        return null;
    }

    /** POST auth/token: grant_type refresh_token, google, or else e-mail + password. */
    private Object token(Req q) {
        JsonObject b = q.body(), u;
        String grant = str(b, "grant_type");
        if ("refresh_token".equals(grant)) {
            String uuid = refreshTokens.get(str(b, "refresh_token", ""));
            if (uuid == null) throw new Fail(401, "Unknown refresh token");
            return tokenOut(byUuid(uuid), str(b, "refresh_token"));
        }
        if ("google".equals(grant)) {
            String email = googleEmail(str(b, "google_token"));
            u = email == null ? null : users.get(email.toLowerCase());
            if (u == null) throw new Fail(401, "No user for this Google account");
        } else {
            String email = str(b, "email"), password = str(b, "password");
            if (email == null || password == null) throw new Fail(400, "email and password are required");
            u = users.get(email.toLowerCase());
            if (u == null || !password.equals(str(u, "password"))) throw new Fail(401, "Wrong e-mail or password");
        }
        String rt = UUID.randomUUID().toString();
        refreshTokens.put(rt, str(u, "uuid"));
        return tokenOut(u, rt);
    }

    private JsonObject tokenOut(JsonObject u, String refresh) {
        String at = UUID.randomUUID().toString();
        accessTokens.put(at, new Object[]{str(u, "uuid"), now() + ttlSeconds * 1000});
        return obj("access_token", at, "token_type", "bearer", "refresh_token", refresh, "expires_in", ttlSeconds, "user_uuid", str(u, "uuid"));
    }

    /**
     * Takes the e-mail straight from a string of the form google-id:<email> and checks nothing
     * else, unlike a real Google Sign-In ID token, which is a signed JWT whose signature, issuer
     * and audience a server verifies before it uses the token's e-mail claim.
     */
    private static String googleEmail(String idToken) {
        return idToken != null && idToken.matches("google-id:[^@\\s]+@[^@\\s]+") ? idToken.substring(10) : null;
    }

    private JsonObject authenticate(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) throw new Fail(401, "Missing bearer token");
        Object[] t = accessTokens.get(h.substring(7).trim());
        if (t == null || (Long) t[1] < now()) throw new Fail(401, "Invalid or expired access token");
        return byUuid((String) t[0]);
    }

    private JsonObject byUuid(String uuid) {
        for (JsonObject u : users.values()) if (uuid.equals(str(u, "uuid"))) return u;
        throw new Fail(401, "Unknown user");
    }

    /** The caller, if the {uuid} of the path is the caller's own. */
    private static JsonObject self(Req q) {
        if (!q.p[0].equals(str(q.user, "uuid"))) throw new Fail(403, "Not your subscriber");
        return q.user;
    }

    // ---- subscriber: claim, push tokens

    private Object claim(Req q) {
        JsonObject u = self(q), b = q.body(), dev = null;
        String type = str(b, "claim_type"), mac = str(b, "mac", ""), pin = str(b, "pin", ""), qr = str(b, "qr", "").trim();
        if ("pin".equals(type) ? mac.isEmpty() || pin.isEmpty() : !"qr".equals(type) || qr.isEmpty())
            throw new Fail(400, "claim_type pin needs mac and pin, qr needs qr");
        for (JsonObject c : list(claimable))
            if ("pin".equals(type) ? normMac(str(c, "mac")).equals(normMac(mac)) && pin.equals(str(c, "pin")) : qr.equals(str(c, "qr"))) dev = c;
        if (dev == null) throw new Fail(409, "No claimable device matches");
        claimable.remove(dev);
        String id = str(dev, "mac"), now = iso(now());
        JsonObject devices = new JsonObject();
        devices.add(id, newDevice(str(dev, "hw_id"), str(dev, "sw_id"), now));
        JsonObject home = obj("id", id, "wan", obj("down_kbps", 102400, "up_kbps", 20480, "latency_ms", 15), "devices", devices,
                "main_wifi", obj("wifi_ifaces", arr(iface(str(dev, "ssid"), str(dev, "key")))),
                "guest_wifis", arr(obj("id", "guest-1", "enabled", false, "timeout", 0,
                        "wifi_ifaces", arr(iface(str(dev, "ssid") + "-Guest", "guest" + str(dev, "pin"))))),
                "access_policy", "allow_and_notify", "members", new JsonArray(),
                "profiles", arr(registered(id, "ROUTER", now)),
                "speed_tests", new JsonArray(), "diagnostics", new JsonArray(), "onboardings", new JsonArray(), "_tick", now());
        homes.put(id, home);
        u.getAsJsonArray("homes").add(id);
        return obj("device_id", id);
    }

    private static String normMac(String mac) { return mac.trim().toUpperCase().replace('-', ':'); }

    private static JsonObject iface(String ssid, String key) { return obj("ssid", ssid, "type", "wpa2", "key", key, "bands", arr("24ghz", "5ghz")); }

    /** A Totem just claimed or onboarded: online, booted now, blue LED. */
    private static JsonObject newDevice(String hwId, String swId, String now) {
        return obj("status", obj("online", true, "hw_id", hwId, "sw_id", swId, "last_boot", now, "last_offline", now, "wan_status", "UP",
                "wan_status_time", now), "led", blueLed());
    }

    /** The profile of a Totem just claimed or onboarded. */
    private static JsonObject registered(String memberId, String type, String now) {
        return obj("member_id", memberId, "state", "REGISTERED", "name", "", "type", type, "first_seen", now, "parental_control", false);
    }

    private static JsonObject blueLed() { return obj("red", arr(0), "green", arr(0), "blue", arr(255), "blink", false, "fade", false, "delay_on", 0, "delay_off", 0); }

    /** Adds the channels' tokens; "active": false without channels drops every token of the user. */
    private Object registerToken(Req q) {
        JsonObject b = q.body();
        JsonArray tokens = self(q).getAsJsonArray("push_tokens");
        if (b.has("active") && !bool(b, "active")) {
            while (tokens.size() > 0) tokens.remove(0);
            return null;
        }
        if (!b.has("channels") || !b.get("channels").isJsonArray()) throw new Fail(400, "channels are required");
        for (JsonObject c : list(b, "channels")) {
            String t = str(c, "token", "");
            if (t.isEmpty()) throw new Fail(400, "channel without token");
            if (c.has("active") && !bool(c, "active")) tokens.remove(new JsonPrimitive(t));
            else if (!tokens.contains(new JsonPrimitive(t))) tokens.add(t);
        }
        return null;
    }

    // ---- homes, devices, members

    /** The home named by the first path parameter (a CAP id, or a device of one), if the caller's. */
    private JsonObject home(Req q) {
        JsonObject h = homes.containsKey(q.p[0]) ? homes.get(q.p[0]) : homeOfDevice(q.user, q.p[0]);
        if (!q.user.getAsJsonArray("homes").contains(new JsonPrimitive(str(h, "id")))) throw new Fail(403, "Not your home wifi");
        return tick(h);
    }

    private JsonObject homeOfDevice(JsonObject user, String deviceId) {
        for (JsonElement id : user.getAsJsonArray("homes"))
            if (homes.get(id.getAsString()).getAsJsonObject("devices").has(deviceId)) return homes.get(id.getAsString());
        throw new Fail(404, "No home wifi or device " + deviceId);
    }

    private JsonObject device(Req q) { return tick(homeOfDevice(q.user, q.p[0])).getAsJsonObject("devices").getAsJsonObject(q.p[0]); }

    /** Moves time on: byte counters of active stations grow, guest wifis whose time ran out go off. */
    private static JsonObject tick(JsonObject h) {
        double dt = (now() - h.get("_tick").getAsLong()) / 1000.0;
        h.addProperty("_tick", now());
        for (JsonObject m : list(h, "members"))
            if (active(m)) {
                bump(m, "tx_statistics", num(m, "_down") * dt);   // sent to the station = its download
                bump(m, "rx_statistics", num(m, "_up") * dt);
            }
        for (JsonObject g : list(h, "guest_wifis"))
            if (g.has("_until") && g.get("_until").getAsLong() <= now()) {
                g.addProperty("enabled", false);
                g.addProperty("timeout", 0);
                g.remove("_until");
            }
        return h;
    }

    private static void bump(JsonObject m, String key, double bytes) {
        if (!m.has(key)) m.add(key, obj("bytes", 0));
        m.getAsJsonObject(key).addProperty("bytes", (long) (num(m.getAsJsonObject(key), "bytes") + bytes));
    }

    private static boolean active(JsonObject m) { return bool(m, "connected") && !bool(m, "paused"); }

    private static boolean isExtender(JsonObject m) { return !str(m, "extender_id", "").isEmpty(); }

    private static String profileId(JsonObject m) { return isExtender(m) ? str(m, "extender_id") : str(m, "id"); }

    private static JsonObject member(JsonObject h, String id) {
        for (JsonObject m : list(h, "members")) if (id.equals(str(m, "id")) || id.equals(str(m, "extender_id"))) return m;
        throw new Fail(404, "No member " + id);
    }

    private static JsonObject memberOut(JsonObject h, JsonObject m) {
        JsonObject o = pub(m).getAsJsonObject();
        if (bool(m, "connected")) {
            o.addProperty("last_seen", iso(now()));
            if (m.has("_since")) o.addProperty("connected_time", String.valueOf((now() - Instant.parse(str(m, "_since")).toEpochMilli()) / 1000));
        }
        String ssid = str(vaps(h), str(m, "vap_id", ""));
        if (ssid != null) o.addProperty("ssid", ssid);
        return o;
    }

    private Object patchMember(Req q) {
        JsonObject h = home(q), m = member(h, q.p[1]), b = q.body();
        // The app sends a whole Member: a rename carries the new alias (its paused is only a default),
        // a pause or resume carries an empty alias and the paused flag.
        String alias = str(b, "alias", "");
        if (!alias.trim().isEmpty()) m.addProperty("alias", alias);
        else if (b.has("paused")) m.addProperty("paused", bool(b, "paused"));
        else throw new Fail(400, "Nothing to change");
        return memberOut(h, m);
    }

    /** Virtual access points: wl0 = 2.4 GHz radio, wl1 = 5 GHz; .1 main wifi, .2 guest wifi. */
    private static JsonObject vaps(JsonObject h) {
        JsonObject v = new JsonObject();
        for (JsonObject f : list(h.getAsJsonObject("main_wifi"), "wifi_ifaces")) addVaps(v, f, ".1");
        for (JsonObject g : list(h, "guest_wifis")) if (bool(g, "enabled")) addVaps(v, list(g, "wifi_ifaces").get(0), ".2");
        return v;
    }

    private static void addVaps(JsonObject v, JsonObject iface, String suffix) {
        JsonArray bands = iface.has("bands") ? iface.getAsJsonArray("bands") : arr("24ghz", "5ghz");
        for (JsonElement band : bands) v.addProperty(("5ghz".equals(band.getAsString()) ? "wl1" : "wl0") + suffix, str(iface, "ssid"));
    }

    /** One node for the CAP and for each connected extender, with the ids hanging from it. */
    private static JsonArray topology(JsonObject h) {
        JsonArray out = arr(obj("device_id", str(h, "id"), "children", children(h, str(h, "id")), "depth", 0));
        for (JsonObject m : list(h, "members"))
            if (isExtender(m) && bool(m, "connected")) out.add(obj("device_id", profileId(m), "children", children(h, profileId(m)), "depth", depth(h, m)));
        return out;
    }

    private static JsonArray children(JsonObject h, String deviceId) {
        JsonArray c = new JsonArray();
        for (JsonObject m : list(h, "members")) if (bool(m, "connected") && deviceId.equals(str(m, "device_id"))) c.add(profileId(m));
        return c;
    }

    /** Hops between the CAP and the access point a member hangs from, plus one. */
    private static int depth(JsonObject h, JsonObject m) {
        int d = 1;
        for (String parent = str(m, "device_id"); !parent.equals(str(h, "id")) && d < 10; d++) parent = str(member(h, parent), "device_id");
        return d;
    }

    // ---- wifi and profiles

    private static JsonArray ifaces(JsonElement e, boolean required) {
        if (e == null || e.isJsonNull()) {
            if (required) throw new Fail(400, "wifi_ifaces are required");
            return null;
        }
        if (!e.isJsonArray() || e.getAsJsonArray().size() == 0) throw new Fail(400, "wifi_ifaces must be a non-empty list");
        for (JsonObject f : list(e.getAsJsonArray())) {
            String ssid = str(f, "ssid", ""), type = str(f, "type", "wpa2"), key = str(f, "key", "");
            if (ssid.isEmpty() || ssid.length() > 32) throw new Fail(400, "ssid must have 1 to 32 characters");
            if (!type.matches("wpa2|open")) throw new Fail(400, "type must be wpa2 or open");
            if (type.equals("wpa2") && (key.length() < 8 || key.length() > 64)) throw new Fail(400, "a wpa2 key must have 8 to 64 characters");
        }
        return e.getAsJsonArray();
    }

    private static JsonObject guest(JsonObject h, String id) { return need(h.getAsJsonArray("guest_wifis"), "id", id, "guest wifi"); }

    /** PUT replaces the guest wifi, PATCH changes the fields sent; a timeout (minutes) runs from enabling. */
    private static Object updateGuest(JsonObject g, JsonObject b, boolean put) {
        JsonArray ifaces = ifaces(b.get("wifi_ifaces"), put);
        if (put && !b.has("enabled")) throw new Fail(400, "enabled is required");
        if (ifaces != null) g.add("wifi_ifaces", ifaces);
        if (b.has("enabled")) g.addProperty("enabled", bool(b, "enabled"));
        if (put || b.has("timeout")) g.addProperty("timeout", Math.max(0, (int) num(b, "timeout")));
        if (!bool(g, "enabled")) g.addProperty("timeout", 0);
        g.remove("_until");
        if (num(g, "timeout") > 0) g.addProperty("_until", now() + (long) num(g, "timeout") * 60000);
        return null;
    }

    private static JsonObject guestOut(JsonObject g) {
        JsonObject o = pub(g).getAsJsonObject();
        if (g.has("_until")) o.addProperty("timeout", (int) Math.ceil((g.get("_until").getAsLong() - now()) / 60000.0));
        return o;
    }

    private static JsonObject profile(JsonObject h, String id) { return find(h.getAsJsonArray("profiles"), "member_id", id); }

    private Object putProfile(Req q) {
        JsonObject h = home(q), b = q.body(), p = profile(h, q.p[1]);
        if (p == null) {
            if (!q.p[1].equals(str(h, "id"))) member(h, q.p[1]);   // 404 unless the CAP or a member of this home
            h.getAsJsonArray("profiles").add(p = obj("member_id", q.p[1], "state", "NEW", "type", "GENERIC", "first_seen", iso(now())));
        }
        for (String k : new String[]{"state", "name", "type", "first_seen", "parental_control"})
            if (b.has(k) && !b.get(k).isJsonNull()) p.add(k, b.get(k));
        return null;
    }

    // ---- measures

    private Object startTest(Req q) {
        JsonObject h = home(q), b = q.body();
        String id = "st-" + (++serial);
        h.getAsJsonArray("speed_tests").add(obj("test_id", id, "network_id", str(h, "id"), "start_date", iso(now()), "status", IN_PROGRESS,
                "_internet", !b.has("internet") || bool(b, "internet")));
        return obj("test_id", id);
    }

    private static JsonArray tests(JsonObject h, String network) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list(h, "speed_tests")) if (network.equals(str(t, "network_id"))) out.add(pub(t));
        return out;
    }

    private static JsonElement getTest(JsonObject h, String network, String id) {
        JsonObject t = need(h.getAsJsonArray("speed_tests"), "test_id", id, "speed test");
        if (!network.equals(str(t, "network_id"))) throw new Fail(404, "No speed test " + id);
        if (gets(t) >= 2 && IN_PROGRESS.equals(str(t, "status"))) {
            if (bool(t, "_internet")) t.add("internet", internet(h, Integer.parseInt(id.substring(3))));
            t.addProperty("status", COMPLETED);
            t.addProperty("finish_date", iso(now()));
        }
        return pub(t);
    }

    /** Internet figures (kbps, ms): the WAN line less what the home's active stations use now. */
    private static JsonObject internet(JsonObject h, int n) {
        JsonObject wan = h.getAsJsonObject("wan");
        double down = num(wan, "down_kbps"), up = num(wan, "up_kbps");
        for (JsonObject m : list(h, "members"))
            if (active(m)) { down -= num(m, "_down") * 8 / 1024; up -= num(m, "_up") * 8 / 1024; }
        down = Math.max(down, num(wan, "down_kbps") * 0.1);
        up = Math.max(up, num(wan, "up_kbps") * 0.1);
        return obj("download", (long) (down * jitter(n)), "upload", (long) (up * jitter(n + 1)), "latency", (int) num(wan, "latency_ms") + n % 4);
    }

    private static double jitter(int n) { return 0.92 + (n * 37 % 7) / 100.0; }

    /** Counts a GET of a test, diagnosis or onboarding; returns how many there have been. */
    private static int gets(JsonObject o) {
        o.addProperty("_gets", num(o, "_gets") + 1);
        return (int) num(o, "_gets");
    }

    private Object startDiagnosis(Req q) {
        JsonObject h = home(q), b = q.body();
        String id = "dg-" + (++serial);
        h.getAsJsonArray("diagnostics").add(obj("diagnostic_id", id, "status", ONGOING, "start_date", iso(now()), "end_date", "", "_opts", b,
                "speed_test", obj("download", 0, "upload", 0, "ping", 0, "state", bool(b, "internet_quality") ? ONGOING : "SCHEDULED"),
                "wifi_quality", obj("state", "SCHEDULED"), "channel_score", obj("24ghz", new JsonArray(), "5ghz", new JsonArray(), "state", "SCHEDULED"),
                "service_quality", obj("state", "SCHEDULED", "stations", new JsonArray()), "topology", diagTopology(h, str(h, "id"), 0)));
        return obj("diagnostic_id", id);
    }

    /** Fills in the requested tests from the home as it is now; those not requested stay SCHEDULED. */
    private static void completeDiagnosis(JsonObject h, JsonObject d) {
        JsonObject o = d.getAsJsonObject("_opts");
        int n = Integer.parseInt(str(d, "diagnostic_id").substring(3));
        if (bool(o, "internet_quality")) {
            JsonObject i = internet(h, n);
            d.add("speed_test", obj("download", i.get("download"), "upload", i.get("upload"), "ping", num(i, "latency") + 0.4, "state", COMPLETED));
        }
        List<JsonObject> wifi = new ArrayList<>();
        for (JsonObject m : list(h, "members")) if (bool(m, "connected") && "wifi".equals(str(m, "type"))) wifi.add(m);
        if (bool(o, "wifi_quality")) {   // mean signal score per band and overall
            JsonObject w = obj("state", COMPLETED);
            double[] sum = new double[3];
            int[] cnt = new int[3];
            for (JsonObject m : wifi)
                for (int i : new int[]{num(m, "frequency") >= 5000 ? 1 : 0, 2}) { sum[i] += score(m); cnt[i]++; }
            String[] keys = {"24ghz", "5ghz", "global"};
            for (int i = 0; i < 3; i++) if (cnt[i] > 0) w.add(keys[i], qv(sum[i] / cnt[i]));
            d.add("wifi_quality", w);
        }
        if (bool(o, "wifi_channel_score")) {   // 10 = a free channel, less for each station on (or, at 2.4 GHz, overlapping) it
            JsonArray c24 = new JsonArray(), c5 = new JsonArray();
            for (int ch : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 36, 40, 44, 48, 149, 153, 157, 161}) {
                double v = 10;
                for (JsonObject m : wifi) {
                    double gap = Math.abs(num(m, "channel") - ch);
                    v -= gap == 0 ? (ch > 14 ? 2 : 1.5) : ch <= 14 && gap <= 4 ? 0.75 : 0;
                }
                (ch > 14 ? c5 : c24).add(obj("channel", ch, "value", Math.max(0, v)));
            }
            d.add("channel_score", obj("24ghz", c24, "5ghz", c5, "state", COMPLETED));
        }
        if (bool(o, "service_quality")) {
            JsonArray stations = new JsonArray();
            double worst = 100;   // the network's coverage is its worst station's
            for (JsonObject m : wifi) {
                double cov = score(m), hops = depth(h, m) - 1, sig = num(m, "signal"), own = Math.max(0, cov - 5 * hops);
                worst = Math.min(worst, own);
                stations.add(obj("mac", str(m, "id"), "connectivity", qv(bool(m, "paused") ? 0 : Math.min(100, cov + 20)),
                        "coverage", qv(own), "stability", qv(100 - 5 * hops - (sig < -70 ? 25 : 0))));
            }
            d.add("service_quality", obj("state", COMPLETED, "network", obj("coverage", qv(worst)),
                    "stations", stations));
        }
        d.add("topology", diagTopology(h, str(h, "id"), 0));
        d.addProperty("status", COMPLETED);
        d.addProperty("end_date", iso(now()));
    }

    /** Signal as a 0..100 score: -90 dBm or worse is 0, -50 dBm or better is 100. */
    private static double score(JsonObject m) { return Math.max(0, Math.min(100, (num(m, "signal") + 90) * 2.5)); }

    private static JsonObject qv(double v) {
        v = Math.round(v * 10) / 10.0;
        return obj("value", v, "qualification", v >= 70 ? "GOOD" : v >= 40 ? "FAIR" : "POOR");
    }

    private static JsonObject diagTopology(JsonObject h, String deviceId, int depth) {
        JsonArray kids = new JsonArray();
        for (JsonObject m : list(h, "members"))
            if (bool(m, "connected") && deviceId.equals(str(m, "device_id")))
                kids.add(isExtender(m) ? diagTopology(h, profileId(m), depth + 1) : obj("device_id", str(m, "id"), "depth", String.valueOf(depth + 1)));
        return obj("device_id", deviceId, "depth", String.valueOf(depth), "children", kids);
    }

    // ---- onboarding

    private static boolean terminal(String status) { return status.matches("COMPLETED|FAILED|CANCELLED"); }

    private static JsonObject onboarding(JsonObject h, String id) { return need(h.getAsJsonArray("onboardings"), "id", id, "onboarding"); }

    /** {timeout, validation}: 409 with {"id": <running one>} while one runs (the app then follows that one). */
    private Object startOnboarding(Req q) {
        JsonObject h = home(q), b = q.body();
        for (JsonObject ob : list(h, "onboardings"))
            if (!terminal(timeOut(ob))) throw new Fail(409, "An onboarding is already running", obj("id", str(ob, "id")));
        long timeout = b.has("timeout") ? (long) num(b, "timeout") : 300;
        if (timeout <= 0) throw new Fail(400, "timeout must be positive");
        String id = "ob-" + (++serial);
        h.getAsJsonArray("onboardings").add(obj("id", id, "status", "WAITING", "_until", now() + timeout * 1000));
        return obj("id", id);
    }

    private static String timeOut(JsonObject ob) {
        if (!terminal(str(ob, "status")) && ob.get("_until").getAsLong() < now()) {
            ob.addProperty("status", "FAILED");
            ob.add("error", obj("message", "No new Totem was found before the timeout"));
        }
        return str(ob, "status");
    }

    /** WAITING on the 1st GET, CONFIGURING on the 2nd, COMPLETED from the 3rd on (or FAILED once timed out). */
    private void advanceOnboarding(JsonObject h, JsonObject ob) {
        String st = timeOut(ob);
        if (gets(ob) == 1 || terminal(st)) return;
        if (st.equals("WAITING")) ob.addProperty("status", "CONFIGURING");
        else {   // CONFIGURING: the new Totem joins as an extender hanging from the CAP
            String cap = str(h, "id"), id, now = iso(now());
            int i = 0x10;
            do id = cap.substring(0, 15) + String.format("%02X", i++); while (h.getAsJsonObject("devices").has(id) || homes.containsKey(id));
            JsonObject capStatus = h.getAsJsonObject("devices").getAsJsonObject(cap).getAsJsonObject("status");
            h.getAsJsonObject("devices").add(id, newDevice(str(capStatus, "hw_id"), str(capStatus, "sw_id"), now));
            h.getAsJsonArray("members").add(obj("id", id, "alias", "Totem", "device_id", cap, "extender_id", id,
                    "ipv4", "192.168.10." + (100 + h.getAsJsonArray("members").size()), "vap_id", "", "connected", true, "type", "extender",
                    "signal", -60, "frequency", 5180, "channel", 36, "_since", now));
            h.getAsJsonArray("profiles").add(registered(id, "WIFI_EXTENDER", now));
            ob.addProperty("status", COMPLETED);
            ob.add("onboardee", obj("device_id", id, "station_mac", id, "alias", "Totem"));
        }
    }

    // ---- HTTP plumbing

    private interface Handler { Object run(Req q) throws Exception; }

    private static class Route { String method; String[] segs; boolean auth; Handler h; }

    private static class Req {
        String[] p; JsonElement body; JsonObject user;

        JsonObject body() {
            if (body == null || !body.isJsonObject()) throw new Fail(400, "A JSON object body is required");
            return body.getAsJsonObject();
        }
    }

    /** An HTTP error answer, with an APIError body (plus any extra fields). */
    private static class Fail extends RuntimeException {
        final int code; final JsonObject extra;
        Fail(int code, String msg) { this(code, msg, new JsonObject()); }
        Fail(int code, String msg, JsonObject extra) { super(msg); this.code = code; this.extra = extra; }
    }

    private void on(String spec, boolean auth, Handler h) {
        Route r = new Route();
        r.method = spec.substring(0, spec.indexOf(' '));
        r.segs = spec.substring(spec.indexOf(' ') + 1).split("/");
        r.auth = auth; r.h = h;
        routes.add(r);
    }

    /** One request: find the route, check the token, run it under the server's lock; null = 204. */
    private void handle(HttpExchange ex) {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), who = "-";
        int code;
        byte[] bytes = null;
        JsonElement err = null;
        try {
            String[] segs = path.replaceAll("^/+|/+$", "").split("/");
            Route route = null;
            List<String> params = new ArrayList<>();
            boolean pathKnown = false;
            for (Route r : routes) {
                params.clear();
                if (!matches(r.segs, segs, params)) continue;
                pathKnown = true;
                if (r.method.equals(method)) { route = r; break; }
            }
            if (route == null) throw new Fail(pathKnown ? 405 : 404, pathKnown ? "Method not allowed" : "No such endpoint");
            Req q = new Req();
            q.p = params.toArray(new String[0]);
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            q.body = text.trim().isEmpty() ? null : JsonParser.parseString(text);
            synchronized (this) {   // answers are built from live state: serialized under the lock
                if (route.auth) { q.user = authenticate(ex); who = str(q.user, "email"); }
                Object result = route.h.run(q);
                if (result != null) bytes = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
            code = bytes == null ? 204 : 200;
        } catch (Fail f) {
            code = f.code;
            err = error(f.code, f.getMessage(), path, f.extra);
        } catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException | UnsupportedOperationException e) {
            code = 400;
            err = error(400, "Malformed request: " + e.getMessage(), path, new JsonObject());
        } catch (Exception e) {
            code = 500;
            err = error(500, String.valueOf(e), path, new JsonObject());
            e.printStackTrace();
        }
        try {
            if (err != null) bytes = GSON.toJson(err).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, code == 204 ? -1 : bytes.length);
            if (code != 204) try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        } catch (IOException e) {
            System.err.println("totem: cannot answer: " + e);
        } finally {
            ex.close();
        }
        System.err.println("totem: " + method + " /" + path.replaceAll("^/+", "") + " -> " + code + " (" + who + ")");
    }

    private static boolean matches(String[] pattern, String[] segs, List<String> params) {
        if (pattern.length != segs.length) return false;
        for (int i = 0; i < segs.length; i++)
            if (pattern[i].startsWith("{")) params.add(segs[i]);
            else if (!pattern[i].equals(segs[i])) return false;
        return true;
    }

    /** The APIError shape: timestamp, status, error, exception, message, path. */
    private static JsonObject error(int status, String message, String path, JsonObject e) {
        String reason = status == 400 ? "Bad Request" : status == 401 ? "Unauthorized" : status == 403 ? "Forbidden" : status == 404 ? "Not Found"
                : status == 405 ? "Method Not Allowed" : status == 409 ? "Conflict" : "Internal Server Error";
        e.addProperty("timestamp", now());
        e.addProperty("status", status);
        e.addProperty("error", reason);
        e.addProperty("exception", "TotemStandInException");
        e.addProperty("message", message);
        e.addProperty("path", path);
        return e;
    }

    // ---- JSON helpers

    private static long now() { return System.currentTimeMillis(); }

    private static String iso(long ms) { return Instant.ofEpochMilli(ms).truncatedTo(ChronoUnit.SECONDS).toString(); }

    private static String str(JsonObject o, String k) { return str(o, k, null); }

    private static String str(JsonObject o, String k, String dflt) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? dflt : e.getAsString();
    }

    private static double num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The objects of an array (the objects themselves, so changes to them stay). */
    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> list(JsonObject o, String k) { return list(o.getAsJsonArray(k)); }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : list(a)) if (value.equals(str(o, key))) return o;
        return null;
    }

    /** find, or 404 "No <what> <value>". */
    private static JsonObject need(JsonArray a, String key, String value, String what) {
        JsonObject o = find(a, key, value);
        if (o == null) throw new Fail(404, "No " + what + " " + value);
        return o;
    }

    private static JsonElement tree(Object v) { return v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v); }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) a.add(tree(i));
        return a;
    }

    /** A deep copy without the internal ("_") keys. */
    private static JsonElement pub(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement i : e.getAsJsonArray()) a.add(pub(i));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) if (!kv.getKey().startsWith("_")) o.add(kv.getKey(), pub(kv.getValue()));
        return o;
    }

    private static final Pattern NOW = Pattern.compile("now(?:-(\\d+)([smhd]))?");

    /** Turns the seed's "now" / "now-90s" / "now-2h" / "now-3d" strings into ISO dates relative to start-up. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) kv.setValue(resolveDates(kv.getValue()));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, resolveDates(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = NOW.matcher(e.getAsString());
            if (m.matches()) {
                long ago = m.group(1) == null ? 0 : Long.parseLong(m.group(1)) * new long[]{1, 60, 3600, 86400}["smhd".indexOf(m.group(2))];
                return new JsonPrimitive(iso(now() - ago * 1000));
            }
        }
        return e;
    }
}
