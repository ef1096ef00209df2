package unnamed;

import java.util.concurrent.Executor;

public final class DirectExecutors {

    /** Returns an executor instance that runs tasks in the current thread. **/
    public static Executor directExecutor() {
        // Every call returns the same enum constant.
        return DirectExecutor.INSTANCE;
    }

    private enum DirectExecutor implements Executor {
        INSTANCE;

        /** Runs the given command. **/
        @Override
        public void execute(Runnable command) {
            // Runs synchronously on the calling thread. Any exception thrown by the command
            // reaches whoever called execute.
            command.run();
        } // execute()
    } // enum : DirectExecutor

} // class : DirectExecutors
