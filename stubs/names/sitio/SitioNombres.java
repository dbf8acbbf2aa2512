// Stand-in for the names site, which can't be reached here: a small HTTP server that answers
// /app/cacheados/<LETTER>.php with the names of its own short list that start with that letter,
// as <name><nombre>..</nombre><url_amigable>..</url_amigable></name> rows.
// Run: java stubs/names/sitio/SitioNombres.java [port]   (default 8080)
// The app keeps its URL; the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<port> send it here.
package sitio;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SitioNombres {
    static final String[] NOMBRES = {
        "Ana", "Andrés", "Alicia", "Benjamín", "Bruno", "Belén", "Camila", "Carlos",
        "Diego", "Daniela", "Elena", "Emilio", "Lucía", "Lucas", "María", "Mateo",
        "Martina", "Sofía", "Santiago", "Valentina", "Victoria"
    };

    private static final Pattern RUTA = Pattern.compile("/app/cacheados/([A-Z])\\.php");

    public static HttpServer start(int puerto) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext("/", intercambio -> {
            // behind a proxy setting the request target is the whole URL: route on its path
            Matcher m = RUTA.matcher(intercambio.getRequestURI().getPath());
            byte[] cuerpo;
            int estado = 200;
            if (m.matches()) {
                cuerpo = filas(m.group(1)).getBytes(StandardCharsets.UTF_8);
                intercambio.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            } else {
                cuerpo = new byte[0];
                estado = 404;
            }
            intercambio.sendResponseHeaders(estado, cuerpo.length > 0 ? cuerpo.length : -1);
            try (OutputStream out = intercambio.getResponseBody()) {
                out.write(cuerpo);
            }
        });
        server.start();
        return server;
    }

    static String filas(String letra) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<names>\n");
        for (String nombre : NOMBRES) {
            if (nombre.startsWith(letra)) {
                String url = "http://names.example/significado/" + nombre.toLowerCase();
                xml.append("<name><nombre>").append(nombre).append("</nombre><url_amigable>")
                        .append(url).append("</url_amigable></name>\n");
            }
        }
        return xml.append("</names>\n").toString();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("names site stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
