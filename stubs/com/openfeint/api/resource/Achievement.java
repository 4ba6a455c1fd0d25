// Stand-in for the OpenFeint SDK, whose service is gone: unlocked achievements are kept in memory.
package com.openfeint.api.resource;

import java.util.HashSet;
import java.util.Set;

public class Achievement {
	public interface UnlockCB {
		void onSuccess(boolean newUnlock);

		void onFailure(String exceptionMessage);
	}

	private static final Set<String> unlocked = new HashSet<String>();

	public final String resourceID;
	public final boolean isUnlocked;

	public Achievement(String resourceID) {
		this.resourceID = resourceID;
		isUnlocked = unlocked.contains(resourceID);
	}

	public void unlock(UnlockCB cb) {
		cb.onSuccess(unlocked.add(resourceID));
	}
}
