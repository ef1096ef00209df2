package unnamed;

import com.zennovex.application.RootApplication;

import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class TimedSampleTask extends ScheduledTask {
    final DownloadTask task;

    public TimedSampleTask(int phase, int startTime, int runStart, float timer, Semaphore semaphore, DownloadTask task) {
        super(phase, startTime, runStart, timer, semaphore);
        this.task = task;
    }

    /**
     * Resets every per-run collection on the task before running it. The sample is built after run
     * returns and divides progress by 1000, so 2500 becomes 2.5.
     */
    @Override
    public void execute(Semaphore sharedSemaphore) {

        // Construct our running variables
        task.chunks = new ArrayList<>(this.count + 2);
        task.listeners = new ArrayList<>();
        task.acquiredPermits = new ArrayList<>();
        task.waitingSemaphores = new ArrayList<>();
        task.connections = new ArrayList<>();
        task.response = new TaskRecord();
        // The count starts at 0; the logged flag is true only when it ends at exactly 11.
        task.response.count = 0;

        // Launch the task
        DownloadRunner.getInstance().run(RootApplication.getInstance().getApplicationContext(), sharedSemaphore, task);

        // Log this sample first: what the published end of a phase sets off, the history's
        // read among it, finds its row.
        EventLogger.logPrimaryEvent(phase, startTime, runStart, System.currentTimeMillis(), (task.response.count == 11), timer, task.response);

        // Publish the sample
        MainThreadHolder.getInstance().dispatchResult(new TimedSample2(0,
                task.response.count,
                task.response.type,
                task.response.name,
                task.response.startTime,
                task.response.endTime,
                this.runStart, task.response.progress / 1000F));

    }
}
