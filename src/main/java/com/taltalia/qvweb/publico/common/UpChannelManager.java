/*
 * Tracks requests sent on the up channel so that a reply arriving later can be matched back to the
 * listeners that asked for it. createTask draws a fresh id from the shared counter and wraps the
 * request body, reply class and both listeners in a Task. The task is then stored with addTask,
 * found again by the reply's seq with getTask, and dropped with removeTask. The task must be added
 * before its reply is looked up, or getTask returns null. The counter and the map are the only
 * shared state, and both are thread-safe library types, so tasks can be created and matched from
 * different threads.
 */
package com.taltalia.qvweb.publico.common;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvweb.userauth.bean.QvRequestBody;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the requests sent on the up channel until their reply comes back on the down channel.
 * Each task gets its own request id, which is sent as the header's seq and used to find the task
 * again when the reply with that seq arrives.
 */
public abstract class UpChannelManager {

    /**
     * Shared by every task of this manager; concurrent createTask calls each get a distinct id
     * without locking.
     */
    private final AtomicInteger requestId = new AtomicInteger();
    /**
     * Keyed by Task.getId(), which is the seq the reply carries; a second task put under the same
     * id replaces the first.
     */
    private final Map<Integer, Task> taskMap = new ConcurrentHashMap<>();

    /**
     * Ids count up from 1 and are never reused while the process runs.
     */
    protected int getRequestID() {
        return requestId.incrementAndGet();
    }

    public <T extends UserAuthComResp, V> Task<T, V> createTask(QvRequestBody requestBody, Class<T> type,
                                                             LoadListener<V> orderListener,
                                                             LoadListener<T> loadListener) {
        // The id is drawn here, when the task is built, so a task that is created but never added
        // still uses up an id.
        return new Task<>(getRequestID(), requestBody, type, orderListener, loadListener);
    }

    protected void addTask(Task task) {
        // The key is the id at the time of this call, and removeTask looks up the id at its own
        // call, so setId must not change a task's id while the task is in the map.
        taskMap.put(task.getId(), task);
    }

    /**
     * The task waiting for the reply with this seq, or null when none is (any more).
     */
    protected Task getTask(int seq) {
        return taskMap.get(seq);
    }

    protected void removeTask(Task task) {
        // Removing a task that is not in the map, or removing the same task twice, does nothing.
        taskMap.remove(task.getId());
    }

    /**
     * Holds the reply class apart from the generic Task: a member declared here keeps its type
     * (Class<? extends UserAuthComResp>) where a Task is used as a raw type, so a reply parsed with
     * it is a UserAuthComResp there too.
     */
    public static class BaseTask {
        private final Class<? extends UserAuthComResp> type;

        BaseTask(Class<? extends UserAuthComResp> type) {
            this.type = type;
        }

        public Class<? extends UserAuthComResp> getType() {
            return type;
        }
    }

    /**
     * One request and its listeners: the load listener gets the parsed reply (type T) on success,
     * the order listener gets the caller's answer (type V) or the error code.
     */
    public static class Task<T extends UserAuthComResp, V> extends BaseTask {
        /**
         * Not final: setId can give the task a new id, which must match the key it is stored under
         * in the manager's map.
         */
        private int id;
        private final QvRequestBody requestBody;
        private final LoadListener<V> orderListener;
        private final LoadListener<T> loadListener;
        /**
         * Defaults are: login needed, no current group, run on the main thread. runInMainThread
         * has no setter, so it stays true.
         */
        private boolean needLogin = true;
        private boolean needUseCurrentGroup;
        private boolean runInMainThread = true;
        /**
         * How often the task may be sent again after logging in anew (result 100100001).
         */
        private int retryCount = 1;

        public Task(int id, QvRequestBody requestBody, Class<T> type, LoadListener<V> orderListener,
                    LoadListener<T> loadListener) {
            // The reply class goes to BaseTask, which keeps it as Class<? extends
            // UserAuthComResp>.
            super(type);
            this.id = id;
            this.requestBody = requestBody;
            this.orderListener = orderListener;
            this.loadListener = loadListener;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public QvRequestBody getRequestBody() {
            return requestBody;
        }

        public LoadListener<V> getOrderListener() {
            return orderListener;
        }

        public LoadListener<T> getLoadListener() {
            return loadListener;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public boolean isNeedUseCurrentGroup() {
            return needUseCurrentGroup;
        }

        public void setNeedUseCurrentGroup(boolean needUseCurrentGroup) {
            this.needUseCurrentGroup = needUseCurrentGroup;
        }

        public boolean isRunInMainThread() {
            return runInMainThread;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }
    }
}
