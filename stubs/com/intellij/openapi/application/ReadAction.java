/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

/**
 * Runs at once on the calling thread and returns what run set.
 */
public abstract class ReadAction<T> {
    protected abstract void run(@NotNull Result<T> result) throws Throwable;

    public Result<T> execute() {
        Result<T> result = new Result<>();
        // Unlike the platform, no read lock is held while run executes.
        try {
            run(result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
        return result;
    }
}
