package com.zennovex.coveragemap.ui;

/**
 * Resumes testing when a timed pause is over, as the Start button would.
 */
class ResumeRunnable implements Runnable {

    private final TestStatusActivity activity;

    ResumeRunnable(TestStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onClickPauseStart(null);
    }
}
