package de.calmedex.javapong;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Drives one fixed-rate loop that updates the logic and repaints.
 */
public class Game implements Runnable {
	
	/**
	 * gamemode (1: multiplayer, 2: singleplayer,
	 * 0: is menu) starts in menu-modus.
	 * prev_gamemode stores the previous gamemode,
	 * before switching to menu-modus.
	*/

	Renderer renderer;
	int conf_screen_height;
	int conf_screen_width;
	int gamemode;
	long startTime;
	int fps;
	int prev_gamemode = 0;
	Logic gamelogic;
	Properties prop;
	Menu menu;
	Audioplayer soundplayer;
	KeyListener control;
	
	/**
	 * Constructor:
	 * Reads a properties-file,
	 * initializes a renderer,
	 * creates a menu,
	 * and registers a keyboard-input listener.
	 */
	
	public Game() {
		readPreferences("/conf/config");
		
        renderer = new Renderer(new Dimension(conf_screen_width,conf_screen_height)); // width; height
        
        create_menu();
        
        renderer.getScreen().addKeyListener(new Keyboard());
        
        Thread thread = new Thread(this);
        // run() executes the endless loop directly, so this constructor never returns.
        thread.run();

	}
	
	/**
	 * The game's main loop.
	 * After updating the game's internal logic, the ms's to wait will run out,
	 * and the loop will start including the new status of the game.
	 */
	
	public void run() {
		while (true) {
			startTime = System.currentTimeMillis();
			// Stays null until a game is first started from the menu, so only the menu is drawn.
			if (gamelogic != null) gamelogic.update(gamemode);
			renderer.repaint();
			
			// Frame budget minus time spent. Example: FPS 60 gives 16 ms (integer division), minus
			// update time. An FPS of 0 throws ArithmeticException.
			long sleep = (1000 / fps) - (System.currentTimeMillis() - startTime);
			
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void new_multiplayer_game() {
		// destroy_menu() restores prev_gamemode first; the assignment below then overrides it.
		destroy_menu();
		
		if (gamelogic != null) gamelogic.removeObjects();
		
		renderer.getScreen().removeKeyListener(control);
		gamelogic = new Logic(renderer, prop);
		control = gamelogic.new Control();
		renderer.getScreen().addKeyListener(control);
		gamelogic.registerObjects();
		gamemode = 1;
	}
	
	public void new_singleplayer_game() {
		destroy_menu();
		
		if (gamelogic != null) gamelogic.removeObjects();
		
		renderer.getScreen().removeKeyListener(control);
		gamelogic = new Logic(renderer, prop);
		control = gamelogic.new Control();
		renderer.getScreen().addKeyListener(control);
		gamelogic.registerObjects();
		gamemode = 2;
	}
	
	private void readPreferences(String filename) {
        prop = new Properties();
        
        try {
                // The path is a classpath resource.
                prop.load(Game.class.getResourceAsStream(filename));
        } catch (FileNotFoundException e) {
                e.printStackTrace();
        } catch (IOException e) {
                e.printStackTrace();
        }
       
        // A missing or non-numeric key throws NumberFormatException and ends startup.
        conf_screen_height = Integer.parseInt(prop.getProperty("screen_height"));
        conf_screen_width = Integer.parseInt(prop.getProperty("screen_width"));
        fps = Integer.parseInt(prop.getProperty("FPS"));
	}
	
	/**
	 * Creates a menu-object with the renderer as parameter,
	 * registers a keyboard-listener (as menu is also a key listener),
	 * and modifies the gamemode-variable to the menu code = 0.
	 * Also saves the previous gamemode.
	 */
	
	public void create_menu()
	{
		menu = new Menu(renderer);
		menu.register_objects(renderer);
		renderer.getScreen().addKeyListener(menu);
		// Saved so that ESC returns to the mode in play. Logic.update() ignores mode 0, so the
		// game is paused while the menu is open.
		prev_gamemode = gamemode;
		gamemode = 0;
	}
	
	/**
	 * Removes the objects from the renderer,
	 * takes out the keyboard-listener,
	 * sets the menu variable = null,
	 * resets the gamemode-variable to
	 * the previous value.
	 */
	
	public void destroy_menu() {
		menu.remove_objects(renderer);
		renderer.getScreen().removeKeyListener(menu);
		menu = null;
		gamemode = prev_gamemode;
	}
	
	/**
	 * Internal class to listen to keyboard input.
	 * Handles all generic input (of both menu and ingame-mode).
	 */
	
	class Keyboard implements KeyListener {

		public void keyPressed(KeyEvent e) {
			int keycode = e.getKeyCode();
			
			if (keycode == KeyEvent.VK_ESCAPE) { // ESC was pressed
					// ESC toggles; a null menu means the game screen is showing.
					if (menu == null) {
						create_menu();
					} else {
						destroy_menu();
					}
			} else if (keycode == KeyEvent.VK_ENTER && menu != null) {
				int item = menu.getHighlightedItem();
				
				// These indices follow the order of Menu.options: single, multi, exit.
				switch (item) {
				case 0:
					new_singleplayer_game();
					break;
				case 1: 
					new_multiplayer_game();
					break;
				case 2:
					System.exit(0);
					break;
				}
				
			}
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	    
	}
     
}
