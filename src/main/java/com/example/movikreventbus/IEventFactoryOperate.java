/*
 * Declares two release calls: one clears all factory data, the other only the key data.
 */
package com.example.movikreventbus;

public interface IEventFactoryOperate {

    void removeAllFactoryData();

    void removeFactoryKeyData();
}
