/*
 * Entry point; the Game constructor opens the window and loops.
 */
package de.calmedex.javapong;

public class Main {

	/**
	 * VERSION: Version-Number.
	 */
	
	final static String VERSION = "1.0.0";
	
	public static void main(String[] args) {
	    new Game();
	}

}
