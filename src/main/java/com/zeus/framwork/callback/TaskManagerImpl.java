/*
 * Keeps enqueued tasks in a list and wraps each callback so that onComplete removes its task;
 * cancelAll cancels every task, then clears the list.
 */
package com.zeus.framwork.callback;

import java.util.ArrayList;
import java.util.List;

public class TaskManagerImpl implements TaskManager {

    private List<Task> tasks = new ArrayList<>();

    public void cancelAll() {
        for (Task task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }

    public void enqueue(Task task, Callback callback) {
        // A null task is ignored, and its callback is never attached.
        if (task == null) return;
        tasks.add(task);
        task.setCallback(new CallbackWrapper(callback) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Removed only after the delegate's onComplete has run.
                tasks.remove(task);
            }
        });
    }

}
