/*
 * Checks that the location service keeps the last good fix and posts each result as a
 * LocationEvent on the default EventBus. The test resets the singleton by reflection and registers
 * a collecting subscriber. It then feeds one fix directly and starts the real SDK, which reports
 * an error. That error must post an event with a null message and must leave the earlier fix as
 * the current location.
 */
package com.torvivo.hmapp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.event.LocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationServiceTest extends AppTestBase {

    /**
     * Collects the posted events in a CopyOnWriteArrayList, since the SDK's threads may post while
     * the test thread reads the list.
     */
    public static class Events {
        final List<LocationEvent> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(LocationEvent e) {
            got.add(e);
        }
    }

    @Test
    public void fixIsKeptAndPostedAndSdkErrorPostsNull() throws Exception {
        Field instance = AMapLocationService.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null); // the singleton outlives tests: start from a service with no fix
        Application app = RuntimeEnvironment.getApplication();
        AMapLocationService service = AMapLocationService.getInstance();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            service.initService(app);
            assertNull(service.getCurrentLocation());

            AMapLocation fix = new AMapLocation("lbs");
            fix.setErrorCode(0);
            fix.setLatitude(24.45);
            fix.setLongitude(118.08);
            fix.setAdCode("350203");
            fix.setCity("厦门市");
            service.onLocationChanged(fix);
            // The first event carries the fed fix, checked by its area code.
            assertEquals("350203", events.got.get(0).getMessage().getaCode());

            service.startLocationService(app); // no permission: the SDK reports an error
            // Each poll advances the looper one second, so timers the SDK posts can fire while
            // real time passes.
            waitFor(() -> { // the SDK's own threads wait on real and looper time
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return events.got.size() == 2;
            });
            // The second event comes from the SDK error and carries no location.
            assertNull(events.got.get(1).getMessage());
            service.stopLocationService();

            // The error did not replace the stored fix: latitude, longitude, area code and city
            // are still those fed at the start.
            Location current = service.getCurrentLocation();
            assertEquals(24.45, current.getLatitude(), 0);
            assertEquals(118.08, current.getLongitude(), 0);
            assertEquals("350203", current.getaCode());
            assertEquals("厦门市", current.getcName());
        } finally {
            // Unregistering in finally keeps this subscriber off the shared default bus for later
            // tests, even when an assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
