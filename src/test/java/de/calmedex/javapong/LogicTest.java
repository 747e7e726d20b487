/*
 * Checks the match rules directly on Ball, Paddle, Ai and Logic, with no window or key events:
 * when the ball counts as leaving the field, how it turns off a paddle, paddle limits, when the Ai
 * moves, and scoring. at is the common step: it places the ball, moves it one tick and returns the
 * screen check's code, which these tests read as 0 inside, 1 top, 2 left, 3 right and 4 bottom.
 * match builds a real Logic from the packaged config.
 */
package de.calmedex.javapong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.Properties;

import org.junit.Test;

/**
 * The match rules that play rests on.
 */
public class LogicTest {

	/**
	 * The 800 by 600 field that every screen check here is measured against.
	 */
	static final Rectangle2D SCREEN = new Rectangle2D.Double(0, 0, 800, 600);
	
	/**
	 * The ball is moved one tick after it is placed, and the returned code is what it reports
	 * after that move.
	 */
	static int at(Ball ball, double x, double y) {
		ball.setX(x);
		ball.setY(y);
		ball.move();
		return ball.check_against_screen(SCREEN);
	}
	
	static Logic match() throws Exception {
		Properties prop = new Properties();
		prop.load(LogicTest.class.getResourceAsStream("/conf/config"));
		// Sound is switched off, so these matches play nothing.
		prop.setProperty("sound", "false");
		return new Logic(new Renderer(new Dimension(800, 600)), prop);
	}
	
	@Test
	public void ballReportsTheEdgeItCrosses() {
		// With a diameter of 20, a ball at x -19 still has one pixel on the field, while at -21 it
		// is fully past the left edge; likewise 799 overlaps the right edge and 801 is past it.
		Ball ball = new Ball(0, 0, 5, 1.1, 20, false);
		assertEquals(0, at(ball, 390, 290));
		assertEquals(1, at(ball, 390, -1));
		assertEquals(4, at(ball, 390, 581));
		// Left and right only once the ball is wholly outside.
		assertEquals(0, at(ball, -19, 290));
		assertEquals(2, at(ball, -21, 290));
		assertEquals(0, at(ball, 799, 290));
		assertEquals(3, at(ball, 801, 290));
	}
	
	@Test
	public void ballTurnsOffAPaddleAngledByTheHitAndSpeedsUp() {
		Paddle right = new Paddle(0, 0, 10, 100, 6, 20, "right");
		right.center(SCREEN);
		Ball ball = new Ball(0, 0, 5, 1.1, 20, false);
		ball.setVeloX(1);
		
		// At x 300 the ball is far from the paddle at x 770, so its velocity and move_speed stay
		// as they were.
		at(ball, 300, 290);
		ball.check_against_paddle(right);
		assertEquals(1, ball.getVeloX(), 0);
		assertEquals(5, ball.move_speed, 0);
		
		// Below the right paddle's middle: back left and downwards.
		at(ball, 755, 320);
		ball.check_against_paddle(right);
		assertTrue(ball.getVeloX() < 0);
		assertTrue(ball.getVeloY() > 0);
		assertEquals(1, Math.hypot(ball.getVeloX(), ball.getVeloY()), 1e-9);
		assertEquals(5.5, ball.move_speed, 1e-9);
		
		// Still overlapping the paddle on the next tick: one hit, one speed-up.
		ball.move();
		ball.check_against_paddle(right);
		assertEquals(5.5, ball.move_speed, 1e-9);
	}
	
	@Test
	public void paddleStopsAtTheFieldsEdges() {
		// The centred paddle's top is at 250, so with speed 300 one move up would reach -50 and is
		// held at 0. Two moves down would reach 600 and are held at 500, which is 600 minus the
		// height of 100. Its x of 770 is 800 minus the margin of 20 minus the width of 10.
		Paddle paddle = new Paddle(0, 0, 10, 100, 300, 20, "right");
		paddle.center(SCREEN);
		assertEquals(770, paddle.getRect().getMinX(), 0);
		paddle.setUp(true);
		paddle.move();
		paddle.check_against_screen(SCREEN);
		assertEquals(0, paddle.getRect().getMinY(), 0);
		paddle.setUp(false);
		paddle.setDown(true);
		paddle.move();
		paddle.move();
		paddle.check_against_screen(SCREEN);
		assertEquals(500, paddle.getRect().getMinY(), 0);
	}
	
	@Test
	public void aiMovesOnlyWhenTheBallLeavesThePaddlesReach() {
		// Centred, the left paddle spans y 250 to 350. A ball at y 100 is above it, so the Ai sets
		// up; a ball from 320 to 340 is within it, so neither flag is set; a ball at 400 is below
		// it, so down is set.
		Paddle paddle = new Paddle(0, 0, 10, 100, 6, 20, "left");
		paddle.center(SCREEN);
		Ball ball = new Ball(0, 0, 5, 1.1, 20, false);
		Ai ai = new Ai(paddle, ball);
		
		at(ball, 390, 100);
		ai.movePad();
		assertTrue(paddle.getUp());
		assertFalse(paddle.getDown());
		
		at(ball, 390, 320);
		ai.movePad();
		assertFalse(paddle.getUp());
		assertFalse(paddle.getDown());
		
		at(ball, 390, 400);
		ai.movePad();
		assertFalse(paddle.getUp());
		assertTrue(paddle.getDown());
	}
	
	@Test
	public void ballBouncesOffTopAndBottom() throws Exception {
		Logic logic = match();
		// A ball past the top at y -3 is put back to y 0 and its vertical velocity flips to +0.6.
		// At 583 it is put back to 580, which is 600 minus its diameter of 20, and the velocity
		// flips to -0.6.
		logic.ball.setVeloY(-0.6);
		at(logic.ball, 390, -3);
		logic.detectCollisions();
		assertEquals(0.6, logic.ball.getVeloY(), 0);
		assertEquals(0, logic.ball.y, 0);
		
		at(logic.ball, 390, 583);
		logic.detectCollisions();
		assertEquals(-0.6, logic.ball.getVeloY(), 0);
		assertEquals(580, logic.ball.y, 0);
	}
	
	@Test
	public void pointsGoToTheOppositeSideUntilTheScoreLimit() throws Exception {
		Logic logic = match();
		// Leaving by the left raises the second number and leaving by the right raises the first;
		// after a point the ball is back at x 390 with move_speed 0 for its rest.
		at(logic.ball, -30, 290);
		logic.detectCollisions();
		assertEquals("0 - 1", logic.score_text.getString());
		assertEquals(390, logic.ball.x, 0);
		assertEquals(0, logic.ball.move_speed, 0);
		
		at(logic.ball, 810, 290);
		logic.detectCollisions();
		assertEquals("1 - 1", logic.score_text.getString());
		assertFalse(logic.game_over);
		
		// scorelimit comes from the match's own properties, and once the first number reaches it
		// game_over is set.
		int limit = Integer.parseInt(logic.properties.getProperty("scorelimit"));
		for (int i = 1; i < limit; i++) {
			at(logic.ball, 810, 290);
			logic.detectCollisions();
		}
		assertEquals(limit + " - 1", logic.score_text.getString());
		assertTrue(logic.game_over);
		
		// After game over the ball stays still, even once its rest is over.
		logic.ball.reset_move_speed();
		logic.ball.setVeloX(1);
		logic.update(2);
		assertEquals(390, logic.ball.x, 0);
	}
	
}
