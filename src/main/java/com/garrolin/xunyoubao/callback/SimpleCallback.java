/*
 * A single no-argument hook, called once some work has completed.
 */
package com.garrolin.xunyoubao.callback;

public interface SimpleCallback {

    void onComplete();
}
