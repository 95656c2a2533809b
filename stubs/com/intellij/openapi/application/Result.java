/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.application;

public class Result<T> {
    private T result;

    public void setResult(T result) {
        this.result = result;
    }

    public T getResultObject() {
        return result;
    }
}
