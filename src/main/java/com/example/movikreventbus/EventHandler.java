/*
 * Routes events from senders to one listener per target class and delivers them on the main
 * thread. putMessage stamps the target's key into arg1 and queues the message on the main looper;
 * handleMessage later looks that key up in mListeners, which addSparseArray fills. Both sides must
 * use the same key function, so calling setBaseHandlerGetKey between registering and sending
 * leaves earlier registrations unreachable. removeAll drops queued messages and listeners.
 * removeKeyData drops only listeners, so a queued message is delivered only if a listener is
 * registered again under its key before it runs.
 */
package com.example.movikreventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * Main-looper Handler holding one listener per key. putMessage posts a Message(what, obj=data)
 * whose arg1 is the target's key; on the main thread it is handed to the listener registered
 * under that key, if any. A later registration under the same key replaces the earlier one.
 */
public class EventHandler extends Handler implements IEventHandlerMethod {

    /**
     * Turns a target class into the int key of the listener array.
     */
    public interface BaseHandlerGetKey {
        int getKey(Class<?> cls);
    }

    private final SparseArray<IEventHandlerUpDate> mListeners = new SparseArray<>();

    private BaseHandlerGetKey mGetKey = new BaseHandlerGetKey() {
        @Override
        public int getKey(Class<?> cls) {
            // The default key is the hash of the fully qualified class name, so one class always
            // maps to the same slot within a process.
            return cls.getName().hashCode();
        }
    };

    public EventHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // A message whose key has no listener, for example one that arrives after removeKeyData,
        // is dropped silently.
        IEventHandlerUpDate listener = mListeners.get(msg.arg1);
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }

    @Override
    public void addSparseArray(Class<?> fragment, IEventHandlerUpDate iEventHandlerUpDate) {
        mListeners.put(mGetKey.getKey(fragment), iEventHandlerUpDate);
    }

    @Override
    public void putMessage(Class<?> attach, int what, Object data) {
        Message msg = obtainMessage(what, data);
        msg.arg1 = mGetKey.getKey(attach);
        sendMessage(msg);
    }

    @Override
    public void removeAll() {
        removeCallbacksAndMessages(null);
        removeKeyData();
    }

    @Override
    public void removeKeyData() {
        mListeners.clear();
    }

    @Override
    public void setBaseHandlerGetKey(BaseHandlerGetKey baseHandlerGetKey) {
        mGetKey = baseHandlerGetKey;
    }
}
