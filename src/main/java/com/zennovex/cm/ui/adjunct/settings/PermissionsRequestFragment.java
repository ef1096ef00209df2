package com.zennovex.cm.ui.adjunct.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.ui.base.fragment.BaseLayoutFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fragment for permission request view.
 */
public class PermissionsRequestFragment extends BaseLayoutFragment
{
    /**
     * Listener interface for handling the user's permission choice.
     */
    public interface PermissionsListener
    {
        /**
         * Invoked when the user chooses to continue.
         */
        public void onContinueRequested();

        /**
         * Invoked when the user chooses to skip.
         */
        public void onSkipRequested();
    }

    /**
     * Private class to implement NPE safe PermissionsListener handling.
     */
    private static class NoOpPermissionsListener implements PermissionsListener
    {
        @Override
        public void onContinueRequested()
        {
            // Default to no op to prevent NPE.
        }

        @Override
        public void onSkipRequested()
        {
            // Default to no op to prevent NPE.
        }
    }

    /**
     * Holds the current permissions option listener for the view.
     */
    private PermissionsListener listener;

    /**
     * Used to prevent multiple button clicks even with time debounce monitoring.
     */
    private AtomicBoolean actionTaken = new AtomicBoolean(false);

    /**
     * Create the permission request fragment.
     *
     * @return New instance of the permission fragment.
     */
    public static PermissionsRequestFragment newInstance()
    {
        // Takes no arguments; the listener comes from the host in onAttach.
        return new PermissionsRequestFragment();
    }

    /**
     * actionTaken is shared with the continue button and never reset. Only the first tap on either
     * button reaches the listener for this fragment instance.
     */
    @OnClick(R.id.permissions_request_skip)
    public void onPermissionsSkip()
    {
        // Prevent multiple clicks for quick consecutive taps.
        if (actionTaken.compareAndSet(false, true))
        {
            // Skip the permission request.
            listener.onSkipRequested();
        }
    }

    /**
     * Same one-shot guard as skip: once either button has fired, further taps are ignored.
     */
    @OnClick(R.id.permissions_request_continue)
    public void onPermissionsContinue ()
    {
        // Prevent multiple clicks for quick consecutive taps.
        if (actionTaken.compareAndSet(false, true))
        {
            // Continue the permission request.
            listener.onContinueRequested();
        }
    }

    /**
     * Construct for the permissions request fragment view.
     */
    public PermissionsRequestFragment()
    {
        // The layout must contain both button ids, because the binding treats them as required
        // views.
        super(R.layout.cm_permissions_request_view);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host activity supplies the listener, and any other host gets the no-op one. Once
     * attached, the click handlers never call through null.
     */
    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);

        // Hold on to the permissions listener implementation.
        if (context instanceof PermissionsListener)
        {
            listener = (PermissionsListener) context;
        }
        else
        {
            listener = new NoOpPermissionsListener();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }
}
