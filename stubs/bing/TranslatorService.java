/*
 * Stand-in for the Bing translator service, which can't be reached here. It is not the service: a
 * small HTTP server on 127.0.0.1 that answers GET <path>?appId=..&text=..&from=..&to=.. in the
 * service's reply format, <string xmlns="http://schemas.microsoft.com/2003/10/Serialization/">..</string>,
 * translating word by word from the app's shipped word files (the first meaning of each word, its
 * part-of-speech markup removed; a word it doesn't know stays as it is). A request without text
 * gets 400.
 * By hand: java -cp target/classes bing.TranslatorService PORT [ASSETS_DIR], then run the app with
 * -Dbing.url=http://127.0.0.1:PORT/Translate?
 */
package bing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TranslatorService {

    private final Map<String, Map<String, String>> words = new HashMap<>();
    private final HttpServer server;

    public TranslatorService(int port, File assets) throws IOException {
        words.put("en", read(new File(assets, "engWord")));
        words.put("ar", read(new File(assets, "arWord")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> read(File table) throws IOException {
        Map<String, String> meanings = new HashMap<>();
        for (String line : Files.readAllLines(table.toPath(), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t", 2);
            meanings.putIfAbsent(row[0].toLowerCase(Locale.ROOT),
                    row[1].replaceAll("<font[^>]*>[^<]*</font>", "").trim());
        }
        return meanings;
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String text = query.get("text");
        int status = 400;
        String body = "text is missing";
        if (text != null) {
            // Only from picks the word table and to is ignored, unlike the Bing service, which
            // translates into the language that to names; an unknown from gives the words back
            // unchanged.
            Map<String, String> table = words.getOrDefault(query.get("from"), new HashMap<>());
            StringBuilder translation = new StringBuilder();
            for (String word : text.trim().split("\\s+")) {
                translation.append(translation.length() > 0 ? " " : "")
                        .append(table.getOrDefault(word.toLowerCase(Locale.ROOT), word));
            }
            status = 200;
            body = "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">"
                    + translation.toString().replace("&", "&amp;").replace("<", "&lt;") + "</string>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        TranslatorService service = new TranslatorService(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "src/main/assets"));
        System.out.println("Translator stand-in at http://127.0.0.1:" + service.getPort() + "/Translate?");
    }
}
