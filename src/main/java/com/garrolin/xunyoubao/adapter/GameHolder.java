/*
 * Caches one game row's views so getView can rebind a recycled row without new lookups; the
 * adapter stores it as the row's tag and keeps the last bound one in its holder field.
 */
package com.garrolin.xunyoubao.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolin.xunyoubao.ui.view.RoundProgressBar;
import com.garrolin.xunyoubao.ui.view.TagLayout;

public class GameHolder {
    final GameAdapter owner;
    ImageView screenshot;
    ImageView identifier;
    TextView nameText;
    ImageView editorAvatar;
    TextView editorName;
    TextView editorComment;
    Button favoriteButton;
    public Button downloadButton;
    TextView scoreOne;
    TextView scoreTwo;
    TextView sizeText;
    TextView favoriteNumText;
    TextView downloadNumText;
    public RoundProgressBar progressBar;
    TagLayout tagLayout;
    TextView tagsText;

    public GameHolder(GameAdapter owner) {
        this.owner = owner;
    }
}
