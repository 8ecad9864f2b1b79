/*
 * Sends text to a Microsoft Translator HTTP endpoint with AsyncHttpClient, parses the XML reply
 * with BingTranslatorXMLParser and reports the result through a Translatable. The state is static
 * and shared by all callers. isRunning lets only one request run at a time, and client holds the
 * running request so abort() can cancel it. The endpoint base can be overridden with the system
 * property "bing.url".
 */
package ws.calleren.Qamusee.Util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Translator using bing translation API
 * 
 *
 */
public class BingTranslator {

	static AsyncHttpClient client;
	/**
	 * Set when a request starts and cleared on reply, failure or abort; while it is set, Translate
	 * returns without sending or calling back.
	 */
	static boolean isRunning;

	//15 seconds
	public static final int TIMEOUT_DURATION = 15000;

	static String meaning;

	public static void Translate(final Translatable translatable, final String inWord, final String from, final String to,
			final int requestCode, final int requestNumber, final long timestampOld) {

		final String Appid = "YOUR_BING_APP_ID";
		final String appURL = System.getProperty("bing.url", "https://api.microsofttranslator.com/v2/Http.svc/Translate?");

		// Only the text is URL-encoded; from and to, such as "en" and "ar", are inserted as given.
		final String url = appURL + "appId=" + Appid + "&text=" + URLEncoder.encode(inWord) + "&from=" + from + "&to="
				+ to;

		if (isRunning == false) {
			isRunning = true;
			client = new AsyncHttpClient();
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// A request sent at time 1000 ms that is answered at 16500 ms gives 16000 <
					// 16500, so it counts as timed out and is dropped with no callback.
					if (isTimeout(timestampOld, new Date().getTime(), TIMEOUT_DURATION) == false) {
						try {

							// send response to xml parser
							BingTranslatorXMLParser myXMLHandler = new BingTranslatorXMLParser();
							SAXParserFactory spf = SAXParserFactory.newInstance();
							// Do not resolve external entities from the response
							try {
								// A failure to set these features is ignored, and parsing goes on
								// with the factory's defaults.
								spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
								spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							} catch (Exception ignored) {
							}
							SAXParser sp = spf.newSAXParser();
							InputSource inStream = new InputSource();
							inStream.setCharacterStream(new StringReader(response));
							sp.parse(inStream, myXMLHandler);

							// Keep the last meaning in the static field
							meaning = myXMLHandler.getMeaning();

							// Callback with a successful translation
							translatable.OnSuccess(requestCode, requestNumber, meaning, from, to);
						} catch (Exception e) {
							e.printStackTrace();
							translatable.OnError(requestCode, requestNumber, e.getMessage());
						}
					}

					// Cleared whether or not a callback was made, so the next Translate call can
					// send.
					isRunning = false;

				}
					@Override
					public void onFailure(Throwable e) {
						translatable.OnError(requestCode, requestNumber, e.getMessage());
						isRunning = false;
						super.onFailure(e);
					}
			});
		}
	}

	public static void abort(Context context) {
		if (isRunning) {
			try {
				// Exceptions are ignored so that the flag is cleared in any case.
				client.cancelRequests(context, true);
			} catch (Exception ignored) {
			}
			isRunning = false;
		}
	}

	public static boolean isTimeout(long oldTime, long newTime, int timeoutDuration) {
		// The comparison is strict, so a reply at exactly oldTime + timeoutDuration still counts
		// as in time.
		if (oldTime + timeoutDuration < newTime)
			return true;
		return false;
	}
}
