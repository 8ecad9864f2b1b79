package ws.calleren.Qamusee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

import ws.calleren.arabicDictionary.file.Word;

public class DictionaryTest extends AppTest {

	@Test
	public void searchForFindsShippedWordsWithTheirMeaningsMerged() {
		List<Word> english = dictionary().searchFor("boo");
		assertEquals(3, english.size());
		assertEquals("Book", english.get(0).getWord());
		assertEquals(List.of("<font color=\"blue\">n.</font> كتاب", "<font color=\"blue\">v.</font> يحجز"),
				english.get(0).getWordRef());

		List<Word> arabic = dictionary().searchFor("كت");
		assertEquals(2, arabic.size());
		assertEquals("كتاب", arabic.get(0).getWord());
		assertEquals(2, arabic.get(0).getWordRef().size());
		assertEquals("كتب", arabic.get(1).getWord());

		assertNull(dictionary().searchFor(""));
	}
}
