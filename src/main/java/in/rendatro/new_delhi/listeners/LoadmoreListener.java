/*
 * Single callback, loadmore, with no parameters and no result.
 */
package in.rendatro.new_delhi.listeners;

public interface LoadmoreListener {

	void loadmore();
}
