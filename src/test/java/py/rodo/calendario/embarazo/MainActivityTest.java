/*
 * Tests for the home screen. They cover the first run with no saved settings, the week label, and
 * its description in the device language with English as the fallback. They also cover the alarm
 * service being started, the toolbar actions that share or open other screens, and removing ads.
 * There, two completed shares in a row store a timestamp, and ads are then left out of three
 * screens.
 */
package py.rodo.calendario.embarazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs the whole start-up through resume, so each call builds a fresh home screen that
     * reads the current database.
     */
    private MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void primerUsoAvisaYAbreConfiguracion() {
        MainActivity home = home();

        // With no configuration saved by the test, the screen shows the errorfur toast and opens
        // settings.
        assertEquals(app.getString(R.string.errorfur), ShadowToast.getTextOfLatestToast());
        assertEquals(ConfiguracionActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void muestraLaSemanaYSuDescripcionConPublicidad() {
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        MainActivity home = home();

        // Opening the home screen also starts ServicioAlarma.
        assertEquals(ServicioAlarma.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("05+5", ((TextView) home.findViewById(R.id.textoweek)).getText().toString());
        assertEquals(Datos.SEMANA_05_EN, ((TextView) home.findViewById(R.id.textoinfo)).getText().toString());
        // With valid settings, no other screen is launched.
        assertNull(shadowOf(home).getNextStartedActivity());
        ViewGroup admob = (ViewGroup) home.findViewById(R.id.admob);
        assertEquals(1, admob.getChildCount());
        assertTrue(admob.getChildAt(0) instanceof AdView);
    }

    @Test
    public void laDescripcionVaEnElIdiomaDelEquipoOEnIngles() {
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        // For "ja" the expected text is the English one, the default used for a language with no
        // translation here.
        String[][] casos = {{"en", Datos.SEMANA_05_EN}, {"es", Datos.SEMANA_05_ES}, {"ja", Datos.SEMANA_05_EN}};
        for (String[] caso : casos) {
            // setQualifiers applies to activities built afterwards, so each pass builds a new home
            // screen.
            RuntimeEnvironment.setQualifiers(caso[0]);
            TextView info = (TextView) home().findViewById(R.id.textoinfo);
            // The language code is the failure message, so a failure names its case.
            assertEquals(caso[0], caso[1], info.getText().toString());
        }
    }

    @Test
    public void compartirLaSemana() {
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        MainActivity home = home();

        assertTrue(home.onOptionsItemSelected(Datos.item(home, R.id.share)));

        Intent envio = Datos.compartido(shadowOf(home).getNextStartedActivity());
        assertEquals(Datos.SEMANA_05_EN, envio.getStringExtra(Intent.EXTRA_TEXT));
        // The subject adds the week number without its leading zero: 40 days shows "05+5" but
        // gives "(5)" here.
        assertEquals(app.getString(R.string.week) + " (5)", envio.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void compartirLaAppYMasApps() {
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        MainActivity home = home();

        home.onOptionsItemSelected(Datos.item(home, R.id.compartir));
        Intent envio = Datos.compartido(shadowOf(home).getNextStartedActivity());
        assertEquals(Datos.ENLACE_APP, envio.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.descri_share), envio.getStringExtra(Intent.EXTRA_SUBJECT));

        home.onOptionsItemSelected(Datos.item(home, R.id.masapps));
        Intent tienda = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        // More apps opens a store page directly with ACTION_VIEW, without a chooser.
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"), tienda.getData());
    }

    @Test
    public void elMenuAbreConfiguracionIrAFechaYNombres() {
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        MainActivity home = home();
        // items and pantallas are parallel: the item at index i must open the screen at index i.
        int[] items = {R.id.setting, R.id.ir, R.id.nombres};
        Class<?>[] pantallas = {ConfiguracionActivity.class, GoToDateActivity.class, NombresActivity.class};
        for (int i = 0; i < items.length; i++) {
            home.onOptionsItemSelected(Datos.item(home, items[i]));
            assertEquals(pantallas[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Builds a resolvable activity so that the package manager lists this package as a handler for
     * a plain-text send.
     */
    private static ResolveInfo app(String paquete) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = paquete;
        info.activityInfo.name = paquete + ".Compartir";
        return info;
    }

    /**
     * Takes the next activity started for a result and checks its request code. It also checks
     * that the chooser's inner send intent targets paquete. It returns the chooser so the caller
     * can hand it back as the answered request.
     */
    private static Intent siguienteConResultado(ShadowActivity sombra, int codigo, String paquete) {
        ShadowActivity.IntentForResult pedido = sombra.getNextStartedActivityForResult();
        assertEquals(codigo, pedido.requestCode);
        assertEquals(paquete, Datos.compartido(pedido.intent).getPackage());
        return pedido.intent;
    }

    @Test
    public void compartirEnGooglePlusYTwitterQuitaLaPublicidadUnaSemana() {
        // Both packages are registered for a plain-text send so that shares aimed at them can be
        // resolved.
        Intent envio = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(envio, app("com.google.android.apps.plus"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(envio, app("com.twitter.android"));
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        MainActivity home = home();
        ShadowActivity sombra = shadowOf(home);

        // a cancelled share stores nothing
        home.onOptionsItemSelected(Datos.item(home, R.id.quitar_ads));
        // When the first share is cancelled, the screen toasts "Error" and starts no second share.
        sombra.receiveResult(siguienteConResultado(sombra, 654, "com.google.android.apps.plus"), Activity.RESULT_CANCELED, null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(sombra.getNextStartedActivityForResult());

        home.onOptionsItemSelected(Datos.item(home, R.id.quitar_ads));
        // The shares run in order: code 654 for the first package, then 655 for the second, which
        // is started only after the first returns OK.
        sombra.receiveResult(siguienteConResultado(sombra, 654, "com.google.android.apps.plus"), Activity.RESULT_OK, null);
        sombra.receiveResult(siguienteConResultado(sombra, 655, "com.twitter.android"), Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.adsoff), ShadowToast.getTextOfLatestToast());
        // The completed shares store the current time in the lockads preferences under compartio,
        // so the value must be under a minute old.
        long guardado = app.getSharedPreferences("lockads", 0).getLong("compartio", 0);
        assertTrue(System.currentTimeMillis() - guardado < 60000);

        // Each screen built after the timestamp is saved adds no ad view, and the go-to-date
        // screen also leaves its interstitial null.
        Class<?>[] pantallas = {MainActivity.class, ConfiguracionActivity.class, GoToDateActivity.class};
        for (Class<?> pantalla : pantallas) {
            // The raw Class cast lets one loop pass every screen to buildActivity.
            Activity activity = (Activity) Robolectric.buildActivity((Class) pantalla).setup().get();
            assertEquals(pantalla.getSimpleName(), 0, ((ViewGroup) activity.findViewById(R.id.admob)).getChildCount());
            if (activity instanceof GoToDateActivity) {
                assertNull(ReflectionHelpers.getField(activity, "interstitial"));
            }
        }
    }
}
