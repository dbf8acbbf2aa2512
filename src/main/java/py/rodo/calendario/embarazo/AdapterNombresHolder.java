/*
 * Backs a list of Nombres rows. Each row shows one name, and tapping it opens NavegaNombreActivity
 * with that entry's name and url_amigable as extras. Row views are recycled with a ViewHolder kept
 * in the view's tag, so findViewById runs only when a row is first inflated.
 */
package py.rodo.calendario.embarazo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdapterNombresHolder extends ArrayAdapter<Nombres>{
	 
	private Context context;
	
	private int layoutResourceId;
 
	private List<Nombres> data = new ArrayList<Nombres>();
 
	public AdapterNombresHolder(Context context, int layoutResourceId, List<Nombres> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder = null;
 
		Nombres item = data.get(position);
 
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// cached in the tag; otherwise the cached holder is read back.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.item_nombre, parent, false);
			holder.nombre = v.findViewById(R.id.nombre);
			
		  v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
 
		holder.nombre.setText(item.getNombre());

		 // The listener is set on every call because a recycled row may now show a different item,
		 // and the click must open that item.
		 v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent(context,NavegaNombreActivity.class);
					in.putExtra("url_amigable", item.getUrlAmigable());
					in.putExtra("nombre", item.getNombre());
					context.startActivity(in);
				}
			});
		return v;
 
	}
 
	
	static class ViewHolder {

		TextView nombre;
	}
}
