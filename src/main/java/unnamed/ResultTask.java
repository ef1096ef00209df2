package unnamed;

/** Interface for handling the completion of an asynchronous operation. */
public interface ResultTask<TResult> {
	/** Handle the completion of an asynchronous operation indicated by the given task.
	 *
	 * @param task The completed task. */
	void deliver(Task<TResult> task);
}
