package org.fenratia.remote.project.broadcast;

/**
 * Gets the connected state after the 100 ms filter in the receiver has passed.
 */
public interface NetStateReceiver$onNetWorkListener {
    public void onNetWorkListener(boolean isConnected);
}
