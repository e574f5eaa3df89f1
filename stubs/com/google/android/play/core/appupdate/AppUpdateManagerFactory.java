// Stand-in for Play's in-app update API (no registry serves the version that MainActivity calls):
// only the members that the app calls. By default no update is available; a test offers one.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManagerFactory {
    private static boolean updateOffered;

    /** Only a test calls this: the next manager created answers that an update is available. */
    public static void offerUpdate() {
        updateOffered = true;
    }

    public static AppUpdateManager create(Context context) {
        // Unlike Play's factory, the context is ignored and availability is fixed when the manager
        // is made. Clearing the flag means an offerUpdate reaches only the next manager created.
        AppUpdateManager manager = new StandInManager(updateOffered);
        updateOffered = false;
        return manager;
    }

    private static class StandInManager implements AppUpdateManager {
        private final boolean available;
        private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

        StandInManager(boolean available) {
            this.available = available;
        }

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return new Task<>(new AppUpdateInfo(available
                    ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE));
        }

        @Override
        public void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode) {
            if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
                return false;
            }
            // No Play dialog is shown, and type, activity and requestCode are ignored. Listeners
            // hear both statuses at once, inside this call.
            publish(InstallStatus.DOWNLOADING);
            publish(InstallStatus.DOWNLOADED);
            return true;
        }

        @Override
        public void completeUpdate() {
            publish(InstallStatus.INSTALLING);
            publish(InstallStatus.INSTALLED);
        }

        private void publish(int status) {
            // A listener may unregister itself while it is told.
            for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
                listener.onStateUpdate(new InstallState(status));
            }
        }
    }
}
