/*
 * Stand-in for the app's backend (Member.svc), for runs and tests on this machine only; it is not
 * the real service. It answers each endpoint the app calls with {"Result","Message","Data"} from
 * the data file stubs/member-data.json, keeps members and their favourites in memory while it
 * runs, and serves one plain placeholder image for every image URL it hands out.
 * Start: MemberServiceStub PORT [DATA_FILE]; port 0 takes any free port. It prints its base URL,
 * the value for the app's api.url setting.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class MemberServiceStub {

    public static final String PATH = "/app.MemberCenter/Member.svc/";

    private final JsonObject data;
    private final String baseUrl;
    private final Map<String, Member> members = new HashMap<>();
    private int lastUserId = 0;
    private final byte[] placeholder;

    private static class Member {
        String userId;
        String languages;
        Set<Integer> favorites = new LinkedHashSet<>();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/member-data.json");
        System.out.println(url(server));
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MemberServiceStub stub = new MemberServiceStub(dataFile, url(server));
        server.createContext(PATH, stub::handle);
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    private MemberServiceStub(String dataFile, String baseUrl) throws IOException {
        this.data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        this.baseUrl = baseUrl;
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, 0x9E9E9E);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        if (name.startsWith("Image/")) {
            send(exchange, "image/png", placeholder);
            return;
        }
        JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject answer;
        synchronized (this) {
            answer = answer(name, request == null ? new JsonObject() : request);
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String name, JsonObject request) {
        switch (name) {
            case "CheckVersion":
                return checkVersion(string(request, "Version"));
            case "CountryList":
                return result("1", "", data.getAsJsonArray("Countries"));
            case "MemberCreate":
                return memberCreate(request.get("CountryID").getAsInt());
            case "MemberLogin":
                return memberLogin(string(request, "IdtCode"));
            case "ProductList":
                return result("1", "", items(data.getAsJsonArray("Products")));
            case "ProductDetail":
                return productDetail(request.get("PID").getAsInt());
            case "ProductAccessoryList":
                return productAccessoryList(request.get("PID").getAsInt());
            case "ProductVideoList":
                return productVideoList(members.get(string(request, "IdtCode")), request.get("DetailID").getAsInt());
            case "MemberFavorites":
                return memberFavorites(members.get(string(request, "IdtCode")));
            case "MemberFavoritesUpdate":
                return memberFavoritesUpdate(members.get(string(request, "IdtCode")), request.get("ID").getAsInt(), request.get("Type").getAsInt());
            default:
                return result("0", "Unknown endpoint " + name, new JsonObject());
        }
    }

    private JsonObject checkVersion(String version) {
        String latest = data.get("LatestVersion").getAsString();
        String resultCode;
        String message;
        int toLatest = version == null ? 1 : compareVersions(version, latest);
        if (toLatest > 0) {
            resultCode = "0";
            message = "Version " + version + " is unknown.";
        } else if (toLatest == 0) {
            resultCode = "1";
            message = "This version is the latest.";
        } else if (compareVersions(version, data.get("LowestVersion").getAsString()) >= 0) {
            resultCode = "2";
            message = "Version " + latest + " is available.";
        } else {
            resultCode = "3";
            message = "This version is no longer supported; please install version " + latest + ".";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("VersionResult", resultCode);
        answer.addProperty("LatestVersion", latest);
        answer.addProperty("Url", data.get("StoreUrl").getAsString());
        return result("1", message, answer);
    }

    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = (i < left.length ? Integer.parseInt(left[i]) : 0) - (i < right.length ? Integer.parseInt(right[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private JsonObject memberCreate(int countryId) {
        for (JsonElement element : data.getAsJsonArray("Countries")) {
            JsonObject country = element.getAsJsonObject();
            if (country.get("CountryID").getAsInt() == countryId) {
                Member member = new Member();
                member.userId = String.valueOf(++lastUserId);
                member.languages = country.get("LangCode").getAsString();
                String idtCode = UUID.randomUUID().toString();
                members.put(idtCode, member);
                return result("1", "", memberData(idtCode, member));
            }
        }
        return result("0", "Unknown country " + countryId + ".", new JsonObject());
    }

    private JsonObject memberLogin(String idtCode) {
        Member member = members.get(idtCode);
        JsonObject answer = member == null ? new JsonObject() : memberData(idtCode, member);
        answer.addProperty("LoginResult", member == null ? "0" : "1");
        return result("1", member == null ? "This member is unknown; please choose your country again." : "", answer);
    }

    private static JsonObject memberData(String idtCode, Member member) {
        JsonObject answer = new JsonObject();
        answer.addProperty("IdtCode", idtCode);
        answer.addProperty("UserID", member.userId);
        answer.addProperty("Languages", member.languages);
        return answer;
    }

    private JsonObject productDetail(int pid) {
        JsonObject product = product(pid);
        if (product == null) {
            return result("0", "Unknown product " + pid + ".", new JsonObject());
        }
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"PID", "DetailID", "Description", "BuyURL", "NeedRegister"}) {
            answer.add(key, product.get(key));
        }
        answer.add("Title", product.get("Name"));
        answer.addProperty("Img", image("product-" + pid));
        answer.addProperty("Logo", image("logo-" + pid));
        answer.addProperty("HasVideo", data.getAsJsonObject("Videos").has(product.get("DetailID").getAsString()));
        answer.addProperty("HasAccessory", product.getAsJsonArray("Accessories").size() > 0);
        answer.add("Guide", documents("guide-" + pid, product.get("Guide").getAsInt()));
        answer.add("Instructions", documents("instructions-" + pid, product.get("Instructions").getAsInt()));
        return result("1", "", answer);
    }

    private JsonArray documents(String name, int pages) {
        JsonArray documents = new JsonArray();
        for (int page = 1; page <= pages; page++) {
            JsonObject document = new JsonObject();
            document.addProperty("URL", image(name + "-" + page));
            documents.add(document);
        }
        return documents;
    }

    private JsonObject productAccessoryList(int pid) {
        JsonObject product = product(pid);
        if (product == null) {
            return result("0", "Unknown product " + pid + ".", new JsonArray());
        }
        JsonArray accessories = new JsonArray();
        for (JsonElement accessory : product.getAsJsonArray("Accessories")) {
            accessories.add(product(accessory.getAsInt()));
        }
        return result("1", "", items(accessories));
    }

    private JsonObject productVideoList(Member member, int detailId) {
        JsonArray answer = new JsonArray();
        for (JsonObject video : videos(detailId)) {
            video.addProperty("IsFavor", member != null && member.favorites.contains(video.get("ID").getAsInt()));
            answer.add(video);
        }
        return result("1", "", answer);
    }

    private JsonObject memberFavorites(Member member) {
        if (member == null) {
            return result("0", "Unknown member.", new JsonArray());
        }
        JsonArray answer = new JsonArray();
        for (int id : member.favorites) {
            answer.add(video(id));
        }
        return result("1", "", answer);
    }

    private JsonObject memberFavoritesUpdate(Member member, int id, int type) {
        if (member == null || video(id) == null || (type != 1 && type != 2)) {
            return result("0", "Unknown member, video or update type.", new JsonObject());
        }
        if (type == 1) {
            member.favorites.add(id);
        } else {
            member.favorites.remove(id);
        }
        return result("1", "", new JsonObject());
    }

    private JsonObject product(int pid) {
        for (String list : new String[]{"Products", "Accessories"}) {
            for (JsonElement element : data.getAsJsonArray(list)) {
                if (element.getAsJsonObject().get("PID").getAsInt() == pid) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // PID, Name and Icon of each product, as the list responses name them
    private JsonArray items(JsonArray products) {
        JsonArray items = new JsonArray();
        for (JsonElement element : products) {
            JsonObject item = new JsonObject();
            item.add("PID", element.getAsJsonObject().get("PID"));
            item.add("Name", element.getAsJsonObject().get("Name"));
            item.addProperty("Icon", image("icon-" + item.get("PID").getAsInt()));
            items.add(item);
        }
        return items;
    }

    // copies of a detail's videos, each with its cover image
    private List<JsonObject> videos(int detailId) {
        List<JsonObject> videos = new ArrayList<>();
        JsonElement list = data.getAsJsonObject("Videos").get(String.valueOf(detailId));
        for (JsonElement element : list == null ? new JsonArray() : list.getAsJsonArray()) {
            JsonObject video = element.getAsJsonObject().deepCopy();
            video.addProperty("Img", image("video-" + video.get("ID").getAsInt()));
            videos.add(video);
        }
        return videos;
    }

    private JsonObject video(int id) {
        for (String detailId : data.getAsJsonObject("Videos").keySet()) {
            for (JsonObject video : videos(Integer.parseInt(detailId))) {
                if (video.get("ID").getAsInt() == id) {
                    return video;
                }
            }
        }
        return null;
    }

    private String image(String name) {
        return baseUrl + "Image/" + name + ".png";
    }

    private static String string(JsonObject request, String key) {
        JsonElement value = request.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject result(String resultCode, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", resultCode);
        answer.addProperty("Message", message);
        answer.add("Data", data);
        return answer;
    }
}
