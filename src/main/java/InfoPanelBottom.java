/*
 * Draws one status line under the simulation: the simulation panel's pixel size, lastRun and the
 * frame count, placed left to right using measured text widths. Painting goes through an offscreen
 * image that is recreated whenever the panel size changes, and update calls paint directly so the
 * default background clear is skipped.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;

public class InfoPanelBottom extends Panel{
    
    Eprobots eprobots;
    Image buffer;
    Graphics2D gBuffer;

    int currentxsize=0;
    int currentysize=0;

    int pxoffset=10;
    int pyoffset=20;

    public InfoPanelBottom(Eprobots eprobots){
	this.eprobots=eprobots;
    }

    public void paint(Graphics g){
        if ((buffer==null)||(currentxsize!=this.getWidth())||(currentysize!=this.getHeight())){
    	    currentxsize=this.getWidth();
	    currentysize=this.getHeight();
	    // Clamped to 1 so createImage never gets a zero size before the panel is laid out.
	    if (currentxsize<1) currentxsize=1;
	    if (currentysize<1) currentysize=1;
	    buffer=createImage(currentxsize, currentysize);
	    gBuffer=(Graphics2D)buffer.getGraphics();
        }
        gBuffer.clearRect(0, 0, currentxsize, currentysize);

	Color c;

	// Text contrasts with the black theme.
	if (eprobots.colortheme==Color.BLACK) c=Color.WHITE; else c=Color.BLACK;
	gBuffer.setColor(c);


	String infostring=Integer.toString(eprobots.sp.simulationpanel.getWidth())+"x"+Integer.toString(eprobots.sp.simulationpanel.getHeight());
	gBuffer.drawString(infostring, pxoffset, pyoffset);


	FontMetrics fm=g.getFontMetrics();
	int s_width=fm.stringWidth(infostring);


	String infostring2="Initial-Generation: "+eprobots.lastRun;
	gBuffer.drawString(infostring2, pxoffset+s_width+10, pyoffset);
	int s_width2=fm.stringWidth(infostring2);



	// Each string starts 10 px past the measured width of the one before it.
	gBuffer.drawString("Frames: "+Long.toString(eprobots.gframes)
			   ,pxoffset+s_width+s_width2+20, pyoffset);


	g.drawImage(buffer, 0, 0, this);
    }
    public void update(Graphics g){
	paint(g);
    }

}
