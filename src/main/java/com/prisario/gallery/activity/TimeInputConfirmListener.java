/*
 * Confirm handler for SettingActivity's duration dialog: it checks the typed number, then updates
 * the matching label, Settings2 field and AppSettings entry. The flag given at construction
 * chooses between auto-slide time and slide time.
 */
package com.prisario.gallery.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.gallery.privacy.AppSettings;
import com.prisario.gallery.privacy.Settings2;
import com.lb.library.ToastUtil;

import photo.album.hd.gallery.quickpic.R;

final class TimeInputConfirmListener implements android.content.DialogInterface.OnClickListener {
    final SettingActivity activity;
    final EditText editText;
    final boolean autoSlide;

    TimeInputConfirmListener(SettingActivity settingactivity, EditText edittext, boolean flag) {
        activity = settingactivity;
        editText = edittext;
        autoSlide = flag;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = editText.getText().toString();
        // Empty input and any leading zero, such as "0" or "05", are refused with a toast. The
        // dialog is not dismissed here, so the user can try again.
        if (TextUtils.isEmpty(s) || s.startsWith("0")) {
            ToastUtil.show(activity, activity.getString(R.string.setting_set_play_time_invalid));
        } else {
            if (autoSlide) {
                activity.autoPlayTimeText.setText(String.format(activity.getString(R.string.setting_slide_time_value), new Object[] {
                    s
                }));
                // The string is parsed twice, once for the in-memory field and once for storage,
                // so "15" shows 15 in the label and stores 15 in both places.
                Settings2.autoSlideTime = Integer.parseInt(s);
                AppSettings.getInstance().setAutoSlideTime(Integer.parseInt(s));
            } else {
                activity.playTimeText.setText(String.format(activity.getString(R.string.setting_slide_time_value), new Object[] {
                    s
                }));
                Settings2.slideTime = Integer.parseInt(s);
                AppSettings.getInstance().setSlideTime(Integer.parseInt(s));
            }
            dialoginterface.dismiss();
        }
    }
}
