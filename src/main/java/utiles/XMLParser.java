/*
 * Three helpers are used in sequence. getXmlFromUrl downloads a URL's body as text, getDomElement
 * parses that text into a DOM Document, and getValue reads one element's text from inside it. They
 * share no state, so one instance can serve any number of requests.
 */
package utiles;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches an XML document over HTTP and reads it as DOM.
 */
public class XMLParser {

    /**
     * Fetches url with the given name/value pairs as its query, and returns the body as text.
     */
    public String getXmlFromUrl(String url, String[][] parametros) throws Exception {
        StringBuilder consulta = new StringBuilder(url);
        // Each pair needs a name at index 0 and a value at index 1, and both are percent-encoded.
        // An empty array leaves the URL as given. For {{"a","1"},{"b","x y"}} the URL gets
        // ?a=1&b=x+y, because URLEncoder turns a space into '+'.
        for (int i = 0; i < parametros.length; i++) {
            consulta.append(i == 0 ? '?' : '&')
                    .append(URLEncoder.encode(parametros[i][0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(parametros[i][1], "UTF-8"));
        }
        HttpURLConnection conexion = (HttpURLConnection) new URL(consulta.toString()).openConnection();
        try {
            // HttpURLConnection throws here for an error status such as 404, so the caller gets an
            // exception rather than an error page.
            InputStream in = conexion.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int leidos;
            while ((leidos = in.read(buffer)) != -1) {
                out.write(buffer, 0, leidos);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            conexion.disconnect();
        }
    }

    public Document getDomElement(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Text of the first child element of item named tag, or "" when there is none.
     */
    public String getValue(Element item, String tag) {
        NodeList nodos = item.getElementsByTagName(tag);
        // getElementsByTagName matches at any depth below item, in document order, so the first
        // match may be a grandchild rather than a direct child.
        return nodos.getLength() > 0 ? nodos.item(0).getTextContent() : "";
    }
}
