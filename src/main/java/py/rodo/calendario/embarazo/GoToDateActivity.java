/*
 * Shows how far a pregnancy has run, in weeks and days, from the stored date, with the matching
 * weekly description from Funciones. It does this first for today and then for any day chosen in
 * the date picker. On creation it records an analytics screen view. Unless the app was shared
 * within the last week, it also shows a banner and an interstitial that is displayed as soon as it
 * loads. With no stored configuration it shows a toast and opens ConfiguracionActivity instead.
 */
package py.rodo.calendario.embarazo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.DatePicker;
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

public class GoToDateActivity extends ActionBarActivity {
	Configuracion config = new Configuracion();
	
	
	TextView textoWeek;
	TextView textoInfo; 
	Funciones funciones;
	DatePicker fecha;
	SharedPreferences prefs;
	
	/**
	 * Whole weeks and leftover days of the last computed difference, written by onCreate and by
	 * the date listener.
	 */
	int semanas = 0;
	int dias = 0;

	int image = 0;
	long ultimoShare = 0;
	
	/**
	 * Properties in which to store the developer's AdMob Ad Unit IDs
	 */
	private static final String INTERSTITIAL_ID = "ca-app-pub-0000000000000000/1111111111";
	private static final String MY_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	/** The interstitial ad */
	private InterstitialAd interstitial;
	/** The view to show the ad. */
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		    
		 setContentView(R.layout.gotodate);    
		 
		 prefs = getSharedPreferences("lockads", MODE_PRIVATE);		 
		 ultimoShare = prefs.getLong("compartio", 0);
		 
		 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	     setSupportActionBar(toolbar);
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		 
		 Tracker easyTracker = EasyTracker.getInstance(this);
		 // The screen name is set on the tracker before sending, so the app-view hit is attributed
		 // to this screen.
		 easyTracker.set("&cd", "Ir a fecha");
		 easyTracker.send(MapBuilder.createAppView().build());
		 
		 // Ads are shown only if the app was not shared in the last week
		 if ((new Date().getTime() - ultimoShare) > DateUtils.WEEK_IN_MILLIS) {
				  adView = new AdView(this); 
				    adView.setAdUnitId(MY_BANNER_UNIT_ID);
				    adView.setAdSize(AdSize.BANNER);
				    
				    RelativeLayout layout =(RelativeLayout) findViewById(R.id.admob);
				    layout.addView(adView);
				    AdRequest adRequest = new AdRequest.Builder().build();
				    adView.loadAd(adRequest);	
				    
				 // Create the interstitial.
					interstitial = new InterstitialAd(this);
					interstitial.setAdUnitId(INTERSTITIAL_ID);
					
				 // Create an ad listener to listen for events from the interstitial ad.
					interstitial.setAdListener(new AdListener() {
						// Loading leads straight to display: onAdLoaded calls showInterstitial, so
						// the ad appears as soon as the request from loadInterstitial completes.
						@Override
						public void onAdLoaded() {
							Log.d("miau","onAdLoaded");
							showInterstitial();
						}
						
						@Override
						public void onAdFailedToLoad(int errorCode) {
							String.format(
									"onAdFailedToLoad (%s)",
									getErrorReason(errorCode));
						}
					});
					// The listener is attached before the load starts, so the load result reaches
					// it.
					loadInterstitial();
		 }
		 
		 funciones = new Funciones(this);
		 config = funciones.getConfiguracion();
		     
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		 fecha = (DatePicker) findViewById(R.id.fur);
		 
		 textoWeek=(TextView)findViewById(R.id.textoweek);
		 textoInfo=(TextView)findViewById(R.id.textoinfo);
		 
