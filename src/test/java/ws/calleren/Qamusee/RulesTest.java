/*
 * Calls the static checkWord and isTimeout directly, with no activity, on meanings built in the
 * font markup that dictionary rows carry. checkWord returns the text left after the markup and
 * then a label. With the flag true a named tag stays in English, and with false it becomes an
 * Arabic label.
 */
package ws.calleren.Qamusee;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ws.calleren.Qamusee.Util.BingTranslator;

/** The part-of-speech rules of checkWord and the translator's timeout bound. */
public class RulesTest {

	/**
	 * The nine tags that have named labels, in the same order as the Arabic labels in
	 * anEnglishWordGetsEachNamedTagInArabic.
	 */
	private static final String[] TAGS = { "n.", "adv.", "adj.", "v.", "prep.", "pron.", "interj.", "conj.", "suff." };

	private static String tagged(String tag, String meaning) {
		return "<font color=\"blue\">" + tag + "</font>" + meaning;
	}

	@Test
	public void anArabicWordKeepsEachNamedTag() {
		for (String tag : TAGS) {
			assertArrayEquals(tag, new String[] { " book", tag }, QamuseeApplication.checkWord(tagged(tag, " book"), true));
		}
	}

	@Test
	public void anEnglishWordGetsEachNamedTagInArabic() {
		String[] labels = { "اسم", "ظرف", "صفة", "فعل", "حرف جر", "ضمير", "صيغة تعجب", "إقتران", "لاحقة" };
		for (int i = 0; i < TAGS.length; i++) {
			assertArrayEquals(TAGS[i], new String[] { " كتاب", labels[i] },
					QamuseeApplication.checkWord(tagged(TAGS[i], " كتاب"), false));
		}
	}

	@Test
	public void anyOtherTagIsCaughtByTheFontPattern() {
		// abbr. has no named label, so it stays as written whichever way the flag points.
		assertArrayEquals(new String[] { " AD", "abbr." }, QamuseeApplication.checkWord(tagged("abbr.", " AD"), true));
		assertArrayEquals(new String[] { " م", "abbr." }, QamuseeApplication.checkWord(tagged("abbr.", " م"), false));
	}

	@Test
	public void aPrefixTagAfterAnotherTagWins() {
		// With two tags the pref. label wins, and the text keeps the space from the first element,
		// giving two leading spaces.
		assertArrayEquals(new String[] { "  قبل", "سابقة" },
				QamuseeApplication.checkWord(tagged("n.", " ") + tagged("pref.", " قبل"), false));
	}

	@Test
	public void untaggedTextLosesOnlyUnwantedCharacters() {
		// Without markup the label is empty, and the brackets and exclamation mark are dropped
		// while the comma and full stop stay.
		assertArrayEquals(new String[] { "a book, كتاب.", "" }, QamuseeApplication.checkWord("a (book), كتاب!.", true));
	}

	@Test
	public void aReplyIsInTimeUpToTheDeadline() {
		// With a start at 1000, an end at 16000 is still in time and 16001 is late. The bound is
		// therefore inclusive at the deadline these values pin down.
		assertFalse(BingTranslator.isTimeout(1000, 16000, BingTranslator.TIMEOUT_DURATION));
		assertTrue(BingTranslator.isTimeout(1000, 16001, BingTranslator.TIMEOUT_DURATION));
	}
}
