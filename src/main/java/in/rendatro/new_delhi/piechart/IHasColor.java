/*
 * Contract for objects that expose a readable and writable int color.
 */
package in.rendatro.new_delhi.piechart;

public interface IHasColor
{
	public int getColor();
	public void setColor(int color);
}
