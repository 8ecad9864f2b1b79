package ws.calleren.Qamusee.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import ws.calleren.Qamusee.MeaningAdapter;
import ws.calleren.Qamusee.QamuseeApplication;
import ws.calleren.Qamusee.R;
import ws.calleren.Qamusee.Util.GoogleTTS;
import ws.calleren.arabicDictionary.Translatable;
import ws.calleren.arabicDictionary.file.Word;

/**
 * Shows a word with all its meanings and their tags, and speaks it. The Word parcel under "Word"
 * may hold one meaning only, so the whole word is loaded again from the dictionary.
 */
public class WordMeaningActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_meaning);

		// The caller must put a Word under "Word". There is no fallback when it is absent.
		Word given = getIntent().getParcelableExtra("Word");
		Translatable arEnDic = ((QamuseeApplication) getApplication()).getDictionary();
		// The id is looked up in the table for the given word's language. A history row with one
		// meaning opens here with all its meanings.
		final Word word = given.isArabic() ? arEnDic.getArabicWord(given.getWordId())
				: arEnDic.getEnglishWord(given.getWordId());

		((TextView) findViewById(R.id.lblWord)).setText(word.getWord());
		((ListView) findViewById(R.id.lstMeanings)).setAdapter(
				new MeaningAdapter(this, R.layout.meaning_adapter, word.getWordRef(), word.isArabic()));
		// Speaks the reloaded word, not the parcel.
		findViewById(R.id.btnSpeak).setOnClickListener(v -> GoogleTTS.Speak(this, word));
	}
}
