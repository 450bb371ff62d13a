/*
 * Wraps one shared EventHandler in a lazily created singleton, so every part of the app registers
 * with and posts to the same main-thread queue. Each call is forwarded unchanged.
 * removeAllFactoryData also cancels pending messages, while removeFactoryKeyData only forgets
 * listeners.
 */
package com.example.movikreventbus;

/**
 * Process-wide entry to the in-app event bus: screens and views register under their own class
 * with addKeyHandler and receive what putMessageKey sends to that class.
 */
public class EventHandlerOperate implements IEventFactoryOperate {

    private static EventHandlerOperate mInstance;

    private final EventHandler mEventHandler = new EventHandler();

    /**
     * The method is synchronized, so two threads asking at the same moment still get a single
     * instance.
     */
    public static synchronized EventHandlerOperate getBaseHandlerOperate() {
        if (mInstance == null) {
            mInstance = new EventHandlerOperate();
        }
        return mInstance;
    }

    public void addKeyHandler(Class<?> key, IEventHandlerUpDate listener) {
        mEventHandler.addSparseArray(key, listener);
    }

    public void putMessageKey(Class<?> target, int what, Object data) {
        mEventHandler.putMessage(target, what, data);
    }

    @Override
    public void removeAllFactoryData() {
        mEventHandler.removeAll();
    }

    @Override
    public void removeFactoryKeyData() {
        mEventHandler.removeKeyData();
    }
}
