package com.bririrex.Logi;

import java.util.List;
import java.util.Vector;

/**
 * One board cell: its value in GameActivity's codes and the overlay pictures drawn on top of it.
 */
public class box {
	private int value;
	public Vector<instanseInt> pic;

	public box(int value) {
		this.value = value;
		pic = new Vector<instanseInt>();
	}

	/**
	 * Takes its own copy of pic, so later overlays on either box never reach the other. The
	 * entries are immutable and can be shared.
	 */
	public box(int value, List<instanseInt> pic) {
		this.value = value;
		this.pic = new Vector<instanseInt>(pic);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
