/*
 * Runs tasks on two single-thread executors picked by bizId, so tasks with the same bizId always
 * run one at a time, on the same thread, in the order they were submitted.
 */
package pelvinix.channel.entity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 轻量级线程池：按id把任务分配到固定数量的单线程执行器上。
 */
 public class RepeaterExecutor {
    private static final int POOL_SIZE = 2;
    private final static ExecutorService[] executors = new ExecutorService[POOL_SIZE];
    private static AtomicInteger threadCounter = new AtomicInteger(0);
    static {
        for (int i = 0; i < POOL_SIZE; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    String name = String.format("RepeaterThread:%d", threadCounter.getAndIncrement());
                    return new Thread(r, name);
                }
            });
        }
    }
 
    public static void submit2(int bizId,Runnable runnable) {
        // The remainder lies in -1..1, so abs keeps the index in range; for example, bizId -3
        // gives -3 % 2 = -1, which maps to index 1.
        int index = Math.abs(bizId % POOL_SIZE);
        executors[index].submit(runnable);
    }
}
