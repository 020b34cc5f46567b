/*
 * Listens for connectivity broadcasts and shows a blocking dialog when the network is gone, but
 * only while the app's process is in the foreground. The dialog's retry button runs the same check
 * again, which opens a new dialog if the device is still offline. Its end button closes the app
 * through ClsCommon.
 */
package com.brivozo.cocoa_18582_5816aef37c4c3;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class NetworkStatusCheck extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Broadcasts are ignored unless this package's process is in the foreground, so no dialog
        // is attempted while the app is in the background.
        if(!isRunningProcess(context, context.getPackageName())) return;

        // Only connectivity-change actions trigger the check. Any exception, such as one from a
        // null action, is swallowed.
        try{
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                networkCheck(context);
            }
        }catch(Exception e){
        }
    }

    /**
     * Posts the check through a Handler bound to the calling thread's looper, so the dialog is
     * built on that thread after onReceive returns.
     */
    private void networkCheck(final Context context) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                final ClsCommon clsCommon = new ClsCommon(context);
                clsCommon.cmLog("d", "networkChange");
                boolean isNetworkConnected = clsCommon.getNetworkConnectionStatus();
                if(!isNetworkConnected) {
                    final Dialog dialog = new Dialog(context);
                    ClsLang clsLang = new ClsLang(context);

                    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View bodyView = inflater.inflate(R.layout.network_check, new RelativeLayout(context), false);

                    TextView pushMsgTitle = (TextView)bodyView.findViewById(R.id.pushMsgTitle);
                    TextView networkStatusRestartBtn = (TextView)bodyView.findViewById(R.id.networkStatusRestartBtn);
                    TextView networkStatusEndBtn = (TextView)bodyView.findViewById(R.id.networkStatusEndBtn);

                    pushMsgTitle.setText(clsLang.getLang("network_status_check"));
                    networkStatusRestartBtn.setText(clsLang.getLang("network_status_restart"));
                    networkStatusEndBtn.setText(clsLang.getLang("network_status_end"));

                    // Retry dismisses this dialog and calls networkCheck again, so each failed
                    // retry shows a fresh dialog instead of reusing this one.
                    networkStatusRestartBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            networkCheck(context);
                        }
                    });
                    networkStatusEndBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            clsCommon.finshApp();
                        }
                    });

                    // Neither back nor an outside tap closes the dialog, so the user must pick
                    // retry or end. The no-title feature has to be requested before
                    // setContentView.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(bodyView);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Returns true only when a running process named exactly pkgName has foreground importance. A
     * process with that name at any other importance, or no process with that name, gives false.
     */
    public static boolean isRunningProcess(Context context, String pkgName) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo appProcess : list) {
            if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if(appProcess.processName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
