/*
 * Checks the dictionary layer directly through the application's Translatable. The tests cover
 * prefix search in both scripts, the merging of rows that share a word, history and favorites
 * storage, Word parceling and title casing. None calls start, so no activity exists and only the
 * database and Word are exercised.
 */
package ws.calleren.Qamusee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.List;

import org.junit.Test;

import ws.calleren.arabicDictionary.file.Word;

public class DictionaryTest extends AppTest {

	@Test
	public void searchForFindsShippedWordsWithTheirMeaningsMerged() {
		// The shipped assets are expected to hold exactly three English words starting with boo.
		// The first is Book, whose two rows come back as one Word with both tagged meanings in
		// order.
		List<Word> english = dictionary().searchFor("boo");
		assertEquals(3, english.size());
		assertEquals("Book", english.get(0).getWord());
		assertEquals(List.of("<font color=\"blue\">n.</font> كتاب", "<font color=\"blue\">v.</font> يحجز"),
				english.get(0).getWordRef());

		// An Arabic prefix searches the Arabic table, and كتاب comes back with two meanings.
		List<Word> arabic = dictionary().searchFor("كت");
		assertEquals(2, arabic.size());
		assertEquals("كتاب", arabic.get(0).getWord());
		assertEquals(2, arabic.get(0).getWordRef().size());
		assertEquals("كتب", arabic.get(1).getWord());

		// An empty prefix gives null, not an empty list.
		assertNull(dictionary().searchFor(""));
	}

	@Test
	public void rowsOfOneWordMergeWhateverTheirCase() {
		// The bookshop rows come back as one Word holding both meanings.
		List<Word> shop = dictionary().searchFor("bookshop");
		assertEquals(1, shop.size());
		assertEquals(List.of("<font color=\"blue\">n.</font> مكتبة", "<font color=\"blue\">n.</font> متجر كتب"),
				shop.get(0).getWordRef());
	}

	@Test
	public void clearingHistoryKeepsFavorites() {
		Word water = dictionary().searchFor("water").get(0);
		// A timestamp puts the word in history, and favoriting is stored apart from it.
		// clearHistory must therefore drop it from getLatest but not from getFavorite.
		dictionary().updateTimestampEnglish(water.getWordId());
		dictionary().addFavoriteEnglish(water.getWordId());
		assertEquals(1, dictionary().getLatest().size());
		dictionary().clearHistory();
		assertTrue(dictionary().getLatest().isEmpty());
		assertEquals("Water", dictionary().getFavorite().get(0).getWord());
	}

	@Test
	public void favoritesAreListedNewestFirst() throws InterruptedException {
		dictionary().addFavoriteArabic(dictionary().searchFor("شمس").get(0).getWordId());
		// The pause keeps the two favorites from being stamped in the same instant, so
		// newest-first order is not a tie.
		Thread.sleep(5);
		dictionary().addFavoriteEnglish(dictionary().searchFor("moon").get(0).getWordId());
		List<Word> favorites = dictionary().getFavorite();
		assertEquals("Moon", favorites.get(0).getWord());
		assertEquals("شمس", favorites.get(1).getWord());
	}

	private static Word roundTrip(Word word) {
		Parcel parcel = Parcel.obtain();
		word.writeToParcel(parcel, 0);
		// Rewinds the parcel so the reader starts at what was just written.
		parcel.setDataPosition(0);
		return (Word) Word.CREATOR.createFromParcel(parcel);
	}

	@Test
	public void aWordSurvivesAParcelWithAllItsMeanings() {
		Word book = dictionary().searchFor("book").get(0);
		Word copy = roundTrip(book);
		assertEquals("Book", copy.getWord());
		assertEquals(book.getWordId(), copy.getWordId());
		assertEquals(book.getWordRef(), copy.getWordRef());
		assertFalse(copy.isArabic());
		// The Arabic flag must survive too, since WordMeaningActivity uses it to choose which
		// table to reload the word from.
		assertTrue(roundTrip(dictionary().searchFor("كتاب").get(0)).isArabic());
	}

	@Test
	public void titleCaseRaisesTheFirstLetterOfEachWord() {
		assertEquals("Good Day To You", Word.toTitleCase("good day to you"));
		// Arabic has no letter case, so the text passes through unchanged.
		assertEquals("كتاب جديد", Word.toTitleCase("كتاب جديد"));
	}
}
