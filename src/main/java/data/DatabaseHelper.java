package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: "remote" holds every stored button of every remote,
 * "fragment_menu_name" the saved remotes, and "power" is cleared after each setup.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "remotes.db";
    /**
     * Raising this makes existing installs go through onUpgrade instead of onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Frequencies and frames are stored as text, such as "40000" and "2400, 600".
        db.execSQL("CREATE TABLE remote (_id INTEGER PRIMARY KEY, fragment TEXT, button_fragment TEXT,"
                + " device TEXT, brand TEXT, frequency TEXT, main_frame TEXT)");
        db.execSQL("CREATE TABLE fragment_menu_name (_id INTEGER PRIMARY KEY, remote_fragment TEXT, device TEXT)");
        // This table holds only ids.
        db.execSQL("CREATE TABLE power (_id INTEGER PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
