/*
 * Drives the program end to end: each test starts a game the way Main does, finds the Game behind
 * its new window, sends key presses and releases to that window's listeners, then checks the
 * game's fields and the pixels it paints. start, key, press, hold and pixels are the helpers every
 * test shares. The exit and settings tests also launch a separate JVM through java, which reuses
 * this run's classpath. The tests sleep between steps so the game's own loop can advance before
 * its state is checked.
 */
package de.calmedex.javapong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * What a player does, each on a game started as Main starts it and driven by keys on its window.
 */
public class GameTest {

	/**
	 * Starts the game as Main does, in a thread of its own (Game's constructor never returns),
	 * and returns the Game behind the new window.
	 */
	static Game start() throws Exception {
		// Frames that are already open are remembered, so windows left from earlier tests in the
		// same JVM are skipped and only the new game's window is matched.
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Thread main = new Thread(() -> Main.main(new String[0]));
		// Daemon, so this thread, whose game never returns, does not by itself keep the test JVM
		// alive.
		main.setDaemon(true);
		main.start();
		// Polls up to 200 times with 50 ms between attempts, which is about 10 seconds, for the
		// window to appear.
		for (int i = 0; i < 200; i++) {
			for (Frame frame : Frame.getFrames()) {
				if (before.contains(frame)) continue;
				for (KeyListener l : frame.getKeyListeners()) {
					// The game window is recognised by its Game.Keyboard listener, not by its
					// title.
					if (l instanceof Game.Keyboard) {
						// this$0 is the field through which an inner Keyboard instance holds its
						// enclosing Game, so reading it gives the running Game.
						Field game = Game.Keyboard.class.getDeclaredField("this$0");
						game.setAccessible(true);
						return (Game) game.get(l);
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no game window opened");
	}
	
	/**
	 * Hands a key press or release to the window's listeners, on the event thread as AWT does.
	 */
	static void key(Game game, int code, boolean pressed) throws Exception {
		JFrame frame = game.renderer.getScreen();
		// The event names the frame as its source and carries only the key code: its time and
		// modifiers are 0 and its character is undefined.
		KeyEvent e = new KeyEvent(frame, pressed ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		// invokeAndWait runs the listeners on the event dispatch thread and blocks until they
		// return, so whatever they change is done when key returns.
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : frame.getKeyListeners()) {
				if (pressed) l.keyPressed(e); else l.keyReleased(e);
			}
		});
	}
	
	/**
	 * A press followed at once by its release is a single tap, used for menu steps, Enter and
	 * Escape.
	 */
	static void press(Game game, int code) throws Exception {
		key(game, code, true);
		key(game, code, false);
	}
	
	/**
	 * Keeps the key down for 300 ms so the running game loop can act on it before the release.
	 */
	static void hold(Game game, int code) throws Exception {
		key(game, code, true);
		Thread.sleep(300);
		key(game, code, false);
	}
	
	/**
	 * Counts the pixels of one colour in what the window shows.
	 */
	static int pixels(Game game, Color color) throws Exception {
		// Paints into an off-screen image of the window's 800 by 600 size, calling paint on the
		// event thread where Swing does its own painting.
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> game.renderer.paint(image.getGraphics()));
		int count = 0;
		for (int x = 0; x < 800; x++) {
			for (int y = 0; y < 600; y++) {
				// Only exact RGB matches are counted, so pixels of a blended shade do not add to
				// the total.
				if (image.getRGB(x, y) == color.getRGB()) count++;
			}
		}
		return count;
	}
	
	/**
	 * Paddles are compared by the top edge of their rectangle, and a smaller value is higher on
	 * screen.
	 */
	static double top(Paddle paddle) {
		return paddle.getRect().getMinY();
	}
	
	/**
	 * Builds a command for a new JVM from this one's java.home, with classpath_front placed ahead
	 * of the current classpath so that its files are found first; stderr is merged into stdout so
	 * that one stream holds any stack trace.
	 */
	static ProcessBuilder java(String classpath_front, String main_class) {
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		String classpath = classpath_front + File.pathSeparator + System.getProperty("java.class.path");
		return new ProcessBuilder(java, "-cp", classpath, main_class).redirectErrorStream(true);
	}
	
	@Test
	public void startOpensTheMenuWindow() throws Exception {
		Game game = start();
		assertEquals("JavaPong v.1.0.0", game.renderer.getScreen().getTitle());
		assertEquals(new Dimension(800, 600), game.renderer.getSize());
		// Menu order is 0 for a singleplayer game, 1 for multiplayer and 2 for Exit, and the first
		// item starts highlighted.
		assertEquals("New Singleplayer-Game", game.menu.options.get(0).getString());
		assertEquals("New Multiplayer-Game", game.menu.options.get(1).getString());
		assertEquals("Exit", game.menu.options.get(2).getString());
		assertTrue(game.menu.options.get(0).isHighlighted());
		// Green pixels show that the menu is drawn, and red pixels show that a match is drawn.
		assertTrue(pixels(game, Color.green) > 0);
		assertEquals(0, pixels(game, Color.red));
	}
	
	@Test
	public void menuHighlightMovesOneItemAndStopsAtTheEnds() throws Exception {
		Game game = start();
		press(game, KeyEvent.VK_DOWN);
		assertEquals(1, game.menu.getHighlightedItem());
		// Two more downs from item 1 stay at 2, and three ups end at 0: the highlight stops at
		// both ends and does not wrap.
		press(game, KeyEvent.VK_DOWN);
		press(game, KeyEvent.VK_DOWN);
		assertEquals(2, game.menu.getHighlightedItem());
		assertTrue(game.menu.options.get(2).isHighlighted());
		assertFalse(game.menu.options.get(1).isHighlighted());
		for (int i = 0; i < 3; i++) press(game, KeyEvent.VK_UP);
		assertEquals(0, game.menu.getHighlightedItem());
		assertTrue(game.menu.options.get(0).isHighlighted());
	}
	
	@Test
	public void singleplayerMatchMovesTheRightPaddleAndTheAiTheLeft() throws Exception {
		Game game = start();
		// Enter on the first item, which is highlighted at start, begins a singleplayer match,
		// recorded as gamemode 2.
		press(game, KeyEvent.VK_ENTER);
		Logic logic = game.gamelogic;
		assertEquals(2, game.gamemode);
		assertEquals("0 - 0", logic.score_text.getString());
		assertEquals(0, pixels(game, Color.green));
		assertTrue(pixels(game, Color.red) > 0);
		// Two paddles of 10 by 100 pixels make exactly 2000 gray pixels.
		assertEquals(2 * 10 * 100, pixels(game, Color.gray));
		
		// player1 is the right paddle, and the arrow keys move it.
		double right = top(logic.player1);
		hold(game, KeyEvent.VK_UP);
		assertTrue(top(logic.player1) < right);
		
		// The ball rests at first, so it stays where it is put; the Ai goes after it.
		double left = top(logic.player2);
		// With the ball moved to the top, the Ai moves the left paddle, player2, upward after it
		// within 300 ms.
		logic.ball.setY(0);
		Thread.sleep(300);
		assertTrue(top(logic.player2) < left);
	}
	
	@Test
	public void multiplayerMatchMovesTheLeftPaddleOnWAndS() throws Exception {
		Game game = start();
		// Down then Enter chooses the second item, which is multiplayer and recorded as gamemode
		// 1.
		press(game, KeyEvent.VK_DOWN);
		press(game, KeyEvent.VK_ENTER);
		Logic logic = game.gamelogic;
		assertEquals(1, game.gamemode);
		
		// In multiplayer, W moves player2 (the left paddle) up and S moves it down, while the
		// arrow keys still move player1 on the right.
		double left = top(logic.player2);
		hold(game, KeyEvent.VK_W);
		assertTrue(top(logic.player2) < left);
		left = top(logic.player2);
		hold(game, KeyEvent.VK_S);
		assertTrue(top(logic.player2) > left);
		
		double right = top(logic.player1);
		hold(game, KeyEvent.VK_DOWN);
		assertTrue(top(logic.player1) > right);
	}
	
	@Test
	public void ballRestsThenMovesAndAPointUpdatesTheScore() throws Exception {
		Game game = start();
		press(game, KeyEvent.VK_ENTER);
		Ball ball = game.gamelogic.ball;
		// The ball has not moved 1.5 s after the start but has moved by 2.5 s, so its rest at the
		// start ends between those times.
		double x = ball.getRect().getX();
		Thread.sleep(1500);
		assertEquals(x, ball.getRect().getX(), 0);
		Thread.sleep(1000);
		assertTrue(ball.getRect().getX() != x);
		
		// A ball past the left edge raises the second number of the score and goes back to x 390,
		// the centre of the 800-wide field for a ball 20 wide.
		ball.setX(-100);
		Thread.sleep(300);
		assertEquals("0 - 1", game.gamelogic.score_text.getString());
		assertEquals(390, ball.getRect().getX(), 0);
	}
	
	@Test
	public void escapePausesAndResumesAndTheMenuStartsAFreshMatch() throws Exception {
		Game game = start();
		press(game, KeyEvent.VK_ENTER);
		Logic logic = game.gamelogic;
		
		// Escape during a match opens the pause menu as gamemode 0, with both menu and match
		// drawn, and a held up key does not move the paddle.
		press(game, KeyEvent.VK_ESCAPE);
		assertEquals(0, game.gamemode);
		assertTrue(pixels(game, Color.green) > 0);
		assertTrue(pixels(game, Color.red) > 0);
		double right = top(logic.player1);
		// Only the press is sent here, so the key is still down after play resumes and its effect
		// can be seen then.
		key(game, KeyEvent.VK_UP, true);
		Thread.sleep(300);
		assertEquals(right, top(logic.player1), 0);
		
		// A second Escape clears the menu to null and returns to gamemode 2, the mode the match
		// was in.
		press(game, KeyEvent.VK_ESCAPE);
		assertNull(game.menu);
		assertEquals(2, game.gamemode);
		Thread.sleep(300);
		key(game, KeyEvent.VK_UP, false);
		assertTrue(top(logic.player1) < right);
		
		// Escape, Down and Enter from the pause menu start a new multiplayer match with its own
		// Logic and the score back at 0 - 0.
		press(game, KeyEvent.VK_ESCAPE);
		press(game, KeyEvent.VK_DOWN);
		press(game, KeyEvent.VK_ENTER);
		assertNotSame(logic, game.gamelogic);
		assertEquals(1, game.gamemode);
		assertNull(game.menu);
		assertEquals("0 - 0", game.gamelogic.score_text.getString());
		// Only the new match's two paddles are drawn.
		assertEquals(2 * 10 * 100, pixels(game, Color.gray));
	}
	
	@Test
	public void exitEndsTheProgram() throws Exception {
		// Choosing Exit ends the JVM, so it runs in a child process whose main is this class's; an
		// exit value of 0 within 60 s shows that the program ended normally.
		Process child = java("", GameTest.class.getName()).start();
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, child.exitValue());
	}
	
