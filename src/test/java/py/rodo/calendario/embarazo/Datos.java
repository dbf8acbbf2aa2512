/*
 * Helpers and expected values shared by the test classes. diasAtras and guardar store a known
 * configuration through Funciones, item fetches a toolbar menu entry, and compartido unwraps and
 * checks a share chooser. Tests that depend on a week number store a date relative to today, so
 * the expected week is the same whatever day they run.
 */
package py.rodo.calendario.embarazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** What the tests share: a stored configuration, menu items as the toolbar shows them, a chooser's intent. */
final class Datos {
    static final String ENLACE_APP = "https://play.google.com/store/apps/details?id=py.rodo.calendario.embarazo";
    static final String SEMANA_05_EN = "The heart starts to beat and the neural tube is forming.";
    static final String SEMANA_05_ES = "El corazón empieza a latir y se forma el tubo neural.";

    /** The local date the given number of days before today, as the app stores it. */
    static String diasAtras(int dias) {
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, -dias);
        // Calendar.add rolls the month and year back as needed. Locale.US keeps the digits ASCII
        // whatever the default locale is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dia.getTime());
    }

    static void guardar(String fecha, boolean aviso, String horario) {
        Configuracion datos = new Configuracion();
        datos.setFecha(fecha);
        datos.setAviso(aviso);
        datos.setHorario(horario);
        // The language is never set here, so idioma stays null in the object that is stored.
        datos.setBebeName("");
        new Funciones(RuntimeEnvironment.getApplication()).setConfiguracion(datos);
    }

    static MenuItem item(Activity activity, int id) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        // Fails with the item's resource name when the toolbar menu lacks that item, which also
        // catches a menu that was never inflated.
        assertNotNull("menu item " + activity.getResources().getResourceEntryName(id), item);
        return item;
    }

    /** The intent a chooser offers to share. */
    static Intent compartido(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The offered intent travels in the chooser's EXTRA_INTENT. Its action and plain-text type
        // are asserted before it is returned.
        Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("text/plain", envio.getType());
        return envio;
    }

    /**
     * Private so no instance is made, since every member is static.
     */
    private Datos() {
    }
}
