/*
 * Stores "checkUpdate" as false in the default preferences when the don't-remind box is checked.
 * Unchecking writes nothing, so an earlier false stays.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class UpdateCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final UpdateCheckTask task;

    UpdateCheckedListener(UpdateCheckTask updatechecktask) {
        task = updatechecktask;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (isChecked)
            PreferenceManager.getDefaultSharedPreferences(task.activity).edit().putBoolean("checkUpdate", false).commit();
    }
}
