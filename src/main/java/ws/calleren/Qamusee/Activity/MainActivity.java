/*
 * Builds the launcher screen from a pager and a tab strip that mirror each other. The pager's
 * adapter makes one fragment per entry of TITLES, and the tab host gets one tab per title, so
 * positions and tab indexes line up. When told a word was favorited or unfavorited, the activity
 * asks each loaded page that implements WordsUpdater and still has a view to reload, so the pages
 * agree on a word's favorite state.
 */
package ws.calleren.Qamusee.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ws.calleren.Qamusee.Fragment.FavoriteFragment;
import ws.calleren.Qamusee.Fragment.HistoryFragment;
import ws.calleren.Qamusee.Fragment.SearchFragment;
import ws.calleren.Qamusee.Fragment.TranslatorFragment;
import ws.calleren.Qamusee.Fragment.WebTranslatorFragment;
import ws.calleren.Qamusee.QamuseeApplication;
import ws.calleren.Qamusee.R;
import ws.calleren.arabicDictionary.file.Word;
import ws.calleren.view.MaterialTabHostKeyboardScroll;

/**
 * The launcher: a tab strip over a pager of the five pages, Search, History, Favorites,
 * Translator and Web translator.
 */
public class MainActivity extends FragmentActivity implements QamuseeApplication.OnWordClickedListener {

	/**
	 * The order sets both the tab order and the page positions, and getCount reads this length, so
	 * a new title needs a matching case in getItem. Without one, its position falls to the default
	 * and shows a second web translator page.
	 */
	private static final int[] TITLES = { R.string.strSearch, R.string.strHistory, R.string.strFavorites,
			R.string.strTranslator, R.string.strWebTranslator };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final ViewPager pager = findViewById(R.id.pager);
		MaterialTabHostKeyboardScroll tabHost = findViewById(R.id.tabHost);
		// With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed
		// state, while neighbours kept by the pager stay merely started.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
				FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
			@Override
			public Fragment getItem(int position) {
				// Positions 0 to 3 map one to one onto TITLES, and any other position, here only
				// 4, gets the web translator.
				switch (position) {
				case 0:
					return new SearchFragment();
				case 1:
					return new HistoryFragment();
				case 2:
					return new FavoriteFragment();
				case 3:
					return new TranslatorFragment();
				default:
					return new WebTranslatorFragment();
				}
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}
		});
		for (int title : TITLES) {
			tabHost.addTab(getString(title));
		}
		// A tab click hands its index straight to the pager. The tab host, as a page change
		// listener, follows swipes, so the two stay in step in both directions.
		tabHost.setOnTabChangeListener(pager::setCurrentItem);
		pager.addOnPageChangeListener(tabHost);
	}

	@Override
	public void OnWordFavorited(Word w) {
		updatePages();
	}

	@Override
	public void OnWordUnFavorited(Word w) {
		updatePages();
	}

	/**
	 * Tells each page that lists words, and has its view, to reload them. WordsAdapter calls in
	 * from a worker thread, so the pages are reached on the UI thread.
	 */
	private void updatePages() {
		runOnUiThread(() -> {
			for (Fragment page : getSupportFragmentManager().getFragments()) {
				if (page instanceof QamuseeApplication.WordsUpdater && page.getView() != null) {
					((QamuseeApplication.WordsUpdater) page).updateData();
				}
			}
		});
	}
}
