/*
 * Collects a name, e-mail address and problem message, validates them, stores the name and address
 * in ClientConfig, and uploads a support ticket on a background thread. The worker thread reports
 * to the UI thread through a Handler using message codes: 1 shows the progress dialog and
 * schedules a ten-second timeout (code 3), and 2 reports that sendTicket returned. On 2 or 3,
 * handleMessage inspects the shared ticket: a closed ticket counts as success and finishes the
 * activity, otherwise its text is shown in an error dialog whose retry reaches onRetry. The
 * handler, worker thread and task are shared fields, cleared in onDestroy.
 */
package com.zennovex.cm.ui.adjunct.helpdesk;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.analytics.tracking.android.EasyTracker;
import com.zennovex.R;
import com.zennovex.clientmetrics.app.config.ClientConfig;
import com.zennovex.cm.ui.base.activity.CmToolbarCompatActivity;
import com.zennovex.cm.ui.base.fragment.CmDialogFragment;
import com.zennovex.cm.ui.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import unnamed.AnalyticsTracker;
import unnamed.Assertions;
import unnamed.RecordStore;
import unnamed.SupportTicketDialog;

/**
 * Simple activity to be used to collect and send a simple support ticket.
 */
public class HelpDeskActivity extends CmToolbarCompatActivity implements Handler.Callback, SupportTicketDialog.OnRetryListener
{

    @BindView( R.id.name )
    TextView     mName;
    @BindView( R.id.email )
    TextView     mEmail;
    @BindView( R.id.uuid )
    TextView     mUuid;
    @BindView( R.id.message )
    TextView     mMessage;
    @BindView( R.id.send_fab )
    FloatingActionButton mFab;

    /**
     * Ignores the given id and always inflates help_desk_activity.
     */
    @Override
    public void setContentLayout( final int id )
    {
        setContentView( R.layout.help_desk_activity );
    }

    /**
     * Runs when the send button is tapped. Collects the label of every empty or invalid field into
     * one list so a single dialog can name them all, then either shows that dialog or saves the
     * name and address and starts the upload thread.
     */
    private void validateAndSend()
    {
        // Hides the soft keyboard from the focused view before validating; with no focused view
        // there is no window token to pass, so the keyboard is left alone.
        final InputMethodManager inputManager = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
        if( null != inputManager )
        {
            final View focused = getCurrentFocus();
            if( inputManager.isActive() && null != focused )
            {
                inputManager.hideSoftInputFromWindow( focused.getWindowToken(), 0 );
            }
        }
        View view = getCurrentFocus();
        if( null != view )
        {
            view.clearFocus();
        }

        /*
        Validate the input fields..
         */
        // Set a error list for missing input fields..
        ArrayList<String> needInput = new ArrayList<String>();

        boolean nameIsValid = false;
        boolean emailIsValid = false;
        boolean messageIsValid = false;

        // check the new name and make sure we aren't getting a blank.
        final String name = mName.getText().toString().trim();
        if( 0 == name.length() )
        {
            final String colon = getResources().getString( R.string.help_desk_form_name_label );
            needInput.add( colon );
        }
        else
        {
            nameIsValid = true;
        }

        // Check if a email address has been given
        final String email = mEmail.getText().toString();
        // The address is not trimmed, so leading or trailing spaces fail the full-match pattern
        // check in isValidEmail.
        if( 0 == email.length() || !isValidEmail( email ) )
        {
            final String colon = getResources().getString( R.string.help_desk_form_email_label );
            needInput.add( colon );
        }
        else
        {
            emailIsValid = true;
        }

        // Get a short message from the user explaining the problem...
        final String message = mMessage.getText().toString().trim();
        if( 0 == message.length() )
        {
            final String colon = getResources().getString( R.string.help_desk_form_message_label );
            needInput.add( colon );
        }
        else
        {
            messageIsValid = true;
        }

        /*
        Move the input cursor to the field that needs more information...
         */
        if( !nameIsValid )
        {
            // Focus goes to the first failing field in form order, so with both name and message
            // empty the name field gets it.
            mName.requestFocus();
        }
        else if( !emailIsValid )
        {
            mEmail.requestFocus();
        }
        else if( !messageIsValid )
        {
            mMessage.requestFocus();
        }

        /*
        If we have more than 0 items in the list then show an error dialog to the user and ask for input..
         */
        if( needInput.size() > 0 )
        {
            showMissingFieldsError( needInput );
        }
        else
        {
            /*
            Store the entered name and e-mail address in the config..
             */
            ClientConfig cfg = ClientConfig.getInstance();

            // Must be read before setHelpDeskCustomerEmail below overwrites it; otherwise the comparison
            // always matches.
            final String oldToken = cfg.getHelpDeskCustomerEmail();
            // A changed address clears the stored help desk customer id; an unchanged one keeps
            // it.
            if( !email.equals( oldToken ) )
            {
                cfg.setHelpDeskCustomerId( null, true );
            }

            cfg.setHelpDeskCustomerName( name, true );
            cfg.setHelpDeskCustomerEmail( email, true );

            /*
            Start a new thread to send the ticket.
             */
            sendTask = new TicketSender( message );
            // The ticket is built in TicketSender's constructor here on the UI thread; only the
            // upload runs on sendThread.
            sendThread = new Thread( sendTask );
            sendThread.start();

            trackScreen( "SendMessage" );
        }
    }

