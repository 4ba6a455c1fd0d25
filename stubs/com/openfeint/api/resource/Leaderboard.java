// Stand-in for the OpenFeint SDK, whose service is gone: the local player's best score per leaderboard, in memory.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class Leaderboard {
	public interface GetUserScoreCB {
		void onSuccess(Score score);
	}

	static final Map<String, Score> best = new HashMap<String, Score>();

	public final String resourceID;

	public Leaderboard(String resourceID) {
		this.resourceID = resourceID;
	}

	/** Answers the kept score, or null when none was submitted. */
	public void getUserScore(User user, GetUserScoreCB cb) {
		cb.onSuccess(best.get(resourceID));
	}
}
