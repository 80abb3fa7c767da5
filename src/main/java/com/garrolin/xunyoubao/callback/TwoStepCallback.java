/*
 * Gives a listener two separate hooks, one for start and one for finish.
 */
package com.garrolin.xunyoubao.callback;

public interface TwoStepCallback {

    void onStart();

    void onFinish();
}
