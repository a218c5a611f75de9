package com.syrarix.engine.windowsystem;

import com.syrarix.engine.adapters.Image2D;

/**
 * The image is cut into 3 x 3 equal cells: the corners are drawn unscaled in the area's corners,
 * the edge and middle cells are repeated to fill the rest. The constructor's alpha multiplies the
 * draw alpha.
 */
public class NinePatchBackground implements WindowBackground {
	public Image2D image;
	public float alpha;
	private int cw;
	private int ch;

	/**
	 * name is not kept.
	 */
	public NinePatchBackground(Image2D image, String name, float alpha) {
		this.image = image;
		this.alpha = alpha;
		// Rounded down, so the third cell lies within the image (a 16 x 16 placeholder gives 5 x 5).
		cw = image.getWidth()/3;
		ch = image.getHeight()/3;
	}

	public void draw(int x, int y, int w, int h, float alpha) {
		float a = this.alpha*alpha;
		// The far corners start one cell in from the area's right and bottom edges, so they end
		// flush with them.
		int right = x+w-cw;
		int bottom = y+h-ch;
		fill(0, 0, x, y, cw, ch, a);
		// The middle widths are w-2*cw; when the area is not wider than two cells, the loops in
		// fill() draw no middle.
		fill(cw, 0, x+cw, y, w-2*cw, ch, a);
		fill(2*cw, 0, right, y, cw, ch, a);
		fill(0, ch, x, y+ch, cw, h-2*ch, a);
		fill(cw, ch, x+cw, y+ch, w-2*cw, h-2*ch, a);
		fill(2*cw, ch, right, y+ch, cw, h-2*ch, a);
		fill(0, 2*ch, x, bottom, cw, ch, a);
		fill(cw, 2*ch, x+cw, bottom, w-2*cw, ch, a);
		fill(2*cw, 2*ch, right, bottom, cw, ch, a);
	}

	/**
	 * Repeats the cell at (sourceX, sourceY) over the area, cutting the last row and column.
	 */
	private void fill(int sourceX, int sourceY, int x, int y, int w, int h, float a) {
		for(int yy = 0; yy < h; yy += ch){
			for(int xx = 0; xx < w; xx += cw){
				// The last repeat draws only what is left: a width of 25 with 10-pixel cells draws
				// pieces 10, 10 and 5 wide.
				image.draw(x+xx, y+yy, Z, sourceX, sourceY, w-xx < cw ? w-xx : cw, h-yy < ch ? h-yy : ch, 1, 1, 1, a);
			}
		}
	}
}
