// Stand-in for the SDK's ad server (the sdk and tk hosts), for tests and the example only.
// An HTTP server on 127.0.0.1 (free port) that answers /cl with the campaigns of adserver/campaigns.json,
// accepts /lr, /vpc, /videotr, /at/impr and the /track/ click and impression URLs with 200, serves the
// creatives under adserver/creatives/, and records every request it gets.
package adserver;

import com.aiming.mdt.sdk.util.IOUtil;
import com.pelderix.ads.AesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInAdServer {

    /**
     * One request as it came in: the path, the raw query (null when there is none) and the
     * decrypted JSON text of the body (null when there is no body or it does not decrypt).
     */
    public static final class Req {
        public final String path;
        public final String query;
        public final String json;

        Req(String path, String query, String json) {
            this.path = path;
            this.query = query;
            this.json = json;
        }
    }

    private static final List<String> REPORTS = Arrays.asList("/lr", "/vpc", "/videotr", "/at/impr");

    private final HttpServer server;
    private final List<Req> requests = new CopyOnWriteArrayList<>();
    private JSONObject campaigns;

    private StandInAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static StandInAdServer start() {
        try {
            StandInAdServer adServer = new StandInAdServer();
            // The data file writes the server's own address as {host}.
            String data = new String(IOUtil.readInputStream(StandInAdServer.class.getResourceAsStream("/adserver/campaigns.json")), StandardCharsets.UTF_8);
            adServer.campaigns = new JSONObject(data.replace("{host}", adServer.url()));
            adServer.server.start();
            return adServer;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in ad server did not start", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Req> requests(String pathPrefix) {
        List<Req> result = new ArrayList<>();
        for (Req req : requests) {
            if (req.path.startsWith(pathPrefix)) {
                result.add(req);
            }
        }
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = IOUtil.readInputStream(exchange.getRequestBody());
        String json = body.length == 0 ? null : decode(body);
        requests.add(new Req(path, exchange.getRequestURI().getRawQuery(), json));
        int status = HttpURLConnection.HTTP_OK;
        byte[] answer = new byte[0];
        try {
            if (path.equals("/cl")) {
                answer = answerCampaigns(json).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (path.startsWith("/creatives/")) {
                InputStream creative = StandInAdServer.class.getResourceAsStream("/adserver" + path);
                if (creative == null) {
                    status = HttpURLConnection.HTTP_NOT_FOUND;
                } else {
                    answer = IOUtil.readInputStream(creative);
                    exchange.getResponseHeaders().set("Content-Type", contentType(path));
                }
            } else if (!REPORTS.contains(path) && !path.startsWith("/track/")) {
                status = HttpURLConnection.HTTP_NOT_FOUND;
            }
        } catch (JSONException e) {
            status = HttpURLConnection.HTTP_BAD_REQUEST;
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream os = exchange.getResponseBody();
        os.write(answer);
        os.close();
    }

    // The campaigns of the request's pid, without those whose id is in its cids.
    private String answerCampaigns(String json) throws JSONException {
        JSONObject request = json == null ? new JSONObject() : new JSONObject(json);
        Set<String> cids = new HashSet<>();
        JSONArray cidArray = request.optJSONArray("cids");
        for (int i = 0; cidArray != null && i < cidArray.length(); i++) {
            cids.add(cidArray.optString(i));
        }
        JSONArray all = campaigns.optJSONArray(request.optString("pid"));
        JSONArray result = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject campaign = new JSONObject(all.getJSONObject(i).toString());
            if (cids.contains(campaign.optString("campaign_id"))) {
                continue;
            }
            if (!campaign.has("expire_at")) {
                campaign.put("expire_at", System.currentTimeMillis() + 24 * 3600 * 1000L);
            }
            result.put(campaign);
        }
        return new JSONObject().put("campaigns", result).put("placement_conf_allow_skip_seconds", 5).toString();
    }

    // AES with the SDK's own key; /cl v=7 and /lr gzip the JSON before encrypting it.
    private static String decode(byte[] body) throws IOException {
        byte[] plain = AesCipher.decrypt(body);
        if (plain == null) {
            return null;
        }
        if (plain.length > 1 && plain[0] == (byte) 0x1f && plain[1] == (byte) 0x8b) {
            plain = IOUtil.readInputStream(new GZIPInputStream(new ByteArrayInputStream(plain)));
        }
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            case "html":
                return "text/html; charset=utf-8";
            case "css":
                return "text/css";
            default:
                return "application/octet-stream";
        }
    }
}
