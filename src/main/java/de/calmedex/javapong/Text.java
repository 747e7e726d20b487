package de.calmedex.javapong;

/**
 * Only y (the baseline) is read by Renderer; x is stored but not used for drawing.
 */
public class Text {

	/**
	 * x, y: The text's position.
	 * text: The text string.
	 * highlighted: Is the current object highlighted (selected)?
	 */
	
	int x;
	int y;
	boolean highlighted = false;
	String text;
	
	/**
	 * Constructor.
	 *
	 * @param content: The text.
	 * @param x_pos: The text's position (x).
	 * @param y_pos: The text's position (y).
	 */
	
	public Text(String content, int x_pos, int y_pos)
	{
		x = x_pos;
		y = y_pos;
		text = content;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	
	public String getString() { return text; }
	/**
	 * The score display is updated in place, so it stays registered with the renderer.
	 */
	public void setString(String content) { text = content; }
	
	public boolean isHighlighted() { return highlighted; }
	public void setHighlighted(boolean b) { this.highlighted = b; }
	
}
