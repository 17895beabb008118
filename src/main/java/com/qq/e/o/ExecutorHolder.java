package com.qq.e.o;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * One executor that runs its tasks on the main thread, for callers that touch views.
 */
public class ExecutorHolder {
    private static final ExecutorHolder INSTANCE = new ExecutorHolder();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    };

    public static ExecutorHolder getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return executor;
    }
}
