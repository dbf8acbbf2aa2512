/*
 * Opens the app's SQLite database and, on first use, builds it from an SQL script in assets, all
 * in one transaction. onCreate creates nothing, so callers must run createDataBase before they
 * rely on any table. openDataBase only opens the file for writing.
 */
package py.rodo.calendario.embarazo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.Scanner;

/**
 * Opens the app's database. The first time, createDataBase builds it from the plain SQL script
 * shipped in assets (tables configuracion and calendario_embarazo with their rows).
 */
public class CrearDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "calendario_embarazo.db";
    private static final String SCRIPT = "calendario_embarazo.sql";

    private final Context context;

    public CrearDB(Context context) {
        // Version 1 with an empty onUpgrade, so a higher version number would change nothing in
        // the schema.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Runs the shipped script when the database file does not exist yet; otherwise does nothing.
     */
    public void createDataBase() throws IOException {
        // This check must come before getWritableDatabase, because that call creates the file
        // itself.
        if (context.getDatabasePath(DB_NAME).exists()) {
            return;
        }
        // one statement after another, each ending with ';' at the end of a line
        Scanner sentencias = new Scanner(context.getAssets().open(SCRIPT), "UTF-8").useDelimiter(";\\s*\\n");
        SQLiteDatabase db = getWritableDatabase();
        // If any statement throws, setTransactionSuccessful is never reached and endTransaction
        // rolls back every statement already run.
        db.beginTransaction();
        try {
            while (sentencias.hasNext()) {
                db.execSQL(sentencias.next());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
            sentencias.close();
        }
    }

    public void openDataBase() {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // the tables come from the script that createDataBase runs
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
