/*
 * Lets the user edit the stored configuration. It loads it through Funciones and fills a date
 * picker, an hour field, a baby-name field and an alert toggle. The save button writes a new
 * Configuracion back and closes the screen. A banner ad is added only when the last recorded share
 * is more than a week old. The options menu shares the app link or opens the names and go-to-date
 * screens.
 */
package py.rodo.calendario.embarazo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Date;

public class ConfiguracionActivity extends ActionBarActivity {
	Configuracion config = new Configuracion();
	Button grabar;
	int image = 0;
	
	DatePicker fecha;
	EditText hora;
	EditText nombre;
	ToggleButton alarma;
	
	private AdView adView;
	private static final String MY_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	Funciones funciones;
	SharedPreferences prefs;
	long ultimoShare = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);		       
		        
		 setContentView(R.layout.configuracion);
		 funciones = new Funciones(this);
		 config = funciones.getConfiguracion();

		 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
	     setSupportActionBar(toolbar);
		
		 getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	     getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		 grabar= (Button)findViewById(R.id.grabar);  

		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		 prefs = getSharedPreferences("lockads", MODE_PRIVATE);		 
		 // A missing key reads as 0, so ads show until a share is recorded.
		 ultimoShare = prefs.getLong("compartio", 0);
			// Ads are shown only if the app was not shared in the last week
			if ((new Date().getTime() - ultimoShare) > DateUtils.WEEK_IN_MILLIS) {
				  adView = new AdView(this); 
				    adView.setAdUnitId(MY_BANNER_UNIT_ID);
				    adView.setAdSize(AdSize.BANNER);
				    
				    RelativeLayout layout =(RelativeLayout) findViewById(R.id.admob);
				    layout.addView(adView);
				    AdRequest adRequest = new AdRequest.Builder().build();
				    adView.loadAd(adRequest);				    
			}
		 
		 fecha = (DatePicker) findViewById(R.id.fur);
		 // The stored date is read by fixed offsets, so it must use the yyyy-MM-dd layout the save
		 // button writes. The month is decremented because DatePicker months start at 0, and
		 // passing a null listener only sets the initial date.
		 String fur = config.getFecha();
		 int año = Integer.parseInt(fur.substring(0,4));
		 int mes = Integer.parseInt(fur.substring(5,7));
		 int dia = Integer.parseInt(fur.substring(8,10));		 
		 fecha.init(año, mes-1, dia, null);	
		 
		 hora =(EditText)findViewById(R.id.hora);
		 nombre =(EditText)findViewById(R.id.nombre);
		 alarma =(ToggleButton)findViewById(R.id.aviso);
		
		 hora.setText(config.getHorario());
		 nombre.setText(config.getBebeName());
		 alarma.setChecked(config.getAviso());
		 
		 grabar.setOnClickListener(new View.OnClickListener() {		 
				@Override
				public void onClick(View v) {
					String mes=new String();
					// One is added back to the zero-based month, then month and day are padded to
					// two digits so the saved string keeps the offsets read in onCreate; for
					// example, month index 2 and day 9 become "03" and "09".
					int mon = fecha.getMonth()+1;
            		String s;
            		
				     if (mon<10) {
				    	 	 mes= "0"+mon;				         
				      }
				     else
				     {
				    	 mes= "" + mon;
					     
				     }
				     
				    if (fecha.getDayOfMonth()<10)
				    { 
				    	s = "0" + fecha.getDayOfMonth();				         
				    }
				    else
				    {
				    	s = "" + fecha.getDayOfMonth();
				     }

							     
				    String fec = fecha.getYear() + "-" + mes+ "-" + s;
				    
				    // Only the four edited values are set; idioma is left unset, and
				    // setConfiguracion writes just these four columns.
				    Configuracion datos = new Configuracion();
				    datos.setAviso(alarma.isChecked());
				    datos.setBebeName(nombre.getText().toString());
				    datos.setFecha(fec);
				    datos.setHorario(hora.getText().toString());
				    funciones.setConfiguracion(datos);
				    
				    finish();
				}
		 });
	}
	
	
	
	
	@Override
	protected void onResume() {
	  super.onResume();
	}

	@Override
	protected void onPause() {
	  super.onPause();
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.configuracion, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle your other action bar items...
		boolean existe = false;
		
		 // Each handled item sets existe, so only unknown ids reach the superclass, whose answer
		 // is then returned.
		 switch (item.getItemId()) {
	     case android.R.id.home:
	    	 finish();
	    	 existe = true;
	     break;
	         
	     case R.id.compartir:
	            // Shares the store link as the text, with the localized description as the
	            // subject.
	            shareIt("https://play.google.com/store/apps/details?id=py.rodo.calendario.embarazo",getResources().getString(R.string.descri_share));
	            existe = true;
	        break;
	         
	     case R.id.nombres:
	          	 abre(NombresActivity.class);
	          	 existe = true;
	      break;	         
	     case R.id.ir:
	       	 abre(GoToDateActivity.class);
	         existe = true;
	      break;
	      }

		 if (!existe) {
				existe = super.onOptionsItemSelected(item);
			}

		return existe;
	    
	}

	
	/**
	 * Builds a plain-text ACTION_SEND intent with body as the text and descripcion as the subject.
	 * It lets the user pick the receiving app from a chooser with an empty title.
	 */
	public void shareIt(String body, String descripcion) {
	    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    sharingIntent.setType("text/plain");
	    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, descripcion);
	    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
	    startActivity(Intent.createChooser(sharingIntent, ""));
	}
	
	/**
	 * Starts the given activity class with no extras.
	 */
	public void abre(Class clase)
	{
		Intent i = new Intent(this,clase);
		startActivity(i);
	}
}
