package unnamed;

/**
 * Callback interface to accept connection tasks.
 */
public interface Filter
{
	/**
	 * Accepts or declines a given task.
	 * 
	 * @param task The task to be reviewed.
	 * @return {@code true} if the task is accepted.
	 */
	public boolean accept ( ConnectionTask task );
}
