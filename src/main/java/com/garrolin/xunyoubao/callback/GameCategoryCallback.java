/*
 * Lets a listener receive either a selected GameCategory or a plain search string.
 */
package com.garrolin.xunyoubao.callback;

import com.garrolin.xunyoubao.model.GameCategory;

public interface GameCategoryCallback {

    void onCategorySelected(GameCategory category);

    void onStringResult(String search);
}
