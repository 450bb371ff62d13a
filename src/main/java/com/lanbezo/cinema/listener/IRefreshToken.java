/*
 * Callback reporting either success or failure, with no data on either.
 */
package com.lanbezo.cinema.listener;

public interface IRefreshToken {
    void success();

    void fail();
}
