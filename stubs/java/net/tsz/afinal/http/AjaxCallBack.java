// Stand-in for afinal's AjaxCallBack, written from the app's calls: the callbacks a request
// reports to, all on the main thread, in the order onStart, onLoading*, then onSuccess or onFailure.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onStart() {
    }

    /** count: the total size (-1 if unknown); current: how much is done so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** t is never null and strMsg is never null; errorNo is the HTTP status, or 0. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
