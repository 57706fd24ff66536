package org.fenratia.remote.project.ui;

public interface LoginControlUtil$onAgainLoginListener {
	public void onAgainLoginListener();
}
