package com.bririrex.Logi;

/**
 * An overlay picture code kept in box.pic.
 */
public class instanseInt {
	private final int value;

	public instanseInt(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