    /**
     * Joins the labels into one phrase and appends the plural form matching the count. With three
     * labels A, B, C the loop gives "A, B, and C"; with two it gives "A and B", since i > 1 is
     * false; with one just "A". The phrase is sent as an analytics event and inserted into the
     * required-fields message.
     */
    private void showMissingFieldsError( final List<String> needInput )
    {
        // Build the error string ...
        int length = needInput.size();
        String errorString = "";
        for( int i = 0; i <= (length - 1); i++ )
        {
            // Add a comma or respectable and correct joining word after the first item...
            if( i > 0 )
            {
                if( i == (length - 1) )
                {
                    if( i > 1 )
                    {
                        errorString += ",";
                    }
                    final String and = getResources().getString( R.string.and_separator );
                    errorString += " " + and + " ";
                }
                else
                {
                    errorString += ", ";
                }
            }

            // Now add the item from the list..
            errorString += needInput.get( i );
        }

        /*
        Now add an appropriate ending to the string..
         */
        errorString += " ";
        final String endString = getResources().getQuantityString( R.plurals.missing_input_fields, length );
        errorString += endString;

        trackEvent( "SendMessageError", errorString );

        final String title = getString( R.string.help_desk_form_error_missing_required_title );
        final String message = getString( R.string.help_desk_form_error_missing_required_message, errorString );

        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction trans = fm.beginTransaction();
        // Any fragment found at id 0 is removed in the same transaction that shows the new dialog.
        final DialogFragment oldFragment = (DialogFragment)fm.findFragmentById( 0 );
        if( null != oldFragment )
        {
            trans.remove( oldFragment );
        }

        CmDialogFragment df = CmDialogFragment.newMessageOnlyInstance( title, message );
        df.show( trans, "help_desk" );
    }

    /**
     * Replaces whatever dialog is showing with the start state of SupportTicketDialog; reached
     * when the worker posts message 1.
     */
    private void showProgressDialog()
    {
        final FragmentManager fm = getSupportFragmentManager();
        final DialogFragment oldFragment = (DialogFragment)fm.findFragmentById( 0 );
        if( null != oldFragment )
        {
            oldFragment.dismiss();
        }

        SupportTicketDialog df = SupportTicketDialog.newStartInstance();
        df.show( fm, "help_desk" );
    }

    /**
     * Shows the completion toast and closes the form; reached only when the uploaded ticket
     * reports closed.
     */
    private void showUploadSuccess()
    {
        ToastHelper.showToast( this, R.string.help_desk_ticket_upload_finish_title,
            R.string.help_desk_ticket_upload_finish_message );

        finish();
    }

