package de.calmedex.javapong;

/**
 * Steers a paddle by setting its up/down flags each tick from the ball's position. The paddle's
 * own move() then applies them.
 */
public class Ai {
	
	Paddle pad;
	Ball ball;

	/**
	 * Constructor of Ai class.
	 * 
	 * @param p: The paddle to control with this A.I.
	 * @param b: The ball object to track.
	 */
	
	public Ai(Paddle p, Ball b) {
		pad = p;
		ball = b;
		
	}
	
	/**
	 * Updates the movement of the paddle, 
	 * by using the position of the ball,
	 * to calculate the next movement step.
	 * 
	 * Only if the center-Y of the ball is out
	 * of movement dead-zone (the pad's vertical extent),
	 * the pad starts to move.
	 * 
	 */
	
	public void movePad() {
			// Below the pad's bottom edge, move down. Otherwise stop. The second check can then
			// switch to up. Both ranges can never hold at once.
			if (ball.getRect().getCenterY() > pad.getRect().getMaxY() ) {
				pad.setDown(true);
				pad.setUp(false);
			} else {
				pad.setDown(false);
				pad.setUp(false);
			}
			
			if (ball.getRect().getCenterY() < pad.getRect().getMinY() ) {
				pad.setUp(true);
				pad.setDown(false);
			}
	}
	
}
