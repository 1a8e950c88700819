// Stand-in for com.sromku.simple.fb.listeners.OnProfileListener (Simple Facebook 2.x).
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public interface OnProfileListener {
	void onFail(String reason);

	void onException(Throwable throwable);

	void onThinking();

	void onComplete(Profile response);
}
