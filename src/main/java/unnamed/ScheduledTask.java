/*
 * Base for a Runnable task. start prepares it with a start time, a phase and a timer estimate, and
 * run reports through MainThreadHolder before handing the shared semaphore to the subclass's
 * execute.
 */
package unnamed;

import java.util.concurrent.Semaphore;

public abstract class ScheduledTask implements Runnable {

    long runStart;
    long startTime;
    int phase;

    volatile boolean running;
    volatile boolean done;

    final int taskId;
    final int count;
    final int limit;
    final float weight;
    TimeRange timer;
    final Semaphore semaphore;
    
    /**
     * count stores the repetition argument and limit stores the priority argument.
     */
    public ScheduledTask(int taskId, int repetition, int priority, float weight,
            Semaphore semaphore) {
        this.taskId = taskId;
        this.count = repetition;
        this.limit = priority;
        this.weight = weight;
        this.semaphore = semaphore;
        this.timer = new TimeRange();
    }

    public void start(long now, int count, long estimate) {
        startTime = now;
        phase = count;
        timer.setStart(estimate);
    }
    
    @Override
    public void run() {
        // A phase of 0, as when start was never called or was given 0, is raised to 1 before the
        // task is reported.
        if (phase == 0) {
            phase = 1;
        }
        MainThreadHolder.getInstance().dispatchResult(new IndexHolder2(taskId));
        runStart = System.currentTimeMillis();
        execute(semaphore);
    }

    abstract public void execute(Semaphore sync);

}
