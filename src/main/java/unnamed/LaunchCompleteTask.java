package unnamed;

/**
 * Runs on the "LaunchComplete" thread once the launcher hands over to the home screen: stores the
 * carrier defaults when none are saved yet.
 */
final class LaunchCompleteTask implements Runnable {

    final LaunchController controller;

    LaunchCompleteTask(LaunchController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.initCarrierDefaults();
    }
}
