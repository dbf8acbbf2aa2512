/*
 * Starts ServicioAlarma for any broadcast this receiver gets; the intent's action and extras are
 * ignored.
 */
package py.rodo.calendario.embarazo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastStartService extends BroadcastReceiver {
	@Override
	public void onReceive(Context aContext, Intent aIntent) {
		aContext.startService(new Intent(aContext, ServicioAlarma.class));
	}
}
