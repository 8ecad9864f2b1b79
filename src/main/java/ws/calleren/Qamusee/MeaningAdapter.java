/*
 * Binds each meaning string to a row whose two text views show the cleaned meaning and its
 * part-of-speech tag. Both values come from QamuseeApplication.checkWord, using the language flag
 * given at construction.
 */
package ws.calleren.Qamusee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MeaningAdapter extends ArrayAdapter<String> {

	Context context;
	 int resource;
	 TextView meaning;
	 TextView tag;
	 /**
	  * Static, so every MeaningAdapter shares the flag set by the most recently constructed one.
	  */
	 static boolean isArabic;
	
	public MeaningAdapter(Context context, int resource, List<String> meaningList, boolean isArabicWord) {
		super(context, resource, meaningList);

		this.context = context;
		this.resource = resource;
		isArabic = isArabicWord;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String word = getItem(position);

		LinearLayout meaningView;
		if (convertView == null) {
			meaningView = new LinearLayout(getContext());
			// New rows wrap the inflated layout in a fresh LinearLayout, so recycled convertViews
			// are cast back to LinearLayout below.
			LayoutInflater.from(getContext()).inflate(resource, meaningView, true);
		} else {
			meaningView = (LinearLayout) convertView;
		}

		meaning = meaningView.findViewById(R.id.text1);
		tag = meaningView.findViewById(R.id.lblStatus);
		String []values = QamuseeApplication.checkWord(word, isArabic);
		
		meaning.setText(values[0]);
		tag.setText(values[1]);
		
		return meaningView;
	}
}
