/*
 * Lists the current simulation settings, one label per line, read fresh from Eprobots at every
 * paint. The lines are drawn on an offscreen buffer that is rebuilt when the panel is resized and
 * then copied to the screen in one step.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Panel;

public class InfoPanelRight extends Panel{
    
    Eprobots eprobots;
    Image buffer;
    Graphics2D gBuffer;

    int currentxsize=0;
    int currentysize=0;

    int pxoffset=10;
    int pyoffset=10;

    public InfoPanelRight(Eprobots eprobots){
	this.eprobots=eprobots;
    }

    public void paint(Graphics g){
        if ((buffer==null)||(currentxsize!=this.getWidth())||(currentysize!=this.getHeight())){
	    currentxsize=this.getWidth();
	    currentysize=this.getHeight();
	    // Clamped so createImage is never given a zero size.
	    if (currentxsize<1) currentxsize=1;
	    if (currentysize<1) currentysize=1;
	    buffer=createImage(currentxsize, currentysize);
	    gBuffer=(Graphics2D)buffer.getGraphics();
        }
        gBuffer.clearRect(0, 0, currentxsize, currentysize);

	Color c;
	if (eprobots.colortheme==Color.BLACK) c=Color.WHITE; else c=Color.BLACK;
	gBuffer.setColor(c);


	gBuffer.drawString("Engine: "+eprobots.engine, pxoffset, pyoffset);



	//jede weitere zeile 15 pixel tiefer
	int index=1;


	// Line i is drawn at 10+15*i, so the engine line sits at 10 and the seventeenth line, PropCO,
	// at 265.
	gBuffer.drawString("Size: "
			   +eprobots.NUMBER_OF_XFIELDS+","
			   +eprobots.NUMBER_OF_YFIELDS
			   ,pxoffset, pyoffset+(index*15));
	index++;
	gBuffer.drawString("NOI: "+eprobots.NUMBER_OF_INDIVIDUALS
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("FoodUR: "+eprobots.foodupdaterate
			   ,pxoffset, pyoffset+(index*15));
	index++;
	gBuffer.drawString("Mrate: "+eprobots.mutationrate
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("Mpower: "+eprobots.mutationpower
			   ,pxoffset, pyoffset+(index*15));
	index++;


	gBuffer.drawString("AMrate: "+eprobots.alimentationmutationrate
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("FAlevel: "+eprobots.finalalimentationlevel
			   ,pxoffset, pyoffset+(index*15));
	index++;
	
	// PSize is the program length that initEprobots gives each starting creature.
	gBuffer.drawString("PSize: "+eprobots.coreprogramsize
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("FPSize: "+eprobots.finalcoreprogramsize
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("PLMrate: "+eprobots.programlengthmutationrate
			   ,pxoffset, pyoffset+(index*15));
	index++;


	
	// CSize shows eprobotsbrainsize, the length of each creature's persistent memory.
	gBuffer.drawString("CSize: "+eprobots.eprobotsbrainsize
			   ,pxoffset, pyoffset+(index*15));
	index++;
  
	// ExistE minus LifeE is the energy threshold below which an Eprobot stops acting.
	gBuffer.drawString("ExistE: "+eprobots.eprobots_existenergy
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("LifeE: "+eprobots.eprobots_lifeenergy
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("InitSight: "+eprobots.initsight
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("FSlevel: "+eprobots.finalsightlevel
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("SMrate: "+eprobots.sightmutationrate
			   ,pxoffset, pyoffset+(index*15));
	index++;

	gBuffer.drawString("PropCO: "+eprobots.probability_crossingover
			   ,pxoffset, pyoffset+(index*15));
	index++;


	g.drawImage(buffer, 0, 0, this);
    }
    /**
     * Overridden so AWT does not clear the panel before paint copies the buffer over it.
     */
    public void update(Graphics g){
	paint(g);
    }

}
