package py.rodo.calendario.embarazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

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
        assertEquals(1, ((ViewGroup) ir.findViewById(R.id.admob)).getChildCount());
        assertNotNull(ReflectionHelpers.getField(ir, "interstitial"));

        // 40 days back plus 72 days: week 10, day 2
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, 32);
        ((DatePicker) ir.findViewById(R.id.fur)).updateDate(
                dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));

        assertEquals("10+2", semana.getText().toString());
        assertEquals("The vital organs are in place and start to work; nails begin to grow.", info.getText().toString());
    }
}