    /**
     * Runs on the thread of the Handler created in onCreate, so dialogs are shown from the UI
     * thread. Code 1 comes from the worker before the upload, 2 after sendTicket returns, and 3 is
     * the timeout posted here ten seconds after 1.
     */
    @Override
    public boolean handleMessage( final Message msg )
    {
        switch( msg.what )
        {
            case 1:
            {
                showProgressDialog();
                if( null != handler )
                {
                    // If the worker throws it posts nothing more, so this delayed 3 is what ends
                    // the wait and reports the ticket.
                    handler.sendEmptyMessageDelayed( 3, 10000 );
                }
                break;
            }
            case 2:
            case 3:
            {
                if( null != handler )
                {
                    // Drops the pending timeout so a finished upload is not reported a second time
                    // ten seconds later.
                    handler.removeMessages( 3 );
                }

                // sendTask is null once a report has been handled, so a 2 arriving after a timeout
                // report only runs the cleanup below.
                if( null != sendTask )
                {
                    final SupportTicketUploader.SupportTicket ticket = sendTask.getTicket();
                    // A ticket that is not closed is treated as failed: its text, prefixed with
                    // the e-mail stub header, goes to the error dialog.
                    if( !ticket.isClosed() )
                    {
                        if( msg.what == 3 )     // timeout while waiting over
                        {
                            ticket.addError( "Timeout" );
                        }

                        final String failMessageHeader = getString( R.string.help_desk_ticket_upload_error_email_stub );
                        final String message = failMessageHeader + ticket.toString();
                        showErrorDialog( message );
                    }
                    else
                    {
                        showUploadSuccess();
                    }
                }

                if( null != sendThread )
                {
                    // Interrupting a worker still in its 300 ms sleep makes the sleep throw, which
                    // run records in RecordStore instead of uploading.
                    sendThread.interrupt();
                    sendThread = null;
                }

                sendTask = null;
                break;
            }
            default:
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Uses matches(), so the whole string must fit Patterns.EMAIL_ADDRESS, not just part of it;
     * the caller passes a non-null string from getText().toString().
     */
    private boolean isValidEmail( final String email )
    {
        Assertions.assertNotNull( "Excuse me - this is a private party. Who let the null through?", email );
        final Matcher matcher = Patterns.EMAIL_ADDRESS.matcher( email );
        return matcher.matches();
    }

    /**
     * If the progress dialog is already showing, it is switched to its error state in place rather
     * than stacked under a second dialog; any other dialog is dismissed and a new error instance
     * is shown under the same tag.
     */
    private void showErrorDialog( final String message )
    {
        final FragmentManager fm = getSupportFragmentManager();
        final DialogFragment oldFragment = (DialogFragment)fm.findFragmentById( 0 );
        DialogFragment df = null;
        if( null != oldFragment )
        {
            if( oldFragment instanceof SupportTicketDialog )
            {
                df = oldFragment;
                ((SupportTicketDialog)df).showErrorState( message );
                return;
            }
            else
            {
                oldFragment.dismiss();
            }
        }

        df = SupportTicketDialog.newErrorInstance( message );
        df.show( fm, "help_desk" );
    }

    /**
     * The send button runs validation; every other view id falls through to the base class.
     */
    @Override
    public void onClick( final View view )
    {
        switch( view.getId() )
        {
            case R.id.send_fab:
            {
                trackScreen( "SendMessage" );
                validateAndSend();
                break;
            }
            default:
            {
                super.onClick( view );
            }
        }
    }

    private AnalyticsTracker analytics;
    private Handler          handler;
    private Thread           sendThread;
    private TicketSender     sendTask;

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Created on the UI thread with this activity as its callback, so messages posted by
        // TicketSender are handled in handleMessage on that thread.
        handler = new Handler( this );

        ClientConfig cfg = ClientConfig.getInstance();
        mUuid.setText( cfg.getDeviceUuid() );

        // The device UUID is display only: disabled and not focusable, so it cannot be edited or
        // take focus.
        mUuid.setEnabled( false );
        mUuid.setFocusable( false );
    }

    /**
     * Interrupts any running upload, removes the pending timeout and UnbindTask, then nulls
     * handler; TicketSender checks handler for null before its later posts, so it stops reporting
     * to a destroyed activity.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if( null != sendThread )
        {
            sendThread.interrupt();
        }

        sendThread = null;
        sendTask = null;
        handler.removeCallbacksAndMessages( null );
        handler = null;
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item )
    {
        // the back button handler..
        if( item.getItemId() == android.R.id.home )
        {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    /**
     * Once the service is bound, flag value 22 is sent when the drawer is locked, and UnbindTask
     * is posted to run 5000 ms later on the same handler.
     */
    @Override
    public void onServiceConnected( final ComponentName className, final IBinder service )
    {
        super.onServiceConnected( className, service );
        if( isDrawerLocked() )
        {
            getDataCollectionService().updateFlags( this, 22 );
        }

        handler.postDelayed( new UnbindTask( this ), 5000 );
    }

    /**
     * Pre-fills name and e-mail from the values saved by the last send; a null or empty stored
     * value leaves its field as it is.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        final String carrier = ClientConfig.getInstance().getHelpDeskCustomerName();
        if( null != carrier && carrier.length() > 0 )
        {
            mName.setText( carrier );
        }

        final String token = ClientConfig.getInstance().getHelpDeskCustomerEmail();
        if( null != token && token.length() > 0 )
        {
            mEmail.setText( token );
        }

        // Send a screen name to Google Analytics..
        analytics = new AnalyticsTracker( EasyTracker.getInstance( getApplicationContext() ) );
        // Sets the screen-name field "&cd" on the tracker created just above; onStop removes it
        // and relies on this assignment having run.
        analytics.set( "&cd", getString( R.string.com_zennovex_cm_ui_adjunct_helpdesk_HelpDeskActivity ) );
    }

    @Override
    public void onStop()
    {
        // Mirrors onServiceConnected by sending flag value 0 when the drawer is locked.
        if( isDrawerLocked() )
        {
            getDataCollectionService().updateFlags( this, 0 );
        }

        analytics.remove( "&cd" );
        super.onStop();
    }

    /**
     * Called back from SupportTicketDialog with the failed ticket text. The message/rfc822 type
     * targets e-mail apps, addressed to the support address with the product name as subject; when
     * no app can take the chooser, a long toast is shown instead.
     */
    @Override
    public void onRetry( final String message )
    {
        Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "message/rfc822" );

        intent.putExtra( Intent.EXTRA_EMAIL, new String[]{ SupportTicketUploader.getSupportEmail() } );
        intent.putExtra( Intent.EXTRA_SUBJECT, SupportTicketUploader.getProductName() );
        intent.putExtra( Intent.EXTRA_TEXT, message );

        try
        {
            startActivity( Intent.createChooser( intent,
                getResources().getString( R.string.help_desk_ticket_send_chooser_title ) ) );
        }
        catch( ActivityNotFoundException anfe )
        {
            Toast.makeText( this, R.string.help_desk_ticket_send_chooser_error, Toast.LENGTH_LONG ).show();
        }
    }

