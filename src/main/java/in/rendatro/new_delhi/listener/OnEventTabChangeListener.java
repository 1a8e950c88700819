/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package in.rendatro.new_delhi.listener;

public interface OnEventTabChangeListener {
}
