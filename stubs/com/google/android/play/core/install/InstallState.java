// Stand-in for Play's in-app update API (no registry serves the version that MainActivity calls):
// only the members that the app calls. By default no update is available; a test offers one.
package com.google.android.play.core.install;

public class InstallState {
    private final int installStatus;

    public InstallState(int installStatus) {
        this.installStatus = installStatus;
    }

    public int installStatus() {
        return installStatus;
    }
}
