// Stand-in for the site's API server (http://test.service.example/api/android/v2), which can't be had here.
// It listens on 127.0.0.1:80; the JVM finds test.service.example there through stubs/hosts (-Djdk.net.hosts.file).
// Sites' settings and members' push counts come from stubs/api-data.json; devices, logins and uploaded files are
// kept from what the app sends. Uploaded files are served back under /uploads/.
package phone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final String HOST = "http://test.service.example";
    /** fcm_id -> what set_fcm_id.cm and set_login.cm were sent for that device */
    public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    public static File uploadDir = null;
    /** stubs/api-data.json as the server holds it now */
    public static JSONObject data = null;

    private static HttpServer server = null;
    private static int seq = 0;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/api-data.json")), StandardCharsets.UTF_8));
        uploadDir = Files.createTempDirectory("api-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The server goes down (start() brings it back with its data file). */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> form = path.endsWith(".cm") && !path.endsWith("image_upload.cm") ? form(body) : new HashMap<>();
        String answer = null;
        try {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "get_app_data.cm":
                    JSONObject site = data.getJSONObject("sites").optJSONObject(form.get("site_no"));
                    answer = (site != null ? site : new JSONObject()).toString();
                    break;
                case "set_fcm_id.cm":
                    devices.put(form.get("fcm_id"), form);
                    answer = "{}";
                    break;
                case "set_login.cm":
                    devices.computeIfAbsent(form.get("fcm_id"), k -> new ConcurrentHashMap<>()).put("member_no", form.get("member_no"));
                    answer = new JSONObject().put("member_no", Integer.parseInt(form.get("member_no")))
                            .put("push_cnt", pushCnt(form.get("member_no"))).toString();
                    break;
                case "get_push_cnt.cm":
                    Map<String, String> device = devices.get(form.get("fcm_id"));
                    answer = new JSONObject().put("push_cnt", pushCnt(device == null ? null : device.get("member_no"))).toString();
                    break;
                case "image_upload.cm":
                    answer = upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    break;
                default:
                    File file = new File(uploadDir, path.substring(path.lastIndexOf('/') + 1));
                    if (path.startsWith("/uploads/") && file.isFile()) {
                        reply(ex, 200, Files.readAllBytes(file.toPath()));
                        return;
                    }
            }
        } catch (Exception e) {
            reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        reply(ex, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
    }

    private static int pushCnt(String memberNo) throws Exception {
        JSONObject member = memberNo == null ? null : data.getJSONObject("members").optJSONObject(memberNo);
        return member == null ? 0 : member.optInt("push_cnt");
    }

    /** multipart "file" part -> kept as uploads/<seq>_<name>; answers "seq,url" */
    private static synchronized String upload(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.split("boundary=")[1].split(";")[0];
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int name = text.indexOf("filename=\"") + 10;
        int from = text.indexOf("\r\n\r\n", name) + 4;
        int to = text.indexOf("\r\n" + boundary, from);
        String fileName = (++seq) + "_" + text.substring(name, text.indexOf('"', name));
        Files.write(new File(uploadDir, fileName).toPath(), Arrays.copyOfRange(body, from, to));
        return seq + "," + HOST + "/uploads/" + fileName;
    }

    private static Map<String, String> form(byte[] body) throws IOException {
        Map<String, String> form = new ConcurrentHashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, int status, byte[] out) throws IOException {
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }
}
