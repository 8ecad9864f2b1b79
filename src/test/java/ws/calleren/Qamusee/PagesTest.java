/*
 * Exercises the long-press dialogs of the Favorites and History pages and the Web translator
 * page's first load. choose fires a list's long-click listener by hand and clicks an item of the
 * newest alert dialog. As the assertions show, item 0 copies, item 1 removes and item 2 shares. A
 * share is read back from the chooser intent the activity started.
 */
package ws.calleren.Qamusee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ws.calleren.arabicDictionary.file.Word;

public class PagesTest extends AppTest {

	/** Long-presses a row and picks an action of the dialog that it shows. */
	private void choose(int page, int position, int action) {
		ListView list = list(page);
		// The view argument is null, so this works only while the handler needs just the position.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
	}

	private String shared() {
		// getNextStartedActivity removes the intent it returns, so each share is read once.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void favoritesDialogCopiesUnfavoritesAndShares() {
		Word good = dictionary().searchFor("good").get(0);
		// Good is favorited before start, so both Search and Favorites load it already marked.
		dictionary().addFavoriteEnglish(good.getWordId());
		start();
		// The prefix go is expected to match two words, with Good first.
		ListView results = search("go", 2);
		assertTrue(row(results, 0).findViewById(R.id.btnFavorite).isSelected());
		pick(FAVORITES);
		waitFor(() -> list(FAVORITES).getAdapter().getCount() == 1);

		choose(FAVORITES, 0, 0);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Good", clipboard.getText().toString());

		choose(FAVORITES, 0, 2);
		// The share text gives the word and a colon, then each meaning on its own line with its
		// Arabic label in brackets, then a final line.
		assertEquals("Good:\n(صفة)  جيد\n http://app-site.example", shared());

		choose(FAVORITES, 0, 1);
		// Removing reports success by toast, after which both the Favorites list and the Search
		// row's mark must clear.
		assertEquals(activity.getString(R.string.strRemovingSucceeded), ShadowToast.getTextOfLatestToast());
		waitFor(() -> list(FAVORITES).getAdapter().getCount() == 0);
		waitFor(() -> !row(results, 0).findViewById(R.id.btnFavorite).isSelected());
	}

	@Test
	public void historyDialogForgetsAndShares() {
		// The prefix wr matches two English words, and giving each a timestamp puts both in
		// history.
		for (Word word : dictionary().searchFor("wr")) {
			dictionary().updateTimestampEnglish(word.getWordId());
		}
		start();
		pick(HISTORY);
		waitFor(() -> list(HISTORY).getAdapter().getCount() == 2);
		Word first = (Word) list(HISTORY).getAdapter().getItem(0);

		choose(HISTORY, 0, 2);
		// History shares exactly the text buildShareString gives for the row's Word.
		assertEquals(QamuseeApplication.buildShareString(first), shared());

		choose(HISTORY, 0, 1);
		// Forgetting drops the row at once, with no wait, and removes it from the stored history
		// as well.
		assertEquals(1, list(HISTORY).getAdapter().getCount());
		assertFalse(first.getWord().equals(((Word) list(HISTORY).getAdapter().getItem(0)).getWord()));
		assertEquals(1, dictionary().getLatest().size());
	}

	@Test
	public void webTranslatorPageLoadsTheTranslationPage() {
		start();
		pick(WEB);
		WebView web = page(WEB).findViewById(R.id.webView);
		// Right after the load starts, the progress bar shows while the web view stays hidden.
		assertEquals("https://translate.google.com/m/translate#ar/en/", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page(WEB).findViewById(R.id.progressBar).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
	}
}
