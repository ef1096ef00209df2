package com.zennovex.data.collection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennovex.location.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The location and collection services bound as the system binds them: each is created and its
 * binder handed to whoever binds it (the collector binds the location service, the screens and
 * the test service bind the collector). Released after each test, so none of the collector's
 * threads writes into the next one.
 */
public final class CollectionBindings {

    private final ServiceController<LocationService> locator;
    private final ServiceController<DataCollectionService> collector;

    private CollectionBindings(Application app) {
        locator = Robolectric.buildService(LocationService.class).create();
        register(app, LocationService.class, locator.get());
        collector = Robolectric.buildService(DataCollectionService.class).create();
        register(app, DataCollectionService.class, collector.get());
    }

    /**
     * A bind by the service's own intent gets its binder; Robolectric's one fallback for any other
     * bind is the service registered last.
     */
    private static void register(Application app, Class<? extends Service> type, Service service) {
        Intent intent = new Intent(app, type);
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    public static CollectionBindings bind(Application app) {
        return new CollectionBindings(app);
    }

    /** Unbinding stops the collector's threads; they are waited for before both services go. */
    public void release() throws InterruptedException {
        List<Thread> threads = new ArrayList<>();
        for (String name : new String[]{"samplerThread", "deviceInfoThread", "coverageThread"}) {
            threads.add(ReflectionHelpers.getField(collector.get(), name));
        }
        collector.get().onUnbind(new Intent());
        for (Thread thread : threads) {
            if (thread != null) {
                thread.join(5000);
            }
        }
        collector.destroy();
        locator.destroy();
    }
}
