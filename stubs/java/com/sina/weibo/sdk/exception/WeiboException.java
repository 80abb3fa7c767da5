// Stand-in for the Weibo SDK's WeiboException, written from the app's calls: the error type an
// authorization listener may receive.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
