/*
 * Declares the dictionary operations that DictionaryFiller implements over its English and Arabic
 * word tables. In that implementation, open must be called first, since the queries and updates
 * use the database it opens.
 */
package ws.calleren.arabicDictionary;

import java.util.List;

import ws.calleren.arabicDictionary.file.Word;

/**
 * to unify all mis between Library and database 
 */
public interface Translatable {
	public void open();
	public void close();
	/**
	 * In DictionaryFiller, a first character at or below 'z' selects the English table.
	 */
	public List<Word> searchFor(String word);
	public Word getArabicWord(long wordId);
	public Word getEnglishWord(long wordId);
	public void updateTimestampEnglish(long wordId);
	public void updateTimestampArabic(long wordId);
	public void forgetTimeStampEnglish(long wordId);
	public void forgetTimeStampArabic(long wordId);
	public void addFavoriteEnglish(long wordId);
	public void addFavoriteArabic(long wordId);
	public void unfavoriteEnglish(long wordId);
	public void unfavoriteArabic(long wordId);
	public List<Word> getFavorite();
	public List<Word> getLatest();
	public void clearHistory();
}
