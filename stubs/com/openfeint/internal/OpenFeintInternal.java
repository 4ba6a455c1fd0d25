// Stand-in for the OpenFeint SDK, whose service is gone: holds the signed-in local player.
package com.openfeint.internal;

import com.openfeint.api.resource.User;

public class OpenFeintInternal {
	private static final OpenFeintInternal instance = new OpenFeintInternal();

	public User currentUser;

	public static OpenFeintInternal getInstance() {
		return instance;
	}

	/** Signs the player out, then runs whenDone if it is given. */
	public void logoutUser(Runnable whenDone) {
		currentUser = null;
		if (whenDone != null)
			whenDone.run();
	}
}
