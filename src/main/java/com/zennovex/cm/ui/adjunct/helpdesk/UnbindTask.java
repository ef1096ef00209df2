/*
 * Runs from the activity's handler five seconds after the service connects, sending flag value 0
 * when the drawer is locked, then calling onSessionEnd.
 */
package com.zennovex.cm.ui.adjunct.helpdesk;

class UnbindTask implements Runnable
{
    final HelpDeskActivity activity;

    UnbindTask( final HelpDeskActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if( activity.isDrawerLocked() )
        {
            activity.getDataCollectionService().updateFlags( this, 0 );
        }

        activity.onSessionEnd();
    }
}
