/*
 * Holds one slice's fixed title and value, and a colour that can still be changed through
 * IHasColor.
 */
package in.rendatro.new_delhi.piechart;

/**
 * One slice of a PieChart: its title, its value (the slice's share of the total) and its colour.
 */
public class TitleValueColorEntity implements IHasColor {
	private String title;
	/**
	 * Read only as a weight against the sum of all slices, so its units do not matter.
	 */
	private float value;
	private int color;

	public TitleValueColorEntity(String title, float value, int color) {
		this.title = title;
		this.value = value;
		this.color = color;
	}

	public String getTitle() {
		return title;
	}

	public float getValue() {
		return value;
	}

	@Override
	public int getColor() {
		return color;
	}

	@Override
	public void setColor(int color) {
		this.color = color;
	}
}
