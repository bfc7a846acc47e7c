/*
 * Submits 20 tasks alternating between bizId 3 and -3. They must run in submission order, all on
 * the same thread, whose name starts with RepeaterThread:.
 */
package pelvinix.channel.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RepeaterExecutorTest {

    @Test
    public void runsOneBizIdInOrderOnOneThread() throws Exception {
        final List<Integer> order = new CopyOnWriteArrayList<>();
        final List<String> threads = new CopyOnWriteArrayList<>();
        // Counts down once per task, so the wait below ends when all 20 have run.
        final CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            final int n = i;
            // -3 and 3 map to the same executor
            RepeaterExecutor.submit2(n % 2 == 0 ? 3 : -3, new Runnable() {
                @Override
                public void run() {
                    order.add(n);
                    threads.add(Thread.currentThread().getName());
                    done.countDown();
                }
            });
        }
        // A false result after 5 s means some task never ran.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 20; i++) {
            assertEquals(i, (int) order.get(i));
            // Every task ran on the same thread as the first, for both signs.
            assertEquals(threads.get(0), threads.get(i));
        }
        assertTrue(threads.get(0).startsWith("RepeaterThread:"));
    }
}
