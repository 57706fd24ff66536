/*
 * Callback that reports meeting errors as integer codes.
 */
package org.fenratia.remote.project.meet;

public interface RemoteMeetServerListener {


    //会议信息错误
    public void onMeetError(int error);

}
