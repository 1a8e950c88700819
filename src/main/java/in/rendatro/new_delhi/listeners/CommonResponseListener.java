/*
 * Callback that receives the CommonBean when a common request completes.
 */
package in.rendatro.new_delhi.listeners;

import in.rendatro.new_delhi.bean.CommonBean;

public interface CommonResponseListener {

	void onCommonRequestCompleted(CommonBean commonBean);
}
