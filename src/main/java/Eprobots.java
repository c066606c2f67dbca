/*
 * Holds the simulation settings, the Terrain grid and the shared counters, and starts the program
 * either as an applet through init or as a window through main. Both paths call startup, which
 * loads the fixed settings, builds the grid and neighborhood vectors, then runs objectsetup. A
 * SuperPanel is created only after that, so sp is still null during the first worldinit. Eprobot
 * instances read the settings and grid directly and report births and deaths through addivcount,
 * which the info panels read when painting.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class Eprobots extends Applet{

   long SLEEP=1;

   public int engine; 
   public double alimentationmutationrate;
   public double sightmutationrate;
   public double mutationrate;
   public int mutationpower;
   public int NUMBER_OF_INDIVIDUALS;
   public int foodupdaterate;
   public int finalalimentationlevel;
   public int finalsightlevel;
   int NUMBER_OF_XFIELDS;
   int NUMBER_OF_YFIELDS;
   public Terrain[][] welt;

   /**
    * Eprobots act while their energy exceeds existenergy minus lifeenergy; the equal defaults give
    * a threshold of 0.
    */
   int eprobots_existenergy;
   int eprobots_lifeenergy;

   public int eprobotsbrainsize; //Größe des persistenten memories

   public int coreprogramsize;
   public int finalcoreprogramsize;
   public double probability_crossingover;
   public double programlengthmutationrate;


   public int initsight;
   public final int MAX_STEPS=10000;

   public int number_of_energyobjects;
   public Vector ivcount; //integer vector to count alive eprobots 
   /**
    * Running sum of all ivcount entries, kept in step by addivcount.
    */
   public int ivallcount;
   public Vector iv;
   /**
    * Children born during action are added here, not to iv.
    */
   public Vector niv;

   Vector bewegung;
   /**
    * Indexed by sight level 0..finalsightlevel.
    */
   public Vector[] sehfelder;

   Thread my_thread=null;
   boolean running = false;
   boolean painting = true;
   int refreshrate=1;

   public int maxalimentationlevel;
   public String lastRun;
   public int highestcoreprogramsize;
   public long gframes; 

   private int neweprobotcounter=0;

   Frame f;
   public SuperPanel sp; 

   public Color colortheme=Color.BLACK;

   public static final int APPLICATION=0;
   public static final int APPLET=1;
   public int whoami=APPLET;


   /**
    * Fixed values; most of them are shown by InfoPanelRight.
    */
   private void loadsettings(){
	   engine=0;

       //General Lifesettings
       eprobots_existenergy=200; //higher energy means longer living
       eprobots_lifeenergy=200;
	   //existenergy>=lifeenergy always true

       // The size of the field
       NUMBER_OF_XFIELDS=200;
       NUMBER_OF_YFIELDS=200;

       NUMBER_OF_INDIVIDUALS=2000;
       foodupdaterate=1;

       alimentationmutationrate=0.01;
       finalalimentationlevel=30;
       mutationrate=0.01;
       mutationpower=400;

       finalsightlevel=3;

       coreprogramsize=45; //siehe auch finalcoreprogramsize
       finalcoreprogramsize=100;
       eprobotsbrainsize=10;

       initsight=1;

       // A rate of 0.0 disables crossover, and sightmutationrate 0 disables sight mutation, since
       // both are compared against Math.random.
       probability_crossingover=0.0;
       programlengthmutationrate=0.0;
       sightmutationrate=0;

   }

   /**
    * Resets the grid and every counter; it must follow loadsettings because the sizes and
    * finalsightlevel come from there.
    */
   public void worldinit(){
       sehfelder=new Vector[finalsightlevel+1];
       welt=new Terrain[NUMBER_OF_XFIELDS][NUMBER_OF_YFIELDS];
       for (int x=0;x<NUMBER_OF_XFIELDS;x++){
           for (int y=0;y<NUMBER_OF_YFIELDS;y++){
               welt[x][y]=new Terrain(this, x, y);
           }
       }
       iv=new Vector();
       niv=new Vector();

       ivcount=new Vector();
       // Level 0 gets an entry up front because InfoPanelTop reads ivcount.get(0) even before any
       // creature registers.
       ivcount.add(new Integer(0));   
       ivallcount=0;
       maxalimentationlevel=0;
       number_of_energyobjects=0;

       bewegung=Tools.getEnvironmentPoints_distance(1);
       // Entry i is built for distance i and is what an Eprobot with sight i senses.
       for (int i=0;i<finalsightlevel+1;i++) sehfelder[i]=Tools.getEnvironmentPoints_distance(i);
       
       lastRun=new String();
       highestcoreprogramsize=0;
       gframes=0;

       
       //Infopanel etc.
       if (sp!=null){
           // Skipped during startup, since sp is created afterwards.
           sp.simulationpanel.computecellwidthandheight();
       }

   }

   /**
    * The world must exist before SuperPanel is built from it.
    */
   public void init(){
       startup();
       sp=new SuperPanel(this); 
       setLayout(new BorderLayout());
       add("Center", sp);
   }

   public void startup(){
       loadsettings();
       worldinit();
       objectsetup();
   }

   public void objectsetup(){
   }



   public static void main(String[] args){
       System.out.println("main");
       Eprobots eprobots=new Eprobots();
       eprobots.startup();
       // Set after startup, so whoami still reads APPLET while startup runs.
       eprobots.whoami=APPLICATION;

       eprobots.f=new Frame();
       eprobots.f.addWindowListener(eprobots.new Closewla());
       eprobots.sp=new SuperPanel(eprobots); 
       eprobots.f.add(eprobots.sp);
       eprobots.f.setSize(780, 570);
       eprobots.f.setTitle("Eprobots");
       eprobots.f.setVisible(true);

   }
   

   /**
    * Callers check running first.
    */
   protected void stopThread(){
       running=false;
       my_thread.stop();
   }

   public void start(){
   }


   public void destroy(){
       if (running) stopThread();
   }

   /**
    * Places level-0 creatures in column 1 and column NUMBER_OF_XFIELDS-2 on odd rows. With 200
    * rows f runs 0..98, giving rows 1..197, 99 per side and 198 in all. They are created with
    * mutate true, so some may start one level higher.
    */
   public void initEprobots(){    
       //left 
       for (int f=0;f<(NUMBER_OF_YFIELDS/2)-1;f++){
           int[] memory=new int[coreprogramsize];
           Tools.programinit(this, memory, initsight);
           Eprobot a=new Eprobot(this, 1, (f*2)+1, 0, initsight, true);
           a.setMemory(memory, true);
           iv.add(a);
       }
       //right 
       for (int f=0;f<(NUMBER_OF_YFIELDS/2)-1;f++){
           int[] memory=new int[coreprogramsize];
           Tools.programinit(this,memory,initsight);
           Eprobot a=new Eprobot(this, NUMBER_OF_XFIELDS-2, (f*2)+1, 0, initsight, true);
           a.setMemory(memory, true);
           iv.add(a);
       }
   }

  
   public void setMaxAlimentationlevel(int alevel){
       maxalimentationlevel=alevel;
   }

    public void setGframes(long gframes) {
        this.gframes = gframes;
        // Refreshes the bottom panel only on every 100th frame; sp must already exist.
        if (gframes%100==0) Tools.updatePanel(sp.infopanelbottom);
    }

    /***
    *Zaehlt die Eprobots pro Ernaehrungsgruppe bei An- und Abmeldung
    ***/
    public void addivcount(int ernaehrung, int v){
	// Grows ivcount with zero entries until index ernaehrung exists; e.g. [5] with addivcount(2,1)
	// becomes [5,0,1], and ivallcount rises by 1.
	while( ivcount.size()<ernaehrung+1){
	    ivcount.add(new Integer(0));
	}

	Integer i=(Integer)ivcount.get(ernaehrung);
	int ii=i.intValue()+v;
	ivcount.set(ernaehrung,ii);
	ivallcount=ivallcount+v;
    }

    private class Closewla extends WindowAdapter{
	public void windowClosing(WindowEvent e){
	    if (running) stopThread();
	    System.exit(0);
	}
    }
    

    public void printmemorysample(int ernaehrung,int steps,int sight,int[] memory){
	neweprobotcounter++;
	// Prints only on every 10000th call and resets the counter then.
	if (neweprobotcounter==10000){
	    neweprobotcounter=0;
	    System.out.println("ernaehrung: "+ernaehrung+" sight: "+sight+" steps: "+steps);
	    System.out.println(Tools.memoryout(memory));
	    System.out.println("---");
	}
    }

    /**
     * Returns 1 at the middle row and falls linearly toward the edges: with 200 rows, row 50 gives
     * 0, row 0 gives -1 and row 199 gives -0.98.
     */
    public double getGradient_q(int randx, int randy){
	int middle_y=(NUMBER_OF_YFIELDS/2);
	int distance_y=Math.abs(middle_y-randy);
	double distance_y_rel=(double)distance_y/middle_y;

        //yprop=1 when randy=middle_y (linear up and down)
	double yprop=1-(distance_y_rel*2);
	return yprop;
    }

}