		 // config is null when the configuracion table has no row, as getConfiguracion returns.
		 if (config!= null)
		 {
			 	Date hoy = new Date();
			 	String fur = config.getFecha();
			 	
			 	int año = Integer.parseInt(fur.substring(0,4));
			 	int mes = Integer.parseInt(fur.substring(5,7));
			 	int dia = Integer.parseInt(fur.substring(8,10));
			 	
				// The stored date becomes local midnight in the default zone. diasEntre's integer
				// division then drops the hours already elapsed today.
				Calendar calendar = new GregorianCalendar(año, mes-1, dia);			
				java.sql.Date fechaFur = new java.sql.Date(calendar.getTimeInMillis());
					 
				 long diferencia = Funciones.diasEntre(fechaFur, hoy);	
				 // The int cast binds before the division. A difference of 45 days gives 6 weeks
				 // and 3 days, shown as "06+3", and "06" is also the key passed to getDescripcion.
				 semanas = (int)diferencia / 7;
				 dias =  (int)diferencia % 7;
				 
				 String week = ""+semanas;
				 // Pads single-digit weeks to two characters. For a picked day before the stored
				 // date, the count is negative and truncates toward zero; -10 days gives -1 and
				 // -3, and "-1" is not padded.
				 if (week.length() <=1)
					 week="0"+week;
				 
				 textoWeek.setText(week+"+"+ dias);
				 textoInfo.setText(funciones.getDescripcion(week));
				 
		}
		 else
		 {
			 Toast.makeText(getApplicationContext(), "Debe ingresa el FUR",Toast.LENGTH_SHORT).show();
			 abre(ConfiguracionActivity.class);
		 }
		 
		 		 
		 // Re-initialising with the picker's own current values leaves the shown date unchanged
		 // and only attaches the change listener.
		 fecha.init(fecha.getYear(), fecha.getMonth(), fecha.getDayOfMonth(),
				      new DatePicker.OnDateChangedListener() {
	                @Override
	                public void onDateChanged(DatePicker view, int year,
	                        int monthOfYear, int dayOfMonth) {
	                       

	                	 // Recomputes the same figures, using the picked day in place of today. Without a
	                	 // stored configuration onCreate has sent the user to ConfiguracionActivity.
	                	 if (config == null)
	                		 return;
	                	 String fur = config.getFecha();
	  			 	
					 	int año = Integer.parseInt(fur.substring(0,4));
					 	int mes = Integer.parseInt(fur.substring(5,7));
					 	int dia = Integer.parseInt(fur.substring(8,10));				 	
					 	
						// The deprecated constructor takes years since 1900 and builds local
						// midnight of the picked day, as fechaFur is built, so the difference is a
						// whole number of days.
						@SuppressWarnings("deprecation")
						Date elegido = new Date(year-1900,monthOfYear,dayOfMonth);
						Calendar calendar = new GregorianCalendar(año, mes-1, dia);			
						java.sql.Date fechaFur = new java.sql.Date(calendar.getTimeInMillis());
							 
						long diferencia = Funciones.diasEntre(fechaFur, elegido);	
						semanas = (int)diferencia / 7;
						dias =  (int)diferencia % 7;						

						 String week = ""+semanas;
						 if (week.length() <=1)
							 week="0"+week;
						 
						textoWeek.setText(week+"+"+ dias);
						textoInfo.setText(funciones.getDescripcion(week));
	                }
		});
		 
	}
	
	public void abre(Class clase)
	{
		Intent i = new Intent(this,clase);
		startActivity(i);
	}
	
	
	/**
	 * Requires interstitial to exist, which onCreate ensures only on the ad branch.
	 */
	public void loadInterstitial() {
		// Load the ad.

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	/**
	 * Shows the ad only once it reports loaded; otherwise it just logs.
	 */
	public void showInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			Log.d("miau","Interstitial ad was not ready to be shown.");
		}
	}

	/**
	 * Maps the four known AdRequest error codes to text; any other code gives an empty string.
	 */
	private String getErrorReason(int errorCode) {
		String errorReason = "";
		switch (errorCode) {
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle your other action bar items...
		boolean existe = false;
		
		 // Handled items set existe; any other id is passed to the superclass.
		 switch (item.getItemId()) {

	     case R.id.compartir:
	            shareIt("https://play.google.com/store/apps/details?id=py.rodo.calendario.embarazo",getResources().getString(R.string.descri_share));
	            existe = true;
	        break;
	     case android.R.id.home:
	    	 finish();
	    	 existe = true;
	      break;	   	         
	      }
		 
		if (!existe) {
			existe = super.onOptionsItemSelected(item);
		}

		return existe;
	    
	}

	
	/**
	 * Builds the same plain-text ACTION_SEND chooser as in ConfiguracionActivity, with body as the
	 * text and descripcion as the subject.
	 */
	public void shareIt(String body, String descripcion) {
	    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, descripcion);
	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
	    startActivity(Intent.createChooser(sharingIntent, ""));
	}
}
