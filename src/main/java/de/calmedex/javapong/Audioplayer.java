package de.calmedex.javapong;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays one sound resource in its own thread, so the game loop does not wait for it.
 */
public class Audioplayer extends Thread {

	/**
	 * filename: Classpath path of the sound.
	 */
	
	String filename;
	
	public Audioplayer(String file) {
		filename = file;
	}
	
	/**
	 * Plays the sound whole, then closes the line.
	 */
	
	public void run() {
		try {
			AudioInputStream stream = AudioSystem.getAudioInputStream(Audioplayer.class.getResource(filename));
			SourceDataLine line = AudioSystem.getSourceDataLine(stream.getFormat());
			byte[] data = stream.readAllBytes();
			
			line.open(stream.getFormat());
			line.start();
			line.write(data, 0, data.length);
			line.drain();
			line.close();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
