/*
 * Searches the dictionary as the user types or speaks, lists the matching words, and lets the user
 * open or copy a result. A TextWatcher on the search box starts a search once the text has two or
 * more characters. search() keeps at most one query thread running and, while one runs, holds only
 * the newest pending text, which that same thread searches next. Results reach the list on the UI
 * thread through a Handler created in onCreateView, each time in a new WordsAdapter. Speech input
 * goes through the system recognizer, whose best match is written into the search box so the same
 * watcher runs the search, and opening a word writes its timestamp and then sends the data-updated
 * local broadcast.
 */
package ws.calleren.Qamusee.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import ws.calleren.Qamusee.Activity.WordMeaningActivity;
import ws.calleren.Qamusee.QamuseeApplication;
import ws.calleren.Qamusee.R;
import ws.calleren.Qamusee.WordsAdapter;
import ws.calleren.arabicDictionary.Translatable;
import ws.calleren.arabicDictionary.file.Word;

public class SearchFragment extends Fragment implements QamuseeApplication.WordsUpdater {

    private Activity mActivity;
    private ListView lstWords;
    /**
     * Replaced by a new WordsAdapter on each search result and set to null when the box is
     * emptied, so code reading it must allow for null.
     */
    private WordsAdapter arrayAdapter;
    /**
     * Result list of the latest completed search, assigned together with the adapter built from
     * it; the long-press copy indexes into it.
     */
    private List<Word> lst;
    private ImageButton speakButton;

    private EditText mTxtSearch;
    /**
     * Created on the UI thread in onCreateView, so runnables that search threads post to it run on
     * the UI thread.
     */
    private Handler handler;

    private Context mcontext;
    /**
     * Whether any activity handles ACTION_RECOGNIZE_SPEECH; used to re-enable the speak button
     * when the search box is emptied.
     */
    private boolean isSpeakerSupprted;
    private Translatable arEnDic;
    private AlertDialog alertDialog;
    /**
     * Text the search thread queries next; non-null while a search chain is in progress, and read
     * and written under this fragment's monitor, which search() holds as a synchronized method.
     */
    private String newWord;
    /**
     * Newest text typed while a search was running; each later call overwrites it, so the texts
     * typed in between are never searched.
     */
    private String nextWord;

    /**
     * Recognizer results from the last successful speech request; only the first entry is used.
     */
    ArrayList<String> matches = null;

