/*
 * Callback taking an action id and an untyped object for a filter button click.
 */
package in.rendatro.new_delhi.listener;

public interface OnFilterButtonClickListener {

	void onFilterButtonClick(int action_id,Object staff);
}
