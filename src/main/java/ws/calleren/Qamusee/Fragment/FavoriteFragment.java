/*
 * Shows the user's favorite dictionary words in a list, taken from the application's shared
 * Translatable dictionary, and lets the user open, copy, unfavorite or share each one. onAttach
 * must run before onCreateView, because the host activity captured there as the word-click
 * listener is handed to the WordsAdapter and is told when a word is unfavorited. onCreateView
 * loads the favorites once on the UI thread. updateData runs on every resume and through the
 * WordsUpdater interface; it reloads them on a worker thread and refills the same adapter on the
 * UI thread. Between onResume and onPause a local broadcast receiver listens for the data-updated
 * action that SearchFragment sends after touching a word's timestamp.
 */
package ws.calleren.Qamusee.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;

import ws.calleren.Qamusee.Activity.WordMeaningActivity;
import ws.calleren.Qamusee.QamuseeApplication;
import ws.calleren.Qamusee.R;
import ws.calleren.Qamusee.WordsAdapter;
import ws.calleren.arabicDictionary.Translatable;
import ws.calleren.arabicDictionary.file.Word;

public class FavoriteFragment extends Fragment implements QamuseeApplication.WordsUpdater{

    /**
     * Built once per view in onCreateView and later refilled in place by updateData, so the tap
     * and long-press handlers read items from whatever it currently holds.
     */
    WordsAdapter arrayAdapter;
    /**
     * The host activity, set in onAttach; passed to the WordsAdapter and notified from the
     * unfavorite action.
     */
    QamuseeApplication.OnWordClickedListener mListener;
    /**
     * Favorites as loaded when the view was created, used as the adapter's initial contents.
     */
    private List<Word> lst;
    private ListView lstWords;
    private Activity mActivity;
    /**
     * Dictionary obtained from QamuseeApplication.getDictionary(); every dictionary read and write
     * in this fragment goes through it, from both the UI thread and worker threads.
     */
    private Translatable arEnDic;

    QamuseeApplication mQamuseeApplication;

    //  Create context for word clicked listener interface
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement OnWordClickedListener the cast fails at attach
        // time, and the exception is rethrown with the context's text in the message.
        try {
            mListener = (QamuseeApplication.OnWordClickedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnWordFavoritedListener");
        }
    }

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public FavoriteFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.favorite, container, false);
        // Activity and application are looked up here, not in the constructor, because the
        // fragment has no host until it is attached; the cast requires the app's Application class
        // to be QamuseeApplication.
        mActivity  = getActivity();
        mQamuseeApplication = (QamuseeApplication) mActivity.getApplication();
        arEnDic = mQamuseeApplication.getDictionary();
        // This first load runs synchronously on the UI thread; later refreshes go through
        // updateData on a worker thread.
        lst = arEnDic.getFavorite();

        lstWords = mView.findViewById(R.id.lstWords);
        lstWords.setLongClickable(true);

        arrayAdapter = new WordsAdapter(mActivity, R.layout.favorite_adapter, lst, mListener);
        lstWords.setAdapter(arrayAdapter);

        // A tap sends the Word as a Parcelable under the key "Word" to WordMeaningActivity; the
        // timestamp write is started first on its own thread but not awaited, so the activity can
        // open before it completes.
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
                // The word is read from the adapter at dialog creation and captured as final, so
                // the chosen action applies to this word even if the list is refilled while the
                // dialog is open.
                final Word word = arrayAdapter.getItem(position);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

                builder.setTitle(R.string.strChooseAction)
                        .setItems(R.array.arrFavoriteChooses, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the tapped entry in
                                // R.array.arrFavoriteChooses, so 0 copy, 1 unfavorite and 2 share
                                // depend on that array's order; any other index does nothing.
                                switch (which) {
                                    case 0:
                                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(word.getWord());
                                        Toast.makeText(mActivity.getApplicationContext(), getResources().getString(R.string.strCopied), Toast.LENGTH_SHORT).show();
                                        break;
                                    case 1:
                                        // isArabic() picks the Arabic or English unfavorite call,
                                        // keyed by word id; the application then refreshes its
                                        // favorite list and the host hears of it through
                                        // OnWordUnFavorited.
                                        if (word.isArabic())
                                            arEnDic.unfavoriteArabic(word.getWordId());
                                        else arEnDic.unfavoriteEnglish(word.getWordId());
                                        // Update favorite list
                                        mQamuseeApplication.updateFavoriteList();
                                        mListener.OnWordUnFavorited(word);
                                        Toast.makeText(mActivity, R.string.strRemovingSucceeded,
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2:
                                        Intent sendIntent = new Intent();
                                        sendIntent.setAction(Intent.ACTION_SEND);
                                        // The shared text comes from
                                        // QamuseeApplication.buildShareString, and the chooser
                                        // lets the user pick the receiving app each time.
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, QamuseeApplication.buildShareString(word));
                                        sendIntent.setType("text/plain");
                                        startActivity(Intent.createChooser(sendIntent, getResources()
                                                .getString(R.string.strShare)));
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
     * Marks the word as just viewed, through the Arabic or English timestamp call as isArabic()
     * selects; the write runs on a new thread so it stays off the UI thread, and no result or
     * error is reported back.
     */
    private void updateWordTimestamp(final Word word) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (word.isArabic()) {
                    arEnDic.updateTimestampArabic(word.getWordId());
                } else {
                    arEnDic.updateTimestampEnglish(word.getWordId());
                }
            }
        }).start();
    }

    @Override
    public void updateData() {
        // The query runs on a worker thread and only the adapter changes are posted back, since
        // adapters must be changed on the UI thread.
        new Thread(() -> {
            try {
                final List<Word> favorite = arEnDic.getFavorite();
                // getActivity() returns null once the fragment is detached; the resulting
                // exception is caught below and the list stays as it was.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling the existing adapter keeps the ListView's adapter
                        // and listeners in place instead of creating new ones.
                        arrayAdapter.clear();
                        arrayAdapter.addAll(favorite);
                        arrayAdapter.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Receives the data-updated local broadcast while the fragment is resumed; on each receipt it
     * only shows a long toast with a fixed text.
     */
    BroadcastReceiver newDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
        Toast.makeText(context, "fff", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Favorites reload every time the fragment returns to the foreground; the receiver's
        // action string must match the one SearchFragment sends, and onPause unregisters it so
        // registrations do not pile up.
        updateData();
        LocalBroadcastManager.getInstance(mActivity)
        .registerReceiver(newDataReceiver, new IntentFilter("ws.calleren.Qamusee.DATA_UPDATED"));

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(newDataReceiver);
    }


}
