/*
 * Holds a fixed width and height with helpers for the aspect ratio and for squareness; IMG_SRC is
 * a shared -1 by -1 instance.
 */
package app.graphics;

public class ImageSize {
	public static final ImageSize IMG_SRC = new ImageSize(-1, -1);
	private final int height;
	private final int width;

	public ImageSize(int width, int height) {
		super();

		this.width = width;
		this.height = height;
	}

	public int getHeight() { return this.height; }

	/**
	 * Example: 1920x1080 gives about 1.78, and IMG_SRC gives 1.0 and counts as square. A zero
	 * height gives Infinity, or NaN when the width is also zero, because float division does not
	 * throw.
	 */
	public float getRatio() { return ((float)this.width) / ((float)this.height); }

	public int getWidth() { return this.width; }

	public boolean isSquare() { return this.width == this.height; }
}
