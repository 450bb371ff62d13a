// Stand-in for the QQ Open SDK's UiError (not served by any registry; it needs the QQ app).
package com.tencent.tauth;

public class UiError {
}
