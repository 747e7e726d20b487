package de.calmedex.javapong;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

/**
 * Keeps the highlight index and the highlighted flag of the matching Text in step.
 */
public class Menu implements KeyListener {
	
	/**
	 * options: ArrayList to save all menu-options.
	 * single, multi, exit: Menu options.
	 * back: Unused menu option.
	 * current_highlighted: The (currently) selected menu-item.
	 */
	
	ArrayList<Text> options = new ArrayList<Text>();
	
	Text single;
	Text multi;
	Text exit;
	Text back;
	
	int current_highlighted = 0;
	
	/**
	 * Constructor of the Menu class.
	 * 
	 * @param rend: Handed over render.
	 */
	
	public Menu(Renderer rend) {
		
		// Items sit 25 px apart. x is not used, because Renderer centres text.
		single = new Text("New Singleplayer-Game", 0, rend.getHeight()/5);
		multi = new Text("New Multiplayer-Game", 0, rend.getHeight()/5 + 25);
		exit = new Text("Exit", 0, rend.getHeight()/5 + 50);
		
		single.setHighlighted(true);
		
		// List order sets the index returned by getHighlightedItem(): 0 single, 1 multi, 2 exit.
		// Game's switch relies on it.
		options.add(single);
		options.add(multi);
		options.add(exit);
	}
	
	/**
	 * Registers all menu objects with the render.
	 * 
	 * @param rend: Handed over render.
	 */
	
	public void register_objects(Renderer rend) {
		if (!options.isEmpty()) {
			for (Object obj : options) {
				rend.registerObject(obj);
			}
		}
	}
	
	/**
	 * Clears the menu, by removing all objects 
	 * from render.
	 */
	
	public void remove_objects(Renderer rend) {
		if (!options.isEmpty()) {
			for (Object obj : options) {
				rend.removeObject(obj);
			}
		}
	}
	
	/**
	 * Returns the currently selected menu-item.
	 */
	
	public int getHighlightedItem() {
		return current_highlighted;
	}
	
	/**
	 * Handles normal keyboard events 
	 * in the menu screen.
	 * E.g. moving up and down through 
	 * the menu list.
	 */
	
	public void keyPressed(KeyEvent event) {
		// Any key clears and re-sets the highlight. The index is clamped to the options.
		options.get(current_highlighted).setHighlighted(false);
		
		int key_code = event.getKeyCode();
		
		if (key_code == KeyEvent.VK_DOWN) { // down
			if (current_highlighted + 1 == options.size()) {
				current_highlighted = options.size() - 1;
			} else {
				current_highlighted++;
			}
		} else if (key_code == KeyEvent.VK_UP) { // up
			if (current_highlighted - 1 == -1) {
				current_highlighted = 0;
			} else {
				current_highlighted--;
			}
		}
		
		options.get(current_highlighted).setHighlighted(true);
	}

	public void keyReleased(KeyEvent event) {
		
	}

	public void keyTyped(KeyEvent event) {
	}
	
}
