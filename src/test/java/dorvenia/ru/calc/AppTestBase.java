package dorvenia.ru.calc;

import dorvenia.ru.calc.util.InAppBillingUtils;

import java.lang.reflect.Field;

import org.junit.After;

/**
 * Robolectric keeps static fields between the tests of one run, while the app expects a fresh
 * process for each start: billing may be set up only once per process, so it is cleared here.
 */
public abstract class AppTestBase {

    @After
    public void resetProcessState() throws Exception {
        Field instance = InAppBillingUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
