/*
 * Shows a server reply from SettingsActivity as a short toast. onSuccess casts the reply to String
 * and hands it to showImageResponse, which runs the base handling first and then shows the text.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.widget.Toast;

import net.tsz.afinal.http.AjaxCallBack;

class ImageTestCallback extends AjaxCallBack
{

    final SettingsActivity activity;

    ImageTestCallback(SettingsActivity activity)
    {
        this.activity = activity;
    }

    public void showImageResponse(String result)
    {
        super.onSuccess(result);
        Toast.makeText(activity, "\u4F60\u597D \u56FE\u7247 " + result, Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(Object result)
    {
        showImageResponse((String)result);
    }
}
