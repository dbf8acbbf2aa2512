/*
 * Robolectric tests for the settings screen. The first opens it the way the home screen does on a
 * fresh database, edits every field and saves. It then checks both the stored Configuracion and
 * that the still-open home screen recomputes its week when resumed. The second covers the toolbar
 * menu: sharing the app, opening the names and go-to-date screens, and the up button closing the
 * screen.
 */
package py.rodo.calendario.embarazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grabarGuardaTodoYHomeMuestraLaNuevaSemana() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // On this fresh database the home screen starts the settings screen itself, and that same
        // intent is used to build it.
        Intent abrir = shadowOf(home.get()).getNextStartedActivity();
        ConfiguracionActivity conf = Robolectric.buildActivity(ConfiguracionActivity.class, abrir).setup().get();

        DatePicker fur = (DatePicker) conf.findViewById(R.id.fur);
        EditText hora = (EditText) conf.findViewById(R.id.hora);
        ToggleButton aviso = (ToggleButton) conf.findViewById(R.id.aviso);
        // the shipped configuration
        assertEquals("2015-1-1", fur.getYear() + "-" + fur.getMonth() + "-" + fur.getDayOfMonth());
        assertEquals("09:00", hora.getText().toString());
        assertTrue(aviso.isChecked());

        Calendar dia = Calendar.getInstance();
        // Forty days back is 5 whole weeks and 5 days, which the home screen later shows as
        // "05+5".
        dia.add(Calendar.DAY_OF_MONTH, -40);
        fur.updateDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        hora.setText("07:30");
        ((EditText) conf.findViewById(R.id.nombre)).setText("Sofía");
        aviso.setChecked(false);
        conf.findViewById(R.id.grabar).performClick();

        // Save must both store the fields and finish the activity.
        assertTrue(conf.isFinishing());
        Configuracion guardada = new Funciones(app).getConfiguracion();
        // diasAtras formats the expected date the same way, so the check holds whatever day the
        // test runs.
        assertEquals(Datos.diasAtras(40), guardada.getFecha());
        assertEquals("07:30", guardada.getHorario());
        assertEquals("Sofía", guardada.getBebeName());
        assertFalse(guardada.getAviso());

        // Pausing and resuming the existing home screen must be enough for it to show the new
        // date; the two checks below fail if it reads the settings only when it is created.
        home.pause().resume();
        assertEquals("05+5", ((TextView) home.get().findViewById(R.id.textoweek)).getText().toString());
        assertEquals(Datos.SEMANA_05_EN, ((TextView) home.get().findViewById(R.id.textoinfo)).getText().toString());
    }

    @Test
    public void elMenuCompartePasaAPantallasYArribaCierra() {
        // The settings are written directly through Funciones, so the screen opens with stored
        // values.
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        ConfiguracionActivity conf = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();

        // A handled share item must return true from onOptionsItemSelected.
        assertTrue(conf.onOptionsItemSelected(Datos.item(conf, R.id.compartir)));
        Intent envio = Datos.compartido(shadowOf(conf).getNextStartedActivity());
        assertEquals(Datos.ENLACE_APP, envio.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(app.getString(R.string.descri_share), envio.getStringExtra(Intent.EXTRA_SUBJECT));

        conf.onOptionsItemSelected(Datos.item(conf, R.id.nombres));
        assertEquals(NombresActivity.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
        conf.onOptionsItemSelected(Datos.item(conf, R.id.ir));
        assertEquals(GoToDateActivity.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());

        // android.R.id.home is the toolbar's up button.
        shadowOf(conf).clickMenuItem(android.R.id.home);
        assertTrue(conf.isFinishing());
    }
}
