// Stand-in for the Weibo SDK's WeiboException (the Weibo v3 SDK is not served by any registry; it needs the Weibo app).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
