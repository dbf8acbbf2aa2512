/*
 * Shows the names that start with one letter: a header with the letter highlighted, a banner ad,
 * and a list filled from Nombres.getNombresByLetra. The letter arrives through newInstance and is
 * kept in the arguments bundle. onCreateView fetches the names on a background thread and attaches
 * an AdapterNombresHolder on the UI thread once the data arrives.
 */
package py.rodo.calendario.embarazo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NombresFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NombresFragment extends Fragment {


    /**
     * Key under which the letter is kept in the arguments bundle.
     */
    private static final String ARG_LETRA = "letra";

    private String letra;
    ListView lista;
    TextView nombresEmpiezan;
    AdapterNombresHolder adaptadorNombre;


    List<Nombres> nombresLista=new ArrayList<Nombres>();
    /**
     * Used only to call getNombresByLetra; its result replaces nombresLista.
     */
    Nombres nombres=new Nombres();

    private AdView adView;
    String MY_BANNER_UNIT_ID="YOUR_NAMES_BANNER_AD_UNIT_ID";

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param letra letra inicial de los nombres.
     * @return A new instance of fragment NombresFragment.
     */
    public static NombresFragment newInstance(String letra) {


        NombresFragment fragment = new NombresFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LETRA, letra);
        // The field is set directly as well, but only the bundle survives when the system
        // recreates the fragment; onCreate reads the letter back from there.
        fragment.letra=letra;

        fragment.setArguments(args);
        return fragment;
    }

    public NombresFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            letra = getArguments().getString(ARG_LETRA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_nombres, container, false);

        lista = rootView.findViewById(R.id.lista);
        nombresEmpiezan=rootView.findViewById(R.id.nombres_empiezan);
        // letra must be set by now; it is upper-cased and wrapped in a colored font tag that
        // Html.fromHtml renders.
        nombresEmpiezan.setText(Html.fromHtml("Nombres que empiezan con <font color=\"#F06292\">"+letra.toUpperCase()+"</font>"));



        // Create the banner AdView and load a request.
        adView = new AdView(container.getContext());
        adView.setAdUnitId(MY_BANNER_UNIT_ID);
        adView.setAdSize(AdSize.BANNER);
        RelativeLayout layout = rootView.findViewById(R.id.admob);
        layout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        // The fetch runs off the UI thread, and the adapter is built and attached on the UI
        // thread. On any exception the trace is printed and no adapter is set, so the list stays
        // empty.
        new Thread(new Runnable() {
            @Override
            public void run() {


                try {
                    nombresLista = nombres.getNombresByLetra(letra);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adaptadorNombre = new AdapterNombresHolder(getActivity(),R.layout.item_nombre, nombresLista);
                            lista.setAdapter(adaptadorNombre);
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

       return rootView;




    }

    @Override
    public void onDestroyView() {
        // The banner is destroyed together with the view it was added to; onCreateView builds a
        // new one each time.
        adView.destroy();
        super.onDestroyView();
    }

}
