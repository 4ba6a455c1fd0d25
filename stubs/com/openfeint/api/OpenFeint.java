// Stand-in for the OpenFeint SDK, whose service is gone: initialize signs in a local player, kept in memory.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

import com.openfeint.api.resource.User;
import com.openfeint.internal.OpenFeintInternal;

public class OpenFeint {
	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		Log.i("OpenFeint", "local player signed in to " + settings.name);
		OpenFeintInternal.getInstance().currentUser = new User("Local player");
	}

	public static User getCurrentUser() {
		return OpenFeintInternal.getInstance().currentUser;
	}
}
