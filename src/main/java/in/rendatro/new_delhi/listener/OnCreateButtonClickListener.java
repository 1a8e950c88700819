/*
 * Callback taking an action id and an untyped object for a create button click.
 */
package in.rendatro.new_delhi.listener;

public interface OnCreateButtonClickListener {

	void onCreateButtonClick(int action_id,Object staff);
}
