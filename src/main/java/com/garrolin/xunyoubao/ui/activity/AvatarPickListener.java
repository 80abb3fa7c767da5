package com.garrolin.xunyoubao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garrolin.xunyoubao.utils.AppConfig;

import java.io.File;

/**
 * The choices of the "设置头像" dialog: 0 picks a picture from the device, 1 takes a photo into
 * AppConfig.AVATAR_PATH. UserInfoActivity.onActivityResult crops either one.
 */
class AvatarPickListener implements DialogInterface.OnClickListener {

    final UserInfoActivity activity;

    AvatarPickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // request code 0 is UserInfoActivity's REQUEST_PICK_IMAGE
            activity.startActivityForResult(intent, 0);
        } else if (which == 1) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.AVATAR_PATH)));
            // request code 1 is UserInfoActivity's REQUEST_CAPTURE_IMAGE
            activity.startActivityForResult(intent, 1);
        }
    }
}
