/*
 * Returns the tapped category's content to the caller as the "searchWord" extra with RESULT_OK and
 * closes the category screen, so the starting activity receives it in onActivityResult.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CateItemClickListener implements AdapterView.OnItemClickListener {

    final CustomCateActivity activity;

    CateItemClickListener(CustomCateActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("searchWord", activity.categories.get(position).content);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
