/*
 * Stand-in for the backend that ServiceSdk asks, on 127.0.0.1: GET /<appID>/<mediationId> answers
 * the switches that the data file holds for that pair, or success false with an errorMessage.
 * Start: java stubs/backend/Backend.java <port> [data file, default stubs/backend/switches.properties]
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import java.util.stream.Collectors;

public class Backend {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "stubs/backend/switches.properties");
        System.out.println("backend stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, String dataFile) throws IOException {
        Properties switches = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of(dataFile))) {
            switches.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String pair = exchange.getRequestURI().getRawPath().substring(1);
            String data = switches.getProperty(pair);
            String json = data == null
                    ? "{\"success\":false,\"errorMessage\":\"no switches for " + pair + "\"}"
                    : "{\"success\":true,\"data\":" + Arrays.stream(data.split(","))
                            .map(entry -> entry.split(":"))
                            .map(s -> "{\"id\":" + Integer.parseInt(s[0].trim())
                                    + ",\"status\":" + Boolean.parseBoolean(s[1].trim()) + "}")
                            .collect(Collectors.joining(",", "[", "]")) + "}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
