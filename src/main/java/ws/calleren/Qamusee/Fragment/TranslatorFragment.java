/*
 * Lets the user type text and sends it to BingTranslator when the translate button is pressed,
 * showing a notice dialog first until the user opts out. The direction comes from the input's
 * first character or from the two direction buttons. A disabled btnTranslate marks a request in
 * flight: translate() disables it, and OnSuccess and OnError act only while it is disabled, then
 * re-enable it. That way a reply arriving after an abort, a timeout or an earlier callback is
 * dropped. Callbacks may come off the main thread (the Timer's always do), so they post their UI
 * work to the Handler created in onCreateView.
 */
package ws.calleren.Qamusee.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import ws.calleren.Qamusee.R;
import ws.calleren.Qamusee.Util.BingTranslator;
import ws.calleren.Qamusee.Util.Translatable;

/**
 * A page to translate words between English and Arabic using the Bing translation API
 * 
 * 
 */
public class TranslatorFragment extends Fragment implements Translatable {

	/**
	 * Language codes passed to BingTranslator.Translate; they start as "en" to "ar" and are
	 * changed by the text watcher and the two direction buttons.
	 */
	String toLang, fromLang;
	EditText edtxtFrom;
	TextView edtxtTo;
	Button btnEnglishToArabic, btnArabicToEnglish, btnTranslate;
	private AlertDialog alertDialog;
	private Activity mActivity;
	Handler handler;
	ImageButton btnCopyTranslation;
	/**
	 * Timeout timer for the current request, replaced on each translate() call.
	 */
	private Timer waitForTranslation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.translator, container, false);

		mActivity = getActivity();

		// Created on the thread running onCreateView, the main thread, so runnables posted by the
		// callbacks touch views there.
		handler = new Handler();

		fromLang = "en";
		toLang = "ar";
		btnEnglishToArabic = rootView.findViewById(R.id.btnEnglishToArabic);
		btnArabicToEnglish = rootView.findViewById(R.id.btnArabicToEnglish);
		btnTranslate = rootView.findViewById(R.id.btnTranslate);
		edtxtFrom = rootView.findViewById(R.id.edtxtFrom);
		edtxtTo = rootView.findViewById(R.id.edtxtTo);
		btnCopyTranslation = rootView.findViewById(R.id.btnCopyTranslation);

		setDialog();

		edtxtFrom.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
				// Any edit cancels a pending request and clears the old result, since that result
				// no longer matches the input.
				abortTranslation();
				edtxtTo.setText("");
				btnCopyTranslation.setEnabled(false);
				if (lengthAfter > 0) {
					// A first character of 'h' (0x68) is at or below 'z', so the direction is en
					// to ar. Arabic letters lie far above 'z', giving ar to en. Digits and
					// punctuation are also below 'z' and count as English.
					boolean engToAr = text.charAt(0) <= 'z';
					if (engToAr) {
						// The button for the current direction is disabled, so only the button
						// that switches direction stays enabled.
						btnEnglishToArabic.setEnabled(false);
						btnArabicToEnglish.setEnabled(true);
						fromLang = "en";
						toLang = "ar";
					} else {
						btnEnglishToArabic.setEnabled(true);
						btnArabicToEnglish.setEnabled(false);
						fromLang = "ar";
						toLang = "en";
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
			}
		});

		btnArabicToEnglish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing direction aborts any pending request; abortTranslation re-enables
				// translate, so that request's callbacks are ignored.
				abortTranslation();
				btnEnglishToArabic.setEnabled(true);
				btnArabicToEnglish.setEnabled(false);
				fromLang = "ar";
				toLang = "en";
			}
		});

		btnEnglishToArabic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abortTranslation();
				btnEnglishToArabic.setEnabled(false);
				btnArabicToEnglish.setEnabled(true);
				fromLang = "en";
				toLang = "ar";
			}
		});

		btnTranslate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is skipped once "dontRemindMe" is stored in the "pref" preferences;
				// its OK and don't-remind buttons both go on to translate().
				if (mActivity.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("dontRemindMe", false))
					translate();
				else
					alertDialog.show();
			}
		});

		btnCopyTranslation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gets a handle to the clipboard service.
				ClipboardManager clipboard = (ClipboardManager) mActivity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the shown result; the button is enabled only after a non-empty result
				// arrives.
				clipboard.setText(edtxtTo.getText());

				Toast.makeText(mActivity.getApplicationContext(), getResources().getString(R.string.strCopied),
						Toast.LENGTH_SHORT).show();
			}
		});

		return rootView;
	}

	private void translate() {
		// The disabled state is the pending flag that OnSuccess and OnError check.
		btnTranslate.setEnabled(false);
		// The current time is the timestamp BingTranslator uses to drop a reply that arrives later
		// than TIMEOUT_DURATION.
		BingTranslator.Translate(this, edtxtFrom.getText().toString(), fromLang, toLang, 0, 0, new Date().getTime());

		// Only the newest request's timeout may end it, so the timer of an earlier one is cancelled.
		if (waitForTranslation != null)
			waitForTranslation.cancel();
		waitForTranslation = new Timer();
		waitForTranslation.schedule(new TimerTask() {

			@Override
			public void run() {
				// No reply within TIMEOUT_DURATION counts as a failed request; OnError drops it when
				// a reply has already re-enabled the button.
				OnError(0, 0, null);
			}
		}, BingTranslator.TIMEOUT_DURATION);
	}

	@Override
	public void OnSuccess(int requestCode, int requestNumber, final String wordMeaning, String from, String to) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Acts only while a request is pending; abortTranslation or an earlier callback
				// has otherwise re-enabled the button, and this reply is dropped.
				if (btnTranslate.isEnabled() == false) {
					edtxtTo.setText(wordMeaning);
					btnCopyTranslation.setEnabled(wordMeaning.length() > 0);
					btnTranslate.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void OnError(int requestCode, int requestNumber, String meaning) {
		// Like OnSuccess this goes through the handler, whatever thread delivered the error.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (btnTranslate.isEnabled() == false) {
					btnTranslate.setEnabled(true);
					// The same message is shown for every error, including the timer's timeout.
					Toast.makeText(mActivity.getApplicationContext(), mActivity.getString(R.string.strNoInternet),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void setDialog() {
		// Built once per view and reused on each press of the translate button.
		alertDialog = new AlertDialog.Builder(mActivity).create();
		alertDialog.setTitle(getString(R.string.strDialogNote));
		alertDialog.setMessage(getString(R.string.strDialogMessage));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.strDialogOK),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						translate();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.strDialogCancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.strDialogDontReminMe),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						SharedPreferences.Editor editor = mActivity.getSharedPreferences("pref", Context.MODE_PRIVATE).edit();
						editor.putBoolean("dontRemindMe", true);
						// commit writes synchronously, so the next press of the translate button
						// already reads true.
						editor.commit();
						translate();
					}
				});
	}

	private void abortTranslation() {
		// Re-enabling the button afterwards turns any later callback for the cancelled request
		// into a no-op.
		BingTranslator.abort(mActivity);
		btnTranslate.setEnabled(true);
	}
}
