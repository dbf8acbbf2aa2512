/*
 * Tests the names screens against SitioNombres, a local HTTP server started before each test on a
 * free port. The JVM proxy properties send the app's plain HTTP requests to that server without
 * changing the URL the app uses. After each test, both properties are cleared and the server is
 * stopped. Pages load their names in the background, so pagina polls the main looper until the
 * page for a letter has its list. The tests then read the adapter or click a row to follow it to
 * NavegaNombreActivity.
 */
package py.rodo.calendario.embarazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sitio.SitioNombres;

@RunWith(RobolectricTestRunner.class)
public class NombresTest {
    private HttpServer sitio;

    @Before
    public void arrancaElSitioDeNombres() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        sitio = SitioNombres.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sitio.getAddress().getPort()));
    }

    @After
    public void paraElSitioDeNombres() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // stop(0) closes the server at once, without waiting for open exchanges.
        sitio.stop(0);
    }

    /** The list of the page showing the given letter, once its names have arrived. */
    private static NombresFragment pagina(NombresActivity activity, String letra) throws InterruptedException {
        // Gives up after ten seconds, with an AssertionError that names the letter.
        long limite = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < limite) {
            // Running the main thread's queued work lets a finished download fill its list.
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                NombresFragment pagina = (NombresFragment) f;
                // The pager also keeps neighbouring pages, so each fragment is checked. A page
                // matches only when its heading ends with a space and the letter and its adapter
                // is set.
                if (pagina.nombresEmpiezan.getText().toString().endsWith(" " + letra) && pagina.lista.getAdapter() != null) {
                    return pagina;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no names list for " + letra);
    }

    private static List<String> nombres(NombresFragment pagina) {
        ListAdapter adapter = pagina.lista.getAdapter();
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item is a Nombres.
            nombres.add(((Nombres) adapter.getItem(i)).getNombre());
        }
        return nombres;
    }

    @Test
    public void muestraLosNombresDeCadaLetra() throws Exception {
        NombresActivity activity = Robolectric.buildActivity(NombresActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // One page for each of the 26 letters.
        assertEquals(26, pager.getAdapter().getCount());

        assertEquals(List.of("Ana", "Andrés", "Alicia"), nombres(pagina(activity, "A")));
        // Counting A as 0, index 12 is M and index 16 is Q.
        pager.setCurrentItem(12);
        assertEquals(List.of("María", "Mateo", "Martina"), nombres(pagina(activity, "M")));
        pager.setCurrentItem(16);
        // The server has no names starting with Q, so the page must show an empty list rather than
        // no list.
        assertTrue(nombres(pagina(activity, "Q")).isEmpty());
    }

    @Test
    public void tocarUnNombreAbreSuSignificado() throws Exception {
        NombresActivity activity = Robolectric.buildActivity(NombresActivity.class).setup().get();
        NombresFragment pagina = pagina(activity, "A");
        // the next frame lays out the list's rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Row 1 is the second name from the server, "Andrés".
        pagina.lista.getChildAt(1).performClick();

        Intent abrir = shadowOf(activity).getNextStartedActivity();
        assertEquals(NavegaNombreActivity.class.getName(), abrir.getComponent().getClassName());
        NavegaNombreActivity navega = Robolectric.buildActivity(NavegaNombreActivity.class, abrir).setup().get();
        // The server builds each link from the lowercased name, so "Andrés" gives this URL.
        String enlace = "http://names.example/significado/andrés";
        assertEquals("Andrés", ((Toolbar) navega.findViewById(R.id.toolbar)).getTitle().toString());
        WebView web = (WebView) navega.findViewById(R.id.web);
        long limite = System.currentTimeMillis() + 10000;
        // The web view loads asynchronously, so it is polled like pagina, for up to ten seconds.
        while (shadowOf(web).getLastLoadedUrl() == null && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(enlace, shadowOf(web).getLastLoadedUrl());

        // The floating button shares the name's link, with a subject built from the name.
        navega.findViewById(R.id.fab).performClick();
        Intent envio = Datos.compartido(shadowOf(navega).getNextStartedActivity());
        assertEquals(enlace, envio.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Significado de Andrés", envio.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(navega).clickMenuItem(android.R.id.home);
        assertTrue(navega.isFinishing());
    }
}
