/*
 * Runs in the background and posts a notification once per completed pregnancy week, at the alarm
 * time the user configured. Each start command goes to a handler on its own HandlerThread, and
 * handleMessage calls pollForUpdates. That schedules a TimerTask on the shared Timer every minute,
 * which reloads the configuration and compares the current hour and minute to the stored time. On
 * a match it calls getWeek and showNotification. The "semana_push" preferences record which week
 * numbers were already notified.
 */
package py.rodo.calendario.embarazo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public class ServicioAlarma extends Service {
    private static final int NOTIFICATION_EX = 1;
    private Timer timer;
    /**
     * One minute in milliseconds, matching the minute resolution of the alarm time check.
     */
    private final int UPDATE_INTERVAL = 1000 * 60;
    Configuracion config;

    Funciones funciones;

    private NotificationManager notificationManager;

    public ServicioAlarma() {
        // Created with the service; onDestroy cancels it, which also stops every task scheduled on
        // it.
        timer = new Timer();
    }

    private final IBinder mBinder = new MyBinder();

    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;


    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Background-priority looper thread, so start commands are handled one at a time off the
        // main thread; onDestroy quits its looper.
        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler


        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }


    /**
     * Builds a notification titled with the week label and number, with the first 40 characters of
     * descripcion plus "..." as text; descripcion must be at least 40 characters long.
     */
    public void showNotification(int semana, String descripcion){



        NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;
        CharSequence contentTitle=getResources().getString(R.string.tituloweek)+" "+semana;
        CharSequence contentText=descripcion.substring(0,40)+"...";

        // Before Lollipop a different small icon is used and no accent color is set; from Lollipop
        // on, the icon is tinted rosa. Both versions blink the light 600 ms on and 600 ms off.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder =new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.chupetito)
                            .setContentTitle(contentTitle)
                            .setTicker(contentTitle)
                            .setAutoCancel(true)
                            .setLights(getResources().getColor(R.color.rosa), 600, 600)
                            .setContentText(contentText);
        }else{
            mBuilder =new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.chupetito_l)
                            .setColor(getResources().getColor(R.color.rosa))
                            .setContentTitle(contentTitle)
                            .setTicker(contentTitle)
                            .setAutoCancel(true)
                            .setLights(getResources().getColor(R.color.rosa), 600, 600)
                            .setContentText(contentText);

        }

        // Each week is notified only once
        SharedPreferences prefs;
        prefs=getSharedPreferences("semana_push", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key is per week number, e.g. "semana_id_12"; once it is true, that week is never
        // notified again here.
        boolean bandera=prefs.getBoolean("semana_id_"+semana,false);
        if(!bandera){
            Intent notIntent = new Intent(this, MainActivity.class);



            // The week number serves as both request code and notification id, so each week gets
            // its own pending intent and notification instead of replacing an earlier one;
            // FLAG_CANCEL_CURRENT drops an older pending intent with the same code.
            PendingIntent contIntent = PendingIntent.getActivity(
                    this, semana, notIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            mBuilder.setContentIntent(contIntent);
            Notification note=mBuilder.build();
            note.defaults |= Notification.DEFAULT_VIBRATE;
            note.defaults |= Notification.DEFAULT_SOUND;
            mNotificationManager.notify(semana, note);

            // Set only after notify; commit writes synchronously, so the next minute's check
            // already sees it.
            editor.putBoolean("semana_id_"+semana,true);
            editor.commit();
        }


    }


    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        // Stops the handler thread created in onCreate.
        mServiceLooper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // arg1 carries the start id, but handleMessage does not read the message contents.
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    public class MyBinder extends Binder {
        ServicioAlarma getService() {
            return ServicioAlarma.this;
        }
    }

    // Runs on a separate, serialized background thread.
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

                pollForUpdates();
        }
    }

    /**
     * The initial delay is 0, so the first check runs at once, then once every UPDATE_INTERVAL.
     */
    private void pollForUpdates()
    {
        // Check every minute whether it is time for the configured alarm
        timer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run() {

                Calendar cld=Calendar.getInstance();
                int hora=cld.get(Calendar.HOUR_OF_DAY);
                int minuto=cld.get(Calendar.MINUTE);
                // The configuration is rebuilt on every tick, so changes to the alarm time or
                // aviso take effect within a minute. horario is read as HH:mm: characters 0-1 give
                // the hour and everything from index 3 the minute, so "07:30" gives 7 and 30.
                funciones=new Funciones(ServicioAlarma.this);
                config=funciones.getConfiguracion();
                int hAlarma=Integer.parseInt(config.getHorario().substring(0,2));
                int mAlarma=Integer.parseInt(config.getHorario().substring(3));


                if(config.getAviso() && hAlarma == hora && mAlarma==minuto){
                    int semana=getWeek();
                    String week = "" + semana;
                    if (week.length() <= 1) {
                        week = "0" + week;
                    }
                    // getWeek returns 0 on any day that is not an exact week boundary, and week 0
                    // is never notified.
                    if (semana>0){
                        showNotification(semana,funciones.getDescripcion(week));
                    }

                }
            }
        }, 0, UPDATE_INTERVAL);

        Log.i(getClass().getSimpleName(), "Timer started.");
    }

    private void stopService()
    {

        if (timer != null) {
            timer.cancel();

        }
    }
    /**
     * Same date parsing as MainActivity.getWeek, but only exact weeks count: 42 days gives 6,
     * while 45 days (6 weeks and 3 days) gives 0.
     */
    private int getWeek() {

        Date hoy = new Date();

        String fur = config.getFecha();
        int año = Integer.parseInt(fur.substring(0, 4));
        int mes = Integer.parseInt(fur.substring(5, 7));
        int dia = Integer.parseInt(fur.substring(8, 10));

        Calendar calendar = new GregorianCalendar(año, mes - 1, dia);
        java.sql.Date fecha = new java.sql.Date(calendar.getTimeInMillis());

        long diferencia = Funciones.diasEntre(fecha, hoy);

        int semanas = (int) diferencia / 7;
        int dias = (int) diferencia % 7;
        // Only a completed week (no extra days) counts
        if(dias>0){
            semanas=0;
        }
        return semanas;

    }
}
