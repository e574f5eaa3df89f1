// Stand-in for Play's in-app update API (no registry serves the version that MainActivity calls):
// only the members that the app calls. By default no update is available; a test offers one.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** The stand-in offers flexible and immediate updates alike. */
    public boolean isUpdateTypeAllowed(int type) {
        // The type is ignored here. Play's own AppUpdateInfo answers from the update that the
        // store actually offers, and refuses when none is available.
        return true;
    }
}
