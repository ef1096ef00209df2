/*
 * Producer side of a task: hand out getTask, then complete it through setResult, setException or
 * trySetException, which returns the task's boolean result.
 */
package unnamed;

public class CompletionSource<TResult> {
    private final CompletableTask<TResult> task = new CompletableTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(final Exception exception) {
        task.setException(exception);
    }

    public void setResult(final TResult result) {
        task.setResult(result);
    }

    public boolean trySetException(final Exception exception) {
        return task.trySetException(exception);
    }
}
