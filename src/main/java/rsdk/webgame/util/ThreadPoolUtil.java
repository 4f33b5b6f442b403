/*
 * Holds one cached thread pool for the whole process. The pool creates threads as needed and
 * reuses idle ones.
 */
package rsdk.webgame.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求等后台任务共用的线程池
 */
public class ThreadPoolUtil {
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
