// Stand-in for Play's in-app update API (no registry serves the version that MainActivity calls):
// only the members that the app calls. By default no update is available; a test offers one.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);

    boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode);

    void completeUpdate();
}
