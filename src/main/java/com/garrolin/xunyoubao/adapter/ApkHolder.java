/*
 * Holds one APK row's icon, name, size and open and delete button views, plus the ApkListAdapter
 * that owns them.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ApkHolder {
    final ApkListAdapter owner;
    ImageView iconView;
    TextView nameText;
    TextView sizeText;
    ImageButton openButton;
    ImageButton deleteButton;

    ApkHolder(ApkListAdapter owner) {
        this.owner = owner;
    }
}
