/*
 * Shows the recently viewed dictionary words returned by the dictionary's getLatest(), and lets
 * the user open, copy, remove from history or share each one. onAttach captures the host activity
 * as the word-click listener, and onCreateView builds the list with its tap and long-press
 * handlers. onResume calls updateData, which reloads the history on a worker thread and refills
 * the existing adapter on the UI thread. Opening a word writes its timestamp in the background,
 * while removing one clears its timestamp and reloads the list at once on the UI thread.
 */
package ws.calleren.Qamusee.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.List;

import ws.calleren.Qamusee.Activity.WordMeaningActivity;
import ws.calleren.Qamusee.QamuseeApplication;
import ws.calleren.Qamusee.R;
import ws.calleren.Qamusee.WordsAdapter;
import ws.calleren.arabicDictionary.Translatable;
import ws.calleren.arabicDictionary.file.Word;

public class HistoryFragment extends Fragment implements QamuseeApplication.WordsUpdater{

    /**
     * The host activity, set in onAttach and passed to the WordsAdapter.
     */
    QamuseeApplication.OnWordClickedListener mListener;
    /**
     * Kept by the fragment instance across view recreations: onCreateView only queries the
     * dictionary while this is still null, and the remove action replaces it with a fresh
     * getLatest() result.
     */
    private List<Word> lst;
    private WordsAdapter arrayAdapter;
    private ListView lstWords;
    private Activity mActivity;
    QamuseeApplication mQamuseeApplication;
    /**
     * Dictionary obtained from the application in onCreateView; reloadData fetches it again if it
     * is still null.
     */
    private Translatable arEnDic;

    //  Create context for word clicked listener interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host activity does not implement OnWordClickedListener the cast fails at
            // attach time, and the exception is rethrown with the context's text in the message.
            mListener = (QamuseeApplication.OnWordClickedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnWordFavoritedListener");
        }
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public HistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_history, container, false);
        mActivity  = getActivity();
        mQamuseeApplication = (QamuseeApplication) mActivity.getApplication();
        arEnDic = mQamuseeApplication.getDictionary();

        // On a recreated view the list held from before is reused without a query; onResume's
        // updateData then refreshes it in the background.
        if (lst == null)
            lst = arEnDic.getLatest();

        lstWords = mView.findViewById(R.id.lstWords);
        lstWords.setLongClickable(true);

        // Uses the word_adapter row layout, unlike the favorites list.
        arrayAdapter = new WordsAdapter(mActivity, R.layout.word_adapter, lst, mListener);
        lstWords.setAdapter(arrayAdapter);

        // A tap sends the Word as a Parcelable under the key "Word" to WordMeaningActivity after
        // starting, but not awaiting, the timestamp write.
        lstWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Word wo = arrayAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("Word", wo);
                Intent intent = new Intent(mActivity, WordMeaningActivity.class);
                intent.putExtras(bundle);
                updateWordTimestamp(wo);
                startActivity(intent);

            }
        });

        lstWords.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Word word = arrayAdapter.getItem(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

                builder.setTitle(R.string.strChooseAction)
                        .setItems(R.array.arrHistoryChooses, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes R.array.arrHistoryChooses: 0 copies, 1 removes
                                // from history, 2 shares; the cases depend on that array's order.
                                switch (which) {
                                    case 0:
                                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(word.getWord());
                                        Toast.makeText(mActivity.getApplicationContext(), getResources().getString(R.string.strCopied),
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        // isArabic() picks the Arabic or English call that clears
                                        // the word's timestamp, keyed by word id.
                                        if (word.isArabic())
                                            arEnDic.forgetTimeStampArabic( word.getWordId());
                                        else arEnDic.forgetTimeStampEnglish( word.getWordId());
                                        // Update favorite list
                                        mQamuseeApplication.updateFavoriteList();
                                        // This reload runs synchronously on the UI thread right
                                        // after the dictionary write, so the refreshed history is
                                        // in the list before the toast appears.
                                        lst = arEnDic.getLatest();
                                        arrayAdapter.clear();
                                        arrayAdapter.addAll(lst);
                                        arrayAdapter.notifyDataSetChanged();
                                        Toast.makeText(mActivity, R.string.strRemovingSucceeded, Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        // The shared text comes from
                                        // QamuseeApplication.buildShareString, and the chooser
                                        // lets the user pick the receiving app.
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, QamuseeApplication.buildShareString(word));
                                        sendIntent.setType("text/plain");
                                        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.strShare)));
                                }
                            }
                        });

                builder.show();

                // Returning true consumes the long press so it is not also handled as a normal
                // tap.
                return true;

            }
        });

        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Synchronous refresh on the calling thread: takes the dictionary from the application again
     * if arEnDic is null, then replaces the adapter contents with getLatest(); any exception, for
     * instance a null adapter before onCreateView, is printed and the list left unchanged.
     */
    private void reloadData() {
        List<Word> list;
        try {
            if (arEnDic == null)
                arEnDic = mQamuseeApplication.getDictionary();
            list = arEnDic.getLatest();
            arrayAdapter.clear();
            arrayAdapter.addAll(list);
            arrayAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records that the word was just viewed, with the Arabic or English timestamp call chosen by
     * isArabic(); the write runs on its own thread and reports nothing back.
     */
    private void updateWordTimestamp(final Word word) {
        new Thread(() -> {
            if (word.isArabic()) {
                arEnDic.updateTimestampArabic(word.getWordId());
            } else {
                arEnDic.updateTimestampEnglish(word.getWordId());
            }
        }).start();
    }

    @Override
    public void updateData() {
        // getLatest() runs on a worker thread and only the adapter update is posted to the UI
        // thread.
        new Thread(() -> {
            try {
                final List<Word> latest = arEnDic.getLatest();
                // getActivity() returns null once the fragment is detached; that exception is
                // caught below and the list keeps its current contents.
                getActivity().runOnUiThread(() -> {
                    arrayAdapter.clear();
                    arrayAdapter.addAll(latest);
                    arrayAdapter.notifyDataSetChanged();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the history whenever the fragment returns to the foreground, so words opened
        // elsewhere appear once their timestamps are written.
        updateData();
    }
}
