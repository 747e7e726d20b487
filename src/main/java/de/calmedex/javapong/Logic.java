package de.calmedex.javapong;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.util.Properties;

/**
 * Owns one match: ball, both paddles, scores and the game-over state.
 */
public class Logic {

	/**
	 * screen: Playing field.
	 * ball: Ball object.
	 * renderer: The render, to register objects.
	 * game_over: is the game over?.
	 * player1: Human controlled paddle
	 * player2: CPU controlled paddle (in singleplayer mode)
	 * ai: CPU logic
	 * properties: Property-list
	 * score_text: Text which indicates the current score.
	 * gameover: "Game Over" text object.
	 * sound: On or Off
	 * 
	 */
	
	Rectangle2D screen;
	Ball ball;
	Renderer renderer;
	boolean game_over = false;
	Paddle player1;
	Paddle player2;
	Properties properties;
	Text score_text;
	Text gameover;
	Boolean sound;
	Ai ai;
	
	/** 
	 * Constructor of Logic Class.
	 * 
	 * @param rend: Handed over render. (used to register objects)
	 * @param prop: Properties-object, 
	 * to retrieve speeds, sizes and other settings.
	 */
	
	public Logic (Renderer rend, Properties prop) {
		properties = prop;
		renderer = rend;
		screen = renderer.getScreenRect();
		
		// Anything other than "true" (case ignored), including a missing key, yields false.
		sound = Boolean.parseBoolean(properties.getProperty("sound"));
		
		ball = new Ball(0, 0, 
				Double.parseDouble(properties.getProperty("ballspeed")),
				Double.parseDouble(properties.getProperty("acceleration")),
				Double.parseDouble(properties.getProperty("diameter")), 
				sound);
		
		// player1 is on the right, player2 on the left. The score text reads left score, then
		// right.
		player1 = new Paddle(0, 0, 
				Double.parseDouble(properties.getProperty("paddle_width")), 
				Double.parseDouble(properties.getProperty("paddle_height")),
				Double.parseDouble(properties.getProperty("paddlespeed")),
				Double.parseDouble(properties.getProperty("paddle_margin")),
				"right");
		player2 = new Paddle(0, 0, Double.parseDouble(properties.getProperty("paddle_width")), 
				Double.parseDouble(properties.getProperty("paddle_height")),
				Double.parseDouble(properties.getProperty("paddlespeed")),
				Double.parseDouble(properties.getProperty("paddle_margin")),
				"left");
		
		ai = new Ai(player2, ball);
		
		// The x value is not used by Renderer, which centres text horizontally. y is the baseline,
		// at one fifteenth of the panel height.
		score_text = new Text(String.valueOf(player2.getScore()) + " - " + String.valueOf(player1.getScore()), 0, renderer.getHeight()/15);
		
		gameover = new Text("GAME OVER", (int)screen.getWidth()/3, 3*(int)screen.getHeight()/4);
		
		new_round();
		
	}
	
	/**
	 * Updates the entire game-logic.
	 */
	
	public void update(int gamemode) {
		if (gamemode == 1 || gamemode == 2) {
		// After game over only the ball freezes. Paddles still move and collisions are still
		// checked.
		if (game_over == false) ball.move();
		player1.move();
		
		// The AI sets player2's flags before player2.move(), so they take effect in the same tick.
		// This overwrites any W/S input.
		if (gamemode == 2) { ai.movePad(); }
		player2.move();
		
		detectCollisions();
		}
	}
	
	/**
	 * Tests all possible collisions.
	 */
	
	public void detectCollisions() {
		// Paddles are clamped before the ball tests, so the ball meets them at their in-field
		// positions.
		player1.check_against_screen(screen);
		player2.check_against_screen(screen);
		switch (ball.check_against_screen(screen)) {
		case 0: // no
			break;
		case 1: // top
			ball.setVeloY(-ball.getVeloY());
			// Putting the ball back on the edge keeps the next tick from reporting top again and
			// flipping it back.
			ball.setY(screen.getMinY());
			break;
		case 2: // left
			// The ball left past the left side, so the right-hand player1 scores.
			score(player1);
			new_round();
			break;
		case 3: // right
			score(player2);
			new_round();
			break;
		case 4: // bottom
			ball.setVeloY(-ball.getVeloY());
			ball.setY(screen.getMaxY()-ball.getDiameter());
			break;
		}
		
		ball.check_against_paddle(player1);
		ball.check_against_paddle(player2);
	}
	
	/**
	 * Registers all objects which need to be rendered.
	 */
	
	public void registerObjects() {
		renderer.registerObject(ball);
		renderer.registerObject(player1);
		renderer.registerObject(player2);
		renderer.registerObject(score_text);
	}
	
	public void removeObjects() {
		renderer.removeObject(ball);
		renderer.removeObject(player1);
		renderer.removeObject(player2);
		renderer.removeObject(score_text);
		renderer.removeObject(gameover);
	}
	
	/**
	 * initiateVelocity() comes last; each round starts with a 2 s pause.
	 */
	public void new_round() {
		ball.center(screen);
		player1.center(screen);
		player2.center(screen);
		ball.initiateVelocity();
	}
	
	public void score(Paddle player) {
		if (sound == true) { 
			Audioplayer out = new Audioplayer("/sound/lose.wav");
			out.start();
		}
		
		player.increaseScore(1);
		score_text.setString(String.valueOf(player2.getScore()) + " - " + String.valueOf(player1.getScore()));
		// Equality test, reached exactly because scores rise by 1. The key is parsed on every
		// point; if it is missing, NumberFormatException is thrown.
		if (player.getScore() == Integer.parseInt(properties.getProperty("scorelimit"))) gameOver();
	}
	
	public void gameOver() {
		// Only registered here. removeObjects() also removes it when absent, which leaves the list
		// unchanged.
		renderer.registerObject(gameover);
		game_over = true;
	}
	
	/**
	 * Internal class to listen to keyboard input.
	 * Handles all generic input.
	 */
	
	class Control implements KeyListener {

		/**
		 * Arrow keys drive player1 (right), W/S drive player2 (left).
		 */
		public void keyPressed(KeyEvent e) {
			int keycode = e.getKeyCode();
			
			switch(keycode) {
			
			case KeyEvent.VK_UP:
				player1.setUp(true);
				break;
			case KeyEvent.VK_DOWN:
				player1.setDown(true);
				break;
			case KeyEvent.VK_W:
				player2.setUp(true);
				break;
			case KeyEvent.VK_S:
				player2.setDown(true);
				break;
		
			}	
		}

		public void keyReleased(KeyEvent e) {
			int keycode = e.getKeyCode();
			
			switch(keycode) {
			
			case KeyEvent.VK_UP:
				player1.setUp(false);
				break;
			case KeyEvent.VK_DOWN:
				player1.setDown(false);
				break;
			case KeyEvent.VK_W:
				player2.setUp(false);
				break;
			case KeyEvent.VK_S:
				player2.setDown(false);
				break;
		
			}	
		}

		public void keyTyped(KeyEvent e) {
		}
	    
	} 

}
