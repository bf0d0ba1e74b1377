package taldenix.dannyb.ml.imnuriazs_mr;

import java.lang.reflect.Field;

import taldenix.dannyb.ml.imnuriazs_mr.data.PrefsController;
import taldenix.dannyb.ml.imnuriazs_mr.data.RealmController;

/**
 * The app itself, started fresh for each test: Robolectric keeps one class loader for a run, so
 * the controllers' singletons and the in-memory database would outlive the test before.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            for (Class<?> c : new Class<?>[] {PrefsController.class, RealmController.class}) {
                Field instance = c.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        getRealmController().clearRealm();
    }
}
