package de.calmedex.javapong;

import java.awt.geom.Rectangle2D;

/**
 * y and x are the top-left corner. rect is refreshed from them after every change.
 */
public class Paddle {
	
	/**
	 * x, y: Position of the paddle.
	 * width, height: Dimension of the paddle.
	 * up, down: If a key is being pressed:
	 *  	set accordingly to true.
	 * 	 	Paddle starts to move up/down.
	 * score: The player's current score of
	 *   	this game.
	 * margin: Indicates the margin between paddle and side of the field that
	 * 		   are closer to this side.
	 * speed: Indicates the paddle-speed.
	 * pos: Indicates side/position of paddle.
	 * rect: The paddle as a rectangle.
	 */
	
	double x;
	double y;
	double width;
	double height;
	int score = 0;
	boolean up;
	boolean down;
	double margin;
	String pos;
	
	double speed;
	Rectangle2D rect;
	
	/**
	 * Start coordinates are placeholders; center() sets the real position.
	 */
	public Paddle(int startx, int starty, double w, double h, double sp, double p_margin, String position) {
		width = w;
		height = h;
		x = startx;
		y = starty;
		speed = sp;
		margin = p_margin;
		pos = position;
		
		rect = new Rectangle2D.Double(x, y, width, height);
		
	}
	
	public Rectangle2D getRect() {
		return rect;
	}
	
	/**
	 * Sets the paddles initial position in the rectangle,
	 * passed as parameter.
	 * 
	 * @param screen: Screen-rectangle.
	 */
	
	public void center(Rectangle2D screen) {
		// Example: screen height 600, paddle height 100 gives y = 250.
		y = (screen.getHeight() - rect.getHeight())/2;
		if (pos == "left") {
			x = margin;
		} else {
			// Any value other than "left" is treated as the right side. Example: maxX 800, width
			// 10, margin 20 gives x = 770.
			x = (screen.getMaxX()) - rect.getWidth() - margin;
		}
		
		rect.setRect(x,y,width,height);
		
	}
	
	public void move() {
		// Up wins if both flags are set. speed is pixels per tick.
		if (up == true) {
			y -= speed;
		} else if (down == true) {
			y += speed;
		}
		
		rect.setRect(x,y,width,height);
		
	}
	
	public void setUp (boolean pressed) {
		up = pressed;
	}
	
	public void setDown (boolean pressed) {
		down = pressed;
	}
	
	public boolean getUp() { return up; }
	public boolean getDown() { return down; }
	
	public void increaseScore(int amount) {
		score = score + amount;
	}
	
	public int getScore() { return score; }
	
	/**
	 * Determines if the paddle-rectangle is
	 * inside of the screen borders.
	 * If not, it sets the position to that
	 * of the collision point.
	 * 
	 * @param screen: The screen (as rectangle).
	 */
	
	public void check_against_screen(Rectangle2D screen) {
		
		// Only the vertical axis is clamped; x never changes after center().
		if (rect.getMinY() < screen.getMinY()) {
			y = screen.getMinY();
		}
		
		if (rect.getMaxY() > screen.getMaxY()) {
			y = screen.getMaxY()-height;
		}

		rect.setRect(x, y, width, height);
		
	}

}
