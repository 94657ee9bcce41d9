/*
 * Stand-in for the app's server and its geocoder, which can't be had here: answers every call of
 * ShipperApi (POST /api/<name>, form in, JSON out, code 0 for success) from data.json beside this
 * file and from what earlier calls stored in memory, and serves the update file and the system
 * message pages. Start: java shipperserver.ShipperServer [port] [data file].
 */
package shipperserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShipperServer implements HttpHandler {
    public final JsonObject data;
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> contacts = new LinkedHashMap<>();
    public final Map<String, JsonObject> bills = new LinkedHashMap<>();
    public final Map<String, JsonObject> often = new LinkedHashMap<>();
    public final List<Map<String, String>> words = new ArrayList<>();
    private final HttpServer server;
    private int nextId = 1;

    public ShipperServer(int port, String dataFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ShipperServer s = new ShipperServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/shipperserver/data.json");
        System.out.println("shipper server on http://127.0.0.1:" + s.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        byte[] body;
        int status = 200;
        if (path.startsWith("/api/")) {
            JsonObject answer;
            try {
                answer = answer(path.substring(5), form(exchange.getRequestBody()));
            } catch (IllegalStateException e) {
                answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.addProperty("msg", e.getMessage());
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/" + version().get("versionOwnerName").getAsString())) {
            type = "application/vnd.android.package-archive";
            body = data.get("apk").getAsString().getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("/UploadFile/SysMsg/([^/]+)/\\1\\.html")) {
            JsonObject msg = find(data.getAsJsonArray("messages"), path.split("/")[3]);
            type = "text/html; charset=utf-8";
            body = (msg == null ? "" : "<html><body><h3>" + msg.get("title").getAsString() + "</h3><p>"
                    + msg.get("content").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            status = msg == null ? 404 : 200;
        } else {
            body = new byte[0];
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /**
     * The answer to one call; a refused call throws IllegalStateException with the message to show.
     */
    private JsonObject answer(String name, Map<String, String> p) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        switch (name) {
            case "login": {
                JsonObject user = userByPhone(p.get("phone"), true);
                if (!user.get("psd").getAsString().equals(p.get("psd"))) throw new IllegalStateException("密码错误");
                JsonObject shown = user.deepCopy();
                shown.remove("psd");
                answer.add("user", shown);
                break;
            }
            case "register": {
                if (userByPhone(p.get("phone"), false) != null) throw new IllegalStateException("该手机号已注册");
                JsonObject user = new JsonObject();
                user.addProperty("id", "u" + nextId++);
                user.addProperty("phone", p.get("phone"));
                user.addProperty("name", "");
                user.addProperty("psd", p.get("psd"));
                users.put(user.get("id").getAsString(), user);
                break;
            }
            case "forgetPsd":
                userByPhone(p.get("phone"), true).addProperty("psd", p.get("psd"));
                break;
            case "editPsd": {
                JsonObject user = users.get(p.get("userId"));
                if (!user.get("psd").getAsString().equals(p.get("oldPsd"))) throw new IllegalStateException("原密码错误");
                user.addProperty("psd", p.get("psd"));
                break;
            }
            case "editUser":
                users.get(p.get("userId")).addProperty("name", p.get("name"));
                break;
            case "checkVersion":
                for (Map.Entry<String, JsonElement> e : version().entrySet()) answer.add(e.getKey(), e.getValue());
                break;
            case "helpTypes": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("help")) {
                    JsonObject type = e.getAsJsonObject().deepCopy();
                    type.remove("infos");
                    list.add(type);
                }
                answer.add("list", list);
                break;
            }
            case "helpInfos":
                answer.add("list", find(data.getAsJsonArray("help"), p.get("id")).get("infos"));
                break;
            case "sysMsg":
                answer.add("list", data.get("messages"));
                break;
            case "makeWords":
                words.add(p);
                break;
            case "contacts":
                answer.add("list", ofUser(contacts, "userId", p.get("userId"), null));
                break;
            case "addContact": {
                JsonObject contact = new JsonObject();
                contact.addProperty("id", "c" + nextId++);
                for (String key : new String[]{"userId", "contactor", "phone"}) contact.addProperty(key, p.get(key));
                contact.addProperty("isDefault", 0);
                contacts.put(contact.get("id").getAsString(), contact);
                if ("1".equals(p.get("isDefault"))) makeDefault(contact);
                break;
            }
            case "delContact":
                contacts.remove(p.get("id"));
                break;
            case "defaultContact":
                makeDefault(contacts.get(p.get("id")));
                break;
            case "areas": {
                JsonObject parent = p.get("parentId").isEmpty() ? null : place(data.getAsJsonArray("areas"), p.get("parentId"), "id");
                JsonArray list = new JsonArray();
                for (JsonElement e : parent == null ? data.getAsJsonArray("areas") : parent.getAsJsonArray("children")) {
                    JsonObject area = new JsonObject();
                    area.add("id", e.getAsJsonObject().get("id"));
                    area.add("title", e.getAsJsonObject().get("title"));
                    list.add(area);
                }
                answer.add("list", list);
                break;
            }
            case "selectors":
                answer.add("list", data.get(p.get("kind")));
                break;
            case "geocode": {
                // The address's places, last first: the first one known gives the coordinates.
                JsonArray geocodes = new JsonArray();
                String[] parts = p.get("address").split("-");
                for (int i = parts.length - 1; i >= 0 && geocodes.size() == 0; i--) {
                    JsonObject found = place(data.getAsJsonArray("areas"), parts[i], "title");
                    if (found != null) {
                        JsonObject geocode = new JsonObject();
                        geocode.add("location", found.get("location"));
                        geocodes.add(geocode);
                    }
                }
                answer.add("geocodes", geocodes);
                break;
            }
            case "editBill": {
                JsonObject bill = new Gson().toJsonTree(p).getAsJsonObject();
                JsonObject old = bills.containsKey(p.get("id")) ? bills.get(p.get("id")) : often.get(p.get("id"));
                bill.addProperty("contactTimes", old == null ? 0 : old.get("contactTimes").getAsInt());
                for (int i = 1; i <= 3; i++) {
                    JsonObject model = find(data.getAsJsonArray("carType"), p.get("modelId" + i));
                    if (model != null) bill.add("modelTitle" + i, model.get("title"));
                }
                JsonObject contact = contacts.get(p.get("contactId"));
                if (contact != null) bill.add("phone", contact.get("phone"));
                bill.addProperty("closed", false);
                bills.put(p.get("id"), bill);
                if ("1".equals(p.get("saveAs"))) often.put(p.get("id"), bill.deepCopy());
                break;
            }
            case "bills": {
                String kind = p.get("kind");
                answer.add("list", "often".equals(kind) ? ofUser(often, "ownerId", p.get("ownerId"), null)
                        : ofUser(bills, "ownerId", p.get("ownerId"), "closed".equals(kind)));
                break;
            }
            case "closeBill":
                bills.get(p.get("id")).addProperty("closed", true);
                break;
            case "delBill":
                bills.remove(p.get("id"));
                break;
            case "delOften":
                often.remove(p.get("id"));
                break;
            default:
                throw new IllegalStateException("未知接口：" + name);
        }
        return answer;
    }

    private JsonObject version() {
        return data.getAsJsonObject("version");
    }

    private JsonObject userByPhone(String phone, boolean required) {
        for (JsonObject user : users.values()) {
            if (user.get("phone").getAsString().equals(phone)) return user;
        }
        if (required) throw new IllegalStateException("该手机号未注册");
        return null;
    }

    private void makeDefault(JsonObject contact) {
        for (JsonObject c : contacts.values()) {
            if (c.get("userId").equals(contact.get("userId"))) c.addProperty("isDefault", c == contact ? 1 : 0);
        }
    }

    /**
     * The entries whose key is value, and, when closed is given, whose closed flag is that.
     */
    private static JsonArray ofUser(Map<String, JsonObject> map, String key, String value, Boolean closed) {
        JsonArray list = new JsonArray();
        for (JsonObject o : map.values()) {
            if (o.get(key).getAsString().equals(value) && (closed == null || o.get("closed").getAsBoolean() == closed)) list.add(o);
        }
        return list;
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The place anywhere in the area tree whose field (id or title) is value.
     */
    private static JsonObject place(JsonArray areas, String value, String field) {
        for (JsonElement e : areas) {
            JsonObject area = e.getAsJsonObject();
            if (area.get(field).getAsString().equals(value)) return area;
            if (area.has("children")) {
                JsonObject found = place(area.getAsJsonArray("children"), value, field);
                if (found != null) return found;
            }
        }
        return null;
    }
}
