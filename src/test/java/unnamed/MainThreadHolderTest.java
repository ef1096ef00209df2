package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/** The app's one event bus: events reach the subscribers the code registers, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the bus needs nothing of the app's own Application
public class MainThreadHolderTest {

    /** Registers itself on attach and leaves on detach, as the presenters do. */
    public static class Presenter {
        final List<Integer> indexes = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        void attachView() {
            MainThreadHolder.getInstance().register(this);
        }

        void onStart() {
            MainThreadHolder.getInstance().unregister(this);
        }

        @Subscribe
        public void onTestStart(IndexHolder2 event) {
            indexes.add(event.index);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void eventFromWorkerThreadArrivesOnMainLooper() throws Exception {
        Presenter presenter = new Presenter();
        presenter.attachView();
        try {
            // A speed-test task posts its id from the worker thread it runs on.
            Thread worker = new Thread(new ScheduledTask(7, 1, 0, 0f, new Semaphore(0)) {
                @Override public void execute(Semaphore sync) { }
            });
            worker.start();
            worker.join();
            assertTrue(presenter.indexes.isEmpty());

            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(7), presenter.indexes);
            assertSame(Looper.getMainLooper().getThread(), presenter.threads.get(0));
        } finally {
            presenter.onStart();
        }
    }

    @Test
    public void eventOnMainThreadIsDeliveredBeforeDispatchReturns() {
        Presenter presenter = new Presenter();
        presenter.attachView();
        try {
            MainThreadHolder.getInstance().dispatchResult(new IndexHolder2(3));
            assertEquals(List.of(3), presenter.indexes);
        } finally {
            presenter.onStart();
        }
    }
}
