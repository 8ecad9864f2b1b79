/*
 * Holds the application-wide dictionary and a cached list of favorited word keys, and turns raw
 * meaning strings into display text plus a part-of-speech tag. The dictionary is opened in
 * onCreate, or lazily by getDictionary. isWordFavorited builds the favorite cache on first use,
 * and updateFavoriteList rebuilds it from the dictionary's favorites. checkWord strips disallowed
 * characters and then pulls one blue font tag out of the text; buildShareString and the adapters
 * use it to format meanings. Two nested interfaces declare callbacks for favorite changes and data
 * updates.
 */
package ws.calleren.Qamusee;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import ws.calleren.arabicDictionary.DictionaryFiller;
import ws.calleren.arabicDictionary.Translatable;
import ws.calleren.arabicDictionary.file.Word;

public class QamuseeApplication extends Application {
	
    private static final String SYMBOLS = "<>/=\".:;,،";
    private static final String ARABIC_FORMAT = "\u0600-\u06FF";
    /**
     * Matches any single character outside ASCII letters and digits, whitespace, the Arabic block
     * U+0600 to U+06FF and the listed symbols. checkWord deletes each match, so "(book)!" becomes
     * "book" while font markup survives.
     */
    private static final String PATRREN = "([^A-Za-z0-9\\s"+ARABIC_FORMAT+SYMBOLS+"])";

	/**
	 * Key for the favorite cache: two entries are equal when both word id and language flag match,
	 * which is what ArrayList.contains relies on.
	 */
	class WordInfo {
		public boolean isArabic;
		public long wordId;

		public boolean equals (Object obj) {
			return obj instanceof WordInfo && ((WordInfo)obj).wordId == this.wordId && ((WordInfo)obj).isArabic == this.isArabic;
		}
	}
	
	/**
	 * A dictionary instance to be shared in the whole application
	 */
	private static Translatable dictionary;
	
	/**
	 * Null until first needed; replaced as a whole by updateFavoriteList and never edited
	 * elsewhere.
	 */
	private ArrayList<WordInfo> favoritedWords;
	
	@Override
	public void onCreate(){
		super.onCreate();
		dictionary = new DictionaryFiller(this);
		dictionary.open();
	}
	
	/**
	 * Return a Arabic English dictionary instance
	 */
	public Translatable getDictionary(){
		// Opens the dictionary if onCreate has not set it yet; because the field is static, one
		// instance serves the whole process.
		if(dictionary == null){
			dictionary =  new DictionaryFiller(this);
			dictionary.open();
		}
		return dictionary;
	}
	
	/**
	 * Is the given word favorited?
	 */
	public boolean isWordFavorited (Word w) {
		if (favoritedWords == null) {
			updateFavoriteList();
		}
		// Linear search using WordInfo.equals; the result reflects the dictionary only as of the
		// last updateFavoriteList call.
		return favoritedWords.contains(toWordInfo(w));
	}
	
	public void updateFavoriteList () {
		final List<Word> favorited = getDictionary().getFavorite();
		// A fresh list replaces the old one rather than clearing it, so any reference to the
		// previous list keeps its old contents.
		favoritedWords = new ArrayList<WordInfo>();
		for (int i = 0; i < favorited.size(); i++) {
			favoritedWords.add(toWordInfo(favorited.get(i)));
		}
	}
	
	private WordInfo toWordInfo (Word w) {
		WordInfo wordInfo = new WordInfo();
        wordInfo.isArabic = w.isArabic();
        wordInfo.wordId = w.getWordId();
        return wordInfo;
	}

	
	public interface OnWordClickedListener {
		public void OnWordFavorited (Word w);
		public void OnWordUnFavorited (Word w);
	}
	
	public interface WordsUpdater {
		public void updateData ();
	}
	
	public static String buildShareString (Word word) {
		// Starts with a "word:" header line, then adds one line per meaning, prefixed with "(tag)
		// " when checkWord found a tag. For example, an Arabic word's meaning carrying a blue n.
		// tag gives "(n.) text". A fixed link line closes the text.
		String ret = word.getWord() + ":" + "\n";
		List<String> sharedMeaning = word.getWordRef();
		for (int i = 0; i < sharedMeaning.size(); i++) {
			String [] values = checkWord(sharedMeaning.get(i), word.isArabic());
			
			if(!values[1].equals("")){
				ret += "(" + values[1] + ") ";
			}
			ret += values[0] + "\n";
		}
		ret += " http://app-site.example";
		return ret;
	}

