/*
 * Runs each submitted task asynchronously on one shared cached thread pool, which creates threads
 * on demand and reuses idle ones.
 */
package com.b.a.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {

    private static Executor executor = Executors.newCachedThreadPool();

    public static void execute(Runnable command) {
        executor.execute(command);
    }
}
