/*
 * Names two int constants, 2131296256 and 2131296257, the highest values in these four classes.
 */
package com.garrolin.xunyoubao;

public final class StyleRes {
    public static final int Dialog = 2131296256;

    public static final int customProgressBar = 2131296257;
}
