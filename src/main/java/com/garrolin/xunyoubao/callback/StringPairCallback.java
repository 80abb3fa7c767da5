/*
 * Hands an account and password to a listener together in one call.
 */
package com.garrolin.xunyoubao.callback;

public interface StringPairCallback {

    void onPairResult(String account, String password);
}
