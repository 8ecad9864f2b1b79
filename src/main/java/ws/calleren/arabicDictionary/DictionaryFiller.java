package ws.calleren.arabicDictionary;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.List;

import ws.calleren.arabicDictionary.file.Word;

/**
 * Serves dictionary lookups, history and favorites from the SQLite tables through one WordAdapter;
 * open() must be called before any query, since the adapter's database handle is only set there.
 */
public class DictionaryFiller implements Translatable{
   private Context context;
   private DictionaryTableHelper dbHelper;
   private WordAdapter wordAdapter;

public DictionaryFiller(Context context) {
		this.context = context;
		dbHelper = new DictionaryTableHelper(this.context);
		wordAdapter = new WordAdapter(dbHelper);
	}

	public Cursor  fetchEng(long wordId) throws SQLException{
		return wordAdapter.fetchEng(wordId);
	}
	public Cursor fetchAra(long wordId) throws SQLException{
		return wordAdapter.fetchAra(wordId);
	}
	public Cursor  fetchEngWord(String word) throws SQLException{
		return wordAdapter.listEnglishWordsSameAs(word);
	}
	public Cursor fetchArWord(String word) throws SQLException{
		return wordAdapter.listArabicWordsSameAs(word);
	}
	@Override
	public void open() {
		wordAdapter.open();
	}

	@Override
	public void close() {
		wordAdapter.close();
	}

	@Override
	/**
	 * if the word is null or empty return null.
	 */
	public List<Word> searchFor(String word) {
		List<Word> value = null;
		Cursor cs;
		if ((null != word)&&!(word.equals(""))){  //if word is not null or ""
			// Any first character at or below 'z' counts as English, so digits and punctuation go
			// to the English table and only characters above 'z', such as Arabic letters, search
			// the Arabic table.
			if(word.charAt(0)<= 'z' ){ //if word is english
				cs = fetchEngWord(word);
				value = convertToList(cs);
				cs.close();
			}else{ //if word is arabic
				cs = fetchArWord(word);
				value = convertToList(cs);
				cs.close();
			}
		}
		return value;
	}

	
	@Override
	public Word getArabicWord(long wordId) {
		Word value = null;
		try{
			// Returns every row sharing the text of the row with this id, so all meanings of the
			// same word are merged into one Word; an unknown id gives an empty list and get(0)
			// throws, which is caught and leaves null.
			Cursor cs = wordAdapter.listArabicWordsSameAs(wordId);
			List<Word> lw = convertToList(cs);
			// After merging, rows with the same text collapse into one, so the first entry holds
			// all meanings.
			value = lw.get(0); // get the first one!.
		}catch (Exception e) { e.printStackTrace();	}
		return value;
	}

	@Override
	public Word getEnglishWord(long wordId) {
		Word value = null;
		try{
			Cursor cs = wordAdapter.listEnglishWordsSameAs(wordId);
			List<Word> lw = convertToList(cs);
			value = lw.get(0); // get the first one!.
		}catch (Exception e) { e.printStackTrace();	}
		return value;
	}

	@Override
	public void updateTimestampEnglish(long wordId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// History is recorded unless the user has turned "store_history" off; a missing key counts
		// as on.
		if (settings.getBoolean("store_history", true)){
			wordAdapter.updateTimeStampEnglish(wordId);
		}
	}

	@Override
	public void updateTimestampArabic(long wordId) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		if (settings.getBoolean("store_history", true)){
			wordAdapter.updateTimeStampArabic(wordId);
		}
	}

	@Override
	public void forgetTimeStampEnglish(long wordId) {
		wordAdapter.forgetTimeStampEnglish(wordId);
	}

	@Override
	public void forgetTimeStampArabic(long wordId) {
		wordAdapter.forgetTimeStampArabic(wordId);
	}

	@Override
	public void addFavoriteEnglish(long wordId) {
		wordAdapter.favoriteWordEnglish(wordId);		
	}

	@Override
	public void addFavoriteArabic(long wordId) {
		wordAdapter.favoriteWordArabic(wordId);		
	}

	@Override
	public void unfavoriteEnglish(long wordId) {
		wordAdapter.unfavoriteWordEnglish(wordId);		
	}

	@Override
	public void unfavoriteArabic(long wordId) {
		wordAdapter.unfavoriteWordArabic(wordId);		
	}

	@Override
	public void clearHistory() {
		wordAdapter.clearHistory();
	}
	@Override
	public List<Word> getFavorite() {
		Cursor cs = wordAdapter.getFavorite();
		List<Word> value = convertToList(cs);
		cs.close();
		return value;
	}

	@Override
	public List<Word> getLatest() {
		Cursor cs = wordAdapter.getLatest();
		List<Word> value = convertToList(cs);
		cs.close();
		return value;
	}
	/**
	 * Convert a cursor of sql to a list of words
	 * @param cursor what want to change to a list !
	 * @return a list of words that hold the content
	 */
	private List<Word> convertToList(Cursor cursor){
		LinkedList<Word> value = new LinkedList<Word>();
		// Columns are read by position, so every query feeding this method must select id, word,
		// meaning and favorite timestamp in that order.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()){
			Word w = new Word();
			w.setWordId(cursor.getLong(0));
			w.setWord(cursor.getString(1));
			w.addWordRef(cursor.getString(2));
			// A null favorite column reads back as 0 here, so 0 means not a favorite.
			w.setmIsFavoriteTimestamp(cursor.getLong(3));
			value.add(w);
			cursor.moveToNext();
		}
		// The cursor is closed here, so callers that close it again close an already closed
		// cursor.
		cursor.close();
		return optimaizeList(value);
	}
	/**
	 * optimaze the list to avoid duplicate meaning
	 * @param list that want to optimaize
	 * @return optimazed list
	 */
	private List<Word> optimaizeList(LinkedList<Word> list){
		// Compares every pair, quadratic in the list size; on a LinkedList each get(i) also walks
		// the list.
		for (int i=0;i<list.size();i++){
			Word w1 = list.get(i);
			for (int o = i+1 ; o < list.size(); o++) {
				Word w2 = list.get(o);
				// Matching ignores case, so "Book" and "book" merge into the first one found, and
				// that entry's id and favorite value are kept.
				if(w1.getWord().equalsIgnoreCase(w2.getWord())){//if they are the same word
					w1.addWordRefs(w2.getWordRef()); 
					list.remove(o);  // remove the duplicate word
					// Stepping back keeps the element that slid into the removed slot from being
					// skipped.
					o--;  // because you just deleted somthing
				}
			}
		}
		return list;
	}


}
