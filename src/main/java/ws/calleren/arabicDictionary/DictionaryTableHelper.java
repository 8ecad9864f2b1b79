/*
 * Builds the SQLite dictionary from the shipped assets once, since SQLiteOpenHelper calls onCreate
 * only when the database file does not exist yet. The schema comes from DictionaryTable before the
 * English rows and then the Arabic rows are loaded, and version changes are passed on to
 * DictionaryTable.onUpgrade.
 */
package ws.calleren.arabicDictionary;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Opens the dictionary database; on create it makes the two word tables and fills each from the
 * asset of the same name, one row a line: word TAB meaning, UTF-8.
 */
public class DictionaryTableHelper extends SQLiteOpenHelper {

	private final Context context;

	public DictionaryTableHelper(Context context) {
		super(context, DictionaryTable.DATABASE_NAME, null, DictionaryTable.DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		DictionaryTable.onCreate(database);
		fill(database, DictionaryTable.EN_WORD_TABLE);
		fill(database, DictionaryTable.AR_WORD_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		DictionaryTable.onUpgrade(database, oldVersion, newVersion);
	}

	private void fill(SQLiteDatabase database, String table) {
		// Both tables are filled through the English column names, so the Arabic table must use
		// the same ones. The placeholders bind each line's parts as values, in order.
		String insert = "INSERT INTO " + table + " (" + DictionaryTable.EN_WORD_TEXT + ", "
				+ DictionaryTable.EN_MEANING_TEXT + ") VALUES (?, ?)";
		try (BufferedReader reader = new BufferedReader(
				new InputStreamReader(context.getAssets().open(table), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// The split limit of 2 keeps any further tabs inside the meaning text.
				database.execSQL(insert, line.split("\t", 2));
			}
		} catch (IOException e) {
			// An IOException cannot leave onCreate, so it is wrapped in the unchecked SQLException
			// and the database open fails.
			throw new SQLException("Cannot read the words of " + table, e);
		}
	}
}
