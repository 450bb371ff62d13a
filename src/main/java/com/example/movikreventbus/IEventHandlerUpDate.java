/*
 * Listener callback that takes an Android Message; instances of it are what addSparseArray
 * registers against a class.
 */
package com.example.movikreventbus;

import android.os.Message;

public interface IEventHandlerUpDate {

    void handleMessage(Message msg);
}