	/**
	 * Returns a two-element array. Index 0 is the meaning with disallowed characters and
	 * recognised tag markup removed; index 1 is the tag label, or an empty string if none is
	 * found. Arabic entries keep the English abbreviation as the label, while English entries get
	 * an Arabic label. Only the first matching case of each chain is used.
	 */
	public static String [] checkWord(String word, boolean isArabicWord) {
		String [] values = new String[2];
		values[0] = "";
		values[1] = "";
		
		// Runs before tag detection; the font markup checked below survives only because its
		// quotes, angle brackets, slash, equals sign and dots are in SYMBOLS.
		word = word.replaceAll(PATRREN, "");
		values[0] = word;
		
		// replace tag and set it to the second column
		if(isArabicWord){
			// if word is arabic then try to get the tag by replacing it
			if (word.contains("<font color=\"blue\">n.</font>")) {
				word = word.replace("<font color=\"blue\">n.</font>", "");
				values[1] = "n.";
			} else if (word.contains("<font color=\"blue\">adv.</font>")) {
				word = word.replace("<font color=\"blue\">adv.</font>", "");
				values[1] = "adv.";

			} else if (word.contains("<font color=\"blue\">adj.</font>")) {
				word = word.replace("<font color=\"blue\">adj.</font>", "");
				values[1] = "adj.";

			} else if (word.contains("<font color=\"blue\">v.</font>")) {
				word = word.replace("<font color=\"blue\">v.</font>", "");
				values[1] = "v.";

			} else if (word.contains("<font color=\"blue\">prep.</font>")) {
				word = word.replace("<font color=\"blue\">prep.</font>", "");
				values[1] = "prep.";

			} else if (word.contains("<font color=\"blue\">pron.</font>")) {
				word = word.replace("<font color=\"blue\">pron.</font>", "");
				values[1] = "pron.";

			} else if (word.contains("<font color=\"blue\">interj.</font>")) {
				word = word.replace("<font color=\"blue\">interj.</font>", "");
				values[1] = "interj.";

			} else if (word.contains("<font color=\"blue\">conj.</font>")) {
				word = word.replace("<font color=\"blue\">conj.</font>", "");
				values[1] = "conj.";

			} else if (word.contains("<font color=\"blue\">suff.</font>")) {
				word = word.replace("<font color=\"blue\">suff.</font>", "");
				values[1] = "suff.";

			}else if(word.matches("<\\s?font\\s?(color)\\s?(=)\\s?('?|\"?)\\s?(blue)\\s?('?|\"?)>\\s?(\\w*)\\s?([.]?)</font>(.*)")){
				// try this regex to get tags of all sorts
				try {
					String newValue = word.replaceAll("<\\s?font\\s?(color)\\s?(=)\\s?('?|\"?)\\s?(blue)\\s?('?|\"?)>\\s?(\\w*)\\s?([.]?)</font>(.*)", "$6$7");
					word = word.replaceAll("<\\s?font\\s?(color)\\s?(=)\\s?('?|\"?)\\s?(blue)\\s?('?|\"?)>\\s?(\\w*)\\s?([.]?)</font>(.*)", "$8");
					values[1]= newValue;
				} catch (Exception e) {
					// Print stack trace, but don't crash
					e.printStackTrace();
				}

			}
		}else{
			// this word is English capture the tag from the text and then replace it
			if (word.contains("<font color=\"blue\">n.</font>")) {
				word = word.replace("<font color=\"blue\">n.</font>", "");
				values[1] = "اسم";
			} else if (word.contains("<font color=\"blue\">adv.</font>")) {
				word = word.replace("<font color=\"blue\">adv.</font>", "");
				values[1] = "ظرف";

			} else if (word.contains("<font color=\"blue\">adj.</font>")) {
				word = word.replace("<font color=\"blue\">adj.</font>", "");
				values[1] = "صفة";

			} else if (word.contains("<font color=\"blue\">v.</font>")) {
				word = word.replace("<font color=\"blue\">v.</font>", "");
				values[1] = "فعل";

			} else if (word.contains("<font color=\"blue\">prep.</font>")) {
				word = word.replace("<font color=\"blue\">prep.</font>", "");
				values[1] = "حرف جر";

			} else if (word.contains("<font color=\"blue\">pron.</font>")) {
				word = word.replace("<font color=\"blue\">pron.</font>", "");
				values[1] = "ضمير";

			} else if (word.contains("<font color=\"blue\">interj.</font>")) {
				word = word.replace("<font color=\"blue\">interj.</font>", "");
				values[1] = "صيغة تعجب";

			} else if (word.contains("<font color=\"blue\">conj.</font>")) {
				word = word.replace("<font color=\"blue\">conj.</font>", "");
				values[1] = "إقتران";

			} else if (word.contains("<font color=\"blue\">suff.</font>")) {
				word = word.replace("<font color=\"blue\">suff.</font>", "");
				values[1] = "لاحقة";

			}  
			// Checked outside the chain above, so a pref. tag is removed and its label replaces
			// any label already set. Arabic entries have no pref. case and can reach only the
			// regex fallback.
			if (word.contains("<font color=\"blue\">pref.</font>")) {
				word = word.replace("<font color=\"blue\">pref.</font>", "");
				values[1] = "سابقة";

			} else if(word.matches("<\\s?font\\s?(color)\\s?(=)\\s?('?|\"?)\\s?(blue)\\s?('?|\"?)>\\s?(\\w*)\\s?([.]?)</font>(.*)")){
				try {
					String newValue = word.replaceAll("<\\s?font\\s?(color)\\s?(=)\\s?('?|\"?)\\s?(blue)\\s?('?|\"?)>\\s?(\\w*)\\s?([.]?)</font>(.*)", "$6$7");
					word = word.replaceAll("<\\s?font\\s?(color)\\s?(=)\\s?('?|\"?)\\s?(blue)\\s?('?|\"?)>\\s?(\\w*)\\s?([.]?)</font>(.*)", "$8");
					values[1]= newValue;
				} catch (Exception e) {
					// Print stack trace, but don't crash
					e.printStackTrace();
				}

			}
		}
		
		// Overwrites the earlier value so index 0 carries the text with the tag markup removed.
		values[0] = word;
		return values;
	}
}
