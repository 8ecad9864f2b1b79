/*
 * Drives MainActivity end to end. It checks the tab strip's titles and its two-way link with the
 * pager, then favoriting from the Search and History pages and the reload that reaches each page
 * listing words. Favorite changes reach the pages from a worker thread, so each check waits on the
 * looper through waitFor instead of asserting at once.
 */
package ws.calleren.Qamusee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import ws.calleren.Qamusee.Fragment.FavoriteFragment;
import ws.calleren.Qamusee.Fragment.SearchFragment;
import ws.calleren.arabicDictionary.file.Word;

public class MainActivityTest extends AppTest {

	@Test
	public void startsWithTheTabStripAndTheSearchPage() {
		start();
		ViewGroup tabs = activity.findViewById(R.id.tabHost);
		// These are the English texts of the title resources, so changing a resource's text breaks
		// this test.
		String[] titles = { "Search", "History", "Favorites", "Translator", "Web translator" };
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
		}
		ViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(SEARCH, pager.getCurrentItem());
		// fragment looks pages up by their pager tag, so this also checks that the adapter put a
		// SearchFragment at position 0.
		assertTrue(fragment(SEARCH) instanceof SearchFragment);

		pick(FAVORITES);
		assertEquals(FAVORITES, pager.getCurrentItem());
		assertTrue(fragment(FAVORITES) instanceof FavoriteFragment);
		// isShown requires the page to be visible on screen, not just created.
		assertTrue(page(FAVORITES).isShown());

		// Moving the pager directly must move the tab selection, through the tab host's page
		// change listener.
		pager.setCurrentItem(HISTORY);
		assertTrue(tabs.getChildAt(HISTORY).isSelected());
		assertFalse(tabs.getChildAt(FAVORITES).isSelected());
	}

	@Test
	public void favoritingAWordListsItOnTheFavoritesPage() {
		start();
		ListView results = search("boo", 3);
		// Favoriting from a Search row must reach the Favorites page through the activity's reload
		// of its pages.
		row(results, 0).findViewById(R.id.btnFavorite).performClick();
		pick(FAVORITES);
		ListView favorites = list(FAVORITES);
		waitFor(() -> favorites.getAdapter().getCount() == 1);
		assertEquals("Book", ((Word) favorites.getAdapter().getItem(0)).getWord());
		// The Search row must also show the favorite mark after its own reload; row builds a fresh
		// view, so this reads the adapter's current data.
		waitFor(() -> row(results, 0).findViewById(R.id.btnFavorite).isSelected());

		row(results, 0).findViewById(R.id.btnFavorite).performClick();
		// Tapping the same button again unfavorites the word, and the Favorites list empties.
		waitFor(() -> favorites.getAdapter().getCount() == 0);
	}

	@Test
	public void favoritingFromHistoryWhileTheSearchBoxHoldsOneLetter() throws Exception {
		// Book is put in history before start, so the History page has one row when first shown.
		dictionary().updateTimestampEnglish(dictionary().searchFor("book").get(0).getWordId());
		start();
		((EditText) page(SEARCH).findViewById(R.id.txtSearch)).setText("b");
		pick(HISTORY);
		ListView history = list(HISTORY);
		waitFor(() -> history.getAdapter().getCount() == 1);
		// Favoriting from History sets off the reload of every page, the Search page included.
		row(history, 0).findViewById(R.id.btnFavorite).performClick();
		waitFor(() -> list(FAVORITES).getAdapter().getCount() == 1);
		// Lets the Search page's own reload, which has no list to fill, reach the UI thread.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// With one letter in the box the Search list has no adapter, and its reload must not give
		// it one.
		assertNull(list(SEARCH).getAdapter());
	}
}
