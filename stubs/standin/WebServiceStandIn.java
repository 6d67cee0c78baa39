/*
 * Stand-in for the app's web service (the paths under /service.svc/ on the host names the code
 * calls) and for the static map renderer, neither of which can be had here. It keeps its state in
 * memory, seeded from the data files in stubs/data. The service answers over HTTPS on port 443 of
 * 127.0.0.1, with the self-signed certificate in stubs/standin.p12 (the JVM trusts it through
 * -Djavax.net.ssl.trustStore), the map over HTTP on port 80; the stubs/hosts file, given to the JVM
 * as -Djdk.net.hosts.file, points the code's host names at it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WebServiceStandIn {

    static final Random random = new Random();

    static HttpServer server;
    static HttpsServer secureServer;
    static JsonArray users, bookings;
    static JsonObject rates;
    static int nextUserID;

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        start();
        System.out.println("Web service stand-in listening on 127.0.0.1:443 (service) and :80 (map)");
    }

    /** Starts the servers if they are not running, and lays the data anew from the seed files. */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        Path data = Paths.get(System.getProperty("standin.data", "stubs/data"));
        users = JsonParser.parseString(Files.readString(data.resolve("users.json"))).getAsJsonArray();
        bookings = JsonParser.parseString(Files.readString(data.resolve("bookings.json"))).getAsJsonArray();
        rates = JsonParser.parseString(Files.readString(data.resolve("rates.json"))).getAsJsonObject();
        nextUserID = 100 + users.size() + 1;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/maps/api/staticmap", WebServiceStandIn::handle);
            server.start();
            secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secureServer.setHttpsConfigurator(new HttpsConfigurator(tls(data.resolveSibling("standin.p12"))));
            secureServer.createContext("/service.svc/", WebServiceStandIn::handle);
            secureServer.start();
        }
    }

    /** Stops both servers, as when the service can't be reached; start() brings them back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            secureServer.stop(0);
            server = null;
        }
    }

    /** A TLS context that presents the stand-in's key and certificate (store password "standin"). */
    static SSLContext tls(Path keyStore) throws IOException, GeneralSecurityException {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/maps/api/staticmap")) {
                send(exchange, 200, "image/png", staticMap(exchange.getRequestURI().getRawQuery()));
                return;
            }
            Matcher m = Pattern.compile("/service\\.svc/(\\w+)((?:/[^/]*)*)").matcher(path);
            if (!m.matches()) {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String[] args = m.group(2).isEmpty() ? new String[0] : m.group(2).substring(1).split("/", -1);
            for (int i = 0; i < args.length; i++) {
                args[i] = URLDecoder.decode(args[i], StandardCharsets.UTF_8);
            }
            JsonObject body = "POST".equals(exchange.getRequestMethod())
                    ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject()
                    : new JsonObject();
            JsonObject answer;
            synchronized (WebServiceStandIn.class) {
                answer = answer(m.group(1), args, body);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject answer(String operation, String[] args, JsonObject body) {
        JsonObject answer = new JsonObject();
        switch (operation) {
        case "userLogin": {
            JsonArray list = new JsonArray();
            JsonObject user = find(users, "emailID", args[0]);
            if (user != null && args.length > 1 && str(user, "password").equals(args[1])) {
                JsonObject signIn = user.deepCopy();
                signIn.remove("password");
                signIn.remove("verifyCode");
                signIn.addProperty("status", "Success");
                list.add(signIn);
            }
            answer.add("CustomerList", list);
            return answer;
        }
        case "userRegistration": {
            JsonObject verify = new JsonObject();
            if (find(users, "emailID", str(body, "emailID")) != null) {
                verify.addProperty("status", "This Email Allready Exist..");
            } else {
                JsonObject user = body.deepCopy();
                user.addProperty("userID", String.valueOf(nextUserID++));
                user.addProperty("userCode", "WH" + user.get("userID").getAsString());
                user.addProperty("verifyCode", String.format("%04d", random.nextInt(10000)));
                users.add(user);
                verify.addProperty("status", "Success");
                verify.addProperty("userID", str(user, "userID"));
                verify.addProperty("mobileNo", str(user, "mobileNo"));
                verify.addProperty("verifyCode", str(user, "verifyCode"));
                verify.addProperty("earnRs", str(user, "refrealCode").isEmpty() ? "0" : "100");
            }
            JsonArray list = new JsonArray();
            list.add(verify);
            answer.add("userVerify", list);
            return answer;
        }
        case "updateName":
            return update(body, "userName");
        case "updateMobileNo":
            return update(body, "mobileNo");
        case "forgetPassword":
            return update(body, "password");
        case "numberVerification": {
            JsonObject user = find(users, "mobileNo", str(body, "mobileNo"));
            boolean match = user != null && str(user, "verifyCode").equals(str(body, "verifyCode"));
            answer.addProperty("status", match ? "Success" : "Code Does Not Match");
            return answer;
        }
        case "getserviceBookings": {
            JsonArray list = new JsonArray();
            for (JsonElement booking : bookings) {
                if (str(booking.getAsJsonObject(), "emailID").equals(args[0])) {
                    list.add(booking);
                }
            }
            answer.add("BookService", list);
            return answer;
        }
        case "cancelBooking": {
            JsonObject booking = find(bookings, "bookID", str(body, "bookID"));
            if (booking != null) {
                booking.addProperty("resStatus", "Cancel");
            }
            answer.addProperty("bookID", str(body, "bookID"));
            answer.addProperty("resStatus", booking != null ? "Success" : "Booking Not Found");
            answer.addProperty("cancelComment", str(body, "cancelComment"));
            return answer;
        }
        case "rescheduleBooking": {
            JsonObject booking = find(bookings, "bookID", str(body, "bookID"));
            if (booking != null) {
                booking.addProperty("dateSlot", str(body, "dateSlot"));
                booking.addProperty("timeSlot", str(body, "timeSlot"));
            }
            answer.addProperty("Status", booking != null ? "Success" : "Booking Not Found");
            return answer;
        }
        case "getRateCard": {
            JsonObject rate = rates.getAsJsonObject(args[0] + "/" + args[1]);
            answer.addProperty("catID", args[0]);
            answer.addProperty("subCatID", args[1]);
            answer.addProperty("rate", rate == null ? "" : str(rate, "rate"));
            answer.addProperty("timeEstimate", rate == null ? "" : str(rate, "timeEstimate"));
            return answer;
        }
        default:
            return null;
        }
    }

    /** Sets field of the user named by body's emailID to body's value of that field. */
    static JsonObject update(JsonObject body, String field) {
        JsonObject user = find(users, "emailID", str(body, "emailID"));
        if (user != null) {
            user.addProperty(field, str(body, field));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", user != null ? "Success" : "Email Not Found");
        return answer;
    }

    static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement element : array) {
            if (str(element.getAsJsonObject(), field).equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A plain map tile: a PNG of the size the query asks for (size=WxH). */
    static byte[] staticMap(String query) throws IOException {
        // Only the size parameter of the query is read, and the image is filled with one flat
        // colour, whereas a real static map service draws the map for the location, zoom and
        // markers that the query asks for.
        Matcher size = Pattern.compile("size=(\\d+)x(\\d+)").matcher(String.valueOf(query));
        if (!size.find()) {
            throw new IllegalArgumentException("size=WxH is missing");
        }
        int width = Integer.parseInt(size.group(1));
        int height = Integer.parseInt(size.group(2));
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xCFE3C8));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