    /**
     * Holds the ticket for one send so handleMessage can inspect it after the worker finishes.
     */
    protected class TicketSender implements Runnable
    {
        private SupportTicketUploader.SupportTicket ticket = null;

        protected TicketSender( final String message )
        {
            ticket = SupportTicketUploader.createTicket( HelpDeskActivity.this, message );
        }

        protected SupportTicketUploader.SupportTicket getTicket()
        {
            return ticket;
        }

        /**
         * Posts 1 to show progress, waits 300 ms, uploads, then posts 2. Any exception, including
         * an interrupt during the sleep, skips message 2 and is written with the ticket text to
         * RecordStore, leaving the ten-second timeout to report the failure.
         */
        @Override
        public void run()
        {
            Thread.currentThread().setName( TicketSender.class.getSimpleName() );

            // handler is read into a local so the null check and the send use the same reference.
            final Handler startHandler = handler;
            if( null != startHandler )
            {
                startHandler.sendEmptyMessage( 1 );
            }

            try
            {
                Thread.sleep( 300 );
                SupportTicketUploader.sendTicket( ticket );
                if( null != handler )
                {
                    handler.sendEmptyMessage( 2 );
                }
            }
            catch( Exception e )
            {
                final RecordStore db = RecordStore.getInstance( getApplicationContext() );
                final String error = "Exception sending support ticket:\n" + e.getMessage();
                db.updateTestStatus( error + "\n\nTicket: " + ticket );
            }
        }
    }
}
