// Stand-in for com.sromku.simple.fb.listeners.OnLoginListener (Simple Facebook 2.x).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.Permission;

public interface OnLoginListener {
	void onFail(String reason);

	void onException(Throwable throwable);

	void onThinking();

	void onLogin();

	void onNotAcceptingPermissions(Permission.Type type);
}
