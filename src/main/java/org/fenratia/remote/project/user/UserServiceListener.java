/*
 * Single-method callback through which user-service errors are delivered as a
 * ProjectError.onUserError code.
 */
package org.fenratia.remote.project.user;

import org.fenratia.remote.project.constant.ProjectError;

public interface UserServiceListener {
    public void onUserError(ProjectError.onUserError code);
}
