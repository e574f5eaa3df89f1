// Stand-in for Play's in-app update API (no registry serves the version that MainActivity calls):
// only the members that the app calls. By default no update is available; a test offers one.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;
}
