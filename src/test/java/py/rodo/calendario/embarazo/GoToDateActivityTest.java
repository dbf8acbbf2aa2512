/*
 * Tests for the go-to-date screen. It opens on today's week for the stored date and updates its
 * week and description when the date picker changes. It counts whole days across a summer-time
 * switch. With an empty configuration table it sends the user to settings, yet a later date change
 * does not crash.
 */
package py.rodo.calendario.embarazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class GoToDateActivityTest {

    @Test
    public void muestraHoyYLuegoElDiaElegido() {
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        GoToDateActivity ir = Robolectric.buildActivity(GoToDateActivity.class).setup().get();
        TextView semana = (TextView) ir.findViewById(R.id.textoweek);
        TextView info = (TextView) ir.findViewById(R.id.textoinfo);

        assertEquals("05+5", semana.getText().toString());
        assertEquals(Datos.SEMANA_05_EN, info.getText().toString());
        // With ads still on, the screen adds one ad view to its admob container and fills the
        // interstitial field.
        assertEquals(1, ((ViewGroup) ir.findViewById(R.id.admob)).getChildCount());
        assertNotNull(ReflectionHelpers.getField(ir, "interstitial"));

        // 40 days back plus 72 days: week 10, day 2
        Calendar dia = Calendar.getInstance();
        // 32 days ahead of today is 40 + 32 = 72 days after the stored date, and 72 = 10 × 7 + 2.
        dia.add(Calendar.DAY_OF_MONTH, 32);
        ((DatePicker) ir.findViewById(R.id.fur)).updateDate(
                dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));

        assertEquals("10+2", semana.getText().toString());
        assertEquals("The vital organs are in place and start to work; nails begin to grow.", info.getText().toString());
    }

    @Test
    public void elDiaElegidoCuentaDiasEnterosTrasElCambioDeHora() {
        TimeZone zona = TimeZone.getDefault();
        // In this zone one day of the chosen span has only 23 hours. The previous default zone is
        // restored in finally so that other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Datos.guardar("2015-03-01", true, "09:00");
            GoToDateActivity ir = Robolectric.buildActivity(GoToDateActivity.class).setup().get();
            // summer time starts on 2015-03-29; 2015-04-05 is 35 days on: week 5, day 0
            ((DatePicker) ir.findViewById(R.id.fur)).updateDate(2015, Calendar.APRIL, 5);
            // 35 days is 5 weeks and 0 days. Counting elapsed milliseconds would come one hour
            // short, giving 34 whole days and "04+6".
            assertEquals("05+0", ((TextView) ir.findViewById(R.id.textoweek)).getText().toString());
        } finally {
            TimeZone.setDefault(zona);
        }
    }

    @Test
    public void sinConfiguracionElegirUnDiaNoCierraLaApp() {
        Datos.guardar(Datos.diasAtras(40), true, "09:00");
        // Deleting every configuracion row leaves the tables in place but no settings.
        new CrearDB(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("configuracion", null, null);
        GoToDateActivity ir = Robolectric.buildActivity(GoToDateActivity.class).setup().get();
        assertEquals(ConfiguracionActivity.class.getName(),
                shadowOf(ir).getNextStartedActivity().getComponent().getClassName());

        ((DatePicker) ir.findViewById(R.id.fur)).updateDate(2015, Calendar.APRIL, 5);
        // With no settings, a date change leaves the week text empty instead of throwing.
        assertEquals("", ((TextView) ir.findViewById(R.id.textoweek)).getText().toString());
    }
}
