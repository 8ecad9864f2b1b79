/*
 * Binds Word items to list rows showing the word and a favorite toggle; rows using the
 * favorite_adapter layout get only the word. The toggle's selected state mirrors the application's
 * favorite cache. A click writes the change to the shared dictionary on a new background thread,
 * notifies the listener and refreshes the cache. It then posts back through the handler to flip
 * the button and redraw the list.
 */
package ws.calleren.Qamusee;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import ws.calleren.arabicDictionary.Translatable;
import ws.calleren.arabicDictionary.file.Word;

public class WordsAdapter extends ArrayAdapter<Word> implements View.OnClickListener{

	/**
	 * Created without a Looper argument, so posted runnables run on the thread that constructed
	 * the adapter; that must be the UI thread for the view updates to be legal.
	 */
	private final Handler handler = new Handler();
	QamuseeApplication.OnWordClickedListener mListener;
	QamuseeApplication mQamuseeApplication;
	Context context;
	int resource;
	Translatable arEnDic;

	public WordsAdapter(Context context, int resource, List<Word> wordList, QamuseeApplication.OnWordClickedListener listener) {
		super(context, resource, wordList);

		this.context = context;
		this.resource = resource;
		mQamuseeApplication = (QamuseeApplication)context.getApplicationContext();
		arEnDic = mQamuseeApplication.getDictionary();
		mListener = listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// The ViewHolder is created only for newly inflated rows; recycled rows reuse the one
			// stored in their tag.
			row = inflater.inflate(resource, null);

			ViewHolder holder = new ViewHolder();

			holder.txtWord = row.findViewById(R.id.lblRow);
			holder.btnFavorite = row.findViewById(R.id.btnFavorite);

			row.setTag(holder);
		}
		// get view items form the extened list view
		final Word word = getItem(position);
		ViewHolder holder = (ViewHolder) row.getTag();
		holder.txtWord.setText(word.getWord());
		
		// Rows of the favorite_adapter layout get no selection state or click handler.
		if(resource != R.layout.favorite_adapter)
		{
			if(!mQamuseeApplication.isWordFavorited(word))
			{
				holder.btnFavorite.setSelected(false);
			}
			else
			{
				holder.btnFavorite.setSelected(true);
			}
			
			// A new listener is attached on every bind, replacing the one from the row's previous
			// item, so the closure always acts on the word currently shown.
			holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View v) {
		    	    Thread t = new Thread(new Runnable() {
			    	     public void run() {
					    	// Selected means favorited, so the current state decides the
					    	// direction; the listener is called on this background thread, not the
					    	// UI thread.
					    	if (v.isSelected()) {
								if (word.isArabic()) {
									arEnDic.unfavoriteArabic(word.getWordId());
									mListener.OnWordUnFavorited(word);
								} else {
									arEnDic.unfavoriteEnglish(word.getWordId());
									mListener.OnWordUnFavorited(word);
								}
								word.setmIsFavoriteTimestamp(0);
								// Reloads the cache from the dictionary so that later
								// isWordFavorited calls and the redraw below see the change.
								mQamuseeApplication.updateFavoriteList();
						    	  handler.post(new Runnable() {
									
						    		  @Override
						    		  public void run() {
						    			 v.setSelected(false);
						    			 notifyDataSetChanged();
									}
								});
							} else {
								if (word.isArabic()) {
									arEnDic.addFavoriteArabic(word.getWordId());
									mListener.OnWordFavorited(word);
								} else {
									arEnDic.addFavoriteEnglish(word.getWordId());
									mListener.OnWordFavorited(word);
								}
								// Stores the favorite time in milliseconds since the epoch;
								// unfavoriting resets it to 0.
								word.setmIsFavoriteTimestamp(new Date().getTime());
								mQamuseeApplication.updateFavoriteList();
						    	  handler.post(new Runnable() {
									
						    		  @Override
						    		  public void run() {
						    			 v.setSelected(true);
						    			 notifyDataSetChanged();
									}
								});
							}
			    	     }
		    	    });
		    	    t.start();
			    	
				}
			});
		}

		return row;
	}
	
	static class ViewHolder {
		TextView txtWord;
		ImageView btnFavorite;
	}

	@Override
	public void onClick(View v) {
		
	}
	

}
