/*
 * Shows the meaning page of one name in a WebView and lets the user share its link. The name and
 * address come in the intent extras "nombre" and "url_amigable". The name becomes the title and
 * part of the analytics screen name, and the floating button shares the same address with a
 * subject built from the name.
 */
package py.rodo.calendario.embarazo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class NavegaNombreActivity extends AppCompatActivity {
    WebView webNombre;
    String url;
    String nombre;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navega_nombre);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent in=getIntent();
        // getStringExtra returns null for an absent extra, so url and nombre are null when the
        // caller leaves them out.
        url=in.getStringExtra("url_amigable");
        nombre=in.getStringExtra("nombre");
        setTitle(nombre);

        webNombre = (WebView)findViewById(R.id.web);
        WebSettings webSettings = webNombre.getSettings();
        // JavaScript is on, and pinch zoom is allowed without the on-screen zoom buttons; the
        // transparent background lets the layout behind show through.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webNombre.setBackgroundColor(Color.TRANSPARENT);

        // The thread only hands the work back to the UI thread, where WebView calls must run; the
        // plain WebViewClient keeps followed links inside this WebView instead of opening another
        // app.
        new Thread(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        webNombre.setWebViewClient(new WebViewClient());
                        webNombre.loadUrl(url);

                    }
                });
            }
        }).start();
        Tracker myTracker = EasyTracker.getInstance(this);
        myTracker.set("&cd", "SIGNIFICADO/"+nombre);
        myTracker.send(MapBuilder.createAppView().build());

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                compartir("Significado de "+nombre,url);
            }
        });
    }

    public void  compartir(String titulo,String enlace){
        Intent sharingIntent = new Intent(
                android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, titulo);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,enlace);
        startActivity(Intent.createChooser(sharingIntent, "Compartir el Nombre"));
    }

    /**
     * Adds no menu items; the toolbar shows only the up arrow enabled in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow just finishes this activity, returning to whatever started it.
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