	/**
	 * The program of exitEndsTheProgram: starts the game and chooses "Exit".
	 */
	public static void main(String[] args) throws Exception {
		Game game = start();
		press(game, KeyEvent.VK_DOWN);
		press(game, KeyEvent.VK_DOWN);
		press(game, KeyEvent.VK_ENTER);
		// Keeps main from returning, so the child's end comes from choosing Exit.
		Thread.sleep(60000);
	}
	
	@Test
	public void settingsSetTheGame() throws Exception {
		Properties config = new Properties();
		// Reads the same /conf/config resource that the game loads, so the test follows whatever
		// values it holds.
		config.load(GameTest.class.getResourceAsStream("/conf/config"));
		Game game = start();
		press(game, KeyEvent.VK_ENTER);
		Logic logic = game.gamelogic;
		// Each setting is compared on the object it sets: FPS on Game, the screen size on the
		// renderer, and ball and paddle sizes and speeds on the match.
		assertEquals(Integer.parseInt(config.getProperty("FPS")), game.fps);
		assertEquals(Integer.parseInt(config.getProperty("screen_width")), game.renderer.getWidth());
		assertEquals(Integer.parseInt(config.getProperty("screen_height")), game.renderer.getHeight());
		assertEquals(Boolean.parseBoolean(config.getProperty("sound")), logic.sound);
		assertEquals(Double.parseDouble(config.getProperty("diameter")), logic.ball.getRect().getWidth(), 0);
		assertEquals(Double.parseDouble(config.getProperty("ballspeed")), logic.ball.initial_move_speed, 0);
		assertEquals(Double.parseDouble(config.getProperty("acceleration")), logic.ball.acceleration, 0);
		assertEquals(Double.parseDouble(config.getProperty("paddle_width")), logic.player1.getRect().getWidth(), 0);
		assertEquals(Double.parseDouble(config.getProperty("paddle_height")), logic.player2.getRect().getHeight(), 0);
		assertEquals(Double.parseDouble(config.getProperty("paddlespeed")), logic.player1.speed, 0);
		// paddle_margin shows up as the left paddle's x, which is its gap from the field's left
		// edge.
		assertEquals(Double.parseDouble(config.getProperty("paddle_margin")), logic.player2.getRect().getMinX(), 0);
		
		// A non-numeric size stops start-up.
		Path bad = Files.createTempDirectory("javapong");
		// The temporary directory comes first on the child's classpath, so its conf/config is
		// found before the packaged one.
		Files.createDirectories(bad.resolve("conf"));
		// The value wide cannot be parsed as an int, so the child prints a NumberFormatException
		// and exits with a non-zero value.
		Files.writeString(bad.resolve("conf/config"), "screen_width=wide\nscreen_height=600\nFPS=60\n");
		Process child = java(bad.toString(), Main.class.getName()).start();
		// The output is read to its end before waitFor, so the child cannot block on a full output
		// pipe.
		String output = new String(child.getInputStream().readAllBytes());
		assertTrue(child.waitFor(60, TimeUnit.SECONDS));
		assertTrue(output.contains("java.lang.NumberFormatException"));
		assertTrue(child.exitValue() != 0);
	}
	
}
