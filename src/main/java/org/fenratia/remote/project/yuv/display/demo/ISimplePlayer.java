/*
 * Callbacks for a player reporting numeric state changes and playback start.
 */
package org.fenratia.remote.project.yuv.display.demo;

public interface ISimplePlayer {
    void onReceiveState(int state);

    void onPlayStart();

}
