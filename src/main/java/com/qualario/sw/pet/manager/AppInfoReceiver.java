/*
 * Broadcast receiver that logs package lifecycle actions from the system. For the added and
 * replaced actions it also reads the package name from the intent's data URI and compares it with
 * this app's own package name. Actions outside the listed ones pass through without logging.
 */
package com.qualario.sw.pet.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.threeword.lib.util.LogLib;

public class AppInfoReceiver extends BroadcastReceiver {

	private static final String TAG = AppInfoReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {// 앱 설치 되었을 때 발생하는 액션
        	LogLib.d(TAG, "onReceive >>> ACTION_PACKAGE_ADDED");
            if (intent.getData() != null) {
                // A package broadcast carries a package: URI whose scheme-specific part is the
                // package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (!TextUtils.isEmpty(packageName)) {
                    // Only an event about this very app reaches the inner branch, and other apps'
                    // packages are ignored.
                    if (!TextUtils.isEmpty(context.getPackageName()) && packageName.equals(context.getPackageName())) {
                        
                    }
                }
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_CHANGED)) {// 앱의 구성 요소가 중지, 설치 또는 비활성화 되었을 때 발생하는 액션
        	// The changed, install, removed, restarted and data-cleared branches only write a
        	// debug log line.
        	LogLib.d(TAG, "onReceive >>> ACTION_PACKAGE_CHANGED");
        } else if (action.equals(Intent.ACTION_PACKAGE_INSTALL)) {// 앱이 설치되었을 시 브로드캐스트
        	LogLib.d(TAG, "onReceive >>> ACTION_PACKAGE_INSTALL");
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {// 앱이 삭제되었을 때.
        	LogLib.d(TAG, "onReceive >>> ACTION_PACKAGE_REMOVED");
        } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {// 앱이 변경되었을 때
        	LogLib.d(TAG, "onReceive >>> ACTION_PACKAGE_REPLACED");
            // Uses the same package-name extraction and self-comparison as the added case.
            if (intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (!TextUtils.isEmpty(packageName)) {
                    if (!TextUtils.isEmpty(context.getPackageName()) && packageName.equals(context.getPackageName())) {
                        
                    }
                }
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_RESTARTED)) {// 특정 앱의 프로세스를 중지하고 프로세스를 다시 시작할 때
        	LogLib.d(TAG, "onReceive >>> ACTION_PACKAGE_RESTARTED");
        } else if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {// 특정 앱의 데이터를 삭제할 때
        	LogLib.d(TAG, "onReceive >>> ACTION_PACKAGE_DATA_CLEARED");
        }
    }

}
