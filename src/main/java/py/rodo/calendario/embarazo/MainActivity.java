/*
 * Shows the current pregnancy week and day on the home screen and handles the menu, sharing and
 * ads. onCreate starts ServicioAlarma and logs the screen view. When a configuration exists, it
 * sets up banner and interstitial ads, unless the app was shared in the last week. onResume
 * reloads the configuration through Funciones and redraws the week with getWeek. Removing ads is a
 * two-step share chain: shareToRemove1 and shareToRemove2 each open a chooser, and
 * onActivityResult links them by request codes 654 and 655. After the second step succeeds, it
 * stores the share time that onCreate reads later.
 */
package py.rodo.calendario.embarazo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class MainActivity extends ActionBarActivity {

    /**
     * Reloaded on every onResume; getWeek reads its start date, so it must be non-null before
     * getWeek runs.
     */
    Configuracion config;
    Funciones funciones;

    private AdView adView;
    private InterstitialAd interstitial;


    private static final String MY_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    TextView textoWeek;
    TextView textoInfo;

    Button cambiaConfig;
    /**
     * Whole weeks and leftover days since the start date, both filled by getWeek; semanas also
     * feeds the subject of the share menu item.
     */
    int semanas=0;
    int dias=0;

    int image = 0;

    /**
     * Preferences file "lockads", which holds under "compartio" the time in milliseconds of the
     * last completed two-step share.
     */
    SharedPreferences prefs;


    /**
     * Last share time, read only in onCreate; 0 when nothing was stored, which is always more than
     * a week ago and so shows ads.
     */
    long ultimoShare=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Started on every creation; ServicioAlarma hands each start to its own handler thread and
        // checks the alarm time from there.
        startService(new Intent(this, ServicioAlarma.class));

        Tracker myTracker = EasyTracker.getInstance(this);
        myTracker.set("&cd", "Home");
        myTracker.send(MapBuilder.createAppView().build());

        textoWeek = (TextView) findViewById(R.id.textoweek);
        textoInfo = (TextView) findViewById(R.id.textoinfo);

        funciones = new Funciones(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // With no stored configuration the user is sent to ConfiguracionActivity, and no ads are
        // set up in this instance.
        if(funciones.isNew()){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.errorfur), Toast.LENGTH_LONG).show();
            abre(ConfiguracionActivity.class);
        }else{
            prefs=getSharedPreferences("lockads", Context.MODE_PRIVATE);
            ultimoShare=prefs.getLong("compartio", 0);

            // The interstitial object is created whenever a configuration exists, but it only gets
            // a listener and a load request inside the one-week check below.
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(INTERSTITIAL_ID);
            long ahora=new Date().getTime();
            // Ads are shown only if the app was not shared during the last week
            if((ahora-ultimoShare)>DateUtils.WEEK_IN_MILLIS){
                adView = new AdView(this);
                adView.setAdUnitId(MY_BANNER_UNIT_ID);
                adView.setAdSize(AdSize.BANNER);
                RelativeLayout layout = (RelativeLayout) findViewById(R.id.admob);
                layout.addView(adView);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                adView.loadAd(adRequest);


                // The interstitial is shown as soon as it finishes loading, so it pops up shortly
                // after the home screen opens.
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        Log.d("miau", "onAdLoaded");
                        showInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
                    }
                });
                loadInterstitial();
            }

        }
    }

    @Override
    public void onResume() {



        super.onResume();
        // Re-read on each resume, so changes made in ConfiguracionActivity show up when the user
        // comes back.
        config=funciones.getConfiguracion();


        if (config!=null){

            getWeek();

        }
        else{
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.errorfur),Toast.LENGTH_SHORT).show();
            abre(ConfiguracionActivity.class);
        }
    }
    @Override
    protected void onStop(){

        super.onStop();

    }

    /**
     * Starts the given activity with no extras; used for the configuration, date navigation and
     * names screens.
     */
    public void abre(Class clase){
        Intent i=new Intent(this,clase);
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.share:
                // Shares the current week description, with the week label plus " (6)" as subject
                // when semanas is 6; its request code 0 is not handled in onActivityResult.
                shareIt(textoInfo.getText().toString(),getResources().getString(R.string.week)+" ("+semanas+")");
                return true;
            case R.id.setting:
                abre(ConfiguracionActivity.class);
                return true;
            case R.id.ir:
                abre(GoToDateActivity.class);
                return true;
            case R.id.nombres:
                abre(NombresActivity.class);
                return true;
            case R.id.compartir:
                shareIt("https://play.google.com/store/apps/details?id=py.rodo.calendario.embarazo",getResources().getString(R.string.descri_share));
                return true;
            case R.id.quitar_ads:
                // Starts step one of the ad-removal share chain; onActivityResult continues it.
                shareToRemove1("https://play.google.com/store/apps/details?id=py.rodo.calendario.embarazo",getResources().getString(R.string.descri_share));
                return true;
            case R.id.masapps:
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                startActivity(viewIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Opens a plain-text share chooser with the given subject and body; its result comes back with
     * request code 0.
     */
    public void shareIt(String body,String descripcion) {
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, descripcion);
        sharingIntent
                .putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivityForResult(Intent.createChooser(sharingIntent, getResources().getString(R.string.compartir)),0);
    }
    /**
     * Step one of ad removal: it lists the activities that accept a plain-text ACTION_SEND. For
     * the first whose lower-cased package name starts with the given prefix, it pins the intent to
     * that package and opens the chooser with request code 654. If no such app is installed, the
     * loop ends without starting anything and the chain stops here.
     */
    public void shareToRemove1(String body,String descripcion){
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);


        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, descripcion);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for(final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.google.android.apps.plus")) {
                sharingIntent.setPackage("com.google.android.apps.plus");
                startActivityForResult(Intent.createChooser(sharingIntent, getResources().getString(R.string.compartir)),654);
                break;
            }
        }
    }
    /**
     * Step two works like shareToRemove1 but matches a different package prefix and uses request
     * code 655; only its success records the share time.
     */
    public void shareToRemove2(String body,String descripcion){
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, descripcion);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(sharingIntent, 0);
        for(final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).toLowerCase().startsWith("com.twitter.android")) {
                sharingIntent.setPackage("com.twitter.android");
                startActivityForResult(Intent.createChooser(sharingIntent, getResources().getString(R.string.compartir)),655);
                break;
            }
        }
    }


    /**
     * Reads the stored date by fixed positions as yyyy-MM-dd and builds that day at midnight in
     * the default time zone. Funciones.diasEntre gives the day count up to now. For 45 days this
     * yields semanas 6 and dias 3, shown as "06+3". The zero-padded week string "06" is also the
     * key passed to getDescripcion.
     */
    private void getWeek() {

        Date hoy = new Date();

        String fur = config.getFecha();
        int año = Integer.parseInt(fur.substring(0, 4));
        int mes = Integer.parseInt(fur.substring(5, 7));
        int dia = Integer.parseInt(fur.substring(8, 10));

        // Calendar months start at 0, hence mes - 1.
        Calendar calendar = new GregorianCalendar(año, mes - 1, dia);
        java.sql.Date fecha = new java.sql.Date(calendar.getTimeInMillis());

        long diferencia = Funciones.diasEntre(fecha, hoy);

        semanas = (int) diferencia / 7;
        dias = (int) diferencia % 7;

        String week=semanas+"";
        // Pads one-digit weeks to two characters, e.g. 6 becomes "06"; weeks of 10 or more are
        // left as they are.
        if(week.length()<=1){
            week="0"+week;
        }
        textoWeek.setText(week+"+"+dias);
        textoInfo.setText(funciones.getDescripcion(week));
    }

    /**
     * Builds a default request and starts loading; the listener's onAdLoaded then calls
     * showInterstitial.
     */
    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitial.loadAd(adRequest);

    }
    /**
     * Shows only a fully loaded ad; otherwise it just logs.
     */
    public void showInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Log.d("miau", "Interstitial ad was not ready to be shown.");
        }
    }

    /**
     * Turns an ad error code into a readable label; any other code gives an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
    /**
     * Links the ad-removal chain. A successful 654 starts step two. A successful 655 stores the
     * current time under "compartio", so the next time this activity is created, onCreate skips
     * ads for a week. A cancelled result at either step shows an error toast and ends the chain;
     * other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 654) {

            if (resultCode == RESULT_OK) {
                shareToRemove2("https://play.google.com/store/apps/details?id=py.rodo.calendario.embarazo",getResources().getString(R.string.descri_share));
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
            }
        }
        if(requestCode == 655){
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getResources().getString(R.string.adsoff), Toast.LENGTH_LONG).show();
                prefs=getSharedPreferences("lockads", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                long ahora=new Date().getTime();
                editor.putLong("compartio",ahora);
                // commit writes synchronously, so the timestamp is saved before this method
                // returns.
                editor.commit();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
            }
        }



    }

}
