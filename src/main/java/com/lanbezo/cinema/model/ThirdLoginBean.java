/*
 * Declares no members, so an instance carries only what NRResult defines.
 */
package com.lanbezo.cinema.model;

import com.lanbezo.cinema.http.NRResult;

public class ThirdLoginBean extends NRResult {
}
