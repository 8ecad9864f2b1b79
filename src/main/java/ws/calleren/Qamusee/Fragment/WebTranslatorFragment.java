/*
 * Shows the Google Translate mobile page in a WebView. While any page in it is loading, the
 * WebView is hidden and a progress bar is shown instead. When loading finishes, the page is shown
 * again and the progress bar is hidden. The WebViewClient's start and finish callbacks drive this
 * swap for every navigation inside the view, not just the first load.
 */
package ws.calleren.Qamusee.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import ws.calleren.Qamusee.R;

/**
 * A page that loads google translation page in a WebView
 * 
 * 
 */
public class WebTranslatorFragment extends Fragment {

	private WebView mTranslatorPage;
	private Context mContext;
	private Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.web_translator, container, false);

		mActivity = getActivity();
		mContext = mActivity;

		// Load webview with google translation page
		mTranslatorPage = rootView.findViewById(R.id.webView);

		mTranslatorPage.getSettings().setJavaScriptEnabled(true);
		// Hidden until onPageFinished reveals it, so a half-loaded page is never shown.
		mTranslatorPage.setVisibility(View.GONE);

		rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

		mTranslatorPage.loadUrl("https://translate.google.com/m/translate#ar/en/");

		mTranslatorPage.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url, Bitmap favicon) {
						super.onPageStarted(view, url, favicon);

						// Runs for every navigation within the view, so links followed inside the
						// page show the progress bar again.
						mTranslatorPage.setVisibility(View.GONE);
						rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
					}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					mTranslatorPage.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
				}
			});

		return rootView;
	}
}
