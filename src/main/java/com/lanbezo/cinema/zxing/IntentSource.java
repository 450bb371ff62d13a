/*
 * Fixed set of four constants, one of them NONE, with no behavior.
 */
package com.lanbezo.cinema.zxing;

public enum IntentSource {
    
    NATIVE_APP_INTENT,
    
    PRODUCT_SEARCH_LINK,
    
    ZXING_LINK,
    
    NONE
}