    QamuseeApplication.OnWordClickedListener mListener;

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
    public SearchFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.search, container, false);

        mActivity = getActivity();
        mcontext = mActivity;
        speakButton = mView.findViewById(R.id.btnSearch);
        mTxtSearch = mView.findViewById(R.id.txtSearch);
        lstWords = mView.findViewById(R.id.lstWords);

        handler = new Handler();
        arEnDic = ((QamuseeApplication) mActivity.getApplication()).getDictionary();
        // The dialog must exist before the speak button's listener can show it.
        setDialog();
        //Check to see if a recognition activity is present
        PackageManager pm = mActivity.getPackageManager();
        // Asks the package manager for activities that accept the speech-recognition intent; with
        // none, the speak button stays disabled and startSpeaker is not reached through it.
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() != 0) {
            speakButton.setEnabled(true);
            isSpeakerSupprted = true;
        } else {
            speakButton.setEnabled(false);
            isSpeakerSupprted = false;
        }
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check if the don't remaind dialog is checked before
                SharedPreferences preferences = mActivity.getSharedPreferences("pref",
                        Context.MODE_PRIVATE);
                // The "dontRemindMe" flag in the "pref" file is written by the dialog's neutral
                // button; once true, the dialog is skipped and recognition starts directly.
                boolean dontReminFlag = preferences.getBoolean("dontRemindMe",
                        false);

                if (dontReminFlag) {//If it's checked then do the job directly
                    startSpeaker();
                } else {
                    alertDialog.show();
                }

            }
        });


        //  Set hold click on list item listener
        lstWords.setLongClickable(true);
        lstWords.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Copy to clip board
                ClipboardManager clipboard =
                        (ClipboardManager)
                                mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the word at the pressed position in lst, the list of the
                // latest search result.
                clipboard.setText(lst.get(position).getWord());
                //Create a notification for the user
                Toast.makeText(mActivity.getApplicationContext(),
                        getResources().getString(R.string.strCopied), Toast.LENGTH_SHORT)
                        .show();
                return true;

            }
        });


        lstWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap sends the Word as a Parcelable under the key "Word" to
                // WordMeaningActivity, after starting the timestamp write and broadcast on a
                // worker thread.
                Word wo = arrayAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("Word", wo);
                Intent intent = new Intent(mcontext, WordMeaningActivity.class);
                intent.putExtras(bundle);
                updateWordTimestamp(wo);
                mcontext.startActivity(intent);

            }
        });

        mTxtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // When user changed the Text
                if (s.length() == 0) {// is empty
                    // Emptying the box removes the adapter so the list shows nothing, and
                    // updateData then skips its refresh; the speak button comes back only when a
                    // recognizer exists.
                    arrayAdapter = null;
                    lstWords.setAdapter(arrayAdapter);
                    speakButton.setEnabled(isSpeakerSupprted);
                } else if (s.length() == 1) {
                    // One character disables speaking and starts no search, so the results of the
                    // previous longer text stay listed.
                    speakButton.setEnabled(false);
                } else if (s.equals(null) || s.equals("") || s.length() <= 1) {
                    // Do nothing
                } else {
                    // Two or more characters start a search, or queue the text if one is already
                    // running.
                    search(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return mView;
    }

    /**
     * Coalesces rapid queries. Typing "ca", "cat", "cats" quickly: "ca" sets newWord and starts
     * the thread; "cat" is stored in nextWord, then "cats" overwrites it; when "ca" finishes the
     * same thread searches "cats", and "cat" is never searched.
     */
    private synchronized void search(String word) {
        if (newWord == null) {

            newWord = word;
            Thread t1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    // newWord is read here, not the method argument, so that each re-run of this
                    // runnable picks up the queued text.
                    String search = newWord;
                    final List<Word> found = arEnDic.searchFor(search);
                    // Results are applied on the UI thread through the handler; because one thread
                    // runs the queries in turn, their posts arrive in the order the queries ran.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            lst = found;
                            arrayAdapter = new WordsAdapter(mActivity, R.layout.word_adapter, lst, mListener);
                            lstWords.setAdapter(arrayAdapter);
                        }
                    });
                    String next;
                    // Taking the queued text and resetting newWord happen under the same lock as
                    // search(), so a call cannot slip between them; if nothing was queued newWord
                    // becomes null and the next search() call starts a fresh thread.
                    synchronized (SearchFragment.this) {
                        next = nextWord;
                        newWord = nextWord;
                        nextWord = null;
                    }
                    // Calling run() again searches the queued text on the same thread, adding one
                    // stack frame for each chained query.
                    if (next != null) run();
                }
            });
            t1.start();

        } else {
            // A search is already running; only this newest text is kept for it to handle next.
            nextWord = word;
        }
    }

    /**
     * Launches the system speech recognizer in free-form mode; request code 1 is what
     * onActivityResult checks for.
     */
    private void startSpeaker() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Display an hint to the user about what he should say.
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.strSpeak));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled recognition, leaves the search box untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The best match goes into the search box, whose watcher runs the search.
            matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            mTxtSearch.setText(matches.get(0));
        }
    }

    /**
     * Builds the reminder dialog once per view: the positive button starts recognition, the
     * negative button only closes it, and the neutral button saves the do-not-remind preference
     * and then starts recognition.
     */
    private void setDialog() {
        alertDialog = new AlertDialog.Builder(mActivity).create();

        alertDialog.setTitle(getString(R.string.strDialogNote));

        alertDialog.setMessage(getString(R.string.strDialogMessage));


        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.strDialogOK),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        //Start speaker
                        startSpeaker();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.strDialogCancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                getString(R.string.strDialogDontReminMe),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        //SharedReference Values
                        SharedPreferences.Editor editor = mActivity
                                .getSharedPreferences("pref",
                                        Context.MODE_PRIVATE).edit();
                        editor.putBoolean("dontRemindMe", true);
                        // commit() writes the preference synchronously, so the flag is stored
                        // before recognition starts.
                        editor.commit();
                        //Start speaker
                        startSpeaker();
                    }
                });

    }

    /**
     * Writes the viewed word's timestamp on a worker thread, using the Arabic or English call
     * chosen by isArabic(), and only after that write sends the "ws.calleren.Qamusee.DATA_UPDATED"
     * local broadcast that FavoriteFragment listens for.
     */
    private void updateWordTimestamp(final Word word) {
        new Thread(() -> {
            if (word.isArabic()) {
                arEnDic.updateTimestampArabic(word.getWordId());
            } else {
                arEnDic.updateTimestampEnglish(word.getWordId());
            }
            mActivity.runOnUiThread(() -> {
                Intent intent = new Intent();
                intent.setAction("ws.calleren.Qamusee.DATA_UPDATED");
                LocalBroadcastManager.getInstance(mcontext).sendBroadcast(intent);
            });
        }).start();
    }

    /**
     * Re-runs the query for the text now in the box on a worker thread and refills the existing
     * adapter on the UI thread; an empty box does nothing.
     */
    @Override
    public void updateData() {
        try {
            String currentText = mTxtSearch.getText().toString();
            // currentText is effectively final, so the worker thread below can capture it.
            if (currentText != null && !currentText.equals("")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<Word> currentLst = arEnDic.searchFor(currentText);
                            // getActivity() returns null once the fragment is detached; the
                            // resulting exception is caught and printed.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is null while the box is empty, and the text may
                                    // have been cleared after this query started.
                                    if (arrayAdapter == null) return;
                                    arrayAdapter.clear();
                                    arrayAdapter.addAll(currentLst);
                                    arrayAdapter.notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
