/*
 * Reacts to the settings switches in SettingsActivity, chosen by view id. One switch sends a login
 * request with fixed credentials to the activity's callBack. The download switch toggles
 * AppConfig.ONLY_WIFI_DOWNLOAD. Each other listed switch only shows a short toast with its new
 * state, and an unknown id does nothing.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.api.ApiClient;
import com.garrolin.xunyoubao.ui.view.SwitchChangeListener;
import com.garrolin.xunyoubao.utils.AppConfig;

class SettingsSwitchListener
    implements SwitchChangeListener
{

    final SettingsActivity activity;

    SettingsSwitchListener(SettingsActivity settingsactivity)
    {
        super();
        activity = settingsactivity;
    }

    @Override
    public void onSwitchChanged(View view, boolean checked)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.mnet_showpic_sbtn: 
            // The checked value is not passed on, so every change of this switch sends the same
            // request.
            ApiClient.getInstance().loginTest("test_user", "YOUR_PASSWORD", activity.callBack);
            break;

        case R.id.mnet_download_sbtn: 
            // The toast text ends with the checked value, printed as true or false.
            Toast.makeText(activity, "\u4F60\u597D \u4E0B\u8F7D" + checked, Toast.LENGTH_SHORT).show();
            // This is toggled rather than set from checked.
            AppConfig.ONLY_WIFI_DOWNLOAD = !AppConfig.ONLY_WIFI_DOWNLOAD;
            break;

        // These four cases change no setting; each only shows a toast.
        case R.id.auto_install_sbtn: 
            Toast.makeText(activity, "\u4F60\u597D \u4E0B\u8F7D" + checked, Toast.LENGTH_SHORT).show();
            break;

        case R.id.auto_del_apk_sbtn: 
            Toast.makeText(activity, "\u4F60\u597D \u4E0B\u8F7D" + checked, Toast.LENGTH_SHORT).show();
            break;

        case R.id.prompt_updates_sbtn: 
            Toast.makeText(activity, "\u4F60\u597D \u4E0B\u8F7D" + checked, Toast.LENGTH_SHORT).show();
            break;

        case R.id.prompt_sound_sbtn: 
            Toast.makeText(activity, "\u4F60\u597D \u4E0B\u8F7D" + checked, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
