package ws.calleren.arabicDictionary;

import android.database.sqlite.SQLiteDatabase;

/**
 * Contain all the information about the database "Dictionary". 
 *
 */
public class DictionaryTable {
	/**
	 * name of the database.
	 */
	public static final String DATABASE_NAME = "Qamusi";
	/**
	 * version of the database
	 */
	public static final int DATABASE_VERSION = 2;
	
	/**
	 * Preference string for "Shared perferances" 
	 */
	public static final String PREFS_NAME = "pref";
	/**
	 * Preference key for remembering the user's choice not to be reminded again.
	 */
	public static final String DONT_REMIND_ME = "dontRemindMe";
	
	//START OF ENGLISH TABLE INFORMATION
	/**
	 * name of english word table. 
	 */
	public static final String EN_WORD_TABLE = "engWord";
	/**
	 * column name of ID in English table. 
	 */
	public static final String EN_WORD_ID = "_id";
	/**
	 * column name of the actual word in English 
	 */
	public static final String EN_WORD_TEXT = "Word";
	/**
	 * column name of the meaning of the word in Arabic.
	 */
	public static final String EN_MEANING_TEXT = "Meaning";
	/**
	 * column name of "last_read_timestamp" in English 
	 */
	public static final String EN_LAST_READ_TIMESTAMP_INT = "last_read_timestamp";
	/**
	 * column name of "is_favorite" in English
	 */
	public static final String EN_IS_FAVORITE = "is_favorite";
	
	//START OF ARABIC TABLE IFORMATION
	/**
	 * name of Arabic word table. 
	 */
	public static final String AR_WORD_TABLE = "arWord";
	/**
	 * column name of ID in Arabic table. 
	 */
	public static final String AR_WORD_ID = "_id";
	/**
	 * column name of the actual word in Arabic 
	 */
	public static final String AR_WORD_TEXT = "Word";
	/**
	 * column name of the meaning of the word in English.
	 */
	public static final String AR_MEANING_TEXT = "Meaning";
	/**
	 * column name of "last_read_timestamp" in Arabic 
	 */
	public static final String AR_LAST_READ_TIMESTAMP_INT = "last_read_timestamp";
	/**
	 * column name of "is_favorite" in Arabic 
	 */
	public static final String AR_IS_FAVORITE = "is_favorite";
	
	/**
	 * String to create english table
	 */
	private static final String ENGLISH_TABLE_CREATE =
	        "create table engWord (_id integer PRIMARY KEY autoincrement, "
	        + "Word text,"
	        + "Meaning text, "
	        + "last_read_timestamp integer, "
	        + "is_favorite integer"
	        + ");";
	/**
	 * String to create arabic table 
	 * */
   private static final String ARABIC_TABLE_CREATE =
           "create table arWord (_id integer PRIMARY KEY autoincrement, "
           + "Word text,"
           + "Meaning text, "
           + "last_read_timestamp integer, "
           + "is_favorite integer"
           + ");";

   /**
    * called when the database is first created; creates both word tables.
    * @param database the database being created.
    */
   public static void onCreate(SQLiteDatabase database) {
      database.execSQL(ENGLISH_TABLE_CREATE);
      database.execSQL(ARABIC_TABLE_CREATE);
   }

   /**
    * Does nothing, so raising DATABASE_VERSION changes no table.
    */
   public static void onUpgrade(SQLiteDatabase database, int oldVersion,
           int newVersion) {
   }
}
