/*
 * Backs the support form. Views are bound in applyScreenSize, and onStart prefills name and email
 * from ClientConfig. onClick either reports missing fields in a warning dialog or saves the
 * contact details and starts TicketUploadTask on a new thread. The Handler built in onCreate calls
 * back into handleMessage on the main thread, which drives one managed upload dialog;
 * onPrepareDialog sets that dialog's look for each state from the args bundle. uploadThread and
 * uploadTask stay set only from a send until the first completion or timeout message, or until
 * onDestroy interrupts and clears them.
 */
package com.zennovex.support;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennovex.R;
import com.zennovex.activity.RootActivity;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.ui.adjunct.helpdesk.SupportTicketUploader.SupportTicket;
import com.zennovex.data.collection.LocationMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Support form that checks the name, email and message, saves them to ClientConfig, and uploads the
 * ticket on its own thread. A progress dialog with a 10 s timeout follows, and it offers an e-mail
 * fallback when the ticket is not uploaded.
 */
public class SupportActivity extends RootActivity implements Handler.Callback {

	private static final String TAG = SupportActivity.class.getSimpleName();

	// Dialog IDs
	private final int DLG_WARNING = 1;
	private final int DLG_SAVE_ERROR = 2;
	private final int DLG_UPLOADING = 3;

	// Handler message IDs
	private static final int UPLOAD_STARTED = 1;
	/**
	 * UPLOAD_COMPLETE also serves as the status value put in the dialog args bundle, besides its
	 * use as a message code.
	 */
	private static final int UPLOAD_COMPLETE = 2;
	private static final int UPLOAD_TIMEOUT = 3;

	// Value keys
	private static final String EMAIL_BODY_KEY = "email-body";
	private static final String INPUT_ERROR_KEY = "input-error";
	private static final String UPLOAD_STATUS_KEY = "upload-status";

	private TextView nameView, emailView, messageView, uuidView;

	/**
	 * Package-visible and created in onCreate. It is null after onDestroy, which is why
	 * handleMessage checks it before posting.
	 */
	Handler handler;
	private Thread uploadThread;
	private TicketUploadTask uploadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		String name = ClientConfig.getInstance().getHelpDeskCustomerName();
		if (name != null && name.length() > 0) {
			// Needs the views bound by applyScreenSize beforehand. Blank stored values leave the
			// fields untouched.
			nameView.setText(name);
		}

