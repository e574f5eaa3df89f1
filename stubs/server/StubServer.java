// Stand-in for the app's server, which cannot be had here: it answers the addresses that the app
// posts to, on 127.0.0.1, from the sample data in sample.json beside it, and keeps what it is told
// while it runs. The tests and the README's start run it in the same JVM as the app.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

    private final HttpServer http;
    private final JSONArray retailers;
    /** What was sent: the EMI due alerts, and the advertisements with how many customers each reached. */
    public final JSONArray alerts = new JSONArray();
    public final JSONArray advertisements = new JSONArray();
    public final File uploads;

    public StubServer(int port) throws IOException, JSONException {
        retailers = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/sample.json").toPath()),
                StandardCharsets.UTF_8)).getJSONArray("retailers");
        resolveDueDates();
        uploads = Files.createTempDirectory("advertise").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /** A due date written as "+3" or "-20" in the sample data is that many days from today. */
    private void resolveDueDates() throws JSONException {
        for (JSONObject code : each("finance")) {
            JSONArray emis = code.getJSONArray("emis");
            for (int i = 0; i < emis.length(); i++) {
                JSONObject emi = emis.getJSONObject(i);
                String date = emi.getString("emi_date");
                if (date.startsWith("+") || date.startsWith("-")) {
                    emi.put("emi_date", day(Integer.parseInt(date.replace("+", ""))));
                }
            }
        }
    }

    /** The records under key of every retailer. */
    private Iterable<JSONObject> each(String key) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        for (int r = 0; r < retailers.length(); r++) {
            JSONArray records = retailers.getJSONObject(r).getJSONArray(key);
            for (int i = 0; i < records.length(); i++) {
                all.add(records.getJSONObject(i));
            }
        }
        return all;
    }

    private JSONObject retailer(String key, String value) throws JSONException {
        for (int r = 0; r < retailers.length(); r++) {
            if (retailers.getJSONObject(r).getString(key).equals(value)) {
                return retailers.getJSONObject(r);
            }
        }
        return null;
    }

    private JSONObject code(String key, String value) throws JSONException {
        for (JSONObject code : each("finance")) {
            if (code.getString(key).equals(value)) {
                return code;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> form = type != null && type.startsWith("multipart/form-data")
                    ? multipart(body, type.substring(type.indexOf("boundary=") + 9), files) : form(body);
            reply = answer(exchange.getRequestURI().getPath().substring(1), form, files);
        } catch (Exception e) {
            reply = failure(String.valueOf(e));
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }

    /** The plain fields of a multipart body; the parts with a file name go to files. */
    private static Map<String, String> multipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> form = new HashMap<>();
        // ISO-8859-1 keeps each byte as one char, so the file's bytes come back unchanged.
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static JSONObject success() throws JSONException {
        return new JSONObject().put("response", "success");
    }

    private static JSONObject failure(String message) {
        try {
            return new JSONObject().put("response", "failure").put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject list(JSONArray list) throws JSONException {
        JSONObject reply = success().put("list", list);
        return list.length() == 0 ? reply.put("message", "No records found") : reply;
    }

    private JSONObject answer(String address, Map<String, String> form, Map<String, byte[]> files) throws Exception {
        JSONObject retailer = retailer("retailer_id", String.valueOf(form.get("retailer_id")));
        JSONObject user = retailer("username", String.valueOf(form.get("username")));
        switch (address) {
            case "login":
                if (user == null || !user.getString("password").equals(form.get("password"))) {
                    return failure("Invalid username or password");
                }
                return success().put("retailer_id", user.getString("retailer_id"))
                        .put("available_pts", user.getString("available_pts"));
            case "getBalanceCredits":
                return user == null ? failure("Unknown user") : success().put("available_pts", user.getString("available_pts"));
            case "change_password":
                if (user == null || !user.getString("password").equals(form.get("old_password"))) {
                    return failure("The current password is wrong");
                }
                user.put("password", form.get("new_password"));
                return success().put("message", "Password changed");
            case "check_validity":
                if (retailer == null) {
                    return failure("Unknown retailer");
                }
                return retailer.getBoolean("blocked") ? failure("Blocked by admin") : success();
            case "finance_list":
                return retailer == null ? failure("Unknown retailer") : list(retailer.getJSONArray("finance"));
            case "apps_history":
                return retailer == null ? failure("Unknown retailer") : list(retailer.getJSONArray("codes"));
            case "topup_history":
                return retailer == null ? failure("Unknown retailer") : list(retailer.getJSONArray("topups"));
            case "emiDueList":
                return retailer == null ? failure("Unknown retailer") : list(dueList(retailer));
            case "emi_details": {
                JSONObject code = code("code_id", String.valueOf(form.get("code_id")));
                return code == null ? failure("Unknown code") : list(code.getJSONArray("emis"));
            }
            case "update_emi_status": {
                JSONObject code = code("code_id", String.valueOf(form.get("code_id")));
                JSONArray emis = code == null ? new JSONArray() : code.getJSONArray("emis");
                for (int i = 0; i < emis.length(); i++) {
                    JSONObject emi = emis.getJSONObject(i);
                    if (emi.getString("emi_id").equals(form.get("emi_id"))) {
                        emi.put("emi_status", form.get("status")).put("payment_date", day(0));
                        return success().put("message", "Status updated");
                    }
                }
                return failure("No such EMI instalment");
            }
            case "send_emi_alert": {
                JSONObject code = code("code_name", String.valueOf(form.get("code_name")));
                if (code == null) {
                    return failure("Unknown code");
                }
                String amount = form.containsKey("emi_amount") ? form.get("emi_amount") : "";
                alerts.put(new JSONObject().put("code_name", code.getString("code_name")).put("emi_amount", amount));
                return success().put("message", "EMI due alert sent to " + code.getString("FullName")
                        + (amount.isEmpty() ? "" : " for " + amount));
            }
            case "upload_advertise": {
                byte[] image = files.get("image_file");
                if (image == null || image.length == 0) {
                    return failure("No image file");
                }
                String name = "advertise_" + System.nanoTime() + ".jpg";
                Files.write(new File(uploads, name).toPath(), image);
                return success().put("img_path", name).put("message", "Advertisement uploaded");
            }
            case "send_advertise": {
                if (retailer == null) {
                    return failure("Unknown retailer");
                }
                Set<String> customers = new HashSet<>();
                JSONArray finance = retailer.getJSONArray("finance");
                for (int i = 0; i < finance.length(); i++) {
                    customers.add(finance.getJSONObject(i).getString("email"));
                }
                advertisements.put(new JSONObject().put("title", form.get("title")).put("image", form.get("image"))
                        .put("customers", customers.size()));
                return success().put("message", "Advertisement sent to " + customers.size() + " customers");
            }
            default:
                return failure("Unknown address " + address);
        }
    }

    /** The retailer's codes with an unpaid instalment due within 7 days or overdue, the earliest one each. */
    private static JSONArray dueList(JSONObject retailer) throws JSONException {
        JSONArray due = new JSONArray();
        JSONArray finance = retailer.getJSONArray("finance");
        for (int i = 0; i < finance.length(); i++) {
            JSONObject code = finance.getJSONObject(i);
            JSONArray emis = code.getJSONArray("emis");
            for (int e = 0; e < emis.length(); e++) {
                JSONObject emi = emis.getJSONObject(e);
                if (emi.getString("emi_status").equals("unpaid") && emi.getString("emi_date").compareTo(day(7)) <= 0) {
                    JSONObject record = new JSONObject(code.toString());
                    record.remove("emis");
                    due.put(record.put("emi_date", emi.getString("emi_date")).put("emi_amt", emi.getString("amt"))
                            .put("today_date", day(0)));
                    break;
                }
            }
        }
        return due;
    }
}
