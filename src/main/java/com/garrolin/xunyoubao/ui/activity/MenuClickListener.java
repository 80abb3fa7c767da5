/*
 * Dispatches clicks from the side menu and profile controls by view id. Most ids start another
 * screen through startActivityForResult, with REQUEST_LOGIN for the profile ids and 0 for the
 * others. The category-manage button toggles edit mode in place instead of navigating, and
 * feedback hands off to the feedback agent. Logout clears the session, opens the login screen and
 * finishes the current activity.
 */
package com.garrolin.xunyoubao.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.garrolin.xunyoubao.R;
import com.garrolin.xunyoubao.ui.activity.login.LoginActivity;

class MenuClickListener implements View.OnClickListener {

    final BaseActivity activity;

    MenuClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // REQUEST_LOGIN marks a return from UserInfoActivity; every other screen uses 0.
        int requestCode = 0;
        Intent nextIntent = new Intent();
        switch (v.getId()) {
            case R.id.edit_user_info_ibtn:
            case R.id.user_avatar_ibtn:
                nextIntent.setClass(activity, UserInfoActivity.class);
                requestCode = BaseActivity.REQUEST_LOGIN;
                break;
            case R.id.msg_manage_btn:
                nextIntent.setClass(activity, MsgManageActivity.class);
                break;
            case R.id.favorite_manage_btn:
                nextIntent.setClass(activity, FavoriteManageActivity.class);
                break;
            case R.id.download_manage_btn:
                nextIntent.setClass(activity, DownloadManageActivity.class);
                break;
            case R.id.apk_manage_btn:
                nextIntent.setClass(activity, ApkManageActivity.class);
                break;
            case R.id.manage_category_btn:
                // Flipped first, so the branches below draw the new state: "完成" with the left icon
                // while editing, and "编辑" with the right icon otherwise.
                activity.isCategoryEditing = !activity.isCategoryEditing;
                if (activity.isCategoryEditing) {
                    Drawable leftDrawable = activity.getResources().getDrawable(R.drawable.edit_custom_cate_btn_left);
                    // setCompoundDrawables draws only drawables whose bounds are set, so the
                    // bounds are sized from the drawable's minimum width and height.
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    // Passing null for the other positions removes the previous icon, so only one
                    // side shows at a time.
                    activity.manageCategoryBtn.setCompoundDrawables(leftDrawable, null, null, null);
                    activity.manageCategoryBtn.setText("完成");
                    activity.manageCategoryBtn.setTextColor(activity.getResources().getColor(R.color.home_game_name));
                    activity.addCustomCateLayout.setVisibility(View.VISIBLE);
                } else {
                    Drawable rightDrawable = activity.getResources().getDrawable(R.drawable.edit_custom_cate_btn_right);
                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                    activity.manageCategoryBtn.setCompoundDrawables(null, null, rightDrawable, null);
                    activity.manageCategoryBtn.setText("编辑");
                    activity.manageCategoryBtn.setTextColor(activity.getResources().getColor(R.color.siderbar_bottom_divider));
                    activity.addCustomCateLayout.setVisibility(View.GONE);
                }
                // The null check skips the adapter update when no category adapter has been built.
                if(activity.customCateAdapter != null) {
                    activity.customCateAdapter.setDeleteMode(activity.isCategoryEditing);
                }
                // Null makes the check at the end skip starting an activity.
                nextIntent=null;
                break;
            case R.id.about_btn:
                nextIntent.setClass(activity, AboutActivity.class);
                break;
            case R.id.feedback_btn:
                activity.feedbackAgent.startFeedbackActivity();
                // Returns early because the feedback agent opens its own screen.
                return;
            case R.id.logout_btn:
                activity.clearUserSession();
                nextIntent.setClass(activity, LoginActivity.class);
                // Uses startActivity rather than waiting for a result, and finish removes this
                // screen from the back stack.
                activity.startActivity(nextIntent);
                activity.finish();
                return;
        }
        if (nextIntent != null) {
            activity.startActivityForResult(nextIntent, requestCode);
        }
    }
}
