/*
 * Accepts file names ending in ".apk", matched case-sensitively, so a name like "game.APK" is
 * rejected.
 */
package com.garrolin.xunyoubao.ui.activity;

import java.io.File;
import java.io.FilenameFilter;

class ApkFileFilter implements FilenameFilter {

    final ApkManageActivity activity;

    ApkFileFilter(ApkManageActivity activity) {
        this.activity = activity;
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(".apk");
    }
}
