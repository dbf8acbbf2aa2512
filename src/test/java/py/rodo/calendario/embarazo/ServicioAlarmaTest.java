/*
 * Tests for the weekly alarm service. Each test stores a configuration whose alert time is the
 * current minute, starts the service, waits for its first check and counts notifications. There
 * must be exactly one when the date is a whole number of weeks back and alerts are on, and none
 * when alerts are off or two days are extra. A third test checks that the boot broadcast starts
 * the service.
 */
package py.rodo.calendario.embarazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ServicioAlarmaTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager avisos = shadowOf(manager);

    /** The current "HH:MM", far enough from the next minute for the service's first check. */
    private static String ahora() throws InterruptedException {
        // Near the end of a minute, the helper sleeps into the next one so the returned HH:mm
        // still matches when the service checks. At 57 seconds it sleeps 61 - 57 = 4 seconds,
        // landing 1 second into the next minute.
        int segundos = Calendar.getInstance().get(Calendar.SECOND);
        if (segundos >= 55) {
            Thread.sleep((61 - segundos) * 1000L);
        }
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }

    /** Starts the service as Android does and waits until its first check has read the configuration. */
    private static ServiceController<ServicioAlarma> arranca() throws InterruptedException {
        ServiceController<ServicioAlarma> servicio = Robolectric.buildService(ServicioAlarma.class).create().startCommand(0, 1);
        long limite = System.currentTimeMillis() + 10000;
        // config is filled asynchronously, so the helper polls it for up to ten seconds and then
        // waits half a second more for any notification.
        while (servicio.get().config == null && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        return servicio;
    }

    @Test
    public void avisaUnaVezAlCumplirLaSemana() throws Exception {
        // 21 days back is exactly week 3, day 0.
        Datos.guardar(Datos.diasAtras(21), true, ahora());
        ServiceController<ServicioAlarma> servicio = arranca();

        assertEquals(1, avisos.size());
        // The notification id is the week number, 3.
        Notification aviso = avisos.getNotification(3);
        String descripcion = new Funciones(app).getDescripcion("03");
        assertEquals(app.getString(R.string.tituloweek) + " 3", aviso.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is the first 40 characters of the week's description followed by "...".
        assertEquals(descripcion.substring(0, 40) + "...", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent alTocar = shadowOf(aviso.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), alTocar.getComponent().getClassName());

        manager.cancelAll();
        // After cancelAll, posting week 3 again through showNotification adds nothing.
        servicio.get().showNotification(3, descripcion);
        assertEquals(0, avisos.size());
        servicio.destroy();
    }

    @Test
    public void noAvisaConElAvisoApagadoNiConDiasDeMas() throws Exception {
        // 21 days with alerts off, and 23 days (3 weeks and 2 days) with alerts on; neither may
        // notify.
        String[][] casos = {{Datos.diasAtras(21), "false"}, {Datos.diasAtras(23), "true"}};
        for (String[] caso : casos) {
            Datos.guardar(caso[0], Boolean.parseBoolean(caso[1]), ahora());
            // Each case destroys its service before the next one starts.
            arranca().destroy();
            assertEquals(caso[0], 0, avisos.size());
        }
    }

    @Test
    public void alArrancarElEquipoSeIniciaElServicio() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle();

        Intent iniciado = shadowOf(app).getNextStartedService();
        assertEquals(ServicioAlarma.class.getName(), iniciado.getComponent().getClassName());
    }
}
