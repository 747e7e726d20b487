/*
 * Draws the game in one panel inside its own window. Other classes add balls, paddles and texts to
 * a shared list. Each repaint walks that list and draws every entry by its exact class, so adding
 * or removing an entry changes the next frame. The panel's visible area also serves as the playing
 * field.
 */
package de.calmedex.javapong;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Renderer extends JPanel {
	
	/**
	 * serialversionUID: Internal version number.
	 * screen: Screen object, which is used
	 * 			to initialize new JFrame.
	 * f_menu: Font for in-game text.
	 * objects: ArrayList which stores 
	 * 			all game objects.
	 */
	
	private static final long serialVersionUID = 1L;
	
	private JFrame screen;
	private Graphics2D g2d;
	Font f_menu;
	
	/**
	 * Kept in insertion order and may hold an object twice; later entries are drawn over earlier
	 * ones.
	 */
	private ArrayList<Object> objects = new ArrayList<Object>();
	
	/**
	 * Constructor of renderer-class.
	 *
	 * creates new JFrame,
	 * adds JPanel and initiates font.
	 * @param screen_size: Size of the panel.
	 */
	
	public Renderer(Dimension screen_size) {
        screen = new JFrame();
        screen.setFocusable(true);
        screen.setTitle("JavaPong v."+Main.VERSION);
        screen.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        screen.setResizable(false);
        setPreferredSize(screen_size);
        setBackground(Color.black);
        
        screen.add(this);
        screen.setVisible(true);
        // pack sizes the frame so the panel gets its preferred size, which the playing field
        // rectangle is then read from.
        screen.pack();
        
        f_menu = new Font("SANS_SERIF", Font.BOLD, 20);
        
    }
	
	public void paint(Graphics g) {
		super.paint(g);
		
		g2d = (Graphics2D) g;
		
		g2d.setFont(f_menu);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); // Makes text smoother
		setDoubleBuffered(true);
		
		g2d.setColor(Color.white); // standard color;
		
		// objects are being rendered here
		
		if (!objects.isEmpty()) {
			for (Object obj : objects) {
				// Exact class match, not instanceof, so a subclass or any other type is skipped.
				if (obj.getClass() == Text.class) {
					Text t = (Text) obj;
					
					FontMetrics fm = g.getFontMetrics();
					int w = fm.stringWidth(t.getString());
					
					if (t.isHighlighted()) {
						g2d.setColor(Color.green);
					} else {
						g2d.setColor(Color.white);
					}
	
					// Centers horizontally and ignores the Text's own x: a 640-wide panel and a
					// 200-pixel string give x = 220.
					g2d.drawString(t.getString(), (getWidth() - w)/2, t.getY());
					
				} else if (obj.getClass() == Ball.class) {
					g2d.setColor(Color.red);
					// Width is used for both sides, so the ball is drawn as a circle of its
					// diameter.
					g2d.fillOval((int)((Ball) obj).getRect().getMinX(), (int)((Ball) obj).getRect().getMinY(), 
							(int)((Ball) obj).getRect().getWidth(), (int)((Ball) obj).getRect().getWidth());
					
				} else if (obj.getClass() == Paddle.class) {
					g2d.setColor(Color.gray);
					g2d.fill(((Paddle) obj).getRect());
				}
			}
		}
	
		
		Toolkit.getDefaultToolkit().sync();
		
	}
	
	public Rectangle2D getScreenRect() {
		
		return getVisibleRect();
		
	}
	
	public void registerObject(Object obj) {
		objects.add(obj);
	}
	
	public void removeObject(Object obj) {
		// Removes the first entry equal to obj; an unregistered object leaves the list unchanged.
		objects.remove(obj);
	}
	
	public void clear() {
		objects.clear();
	}
	
	public JFrame getScreen() {
		return screen;
	}
	
}
