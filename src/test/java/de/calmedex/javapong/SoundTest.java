/*
 * Plays a singleplayer match through GameTest's helpers and checks what the sound output captures:
 * each case deletes the capture file, causes a lost point or a paddle hit, and compares the file
 * with the decoded samples of the expected wav. The last case switches sound off in the game's
 * properties before a new match and checks that no capture file appears.
 */
package de.calmedex.javapong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioSystem;

import org.junit.Test;

/**
 * Sound through the stand-in device of stubs/asound.conf, which writes what is played into a file.
 */
public class SoundTest {

	static final File PLAYED = new File("/tmp/javapong-sound.raw");
	
	static void assertPlayed(String sound) throws Exception {
		byte[] samples = AudioSystem.getAudioInputStream(SoundTest.class.getResource(sound)).readAllBytes();
		// Waits up to 100 × 50 ms = 5 s until the capture reaches the sound's full sample length,
		// so the file is not compared while only partly written.
		for (int i = 0; i < 100 && !(PLAYED.exists() && PLAYED.length() == samples.length); i++) Thread.sleep(50);
		assertArrayEquals(samples, Files.readAllBytes(PLAYED.toPath()));
	}
	
	/**
	 * Puts the ball, moving right, onto the right paddle's middle.
	 */
	static void hitRightPaddle(Logic logic) {
		logic.ball.setVeloX(1);
		logic.ball.setVeloY(0);
		logic.ball.setY(logic.player1.getRect().getCenterY() - 10);
		logic.ball.setX(logic.player1.getRect().getMinX() - 22);
	}
	
	@Test
	public void hitsAndPointsPlayTheirSoundsOnlyWithSoundOn() throws Exception {
		Game game = GameTest.start();
		GameTest.press(game, KeyEvent.VK_ENTER);
		Logic logic = game.gamelogic;
		assertTrue(logic.sound);
		
		PLAYED.delete();
		logic.ball.setX(-100);
		assertPlayed("/sound/lose.wav");
		
		// Waits out the ball's rest after the point, so it is moving again before it is aimed at
		// the paddle.
		Thread.sleep(2200);
		PLAYED.delete();
		hitRightPaddle(logic);
		assertPlayed("/sound/paddle.wav");
		
		// sound=false in the settings: a fresh match plays nothing.
		GameTest.press(game, KeyEvent.VK_ESCAPE);
		game.prop.setProperty("sound", "false");
		GameTest.press(game, KeyEvent.VK_ENTER);
		logic = game.gamelogic;
		PLAYED.delete();
		logic.ball.setX(-100);
		Thread.sleep(300);
		assertEquals("0 - 1", logic.score_text.getString());
		Thread.sleep(2200);
		hitRightPaddle(logic);
		Thread.sleep(300);
		// A negative x velocity shows the paddle hit happened, even though no capture file was
		// written.
		assertTrue(logic.ball.getVeloX() < 0);
		Thread.sleep(700);
		assertFalse(PLAYED.exists());
	}
	
}
