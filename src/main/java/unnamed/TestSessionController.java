/*
 * Singleton that turns session events into intents for CmTestService. Creating it starts the
 * service with a plain intent. After register(), its @Subscribe handlers receive start, pause,
 * resume and stop events, and each sends an intent with the matching action. resetSession does the
 * same for reset. The event handlers swallow IllegalStateException from startService, so a refused
 * start silently drops that event.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.squareup.otto.Subscribe;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.test.service.CmTestService;

public class TestSessionController {
    /**
     * Created on first use under the class lock, so concurrent first calls get one instance.
     */
    private static TestSessionController instance;

    private Context context;

    /**
     * The one controller of the test screen; the first call creates it, which starts the service.
     */
    public static synchronized TestSessionController getInstance() {
        if (instance == null) {
            instance = new TestSessionController();
        }
        return instance;
    }

    /**
     * The constructor is public, so direct construction bypasses the singleton and calls
     * startService again.
     */
    public TestSessionController()
    {
        // The application context outlives any activity, so holding it here does not keep a screen
        // alive.
        context = RootApplication.getInstance().getApplicationContext();

        Intent startIntent = new Intent(context, CmTestService.class);
        context.startService(startIntent);
    }
    /**
     * Handlers only receive events between register and unregister; Otto rejects registering an
     * already registered object, so pair each call.
     */
    public void register() {
        MainThreadHolder.getInstance().register(this);
    }

    public void unregister() {
        MainThreadHolder.getInstance().unregister(this);
    }

    /**
     * Unlike the event handlers, this does not catch IllegalStateException, so the caller sees it.
     */
    public void resetSession(){
        Intent resetSessionIntent = new Intent(context, CmTestService.class)
                .setAction("com.zennovex.cm.test.RESET_SESSION");
        context.startService(resetSessionIntent);
    }

    @Subscribe
    public void onPauseTestSession(PauseEvent event) {

        // Android throws IllegalStateException when the app may not start a service at that
        // moment; it is caught here and the pause request is lost.
        try{
            Intent pauseSessionIntent = new Intent(context, CmTestService.class)
                    .setAction("com.zennovex.cm.test.PAUSE_SESSION");
            context.startService(pauseSessionIntent);
        }catch (IllegalStateException e)
        {
        }
    }

    @Subscribe
    public void onResumeTestSession(ResumeEvent event) {

        try {
            Intent resumeIntent = new Intent(context, CmTestService.class)
                    .setAction("com.zennovex.cm.test.RESUME_SESSION");
            context.startService(resumeIntent);
        }catch (IllegalStateException e)
        {
        }
    }

    @Subscribe
    public void onStartTestSession(StartEvent event) {
        try {
            Intent startIntent = new Intent(context, CmTestService.class)
                    .setAction("com.zennovex.cm.test.START_SESSION");
            context.startService(startIntent);
        }catch (IllegalStateException e)
        {
        }
    }

    @Subscribe
    public void onStopTestSession(StopEvent event) {

        try {
            Intent testSessionIntent = new Intent(context, CmTestService.class)
                    .setAction("com.zennovex.cm.test.STOP_SESSION");
            context.startService(testSessionIntent);
        }catch (IllegalStateException e)
        {
        }
    }
}
