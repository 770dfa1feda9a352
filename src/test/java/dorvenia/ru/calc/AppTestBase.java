/*
 * Base for app tests. Before each test the number formats are rebuilt. After each test it waits
 * for background tasks to settle and clears the billing singleton.
 */
package dorvenia.ru.calc;

import android.os.AsyncTask;

import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.InAppBillingUtils;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;

/**
 * Robolectric keeps static fields between the tests of one run, while the app expects a fresh
 * process for each start: billing may be set up only once per process, so it is cleared here.
 */
public abstract class AppTestBase {

    /** FormatUtils builds its formats once per process, from the language of that start. */
    @Before
    public void buildFormatsForThisStart() {
        FormatUtils.initFormatters();
    }

    @After
    public void resetProcessState() throws Exception {
        // Tasks and loaders that the screens started still run on the shared pools; left alone,
        // they reach the next test and open its content provider on this test's data. What they
        // post to the main looper is dropped with it. A task handed to a waking pool thread shows
        // in no count yet, so the pools must stay quiet for a while.
        Field loaderPool = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
        loaderPool.setAccessible(true);
        ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR,
                (ThreadPoolExecutor) loaderPool.get(null)};
        // Quiet means both pools show no active thread and an empty queue. Five quiet checks in a
        // row, about 100 ms, end the wait; after 500 checks, about 10 s, it stops waiting without
        // failing.
        for (int quietChecks = 0, checks = 0; quietChecks < 5 && checks < 500; checks++) {
            Thread.sleep(20);
            boolean quiet = true;
            for (ThreadPoolExecutor pool : pools) {
                quiet &= pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            }
            quietChecks = quiet ? quietChecks + 1 : 0;
        }
        Field instance = InAppBillingUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Passing null as the object sets the static field.
        instance.set(null, null);
    }
}
