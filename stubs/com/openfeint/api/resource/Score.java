// Stand-in for the OpenFeint SDK, whose service is gone: scores are kept in memory by their leaderboard.
package com.openfeint.api.resource;

public class Score {
	public interface SubmitToCB {
		void onSuccess(boolean newHighScore);

		void onFailure(String exceptionMessage);
	}

	public interface BlobDownloadedDelegate {
		void blobDownloadedForScore(Score receivedFor);
	}

	private static BlobDownloadedDelegate blobDelegate;

	public long score;
	public byte[] blob;

	public Score(long score, String displayText) {
		this.score = score;
	}

	public static void setBlobDownloadedDelegate(BlobDownloadedDelegate delegate) {
		blobDelegate = delegate;
	}

	/** Keeps this score when it beats the player's best on the leaderboard. */
	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		Score best = Leaderboard.best.get(leaderboard.resourceID);
		boolean newHighScore = best == null || score > best.score;
		if (newHighScore)
			Leaderboard.best.put(leaderboard.resourceID, this);
		cb.onSuccess(newHighScore);
	}

	/** The blob is already in memory: it goes straight to the registered delegate. */
	public void downloadBlob() {
		if (blobDelegate != null)
			blobDelegate.blobDownloadedForScore(this);
	}
}
