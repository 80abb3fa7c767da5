/*
 * Plain holder whose view fields start null and must be assigned before use.
 * DownloadToggleClickListener reads toggleButton from it through activity.downloadingHolders.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View references for one download row, stored in activity.downloadingHolders by gameId.
 */
class DownloadViewHolder {

    final DownloadManageActivity activity;
    View rootView;
    ImageView icon;
    TextView name;
    TextView statusText;
    TextView sizeText;
    ProgressBar progressBar;
    ImageButton toggleButton;
    ImageButton deleteButton;

    DownloadViewHolder(DownloadManageActivity activity) {
        this.activity = activity;
    }
}
