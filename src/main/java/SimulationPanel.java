/*
 * Draws the simulation grid into an off-screen image and then copies that image onto the panel.
 * paint rebuilds the buffer and the cell size whenever the panel's size changes. It then clears
 * the buffer unless clear is off and draws grid lines when the static grid flag is set. Last, it
 * fills one cell for each occupied terrain square: Eprobots by diet hue, faded by energy used;
 * Energy in a fixed hue; anything else in the theme's contrast color. update calls paint directly,
 * so AWT never erases the panel before each repaint.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;

public class SimulationPanel extends Panel {
	Eprobots eprobots;

	/**
	 * Back buffer sized to the panel; it is replaced only when the panel's width or height
	 * changes.
	 */
	Image buffer;
	Graphics2D gBuffer;
	int currentxsize = 0, currentysize = 0;
	int cellwidth, cellheight;
	
	/**
	 * Scales how far a bot's color fades as it loses energy; at 1.0 a bot with energy 0 is fully
	 * faded.
	 */
	double faerbung = 1.0;

	/**
	 * Margin in pixels around the grid on every side.
	 */
	int pxoffset = 10, pyoffset = 10;
	
	/**
	 * Static, so one setting applies to every SimulationPanel.
	 */
	static boolean grid = false;
	boolean clear = true;
	
	public SimulationPanel(Eprobots eprobots) {
		this.eprobots = eprobots;
	}
	
	public void paint(Graphics g) {
		if (buffer == null || currentxsize!=getWidth() || currentysize!=getHeight()) {
			currentxsize = getWidth(); currentysize = getHeight();
			// Cell sizes use the unclamped panel size; the clamp below only keeps the image at
			// least 1x1 for createImage.
			computecellwidthandheight();

			if (currentxsize<1) currentxsize=1;
			if (currentysize<1) currentysize=1;
			buffer = createImage(currentxsize,currentysize);
			gBuffer = (Graphics2D) buffer.getGraphics();
		}

		// With clearing off, cells that have become empty keep their old color.
		if (clear) gBuffer.clearRect(0, 0, currentxsize, currentysize);
		
		if (eprobots.colortheme == Color.BLACK)
			gBuffer.setColor(new Color(255,255,255));
		else if (eprobots.colortheme == Color.WHITE)
			gBuffer.setColor(new Color(0,0,0));
		//Als Gitter
		if (grid) {
			// One more line than there are columns, so the grid is closed on both sides.
			for (int x=0; x<eprobots.NUMBER_OF_XFIELDS+1; x++) { //x-Achse
				int x1 = pxoffset + x*cellwidth, x2 = x1,
					y1 = pyoffset, y2 = eprobots.NUMBER_OF_YFIELDS*cellheight+pyoffset;
				gBuffer.drawLine( x1, y1, x2, y2);
			}
			for (int x=0; x<eprobots.NUMBER_OF_YFIELDS+1; x++) { //y-Achse
				int x1 = pxoffset, x2 = eprobots.NUMBER_OF_XFIELDS*cellwidth+pxoffset,
					y1 = pyoffset + x*cellheight, y2 = y1;
				gBuffer.drawLine( x1, y1, x2, y2);//ZEICHNET DIE LINIEN
			}
		}
		for (int x=0; x<eprobots.NUMBER_OF_XFIELDS; x++) {
			for (int y=0; y<eprobots.NUMBER_OF_YFIELDS; y++) {
				Terrain t = eprobots.welt[x][y];
				Eprobot bot;
				if (t.getObject()!=null) {
					// Matches the class's full name, so only the classes named Eprobot and Energy
					// in the default package take these branches.
					if (t.getObject().getClass().getName().equals("Eprobot")) {
						bot = (Eprobot)t.getObject();
						double FARBFAKTORMAX = 1.0/bot.startenergie; 
						double FARBFAKTOR = FARBFAKTORMAX*faerbung;
						// Example: startenergie 100 and energy 25 give FARBFAKTOR 0.01 and r 0.75.
						double r = (bot.startenergie-bot.getEnergie())*FARBFAKTOR;
						float h = Tools.hueoffset(Tools.getHue(eprobots, bot.ernaehrung));
						Color c;
						// With the black theme r lowers the brightness toward black; otherwise it
						// lowers the saturation toward white.
						if (eprobots.colortheme == Color.BLACK)
							c = new Color(Color.HSBtoRGB(h, 1, 1-(float)r)); // Die Nahrung der Roboter ist farbcodiert
						else
							c = new Color(Color.HSBtoRGB(h, 1-(float)r, 1));			
						gBuffer.setColor(c);
						myfillRect(x, y);
					}
					else if (t.getObject().getClass().getName().equals("Energy")) {
						Color c = new Color(Color.HSBtoRGB(Tools.hueoffset(0), 1, 1)); // Die Farbe der Pflanze ist fixiert
						gBuffer.setColor(c);
						myfillRect(x, y);
					}
					else {
						if (eprobots.colortheme == Color.WHITE)
							gBuffer.setColor(new Color(0,0,0));
						else if (eprobots.colortheme == Color.BLACK)
							gBuffer.setColor(new Color(255,255,255));
						myfillRect(x, y);
					}
				}
			}//end of for y
		}//end of for x
		g.drawImage(buffer, 0,0, this);
	}//end of paint()
	
	public void computecellwidthandheight() {
		// Integer division, so the leftover pixels stay unused at the right and bottom; for a
		// width of 520 and 50 fields the cell width is (520-20)/50 = 10.
		cellwidth  = (currentxsize-2*pxoffset) / eprobots.NUMBER_OF_XFIELDS;
		cellheight = (currentysize-2*pyoffset) / eprobots.NUMBER_OF_YFIELDS;
	}
	
	private void myfillRect(int x, int y) {
		// With the grid on, the fill is inset by one pixel so the grid lines stay visible.
		if (grid)	gBuffer.fillRect( pxoffset+1+x*cellwidth, pyoffset+1+y*cellheight, cellwidth-1, cellheight-1 );
		else		gBuffer.fillRect( pxoffset+x*cellwidth, pyoffset+y*cellheight, cellwidth, cellheight );
	}
	
	public void update(Graphics g) {
		paint(g);
	}
}
