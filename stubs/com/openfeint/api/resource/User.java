// Stand-in for the OpenFeint SDK, whose service is gone: a player.
package com.openfeint.api.resource;

public class User {
	public final String name;

	public User(String name) {
		this.name = name;
	}
}
