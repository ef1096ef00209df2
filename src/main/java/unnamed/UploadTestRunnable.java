package unnamed;

import com.zennovex.application.RootApplication;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * The upload side of TimedSampleTask: runs UploadTest on the transfer state, then posts the
 * subtest's end (direction 1) and logs it as the secondary event.
 */
public class UploadTestRunnable extends ScheduledTask {
    final TransferState state;

    public UploadTestRunnable(int phase, int startTime, int runStart, float timer, Semaphore semaphore, TransferState state) {
        super(phase, startTime, runStart, timer, semaphore);
        this.state = state;
    }

    /**
     * Resets every per-run collection and the byte total on the state before running it.
     */
    @Override
    public void execute(Semaphore sharedSemaphore) {

        // Construct our running variables
        state.callbacks = new ArrayList<>(this.count + 2);
        state.pendingRequests = new ArrayList<>();
        state.uploadPermits = new ArrayList<>();
        state.downloadPermits = new ArrayList<>();
        state.connections = new ArrayList<>();
        state.uploadBytes = 0;
        state.transport = new TaskRecord();
        state.transport.count = 0;

        // Launch the test
        UploadTest.getInstance().runUploadTest(RootApplication.getInstance().getApplicationContext(), sharedSemaphore, state);

        // Log this sample first: what the published end of a phase sets off, the history's
        // read among it, finds its row.
        EventLogger.logSecondaryEvent(phase, startTime, runStart, System.currentTimeMillis(), (state.transport.count == 11), timer, state.transport);

        // Publish the sample
        MainThreadHolder.getInstance().dispatchResult(new TimedSample2(1,
                state.transport.count,
                state.transport.type,
                state.transport.name,
                state.transport.startTime,
                state.transport.endTime,
                this.runStart, state.transport.progress / 1000F));

    }
}