		String email = ClientConfig.getInstance().getHelpDeskCustomerEmail();
		if (email != null && email.length() > 0) {
			emailView.setText(email);
		}
	}

	@Override
	public void onStop() {
		// Drops location collection to NONE while the screen is hidden; onServiceConnected raises
		// it to network and GPS again.
		if (isDataCollecting()) {
			getDataCollectionService().setLocationMode(
					this,
					LocationMode.NONE);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (uploadThread != null)
			uploadThread.interrupt();
		uploadThread = null;
		uploadTask = null;

		// Removes every pending message and runnable, including a queued timeout and a delayed
		// PostConnectTask.
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	@Override
	public final boolean shouldCollectOnAllActivities() {
		return true;
	}

	@Override
	public final void applyScreenSize(int screenSize) {
		setContentView(R.layout.support_activity);
		nameView = (TextView) findViewById(R.id.name);
		emailView = (TextView) findViewById(R.id.email);
		uuidView = (TextView) findViewById(R.id.uuid);
		messageView = (TextView) findViewById(R.id.message);
		uuidView.setText(ClientConfig.getInstance().getDeviceUuid());
		uuidView.setEnabled(false);
		uuidView.setFocusable(false);

	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);

		if (isDataCollecting()) {
			getDataCollectionService().setLocationMode(
					this,
					LocationMode.NETWORK_AND_GPS);
		}

		// Runs PostConnectTask five seconds after connecting, on the same handler, so onDestroy
		// cancels it if it is still pending.
		handler.postDelayed(new PostConnectTask(this), 5000);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_send:
			logEvent("SendMessage");
			List<String> inputErrors = new ArrayList<String>();

			// Name and message are trimmed but the address is not, so surrounding spaces make the
			// address fail the e-mail pattern.
			String sender = nameView.getText().toString().trim();
			boolean isSenderGood = true;
			if (sender.length() == 0) {
				inputErrors.add(getResources().getString(
						R.string.support_activity_name_lbl));
				isSenderGood = false;
			}

			String address = emailView.getText().toString();
			boolean isEmailGood = true;
			if (address.length() == 0
					|| !Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
				inputErrors.add(getResources().getString(
						R.string.support_activity_email_lbl));
				isEmailGood = false;
			}

			String message = messageView.getText().toString().trim();
			boolean isMessageGood = true;
			if (message.length() == 0) {
				inputErrors.add(getResources().getString(
						R.string.support_activity_message_lbl));
				isMessageGood = false;
			}

			// Focus goes to the first bad field in form order: name, then email, then message.
			if (!isSenderGood) {
				nameView.requestFocus();
			} else if (!isEmailGood) {
				emailView.requestFocus();
			} else if (!isMessageGood) {
				messageView.requestFocus();
			}

			if (inputErrors.size() > 0) {
				String errorMsg = "";
				// Joins the labels with commas, using the localized separator before the last one.
				// For example, three labels A, B, C become "A, B <sep> C", two become "A <sep> B",
				// and one stays "A".
				int lastIdx = inputErrors.size() - 1;
				for (int i = 0; i <= lastIdx; ++i) {
					if (i > 0) {
						if (i == lastIdx) {
							errorMsg += " "
									+ getResources().getString(
											R.string.and_sperator) + " ";
						} else {
							errorMsg += ", ";
						}
					}
					errorMsg += inputErrors.get(i);
				}

				Bundle args = new Bundle();
				args.putString(INPUT_ERROR_KEY, errorMsg);
				// The joined error text is logged with the screen event and reaches
				// onPrepareDialog through the args bundle.
				logScreenWithValue("SendMessageError", errorMsg);
				showDialog(DLG_WARNING, args);
			} else {
				Log.i(TAG, "Saving support ticket");
				ClientConfig appConfig = ClientConfig.getInstance();
				// Compared before setHelpDeskCustomerEmail overwrites the old address. A changed address
				// clears the stored support token.
				if (!address.equals(appConfig.getHelpDeskCustomerEmail()))
					appConfig.setHelpDeskCustomerId(null, true);
				appConfig.setHelpDeskCustomerName(sender, true);
				appConfig.setHelpDeskCustomerEmail(address, true);

				// The thread is kept so handleMessage and onDestroy can interrupt it, and the task
				// is kept so its ticket can be read when the upload ends.
				uploadTask = new TicketUploadTask(this, message);
				uploadThread = new Thread(uploadTask);
				uploadThread.start();
				logEvent("SendMessage");
				InputMethodManager inputManager = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				// The keyboard is hidden only when the input method is active and a view holds
				// focus, since the window token comes from that view.
				if (inputManager != null
						&& inputManager.isActive() && focused != null) {
					inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
			}

			break;
		default:
			// Other buttons fall through to RootActivity's click handling.
			super.onClick(view);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// These are managed dialogs: this runs once per id, and onPrepareDialog fills the dialog
		// before each showDialog. Ids not listed here return null.
		Dialog dialog = null;
		switch (id) {
		case DLG_SAVE_ERROR: {
			View v = LayoutInflater.from(this).inflate(
					R.layout.warning_dialog_1, null);
			TextView title = (TextView) v.findViewById(android.R.id.title);
			TextView msg = (TextView) v.findViewById(android.R.id.message);
			Button btn = (Button) v.findViewById(android.R.id.button1);

			dialog = new Dialog(this, R.style.RootDialog);
			dialog.setContentView(v);
			dialog.setCanceledOnTouchOutside(false);

			title.setText(R.string.support_activity_save_error_dlg_title);
			msg.setText(R.string.support_activity_save_error_dlg_msg);
			btn.setText(android.R.string.ok);
			btn.setOnClickListener(new SaveErrorDialogListener(this, dialog));

			break;
		}
		case DLG_WARNING: {
			View v = LayoutInflater.from(this).inflate(
					R.layout.warning_dialog, null);
			TextView title = (TextView) v.findViewById(android.R.id.title);

			dialog = new Dialog(this, R.style.RootDialog);
			dialog.setContentView(v);
			// The input warning can be closed by a touch outside it or by a tap on its view.
			dialog.setCanceledOnTouchOutside(true);

			title.setText(R.string.support_activity_invalid_input_dlg_title);
			v.setOnClickListener(new InvalidInputDialogListener(this, dialog));
			break;
		}
		case DLG_UPLOADING: {
			View v = LayoutInflater.from(this).inflate(
					R.layout.support_upload_dialog, null);

			dialog = new Dialog(this, R.style.RootDialog);
			dialog.setContentView(v);
			// Not cancellable at creation; onPrepareDialog loosens this only once the upload has
			// ended.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);

			v.setOnClickListener(new UploadDialogListener(this, dialog));
			break;
		}
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case DLG_WARNING: {
			TextView message = (TextView) dialog
					.findViewById(android.R.id.message);
			String error = args.getString(INPUT_ERROR_KEY);
			// A bundle without the error text shows a fixed "Internal Error" message instead.
			if (error != null) {
				message.setText(getResources().getString(
						R.string.support_activity_invalid_input_dlg_msg, error));
			} else {
				message.setText("Internal Error");
			}
			break;
		}

		case DLG_UPLOADING: {
			View v = dialog.findViewById(R.id.dialog_view);
			TextView title = (TextView) dialog.findViewById(android.R.id.title);
			TextView message = (TextView) dialog
					.findViewById(android.R.id.message);
			Button secondaryButton = (Button) dialog
					.findViewById(android.R.id.button2);
			Button primaryButton = (Button) dialog
					.findViewById(android.R.id.button1);
			ProgressBar progress = (ProgressBar) dialog
					.findViewById(android.R.id.progress);
			LinearLayout buttonSection = (LinearLayout) dialog
					.findViewById(R.id.button_container);

			// A missing status defaults to the started state.
			int state = args.getInt(UPLOAD_STATUS_KEY, UPLOAD_STARTED);
			switch (state) {
			case UPLOAD_STARTED:
				title.setText(R.string.support_activity_ticket_upload_start_title);
				message.setText(R.string.support_activity_ticket_upload_start_message);
				secondaryButton.setOnClickListener(null);
				primaryButton.setOnClickListener(null);
				secondaryButton.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the button row's space, so the dialog does not resize when the
				// row appears at the end.
				buttonSection.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				break;
			case UPLOAD_COMPLETE:
			// Both end states render alike; the presence of an e-mail body, not the message code,
			// tells failure from success.
			case UPLOAD_TIMEOUT:
				progress.setVisibility(View.GONE);
				buttonSection.setVisibility(View.VISIBLE);
				if (args.containsKey(EMAIL_BODY_KEY)) {
					logScreenWithValue("SendMessage", "Error");
					String body = args.getString(EMAIL_BODY_KEY);
					title.setText(R.string.support_activity_ticket_upload_error_title);
					message.setText(R.string.support_activity_ticket_upload_error_message);
					// One listener object handles both buttons and is given the primary button.
					EmailTicketListener listener = new EmailTicketListener(
							this, primaryButton, body, dialog);
					primaryButton.setText(android.R.string.yes);
					primaryButton.setOnClickListener(listener);
					secondaryButton.setText(android.R.string.no);
					secondaryButton.setOnClickListener(listener);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
				} else {
					logScreenWithValue("SendMessage", "Complete");
					title.setText(R.string.support_activity_ticket_upload_finish_title);
					message.setText(R.string.support_activity_ticket_upload_finish_message);
					primaryButton.setText(R.string.dismiss);
					primaryButton.setOnClickListener(new UploadFinishedListener(
							this, dialog));
					secondaryButton.setVisibility(View.GONE);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					// Clears the typed message only after a successful upload, so a failed one
					// keeps the text for another try.
					messageView.setText(null);
				}
				break;
			}

			v.setVisibility(View.VISIBLE);

			break;
		}
		}
	}

	/** Handler method for handling upload progress and timeouts */
	@Override
	public boolean handleMessage(Message msg) {
		boolean isHandled = true;

		switch (msg.what) {
		case UPLOAD_STARTED: {
			// Arms the 10-second timeout; if the completion arrives first, it removes this
			// message.
			if (handler != null)
				handler.sendEmptyMessageDelayed(UPLOAD_TIMEOUT, 10000);
			Bundle args = new Bundle();
			args.putInt(UPLOAD_STATUS_KEY, UPLOAD_STARTED);
			showDialog(DLG_UPLOADING, args);
			break;
		}
		case UPLOAD_COMPLETE:
		case UPLOAD_TIMEOUT: {

			// Removing the timeout prevents a second end message. An end message that still
			// arrives late finds uploadTask null and skips the dialog.
			if (handler != null)
				handler.removeMessages(UPLOAD_TIMEOUT);

			// Offer to e-mail the ticket if it was not uploaded
			if (uploadTask != null) {
				SupportTicket ticket = uploadTask
						.getTicket();
				Bundle args = new Bundle();
				args.putInt(UPLOAD_STATUS_KEY, UPLOAD_COMPLETE);
				// An unclosed ticket counts as not uploaded. A timeout adds its error to the
				// ticket, and the ticket text becomes the e-mail body offered in the dialog.
				if (!ticket.isClosed()) {
					if (msg.what == UPLOAD_TIMEOUT) {
						ticket.addError("Timeout");
					}
					String body = "I had trouble uploading my support message. "
							+ "Here is the ticket:\n\n" + ticket.toString();
					args.putString(EMAIL_BODY_KEY, body);
				}
				showDialog(DLG_UPLOADING, args);
			}

			if (uploadThread != null) {
				// Interrupts a thread still running after a timeout, then drops both references.
				uploadThread.interrupt();
				uploadThread = null;
			}
			uploadTask = null;
			break;
		}
		default:
			// Other codes return false, so the Handler falls back to its own handleMessage.
			isHandled = false;
		}

		return isHandled;
	}
}
