// Stand-in for com.sromku.simple.fb.Permission (Simple Facebook 2.x, not served by any registry):
// the permissions the app's configuration names, and their type.
package com.sromku.simple.fb;

public enum Permission {
	PUBLIC_PROFILE, EMAIL, USER_HOMETOWN, USER_LOCATION;

	/**
	 * Empty here, while Simple Facebook's Permission.Type has READ and PUBLISH.
	 */
	public enum Type {
	}
}
