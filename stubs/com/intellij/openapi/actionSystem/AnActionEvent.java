/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * The event of an action: its project and the data of its context, by key name.
 */
public class AnActionEvent {
    private final Project project;
    private final Map<String, Object> data = new HashMap<>();

    public AnActionEvent(Project project, Map<String, Object> data) {
        this.project = project;
        this.data.putAll(data);
    }

    public Project getProject() {
        return project;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(DataKey<T> key) {
        // Absent keys give null, but values come only from the map copied at construction, not
        // from a data context.
        return (T) data.get(key.getName());
    }
}
