/*
 * Caches the views of one download row; the public fields can be read outside the package.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class DownloadingHolder {
    /**
     * The adapter whose getView created this holder.
     */
    final DownloadingAdapter adapter;
    public ImageView icon;
    public TextView nameText;
    public ImageButton downloadButton;
    public ImageButton deleteButton;
    public TextView sizeText;
    public TextView percentText;

    public DownloadingHolder(DownloadingAdapter adapter) {
        this.adapter = adapter;
    }
}
