package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the online processing server that api.ApiClient posts to (the request's
 * ReadRequest.label + "/api/process"): answers each POST from that request alone, in the result
 * shape that DocumentData.fromJsonString reads. Each ImageData of the request's "List" comes back
 * as a graphic field (container 37, field 207, container type 1, its page and light: the document
 * image that the crop screen looks up); an item with its own result_type comes back as it is;
 * ProcessingFinished is 1. A body that is not JSON gets 400 with code and msg.
 */
public final class ProcessingServer {
    private ProcessingServer() {
    }

    /** Listens on the loopback address; port 0 picks a free one (server.getAddress()). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/process", exchange -> {
            try (exchange) {
                serve(exchange);
            }
        });
        server.start();
        return server;
    }

    /** Argument: [PORT]. Prints the URL to give the request's ReadRequest. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void serve(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            return;
        }
        String request;
        try (InputStream in = exchange.getRequestBody()) {
            request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int status = 200;
        String answer;
        try {
            answer = answer(new JSONObject(request)).toString();
        } catch (JSONException e) {
            status = 400;
            answer = "{\"code\":400,\"msg\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONObject answer(JSONObject request) throws JSONException {
        JSONArray items = request.optJSONArray("List");
        JSONArray containers = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject image = item.optJSONObject("ImageData");
            if (image == null) {
                if (item.has("result_type")) {
                    containers.put(item);
                }
                continue;
            }
            int page = image.optInt("page_idx", i);
            JSONObject value = new JSONObject()
                    .put("value", image.optString("image"))
                    .put("pageIndex", page)
                    .put("lightIndex", image.optInt("light", 6))
                    .put("containerType", 1);
            JSONObject field = new JSONObject().put("fieldType", 207).put("valueList", new JSONArray().put(value));
            containers.put(new JSONObject()
                    .put("result_type", 37)
                    .put("page_idx", page)
                    .put("Images", new JSONObject().put("fieldList", new JSONArray().put(field))));
        }
        return new JSONObject()
                .put("ProcessingFinished", 1)
                .put("ContainerList", new JSONObject().put("List", containers));
    }
}
