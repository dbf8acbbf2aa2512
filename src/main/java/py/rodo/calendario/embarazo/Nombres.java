/*
 * Holds one name with its page address, and fetches the list of names that start with a given
 * letter from a remote XML feed.
 */
package py.rodo.calendario.embarazo;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import utiles.XMLParser;

public class Nombres {
    String nombre;
    String urlAmigable;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getUrlAmigable() {
        return urlAmigable;
    }

    public void setUrlAmigable(String urlAmigable) {
        this.urlAmigable = urlAmigable;
    }

    /**
     * Requests the page for the upper-cased letter through XMLParser and parses it into a DOM.
     * Each "name" element becomes a Nombres built from its "nombre" and trimmed "url_amigable"
     * children. No matching elements gives an empty list, and failures propagate to the caller.
     * letra must be non-null; NombresFragment calls this off the UI thread.
     */
    public List<Nombres> getNombresByLetra(String letra) throws Exception {
        List<Nombres> retorno=new ArrayList<>();
        String url="http://names.example/app/cacheados/" + letra.toUpperCase()+".php";
        XMLParser parser = new XMLParser();
        String[][] parametros={};
        String xml = parser.getXmlFromUrl(url,parametros); // getting XML
        Document doc = parser.getDomElement(xml); // getting DOM element
        NodeList nl = doc.getElementsByTagName("name");
        for (int i = 0; i < nl.getLength(); i++) {
            Nombres dato=new Nombres();
            Element e = (Element) nl.item(i);
            dato.setNombre( parser.getValue(e, "nombre"));
            dato.setUrlAmigable( parser.getValue(e, "url_amigable").trim());
            retorno.add(dato);
        }

        return retorno;

    }
}
