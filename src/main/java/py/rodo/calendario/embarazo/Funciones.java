/*
 * Reads and writes the configuracion and calendario_embarazo tables through CrearDB, and adds a
 * static helper that counts days. Each database method repeats one sequence. It calls
 * createDataBase on one CrearDB and opens and closes a writable handle on it. It then calls
 * openDataBase on a second CrearDB, whose writable handle runs the statement and is closed before
 * returning. Only the Context from the constructor is kept between calls.
 */
package py.rodo.calendario.embarazo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

public class Funciones {
	
	Context context;
	
	public Funciones(Context context)
	{
		this.context = context;		
	}
		
	/**
	 * Whole days from desde to hasta, counted on the local clock (each time plus its zone offset)
	 * so that a daylight-saving change adds or loses no day.
	 */
	public static long diasEntre(Date desde, Date hasta)
	{
		TimeZone zona = TimeZone.getDefault();
		return (hasta.getTime() + zona.getOffset(hasta.getTime())
				- desde.getTime() - zona.getOffset(desde.getTime())) / DateUtils.DAY_IN_MILLIS;
	}
	
	/**
	 * Builds a Configuracion from configuracion by column index: 1 date, 2 aviso, 3 horario, 4
	 * idioma, 5 baby name. With several rows the last one wins. With no row the result is null,
	 * and if no handle is obtained it is an empty Configuracion.
	 */
	public Configuracion getConfiguracion()
	{
		Configuracion config = new Configuracion();		
		CrearDB usdbh = new CrearDB(context);
		try { 
			usdbh.createDataBase();		
		} catch (IOException e1) {			
			e1.printStackTrace();
		}
		
		SQLiteDatabase db =usdbh.getWritableDatabase();    
		if (db != null) {
			db.close();
		}
		
		CrearDB usdb = new CrearDB(context);		
		usdb.openDataBase();
		SQLiteDatabase bada = usdb.getWritableDatabase();
		if (bada != null) {
			
			 Cursor c = bada.rawQuery(" SELECT * from configuracion ", null); 
			   if (c.moveToFirst()) {        	
	                 do { 
	                	// aviso is kept as text; parseBoolean gives true only for "true" in any
	                	// case, which is the form setConfiguracion stores.
	                	if (	 Boolean.parseBoolean(c.getString(2)) )
	                		config.setAviso(true);
	                	else
	                		config.setAviso(false);
	                	config.setBebeName(c.getString(5));
	                	config.setFecha(c.getString(1));
	                	config.setHorario(c.getString(3));
	                	config.setIdioma(c.getString(4));
	                   } while (c.moveToNext());
	               }
			   else
			   {
				   config = null;
			   }
			   
			   c.close();
			   bada.close();
			   usdb.close();
		}
			
		
		return config;
	}
	
	/**
	 * Returns the trimmed description for the given week key, taken from the column for the device
	 * language. Several matches give the last row, no match gives null, and a missing handle gives
	 * an empty string.
	 */
	public String getDescripcion(String week)
	{
		String retorno = new String();
		
		CrearDB usdbh = new CrearDB(context);
		try { 
			usdbh.createDataBase();		
		} catch (IOException e1) {			
			e1.printStackTrace();
		}
		
		SQLiteDatabase db =usdbh.getWritableDatabase();    
		if (db != null) {
			db.close();
		}
		
		CrearDB usdb = new CrearDB(context);		
		usdb.openDataBase();
		SQLiteDatabase bada = usdb.getWritableDatabase();
		if (bada != null) {
			
			// unsupported languages fall back to English
			 String lang         = context.getResources().getConfiguration().locale.getLanguage();
			 if (!lang.equals("en") && !lang.equals("es")&& !lang.equals("fr")&& !lang.equals("pt")&& !lang.equals("de"))
				 lang = "en"; 
			
			 // The column name is concatenated, but the check above limits it to five fixed
			 // suffixes; the week itself is bound as a parameter.
			 Cursor c = bada.rawQuery(" SELECT descripcion_"+lang+" from calendario_embarazo where semana=?", new String[] { week }); 
			   if (c.moveToFirst()) {        	
	                 do { 	                	
	                	retorno = c.getString(0).trim();
	                   } while (c.moveToNext());
	               }
			   else
			   {
				   retorno = null;
			   }			   
			   c.close();
			   bada.close();
			   usdb.close();
		}
		return retorno;
	}
	
	
	/**
	 * The update has no WHERE clause, so it rewrites every row of configuracion; aviso is stored
	 * as the string "true" or "false".
	 */
	public void setConfiguracion(Configuracion datos)
	{
		CrearDB usdbh = new CrearDB(context);
		try { 
			usdbh.createDataBase();		
		} catch (IOException e1) {			
			e1.printStackTrace();
		}
		
		SQLiteDatabase db =usdbh.getWritableDatabase();    
		if (db != null) {
			db.close();
		}
		
		CrearDB usdb = new CrearDB(context);		
		usdb.openDataBase();
		SQLiteDatabase bada = usdb.getWritableDatabase();
		if (bada != null) {
			   bada.execSQL("update configuracion set fecha=?, bebename=?,horario=?,aviso=? ",
					   new Object[] { datos.getFecha(), datos.getBebeName(), datos.getHorario(), String.valueOf(datos.getAviso()) });
			   bada.close();
			   usdb.close();
		}
	}
	
	/**
	 * True only when the stored date equals the default below; an empty table or a missing handle
	 * leaves it false.
	 */
	public boolean isNew()
	{
		boolean retorno = false;
		
		String fecha = new String();
		CrearDB usdbh = new CrearDB(context);
		try { 
			usdbh.createDataBase();		
		} catch (IOException e1) {			
			e1.printStackTrace();
		}
		
		SQLiteDatabase db =usdbh.getWritableDatabase();    
		if (db != null) {
			db.close();
		}
		
		CrearDB usdb = new CrearDB(context);		
		usdb.openDataBase();
		SQLiteDatabase bada = usdb.getWritableDatabase();
		if (bada != null) {
			
			 String lang         = context.getResources().getConfiguration().locale.getLanguage();
			 if (!lang.equals("en") && !lang.equals("es")&& !lang.equals("fr")&& !lang.equals("pt")&& !lang.equals("de"))
				 lang = "en"; 
			 Cursor c = bada.rawQuery(" SELECT fecha from configuracion", null); 
			   if (c.moveToFirst()) {        	
	                 do { 	                	
	                	fecha = c.getString(0).trim();
	                   } while (c.moveToNext());
	               }
			   else
			   {
				   fecha = null;
			   }			   
			   c.close();
			   bada.close();
			   usdb.close();
		}
		
		// the default date shipped in the database marks an unconfigured app
		if ("2015-02-01".equals(fecha))
		{
			retorno = true;
		}
		
		
		return retorno;
	}
}
