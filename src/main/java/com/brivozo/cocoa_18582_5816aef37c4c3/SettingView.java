/*
 * Shows three switches for alarm, alarm sound and alarm vibration, and fills them from ClsSetting
 * each time the view is built. It then writes each toggle straight back through the matching
 * ClsSetting setter. The fragment is its own change listener, so one callback serves all three
 * switches and tells them apart by object identity.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;

// 설정 화면 (ViewPager 2번째 페이지) : 알림, 소리, 진동
public class SettingView extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private ClsSetting clsSetting = null;
    private Switch swAlarm = null;
    private Switch swAlarmSound = null;
    private Switch swAlarmVibration = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_view, container, false);

        // Made once per fragment instance and reused when the view is inflated again.
        if (clsSetting == null) {
            clsSetting = new ClsSetting(getActivity());
        }
        swAlarm = view.findViewById(R.id.settingAlarm);
        swAlarmSound = view.findViewById(R.id.settingAlarmSound);
        swAlarmVibration = view.findViewById(R.id.settingAlarmVibration);

        // The switches get their values before the listeners are attached, so loading them does
        // not write anything back to ClsSetting.
        swAlarm.setChecked(clsSetting.getUseAlarm());
        swAlarmSound.setChecked(clsSetting.getUseAlarmSound());
        swAlarmVibration.setChecked(clsSetting.getUseAlarmVibration());

        swAlarm.setOnCheckedChangeListener(this);
        swAlarmSound.setOnCheckedChangeListener(this);
        swAlarmVibration.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == swAlarm) {
            clsSetting.setUseAlarm(isChecked);
        } else if (buttonView == swAlarmSound) {
            clsSetting.setUseAlarmSound(isChecked);
        } else {
            clsSetting.setUseAlarmVibration(isChecked);
        }
    }
}
