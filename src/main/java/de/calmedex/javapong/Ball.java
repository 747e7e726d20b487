package de.calmedex.javapong;

import java.awt.geom.Rectangle2D;
import java.util.Timer;
import java.util.TimerTask;

import javax.vecmath.Vector2d;

/**
 * x, y is the top-left corner of rect. center() and move() copy them into rect, but setX/setY do
 * not, so rect lags until the next move().
 */
public class Ball {

	/**
	 * x, y: Ball's position,
	 * move_speed: The amount of pixels
	 * to move, in one step.
	 * acceleration: If the ball hits
	 * a paddle, the move speed
	 * is accelerated with this rate
	 */
	
	double x;
	double y;
	Rectangle2D rect;
	double move_speed;
	double initial_move_speed;
	double acceleration;
	boolean sound;
	
	Vector2d velocity;
	double diameter;
	
	/**
	 * Constructor of the ball class.
	 * 
	 * @param startx: Ball's starting position (x).
	 * @param starty: Ball's starting position (y).
	 * @param speed: Starting movement speed.
	 * @param acc: Acceleration of the ball.
	 * @param dia: Diameter of the ball.
	 * @param play_sound: Should the Ball play a sound when hitting a paddle?
	 */
	
	public Ball (double startx, double starty, double speed, double acc, double dia, boolean play_sound) {
		x = startx;
		y = starty;
		diameter = dia;
		acceleration = acc;
		sound = play_sound;
		initial_move_speed = speed;
		
		// Before initiateVelocity() runs, the ball moves at the initial speed.
		reset_move_speed();
		
		velocity = new Vector2d(0,0);
		
		rect = new Rectangle2D.Double(0, 0, diameter, diameter);
		
	}
	
	/**
	 * Centers the ball inside of a rectangle,
	 * in this case the playing field.
	 * 
	 * @param screen
	 */
	
	public void center(Rectangle2D screen) {
		// Uses width and height only, so the result is centered only for a screen at origin 0,0.
		// Example: width 800, diameter 20 gives x = 390.
		x = (screen.getWidth() - rect.getWidth())/2;
		y = (screen.getHeight() - rect.getHeight())/2;
		rect.setRect(x, y, diameter, diameter);
	}
	
	/**
	 * Modifies the velocity (y-axis).
	 * 
	 * @param value: The value to be assigned velocity (y-axis).
	 */
	
	public void setVeloY(double value) {
		velocity.setY(value);
	}
	
	public double  getVeloY() {
		return velocity.getY();
	}
	
	/**
	 * Modifies the velocity (x-axis).
	 * 
	 * @param value: The value to be assigned velocity (x-axis).
	 */
	
	public void setVeloX(double value) {
		velocity.setX(value);
	}
	
	public double getVeloX() {
		return velocity.getX();
	}
	
	/**
	 * Moves the ball by modifying the ball's rectangle position
	 * by the velocity * move_speed.
	 */
	
	public void move() {
		// velocity is kept at unit length, so move_speed is the number of pixels travelled per
		// tick.
		x += velocity.getX()*move_speed;
		y += velocity.getY()*move_speed;
		
		rect.setRect(x, y, diameter, diameter);
	}
	
	/**
	 * Generates a random moving direction for the ball.
	 * Sets the ball's move speed to 0,
	 * then starts a timer-task, which resets the speed after a while.
	 */
	
	public void initiateVelocity() {
		// The x part is in [0.5, 1) and y = sqrt(1 - x*x), so the vector is already unit length.
		// The angle from horizontal is at most 60 degrees. Example: x 0.5 gives y about 0.866.
		velocity.setX((Math.random()*0.5)+0.5);
        velocity.setY(Math.sqrt(1-(velocity.getX()*velocity.getX())));
        if (Math.random() > 0.5) velocity.setX(-velocity.getX());
        if (Math.random() > 0.5) velocity.setY(-velocity.getY());
        
        velocity.normalize();
		
		// Holds the ball still for the delay. The timer thread then restores the initial speed,
		// which also drops any earlier acceleration.
		move_speed = 0;
		
		Timer mover = new Timer();
		
		TimerTask action = new TimerTask() {
			public void run() {
				reset_move_speed();
				// Ends the timer's thread; each round makes a new one.
				mover.cancel();
			}
		};
		
		mover.schedule(action, 2000 /** Timer delayed by 2 s */ );
	}
	
	public void setX(double value) {
		x = value;
	}
	
	public void setY (double value) {
		y = value;
	}
	
	public double getDiameter () {
		return diameter;
	}
	
	/**
	 * Modifies the move_speed, 
	 * when ball hits a paddle.
	 */
	
	public void accelerate() {
		move_speed *= acceleration;
	}
	
	public void reset_move_speed() {
		move_speed = initial_move_speed;
	}
	
	/**
	 * Determines if the ball-rectangle is
	 * inside of the screen borders.
	 * 
	 * @param screen: The screen (as rectangle).
	 * Returns an integer value, based on the collision side.
	 */
	
	public int check_against_screen(Rectangle2D screen) {
		// Codes: 1 top, 4 bottom, 2 left, 3 right, 0 inside. Top and bottom fire as soon as an
		// edge is crossed. Left and right fire only once the ball is entirely outside.
		if (rect.getMinY() < screen.getMinY()) {
			return 1;
		} else if (rect.getMaxY() > screen.getMaxY()) {
			return 4;
		} else if (rect.getMaxX() < screen.getMinX()) {
			return 2;
		} else if (rect.getMinX() > screen.getMaxX()) {
			return 3;
		}
		
		return 0;
	}
	
	/**
	 * Determines if the ball-rectangle is
	 * colliding with a passed paddle-object.
	 * Modifies the x-Movement direction.
	 * 
	 * @param player: The paddle to be tested for collision.
	 */
	
	public void check_against_paddle(Paddle player) {
		// Only a ball still heading towards the paddle's centre turns, so an overlap that lasts
		// several ticks counts as one hit.
		if (rect.intersects(player.getRect()) && velocity.getX()*(rect.getCenterX() - player.getRect().getCenterX()) < 0) {
			// Example: ball centre 10 right of and 30 below the paddle centre gives (20, 30)
			// before normalising.
			velocity.setX((rect.getCenterX() - player.getRect().getCenterX())*2); // horizontal offset from the paddle's center, weighted double
			velocity.setY(rect.getCenterY() - player.getRect().getCenterY());
			velocity.normalize();
			
			// Speed grows geometrically with hits. With acceleration 1.1, ten hits give about 2.59
			// times the start speed.
			accelerate();
			
			if (sound == true) { 
					Audioplayer out = new Audioplayer("/sound/paddle.wav");
					out.start();
			}
			
		}
	}
	
	/**
	 * Returns the ball as rectangle.
	 */
	
	public Rectangle2D getRect() {
		return rect;
	}
	
}
