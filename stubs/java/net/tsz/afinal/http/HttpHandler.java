// Stand-in for afinal's HttpHandler, written from the app's calls: the handle of a running
// download, which the app can stop.
package net.tsz.afinal.http;

public class HttpHandler<T> {

    private volatile boolean stopped;

    /** Stops the transfer; the part already written stays in the file. */
    public void stop() {
        stopped = true;
    }

    public boolean isStop() {
        return stopped;
    }
}
