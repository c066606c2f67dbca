/*
 * Shows the count of energy objects, followed by the live count of each ernaehrung level from 0 to
 * maxalimentationlevel, each in its own hue and 50 px apart. Painting goes through an offscreen
 * buffer that is rebuilt on resize.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;

public class InfoPanelTop extends Panel{
    
    Eprobots eprobots;
    Image buffer;
    Graphics2D gBuffer;

    int currentxsize=0;
    int currentysize=0;

    int pxoffset=10;
    int pyoffset=20;

    public InfoPanelTop(Eprobots eprobots){
	this.eprobots=eprobots;
    }

    public void paint(Graphics g){
        if ((buffer==null)||(currentxsize!=this.getWidth())||(currentysize!=this.getHeight())){
    	    currentxsize=this.getWidth();
	    currentysize=this.getHeight();
	    if (currentxsize<1) currentxsize=1;
	    if (currentysize<1) currentysize=1;
	    buffer=createImage(currentxsize, currentysize);
	    gBuffer=(Graphics2D)buffer.getGraphics();
        }
        gBuffer.clearRect(0, 0, currentxsize, currentysize);

	Color c;
	float h=Tools.hueoffset(0);
	c=new Color(Color.HSBtoRGB(h, 1, 1));
	gBuffer.setColor(c);

	gBuffer.drawString(Integer.toString(eprobots.number_of_energyobjects), pxoffset, pyoffset);
	// ivcount has an entry for each level up to maxalimentationlevel because the Eprobot
	// constructor calls addivcount right after raising that level.
	for (int i=0;i<eprobots.maxalimentationlevel+1;i++){
	    h=Tools.hueoffset(Tools.getHue(eprobots,i));
	    c=new Color(Color.HSBtoRGB(h, 1, 1));
	    gBuffer.setColor(c);
	    gBuffer.drawString(eprobots.ivcount.get(i).toString(), pxoffset+50+(i*50), pyoffset);
	}


	g.drawImage(buffer, 0, 0, this);
    }
    public void update(Graphics g){
	paint(g);
    }

}
