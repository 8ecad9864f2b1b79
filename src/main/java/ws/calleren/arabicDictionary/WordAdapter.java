package ws.calleren.arabicDictionary;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

/**
 * Builds and runs the SQL for the two word tables; every method except the constructor and close()
 * needs open() first, because db is only assigned there.
 */
public class WordAdapter {

	private SQLiteDatabase db;
	private DictionaryTableHelper dbHelper;
	/**
	 * Caps prefix searches and the history list at 200 rows.
	 */
	private static final String LIMIT = "200";
	public WordAdapter(DictionaryTableHelper dbHelp){
		dbHelper = dbHelp;
	}

	public WordAdapter open(){
		db =  dbHelper.getWritableDatabase();
		return this;
	}

	public void close(){
		// Closes the helper, which closes db too, so open() must be called again before further
		// use.
		dbHelper.close();
	}

	/**
	 * Return a Cursor over the English word with the given id
	 * @param wordId is the specific word that is in English
	 * @return Cursor over the english word with wordId
	 */
	public Cursor fetchEng(long wordId) throws SQLException{
		Cursor mCursor =
			db.query(true, DictionaryTable.EN_WORD_TABLE, new String[] { DictionaryTable.EN_WORD_ID,
					DictionaryTable.EN_WORD_TEXT, DictionaryTable.EN_MEANING_TEXT }, DictionaryTable.EN_WORD_ID
					+ "=" + wordId, null, null, null, null, LIMIT);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor fetchAra(long wordId) throws SQLException{
		Cursor mCursor =
			db.query(true, DictionaryTable.AR_WORD_TABLE, new String[] { DictionaryTable.AR_WORD_ID,
					DictionaryTable.AR_WORD_TEXT, DictionaryTable.AR_MEANING_TEXT }, DictionaryTable.AR_WORD_ID
					+ "=" + wordId, null, null, null, null, LIMIT);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor listEnglishWordsSameAs(String word) throws SQLException{
		Cursor mCursor =
			db.query(true, DictionaryTable.EN_WORD_TABLE, 
					new String[] { DictionaryTable.EN_WORD_ID,
					DictionaryTable.EN_WORD_TEXT, DictionaryTable.EN_MEANING_TEXT,
					DictionaryTable.EN_IS_FAVORITE
					}, 
					DictionaryTable.EN_WORD_TEXT
					+ " LIKE ?", new String[] { word + "%" }, null, null, null, LIMIT);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor listArabicWordsSameAs(String word) throws SQLException{
		Cursor mCursor =
			db.query(true, DictionaryTable.AR_WORD_TABLE, new String[] { DictionaryTable.AR_WORD_ID,
					DictionaryTable.AR_WORD_TEXT, DictionaryTable.AR_MEANING_TEXT, 
					DictionaryTable.AR_IS_FAVORITE
					}, DictionaryTable.AR_WORD_TEXT
					+ " LIKE ?", new String[] { word + "%" }, null, null, null, LIMIT);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * The subquery takes the text of the given id and the outer query returns every row with
	 * exactly that text, each carrying one meaning; an unknown id matches nothing.
	 */
	public Cursor listEnglishWordsSameAs(long wordId) throws SQLException{
		Cursor mCursor = db.rawQuery("SELECT "+ DictionaryTable.EN_WORD_ID +" , " + DictionaryTable.EN_WORD_TEXT + " , "+ DictionaryTable.EN_MEANING_TEXT + " , "+ DictionaryTable.EN_IS_FAVORITE +
				" FROM " + DictionaryTable.EN_WORD_TABLE +
				" WHERE " + DictionaryTable.EN_WORD_TEXT + 
				" = (SELECT " + DictionaryTable.EN_WORD_TEXT+ 
				" FROM "+ DictionaryTable.EN_WORD_TABLE + 
				" WHERE "+DictionaryTable.EN_WORD_ID+ 
				" = "+wordId +
				") ",
				null);                        

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor listArabicWordsSameAs(long wordId) throws SQLException{
		Cursor mCursor = db.rawQuery("SELECT "+ DictionaryTable.AR_WORD_ID +" , " + DictionaryTable.AR_WORD_TEXT + " , "+ DictionaryTable.AR_MEANING_TEXT + " , "+ DictionaryTable.AR_IS_FAVORITE +
				" FROM " + DictionaryTable.AR_WORD_TABLE +
				" WHERE " + DictionaryTable.AR_WORD_TEXT + 
				" = (SELECT " + DictionaryTable.AR_WORD_TEXT+ 
				" FROM "+ DictionaryTable.AR_WORD_TABLE + 
				" WHERE "+DictionaryTable.AR_WORD_ID+ 
				" = "+wordId +
				") " ,
				null);                        
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getFavorite() throws SQLException{
		// Rows from both tables are mixed, so an id alone does not say which table it came from;
		// UNION also drops rows that are identical in all four columns.
		Cursor mCursor = db.rawQuery(
				//SELECT word ID : name , meaing ,yes | from : Arabic table | where : favorite not null | Union with : SELECT word ID : name , meaing ,yes | from : Enlish table | where : favorite not null  | order by : favorite 
				"SELECT "+ DictionaryTable.AR_WORD_ID +" , " + DictionaryTable.AR_WORD_TEXT + " , "+ DictionaryTable.AR_MEANING_TEXT + " , "+ DictionaryTable.AR_IS_FAVORITE +
				" FROM " + DictionaryTable.AR_WORD_TABLE +
				" WHERE " + DictionaryTable.AR_IS_FAVORITE + " not null " + 
				" UNION " + 
				"SELECT "+ DictionaryTable.EN_WORD_ID +" , " + DictionaryTable.EN_WORD_TEXT + " , "+ DictionaryTable.EN_MEANING_TEXT +" , "+ DictionaryTable.EN_IS_FAVORITE+  
				" FROM " + DictionaryTable.EN_WORD_TABLE +
				" WHERE " + DictionaryTable.EN_IS_FAVORITE + " not null " +
				" ORDER BY " + DictionaryTable.AR_IS_FAVORITE + " DESC ",
				null);                        

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor getLatest() throws SQLException{
		// Selects a fifth column for the sort, which convertToList ignores because it reads only
		// the first four.
		Cursor mCursor = db.rawQuery(
				"SELECT "+ DictionaryTable.AR_WORD_ID +" , " + DictionaryTable.AR_WORD_TEXT + " , "+ DictionaryTable.AR_MEANING_TEXT + " , "+ DictionaryTable.AR_IS_FAVORITE +" , "+ DictionaryTable.AR_LAST_READ_TIMESTAMP_INT +
				" FROM " + DictionaryTable.AR_WORD_TABLE +
				" WHERE " + DictionaryTable.AR_LAST_READ_TIMESTAMP_INT + " not null " + 
				" UNION " + 
				"SELECT "+ DictionaryTable.EN_WORD_ID +" , " + DictionaryTable.EN_WORD_TEXT + " , "+ DictionaryTable.EN_MEANING_TEXT +" , "+ DictionaryTable.EN_IS_FAVORITE +" , "+ DictionaryTable.EN_LAST_READ_TIMESTAMP_INT + 
				" FROM " + DictionaryTable.EN_WORD_TABLE +
				" WHERE " + DictionaryTable.EN_LAST_READ_TIMESTAMP_INT + " not null " +
				" ORDER BY " + DictionaryTable.AR_LAST_READ_TIMESTAMP_INT + " DESC " +
				" LIMIT " + LIMIT,
				null);                        
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * update english timestamp The timestamp is number of milliseconds between
	 * now and January 1, 1970 GMT.
	 * 
	 * @param wordId
	 * which you want to change it's time.
	 */
	public void updateTimeStampEnglish(long wordId) {
		// Stores the current time in milliseconds since 1970, so a larger value means read more
		// recently and getLatest sorts on it.
		db.execSQL("UPDATE "+DictionaryTable.EN_WORD_TABLE+" SET "+DictionaryTable.EN_LAST_READ_TIMESTAMP_INT+" = "+ Long.toString(new Date().getTime()) +" WHERE "+ DictionaryTable.EN_WORD_ID +" = " + Long.toString(wordId));
	}

	/**
	 * update Arabic timestamp The timestamp is number of milliseconds between
	 * now and January 1, 1970 GMT.
	 * 
	 * @param wordId which you want to change it's time.
	 */
	public void updateTimeStampArabic(long wordId) {
		db.execSQL("UPDATE "+DictionaryTable.AR_WORD_TABLE+" SET "+DictionaryTable.AR_LAST_READ_TIMESTAMP_INT+" = "+ Long.toString(new Date().getTime()) +" WHERE "+ DictionaryTable.AR_WORD_ID +" = " + Long.toString(wordId));
	}
	/**
	 * not keep the timestamp on
	 * @param wordId word which you don't want remember the time it was seen last time.
	 */
	public void forgetTimeStampEnglish(long wordId) {
		// Setting null drops the word from getLatest, which only returns non-null timestamps.
		db.execSQL("UPDATE "+DictionaryTable.EN_WORD_TABLE+" SET "+DictionaryTable.EN_LAST_READ_TIMESTAMP_INT+" = "+ " null " +" WHERE "+ DictionaryTable.EN_WORD_ID +" = " + Long.toString(wordId));
	}
	/**
	 * not keep the timestamp on 
	 * @param wordId word which you don't want remember the time it was seen last time.
	 */
	public void forgetTimeStampArabic(long wordId) {
		db.execSQL("UPDATE "+DictionaryTable.AR_WORD_TABLE+" SET "+DictionaryTable.AR_LAST_READ_TIMESTAMP_INT+" = "+ " null " +" WHERE "+ DictionaryTable.AR_WORD_ID +" = " + Long.toString(wordId));
	}
	public void favoriteWordEnglish(long wordId) {
		// The favorite column holds the time it was marked rather than a flag, which lets
		// getFavorite list the newest first; null means not a favorite.
		db.execSQL("UPDATE "+DictionaryTable.EN_WORD_TABLE+
				" SET "+ DictionaryTable.EN_IS_FAVORITE +
				" = "+ Long.toString(new Date().getTime()) +
				" WHERE "+ DictionaryTable.EN_WORD_ID +
				" = " + Long.toString(wordId));
	}
	public void favoriteWordArabic(long wordId) {
		db.execSQL("UPDATE "+DictionaryTable.AR_WORD_TABLE+
				" SET "+ DictionaryTable.AR_IS_FAVORITE +
				" = "+ Long.toString(new Date().getTime()) +
				" WHERE "+ DictionaryTable.AR_WORD_ID +
				" = " + Long.toString(wordId));
	}
	
	public void unfavoriteWordEnglish(long wordId) {
		db.execSQL("UPDATE "+DictionaryTable.EN_WORD_TABLE+
				" SET "+ DictionaryTable.EN_IS_FAVORITE +
				" = "+ "null " +
				" WHERE "+ DictionaryTable.EN_WORD_ID +
				" = " + Long.toString(wordId));
	}
	
	public void unfavoriteWordArabic(long wordId) {
		db.execSQL("UPDATE "+DictionaryTable.AR_WORD_TABLE+
				" SET "+ DictionaryTable.AR_IS_FAVORITE +
				" = "+ " null " +
				" WHERE "+ DictionaryTable.AR_WORD_ID +
				" = " + Long.toString(wordId));
	}
	/**
	 * clear all the timestamp. The timestamp is number of milliseconds between
	 * now and January 1, 1970 GMT.
	 */
	public void clearHistory() {
		// No WHERE clause, so every word in both tables loses its timestamp; favorites are left as
		// they are.
		db.execSQL("UPDATE "+DictionaryTable.AR_WORD_TABLE+" SET "+DictionaryTable.AR_LAST_READ_TIMESTAMP_INT+" = "+ " null ");
		db.execSQL("UPDATE "+DictionaryTable.EN_WORD_TABLE+" SET "+DictionaryTable.EN_LAST_READ_TIMESTAMP_INT+" = "+ " null ");
	}
}
