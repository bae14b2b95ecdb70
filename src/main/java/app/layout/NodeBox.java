package app.layout;

/**
 * A node's box; x and y are its upper-left corner. A new box is 30 x 30 at 0,0.
 */
public class NodeBox {

	private double x, y, width = 30, height = 30;

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double width() {
		return width;
	}

	public double height() {
		return height;
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return "[" + x + ", " + y + ", " + width + " x " + height + "]";
	}
}
