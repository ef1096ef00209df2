/*
 * Shows a support-ticket upload dialog in two states: a start state with progress, and an error
 * state with yes/no buttons that can retry. The factories put the title, message and flags into
 * the arguments. onCreate reads the flags back, and onCreateView applies them once the base view
 * exists. showErrorState switches a dialog that is already shown and writes the same keys back, so
 * a recreated fragment returns in the error state. The retry listener is the host context when it
 * implements OnRetryListener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.base.fragment.CmDialogFragment;

public class SupportTicketDialog extends CmDialogFragment {
    String supportTicketId;
    OnRetryListener listener;

    boolean showControls;
    boolean showProgress;

    public SupportTicketDialog() {
        // Starts non-cancelable; setupControls turns cancelling on only once the buttons are
        // shown.
        cancelable = false;
    }

    public static SupportTicketDialog newErrorInstance(String supportTicketId) {
        SupportTicketDialog dialog = new SupportTicketDialog();
        Context appContext = RootApplication.getInstance().getApplicationContext();
        Bundle args = new Bundle();
        args.putString("title_key", appContext.getString(R.string.help_desk_ticket_upload_error_title));
        args.putString("message_key", appContext.getString(R.string.help_desk_ticket_upload_error_message));
        // The ticket id is what onPositiveClick hands to the retry listener.
        args.putString("support_ticket_key", supportTicketId);
        args.putBoolean("controls_flag_key", true);
        dialog.setArguments(args);
        return dialog;
    }

    public static SupportTicketDialog newStartInstance() {
        SupportTicketDialog dialog = new SupportTicketDialog();
        Context appContext = RootApplication.getInstance().getApplicationContext();
        Bundle args = new Bundle();
        args.putString("title_key", appContext.getString(R.string.help_desk_ticket_upload_start_title));
        args.putString("message_key", appContext.getString(R.string.help_desk_ticket_upload_start_message));
        // No ticket id or controls flag is stored, so onCreate reads null and false for them.
        args.putBoolean("progress_flag_key", true);
        dialog.setArguments(args);
        return dialog;
    }

    public void showErrorState(String supportTicketId) {
        this.supportTicketId = supportTicketId;
        showProgress = false;
        showControls = true;

        // setupControls uses mMessageView and getDialog(), so this method needs the view and
        // dialog to exist already.
        setupControls();

        title = getString(R.string.help_desk_ticket_upload_error_title);
        mTitleView.setText(title);

        message = getString(R.string.help_desk_ticket_upload_error_message);
        mMessageView.setText(message);

        // Both factories set arguments, so this bundle exists for dialogs made through them.
        Bundle args = getArguments();
        args.putString("title_key", title);
        args.putString("message_key", message);
        args.putBoolean("controls_flag_key", showControls);
        args.putBoolean("progress_flag_key", showProgress);
        args.putString("support_ticket_key", this.supportTicketId);
    }

    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
    }

    @Override
    protected void onPositiveClick() {
        // Retry runs only when both a listener and a ticket id are present. The base click
        // handling runs in every case.
        if (listener != null && supportTicketId != null) {
            listener.onRetry(supportTicketId);
        }

        super.onPositiveClick();
    }

    protected void setupControls() {
        // Only the bottom padding changes, set to insetMargin; the other sides keep their current
        // values.
        mMessageView.setPadding(mMessageView.getPaddingLeft(), mMessageView.getPaddingTop(), mMessageView.getPaddingRight(), insetMargin);

        // Back cancels the dialog, but a touch outside does not.
        setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);
        mProgressContainer.setVisibility(View.GONE);

        positiveText = getString(android.R.string.yes);
        negativeText = getString(android.R.string.no);

        setupButtons(mControlsContainer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof OnRetryListener) {
            this.listener = (OnRetryListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the flags from the creation
        Bundle args = getArguments();
        // A dialog made with the bare constructor has no arguments, so its flags stay false and
        // its ticket id stays null.
        if (args != null) {
            showProgress = args.getBoolean("progress_flag_key", false);
            showControls = args.getBoolean("controls_flag_key", false);
            supportTicketId = args.getString("support_ticket_key", null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Progress and controls are applied separately. A bundle could set both flags, but
        // showErrorState always clears progress.
        if (showProgress) {
            showProgress();
        }

        if (showControls) {
            setupControls();
        }

        return v;
    }

    public interface OnRetryListener {
        void onRetry(String supportTicket);
    }
}
