// Stand-in for the app's JSON web service (AppWS/Process.asmx), which cannot be had here; see README.
// It binds to 127.0.0.1 only, loads its accounts and earlier collections from stubs/seed.json and
// keeps everything later in memory. It sends no mail: a reset request is written to its log.
package service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessServiceStandIn {
    public final JSONObject state;
    /** ApiToken -> the collector ({staff, car}), vendor or plant it stands for. */
    public final Map<String, JSONObject> tokens = new HashMap<>();
    public final Map<String, byte[]> images = new HashMap<>();
    private HttpServer server;
    private int nextId = 1;

    public ProcessServiceStandIn(String seedFile) throws IOException, JSONException {
        state = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
    }

    /** Starts serving on 127.0.0.1 at the port (0: a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/AppWS/Process.asmx/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/AppWS/Process.asmx/".length());
        int status = 200;
        String body;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String wrapper = method.equals("SaveImg") ? "Img" : method.equals("CheckLogon") ? "Vdata" : "o";
            body = new JSONObject().put("d", answer(method, request.getJSONObject(wrapper)).toString()).toString();
        } catch (Exception e) {
            status = 500;
            body = "{\"Message\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject answer(String method, JSONObject o) throws JSONException {
        switch (method) {
            case "GetGetCarInfo": {
                JSONObject car = find("cars", "CarCheckNo", o.optString("CarCheckNo"));
                return car == null ? refuse("查無此車證")
                        : ok().put("CarNo", car.getString("CarNo")).put("SerialNo", car.getString("SerialNo"));
            }
            case "GeStaffInfo": {
                JSONObject staff = find("staff", "StaffCheckNo", o.optString("StaffCheckNo"));
                if (staff == null) return refuse("查無此工作證");
                return ok().put("IsInit", !staff.getString("PassWord").isEmpty()).put("StaffName", staff.getString("StaffName"))
                        .put("SerialNo", staff.getString("SerialNo")).put("Roles", staff.getJSONArray("Roles"))
                        .put("EuicNo", staff.getString("EuicNo"));
            }
            case "CheckLogon": {
                JSONObject staff = find("staff", "StaffCheckNo", o.optString("StaffCheckNo"));
                JSONObject car = find("cars", "CarCheckNo", o.optString("CarCheckNo"));
                String password = o.optString("PassWord");
                if (staff == null || car == null) return refuse("請刷工作證及車證").put("ApiToken", "");
                if (staff.getString("PassWord").isEmpty() && !password.isEmpty()) {
                    staff.put("PassWord", password).put("Email", o.optString("Email"));
                } else if (password.isEmpty() || !staff.getString("PassWord").equals(password)) {
                    return refuse("密碼錯誤").put("ApiToken", "");
                }
                return ok().put("ApiToken", token(new JSONObject().put("staff", staff).put("car", car)));
            }
            case "ForgotPassword":
                return resetMail(find("staff", "StaffCheckNo", o.optString("StaffCheckNo")));
            case "ChangePassword":
                return changePassword(find("staff", "StaffCheckNo", o.optString("StaffCheckNo")), o);
            case "SaveImg": {
                JSONObject who = tokens.get(o.optString("ApiToken"));
                if (who == null || !who.has("staff")) return refuse("ApiToken 無效");
                String id = "PIC" + nextId++;
                images.put(id, Base64.getMimeDecoder().decode(o.getString("Base64Dat")));
                return ok().put("EncPicId", id);
            }
            case "CollectSingle": {
                JSONObject who = tokens.get(o.optString("ApiToken"));
                if (who == null || !who.has("staff")) return refuse("ApiToken 無效");
                JSONObject staff = who.getJSONObject("staff");
                JSONObject car = who.getJSONObject("car");
                String formNo = String.format("F%04d", state.getJSONArray("collections").length() + 1);
                JSONObject row = new JSONObject(o.toString()).put("FormNo", formNo).put("Confirmed", false)
                        .put("CarCheckNo", car.getString("CarCheckNo")).put("CleNo", staff.getString("EuicNo"));
                row.remove("ApiToken");
                state.getJSONArray("collections").put(row);
                return ok().put("FormNo", formNo);
            }
            case "VendorCheckLogon": {
                JSONObject vendor = find("vendors", "VendorNo", o.optString("VendorNo"));
                if (vendor == null || !vendor.getString("PassWord").equals(o.optString("PassWord"))) {
                    return refuse("帳號或密碼錯誤");
                }
                if (!o.optString("Email").isEmpty()) vendor.put("Email", o.getString("Email"));
                return ok().put("ApiToken", token(new JSONObject().put("vendor", vendor)));
            }
            case "VendorGetAppList": {
                JSONObject who = tokens.get(o.optString("ApiToken"));
                if (who == null || !who.has("vendor")) return refuse("ApiToken 無效");
                JSONArray list = new JSONArray();
                for (JSONObject c : each("collections")) {
                    if (c.getString("BaseId").equals(who.getJSONObject("vendor").getString("TaxId"))
                            && c.getString("CleDate").startsWith(o.optString("CleDate"))) {
                        list.put(new JSONObject().put("AppQty", c.getDouble("AppQty")).put("CleDate", c.getString("CleDate"))
                                .put("HumanLicenseNo", c.opt("HumanLicenseNo") == null ? JSONObject.NULL : c.get("HumanLicenseNo")).put("CleNo", c.getString("CleNo"))
                                .put("CarLicenseNo", c.opt("CarLicenseNo") == null ? JSONObject.NULL : c.get("CarLicenseNo")).put("CleCarNo", c.getString("CleCarNo")));
                    }
                }
                return ok().put("AppData", list);
            }
            case "VendorForgotPassword":
                return resetMail(find("vendors", "VendorNo", o.optString("VendorNo")));
            case "VendorChangePassWord":
                return changePassword(find("vendors", "VendorNo", o.optString("VendorNo")), o);
            case "RsCheckLogon": {
                JSONObject plant = find("plants", "EuicNo", o.optString("EuicNo").toUpperCase());
                if (plant == null || !plant.getString("PassWord").equals(o.optString("PassWord"))) {
                    return refuse("統編或密碼錯誤");
                }
                return ok().put("ApiToken", token(new JSONObject().put("plant", plant)))
                        .put("EuicNo", plant.getString("EuicNo")).put("UserName", plant.getString("UserName"));
            }
            case "GetConfirmList": {
                JSONObject who = tokens.get(o.optString("ApiToken"));
                if (who == null || !who.has("plant")) return refuse("ApiToken 無效");
                JSONArray list = new JSONArray();
                for (JSONObject c : toConfirm(who, o.optString("CarCheckNo"))) {
                    JSONObject vendor = find("vendors", "TaxId", c.getString("BaseId"));
                    list.put(new JSONObject().put("AppQty", c.getDouble("AppQty")).put("CleDate", c.getString("CleDate"))
                            .put("FacName", vendor == null ? c.getString("BaseId") : vendor.getString("Name"))
                            .put("FormNo", c.getString("FormNo")));
                }
                return list.length() == 0 ? refuse("此車無待確認的清運資料") : ok().put("AppData", list);
            }
            case "DoConfirm": {
                JSONObject who = tokens.get(o.optString("ApiToken"));
                if (who == null || !who.has("plant")) return refuse("ApiToken 無效");
                String wanted = o.getJSONArray("ConfirmList").toString();
                int confirmed = 0;
                for (JSONObject c : toConfirm(who, o.optString("CarCheckNo"))) {
                    if (wanted.contains("\"" + c.getString("FormNo") + "\"")) {
                        c.put("Confirmed", true);
                        confirmed++;
                    }
                }
                return confirmed == 0 ? refuse("沒有可確認的資料") : ok();
            }
            default:
                throw new JSONException("unknown method " + method);
        }
    }

    private Iterable<JSONObject> toConfirm(JSONObject plantToken, String carCheckNo) throws JSONException {
        String euicNo = plantToken.getJSONObject("plant").getString("EuicNo");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : each("collections")) {
            if (c.getString("CarCheckNo").equals(carCheckNo) && c.optString("RecNo").equalsIgnoreCase(euicNo)
                    && !c.getBoolean("Confirmed")) {
                list.add(c);
            }
        }
        return list;
    }

    private JSONObject resetMail(JSONObject account) throws JSONException {
        if (account == null) return refuse("查無此帳號");
        System.out.println("reset mail to " + account.getString("Email"));
        return ok();
    }

    private JSONObject changePassword(JSONObject account, JSONObject o) throws JSONException {
        if (account == null || !account.getString("PassWord").equals(o.optString("PassWord"))) {
            return refuse("舊密碼錯誤");
        }
        account.put("PassWord", o.getString("NewPassWord"));
        if (!o.optString("Email").isEmpty()) account.put("Email", o.getString("Email"));
        return ok();
    }

    private String token(JSONObject who) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, who);
        return token;
    }

    private List<JSONObject> each(String table) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = state.getJSONArray(table);
        for (int i = 0; i < array.length(); i++) rows.add(array.getJSONObject(i));
        return rows;
    }

    public JSONObject find(String table, String key, String value) throws JSONException {
        for (JSONObject row : each(table)) {
            if (row.getString(key).equals(value)) return row;
        }
        return null;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ErrorCode", "0").put("ErrorMsg", "");
    }

    private static JSONObject refuse(String message) throws JSONException {
        return new JSONObject().put("ErrorCode", "1").put("ErrorMsg", message);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("ProcessServiceStandIn at " + new ProcessServiceStandIn("stubs/seed.json").start(port));
    }
}
