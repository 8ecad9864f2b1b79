/*
 * Covers what follows a search: opening a result into WordMeaningActivity with its history write,
 * reopening from History, speaking, copying by long press, the store_history setting and voice
 * search. A tap's started intent is read from the Robolectric shadow, and the meaning screen is
 * built from it by hand, since Robolectric only records started activities. The history write
 * announces itself with a local DATA_UPDATED broadcast, which openResult waits for before the test
 * goes on.
 */
package ws.calleren.Qamusee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import ws.calleren.Qamusee.Activity.WordMeaningActivity;
import ws.calleren.arabicDictionary.file.Word;

public class SearchTest extends AppTest {

	/**
	 * Taps a Search result, waits for the broadcast sent once its history write is done, and opens
	 * the meaning screen that the tap starts.
	 */
	private WordMeaningActivity openResult(int position) {
		// A one-element array lets the anonymous receiver set a flag that the lambda below can
		// read.
		boolean[] updated = { false };
		// The receiver is registered before the tap so that a quickly sent broadcast is not
		// missed.
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updated[0] = true;
			}
		}, new IntentFilter("ws.calleren.Qamusee.DATA_UPDATED"));
		WordMeaningActivity screen = open(list(SEARCH), position);
		waitFor(() -> updated[0]);
		return screen;
	}

	/** Taps a row and opens the meaning screen that the tap starts. */
	private WordMeaningActivity open(ListView list, int position) {
		// performItemClick runs the list's item click listener as a real tap would.
		list.performItemClick(row(list, position), position, position);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WordMeaningActivity.class.getName(), intent.getComponent().getClassName());
		// The Word travels as a parcel of plain data with no file descriptors.
		assertFalse(intent.hasFileDescriptors());
		return Robolectric.buildActivity(WordMeaningActivity.class, intent).setup().get();
	}

	private static String meaningColumn(WordMeaningActivity screen, int position, int column) {
		ListView meanings = screen.findViewById(R.id.lstMeanings);
		// Builds a fresh row from the meaning adapter and reads one of its text columns.
		return ((TextView) meanings.getAdapter().getView(position, null, meanings).findViewById(column)).getText().toString();
	}

	@Test
	public void openingAWordShowsAllItsMeaningsAndAddsItToHistory() {
		start();
		search("boo", 3);
		WordMeaningActivity screen = openResult(0);
		// The intent's Word is the one taken from the Search row.
		Word word = screen.getIntent().getParcelableExtra("Word");
		assertEquals("Book", word.getWord());
		assertEquals("Book", ((TextView) screen.findViewById(R.id.lblWord)).getText().toString());
		// Both meanings of Book show. Because Book is English, each row splits into the meaning
		// text and an Arabic part-of-speech label.
		assertEquals(2, ((ListView) screen.findViewById(R.id.lstMeanings)).getAdapter().getCount());
		assertEquals(" كتاب", meaningColumn(screen, 0, R.id.text1));
		assertEquals("اسم", meaningColumn(screen, 0, R.id.lblStatus));
		assertEquals("فعل", meaningColumn(screen, 1, R.id.lblStatus));

		pick(HISTORY);
		waitFor(() -> list(HISTORY).getAdapter().getCount() == 1);
		assertEquals("Book", ((Word) list(HISTORY).getAdapter().getItem(0)).getWord());
	}

	@Test
	public void aHistoryRowOpensWithAllMeaningsOfItsWord() {
		// The Arabic word is put in history before start.
		Word book = dictionary().searchFor("كتاب").get(0);
		dictionary().updateTimestampArabic(book.getWordId());
		start();
		pick(HISTORY);
		// The History row's Word carries one meaning only. The two meanings on screen therefore
		// show that WordMeaningActivity reloaded the word by id.
		assertEquals(1, ((Word) list(HISTORY).getAdapter().getItem(0)).getWordRef().size());
		WordMeaningActivity screen = open(list(HISTORY), 0);
		assertEquals(2, ((ListView) screen.findViewById(R.id.lstMeanings)).getAdapter().getCount());
		// For an Arabic word the label stays the English tag.
		assertEquals("n.", meaningColumn(screen, 1, R.id.lblStatus));
		assertEquals(" letter", meaningColumn(screen, 1, R.id.text1));
	}

	@Test
	public void theSpeakButtonPlaysTheWordFromTheSpeechAddress() {
		start();
		search("كت", 2);
		WordMeaningActivity screen = openResult(0);
		// This is the exact address the speak button must request for the opened word, and
		// registering media info for it lets the shadow player prepare and start.
		Uri address = Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32"
				+ "&client=tw-ob&tl=ar-sa&q=%D9%83%D8%AA%D8%A7%D8%A8");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, address), new ShadowMediaPlayer.MediaInfo());
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects each player created, so the test can check that exactly one was made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		screen.findViewById(R.id.btnSpeak).performClick();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals("Speaking: كتاب", ShadowToast.getTextOfLatestToast());
		// Advancing the looper two seconds lets playback end, and the player must have been
		// released by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
	}

	@Test
	public void longPressCopiesTheWord() throws Exception {
		start();
		ListView results = search("wat", 1);
		// Fires the long-click listener directly; on the Search page it copies at once, with no
		// dialog.
		results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Water", clipboard.getText().toString());
		assertEquals(activity.getString(R.string.strCopied), ShadowToast.getTextOfLatestToast());

		// A newer search that has not reached the list yet leaves the copied word as shown.
		((EditText) page(SEARCH).findViewById(R.id.txtSearch)).setText("boo");
		// Waits up to five seconds for the newer search's result to be posted to the main looper,
		// without running it, so the list still shows Water.
		for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		// The copy must use the word the list shows, not the newer result still waiting in the
		// looper.
		results.getOnItemLongClickListener().onItemLongClick(results, null, 0, 0);
		assertEquals("Water", clipboard.getText().toString());
	}

	@Test
	public void withHistoryTurnedOffOpeningAWordAddsNothing() {
		// commit writes synchronously, so the setting is in place before start reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("store_history", false).commit();
		start();
		search("boo", 3);
		// openResult still waits for the broadcast, so it is expected even when nothing is stored.
		openResult(0);
		pick(HISTORY);
		assertEquals(0, list(HISTORY).getAdapter().getCount());
		assertTrue(dictionary().getLatest().isEmpty());
	}

	@Test
	public void voiceSearchFillsTheBoxWithWhatWasSaid() {
		// A fake recognizer activity registered for the speech intent makes the Search page enable
		// its voice button.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech";
		recognizer.activityInfo.name = "speech.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		start();
		assertTrue(page(SEARCH).findViewById(R.id.btnSearch).isEnabled());
		page(SEARCH).findViewById(R.id.btnSearch).performClick();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(note.isShowing());
		// The neutral button must store dontRemindMe in the private pref file and then ask for
		// speech.
		note.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("dontRemindMe", false));
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

		ArrayList<String> said = new ArrayList<>(List.of("book", "brook"));
		// Returns two candidates, and the box takes the first.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, said));
		assertEquals("book", ((EditText) page(SEARCH).findViewById(R.id.txtSearch)).getText().toString());
		// Filling the box also runs a search, and book is expected to match three words.
		search("book", 3);
	}

	@Test
	public void withoutARecognizerTheSpeakButtonIsDisabled() {
		start();
		// With no recognizer registered, the voice button stays disabled.
		assertFalse(page(SEARCH).findViewById(R.id.btnSearch).isEnabled());
	}
}
