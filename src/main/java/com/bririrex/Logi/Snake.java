package com.bririrex.Logi;

/**
 * A path's head: the cell it stands on (row lastX, column lastY) and the direction of its last
 * move.
 */
public class Snake {
	private int lastMove;
	private int lastX;
	private int lastY;

	public Snake(int lastMove, int lastX, int lastY) {
		this.lastMove = lastMove;
		this.lastX = lastX;
		this.lastY = lastY;
	}

	public int getLastMove() {
		return lastMove;
	}

	public void setLastMove(int lastMove) {
		this.lastMove = lastMove;
	}

	public int getLastX() {
		return lastX;
	}

	public void setLastX(int lastX) {
		this.lastX = lastX;
	}

	public int getLastY() {
		return lastY;
	}

	public void setLastY(int lastY) {
		this.lastY = lastY;
	}
}
