/*
 * Runs the Translator page against a local TranslatorService, or against a port where nothing
 * listens, by setting the bing.url system property. translate starts the activity, types the
 * source text, presses Translate and confirms the dialog it shows. Replies and failures arrive
 * later, so the checks wait through waitFor. After each test stopService clears the property and
 * stops any service that was started.
 */
package ws.calleren.Qamusee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bing.TranslatorService;
import ws.calleren.Qamusee.Util.BingTranslator;

public class TranslatorTest extends AppTest {

	/**
	 * Set only by tests that start a service and null otherwise, hence the check before stop.
	 */
	private TranslatorService service;

	@After
	public void stopService() {
		// Cleared so that a later test does not inherit this test's address.
		System.clearProperty("bing.url");
		if (service != null) {
			service.stop();
		}
	}

	/** Types the text on the Translator page, presses Translate and accepts the note. */
	private void translate(String text) {
		start();
		pick(TRANSLATOR);
		((EditText) page(TRANSLATOR).findViewById(R.id.edtxtFrom)).setText(text);
		page(TRANSLATOR).findViewById(R.id.btnTranslate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Points the translator at a port where nothing listens. */
	private static void pointAtNoService() throws Exception {
		int port;
		// Binds a free port and closes it at once, leaving a port with nothing listening, so a
		// connection there is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("bing.url", "http://127.0.0.1:" + port + "/Translate?");
	}

	@Test
	public void translatesThroughTheServiceAndCopiesTheResult() throws Exception {
		// Port 0 lets the service pick a free port, and it is given the app's asset folder.
		service = new TranslatorService(0, new File("src/main/assets"));
		System.setProperty("bing.url", "http://127.0.0.1:" + service.getPort() + "/Translate?");
		translate("good book");
		TextView result = page(TRANSLATOR).findViewById(R.id.edtxtTo);
		waitFor(() -> result.getText().length() > 0);
		// good book is expected back word by word.
		assertEquals("جيد كتاب", result.getText().toString());
		// Translate is enabled again once the reply has been shown.
		assertTrue(page(TRANSLATOR).findViewById(R.id.btnTranslate).isEnabled());
		page(TRANSLATOR).findViewById(R.id.btnCopyTranslation).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("جيد كتاب", clipboard.getText().toString());

		((EditText) page(TRANSLATOR).findViewById(R.id.edtxtFrom)).setText("كتاب");
		// After new Arabic text, btnEnglishToArabic is enabled while btnArabicToEnglish and the
		// copy button are disabled.
		assertTrue(page(TRANSLATOR).findViewById(R.id.btnEnglishToArabic).isEnabled());
		assertFalse(page(TRANSLATOR).findViewById(R.id.btnArabicToEnglish).isEnabled());
		assertFalse(page(TRANSLATOR).findViewById(R.id.btnCopyTranslation).isEnabled());
	}

	@Test
	public void withNoServiceTranslateReportsNoInternet() throws Exception {
		pointAtNoService();
		translate("good");
		String noInternet = activity.getString(R.string.strNoInternet);
		// A refused connection must end in the no-internet toast and a re-enabled Translate
		// button.
		waitFor(() -> noInternet.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(page(TRANSLATOR).findViewById(R.id.btnTranslate).isEnabled());
	}

	@Test
	public void aFailureThatArrivesAfterTheAppClosesIsStillReported() throws Exception {
		pointAtNoService();
		translate("good");
		// The activity is torn down before the failure arrives, and the toast must still appear.
		controller.pause().stop().destroy();
		String noInternet = activity.getString(R.string.strNoInternet);
		waitFor(() -> noInternet.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anEarlierRequestsTimeoutLeavesANewerRequestPending() throws Exception {
		service = new TranslatorService(0, new File("src/main/assets"));
		System.setProperty("bing.url", "http://127.0.0.1:" + service.getPort() + "/Translate?");
		translate("good");
		// Start time of the first request, used later to wait just past its timeout.
		long began = System.currentTimeMillis();
		TextView result = page(TRANSLATOR).findViewById(R.id.edtxtTo);
		waitFor(() -> result.getText().length() > 0);
		// Sleeping seven seconds makes the first request's timeout fall while the second request
		// is still waiting.
		Thread.sleep(7000);
		// A listening socket that never answers keeps the second request open until its own socket
		// timeout.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("bing.url", "http://127.0.0.1:" + silent.getLocalPort() + "/Translate?");
			((EditText) page(TRANSLATOR).findViewById(R.id.edtxtFrom)).setText("book");
			page(TRANSLATOR).findViewById(R.id.btnTranslate).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The first request's timeout has passed; the second waits for its 10 s socket timeout.
			Thread.sleep(began + BingTranslator.TIMEOUT_DURATION + 1000 - System.currentTimeMillis());
			shadowOf(Looper.getMainLooper()).idle();
			// The old request's timeout must neither re-enable Translate nor raise a toast while
			// the newer request is pending.
			assertFalse(page(TRANSLATOR).findViewById(R.id.btnTranslate).isEnabled());
			// getTextOfLatestToast stays null only while no toast has been shown in this test.
			assertNull(ShadowToast.getTextOfLatestToast());
		}
		// Translate comes back only after the second request fails on its own.
		waitFor(() -> page(TRANSLATOR).findViewById(R.id.btnTranslate).isEnabled());
	}
}
