/*
 * Models one creature on the world grid. The constructor places it in its cell, inherits and
 * possibly mutates ernaehrung and sight, gives it full energy and registers it in the per-level
 * live count. Each action call, while its energy stays above existenergy minus lifeenergy, runs
 * its program through engine0 or engine1 to pick a neighbor cell. It moves there if the cell is
 * empty or holds allowed food, and after eating it spawns one mutated child into niv. Every call
 * costs one energy, and setMemory must run before the first action because memory starts null.
 */
import java.util.Vector;

public class Eprobot {

    Eprobots eprobots;

    protected int x;
    protected int y;
    public int startenergie;
    /**
     * Remaining lifetime in action calls; the creature acts only while this is above
     * eprobots_existenergy minus eprobots_lifeenergy.
     */
    private int energie;
    /**
     * Core program fed to the brain each step and passed on to children; null until setMemory is
     * called.
     */
    private int[] memory;
    /**
     * State the brain keeps between steps, sized eprobotsbrainsize and starting as all zeros.
     */
    private int[] persistentmemory;
    public int ernaehrung=0;
    /**
     * Used as an index into eprobots.sehfelder, so it must stay within 0..finalsightlevel.
     */
    private int sight=0;

    public final int anzahl_nachkommen=1;

    public int meatcounter=0;
    /**
     * Result of the last brain run; a value above 400 ends the creature's life after its current
     * move.
     */
    public int laststeps=0;

    public Eprobot(Eprobots eprobots, int x, int y, int ernaehrung, int sight, boolean mutate){
	this.eprobots=eprobots;
	persistentmemory=new int[eprobots.eprobotsbrainsize];
	this.x=x;
	this.y=y;

	Terrain t=eprobots.welt[x][y];
	t.setObject(this);
	
	//ernaehrung mutiert nur mit gewisser wahrscheinlichkeit
	if (Math.random()>(1-eprobots.alimentationmutationrate)&&ernaehrung<eprobots.finalalimentationlevel&&mutate){
	    this.ernaehrung=ernaehrung+1;
	}
	else{
	    this.ernaehrung=ernaehrung;
	}

	//sight
	if (Math.random()>(1-eprobots.sightmutationrate*2)&&mutate){
	    // Reached with probability twice sightmutationrate, then up or down with even odds and
	    // clamped to 0..finalsightlevel; with the default rate 0 the outer test never passes.
	    if (Math.random()>0.5) {
		if (sight<eprobots.finalsightlevel) this.sight=sight+1; else this.sight=sight;
	    }
	    else{
		if (sight>0) this.sight=sight-1; else this.sight=sight;
	    }
	}
	else{
	    this.sight=sight;
	}

	//wenn notwendig maximales ernaehrungslevel anpassen

	if (eprobots.maxalimentationlevel<this.ernaehrung){
	    // Raised before addivcount below grows ivcount to this level, which InfoPanelTop relies
	    // on.
	    eprobots.setMaxAlimentationlevel(this.ernaehrung);
	}
	startenergie=eprobots.eprobots_existenergy;
	setEnergie(startenergie);

	//counter um lebende pro ernaehrungsgruppe für die statusanzeige
	//mitzuzählen
	eprobots.addivcount(this.ernaehrung, 1);

    }

    public void action(){
	if (energie>eprobots.eprobots_existenergy-eprobots.eprobots_lifeenergy){ //Sonst hat das Tier einfach nur geleuchtet und schließlich seine gesamte Energie '"abgegeben" also der Umwelt gespendet... das muss nun eben erarbeitet werden!
	
	    //Bewegung generieren hier
	    Vector su=Tools.umgebung(eprobots,this.x, this.y,eprobots.sehfelder[sight]);
	    // The sensed cells come from the neighborhood for this creature's sight level; the brain's
	    // output then chooses the move.
	    int n=0;
	    if (eprobots.engine==0) n=engine0(su); else n=engine1(su);
	    //weil zu schnelle probots nicht simuliert werden können...vgl Zeit
	    if (laststeps>400) setEnergie(eprobots.eprobots_existenergy-eprobots.eprobots_lifeenergy+1);
	    n=Math.abs(n);
	    // Any result maps to 0..8 and then to -1..7; e.g. -20 becomes 20, then 2, then index 1 of
	    // the movement neighborhood, while 9 becomes 0, then -1, and the creature stays put.
	    n=n%9;
	    n--; //-1 bedeutet: keine Bewegung
	    //ende bewegung
	    Vector u=Tools.umgebung(eprobots,this.x, this.y,eprobots.bewegung);
	    Terrain nt=null;
	    // Indices past the neighborhood size also mean no move.
	    if (n>=0&&n<u.size()) nt=(Terrain)u.get(n); else nt=null;
	    if (nt!=null){
		boolean leerfeld=(nt.getObject()==null);
		boolean pflanzenfresser=false;
		boolean fleischfresser=false;

		if (!leerfeld){
		    // Food is recognised by exact class name: level 0 eats only Energy, and level k eats
		    // only an active Eprobot of level k-1.
		    pflanzenfresser=(ernaehrung==0&&nt.getObject().getClass().getName().equals("Energy"));
		    fleischfresser=(ernaehrung>0&&nt.getObject().getClass().getName().equals("Eprobot")&&((Eprobot)nt.getObject()).ernaehrung==ernaehrung-1&&((Eprobot)nt.getObject()).energie>eprobots.eprobots_existenergy-eprobots.eprobots_lifeenergy);
		}

		if (leerfeld||(pflanzenfresser)||(fleischfresser)){
		    boolean teilen=false;
		    if (ernaehrung==0){
			if (nt.getObject()!=null&&nt.getObject().getClass().getName().equals("Energy")){
			    meatcounter++;
			    teilen=true;
			}
		    }
		    else{
			if (nt.getObject()!=null&&nt.getObject().getClass().getName().equals("Eprobot")){
			    Eprobot a=(Eprobot)nt.getObject();
			    // Energy 0 is below the threshold, so the prey never acts again and its own
			    // decrement never hits the threshold; that is why it is uncounted here.
			    a.setEnergie(0);
			    eprobots.addivcount(a.ernaehrung,-1);
			    meatcounter++;
			    teilen=true;
			}
		    }
		    // The old cell is cleared while x and y still hold the old position, and only then
		    // updated.
		    eprobots.welt[x][y].setObject(null);
		    x=nt.getX();
		    y=nt.getY();
		    // Overwrites whatever the target held, which is how eaten Energy or prey leaves the
		    // grid.
		    nt.setObject(this);

		    if (teilen){

			//ausgabe von memory für Durchgang an ernaehrungsgruppe
			eprobots.printmemorysample(ernaehrung,laststeps, sight, memory);

			// Free cells are looked up around the new position; if none are free, no child is born
			// but the food is still consumed.
			Vector nu=Tools.umgebung(eprobots,this.x, this.y,eprobots.bewegung);
			Vector freiefelder=Tools.freeFields(nu);
			for (int ifs=0;ifs<anzahl_nachkommen;ifs++){
			    if (freiefelder.size()>0){ //wenn freie felder vorhanden...
				int feld=Tools.myRandom(0, freiefelder.size()-1);
				Terrain freiesfeld=(Terrain)freiefelder.get(feld);
				// The child gets the parent's levels and may mutate them in its own constructor.
				Eprobot a=new Eprobot(eprobots, freiesfeld.getX(), freiesfeld.getY(),ernaehrung, sight, true);

				int[] newmemory=null;
				//cross
				if (eprobots.probability_crossingover>Math.random()){
				    Eprobot gp=Tools.getGP(eprobots, ernaehrung);
				    if (gp!=null){
					newmemory=Tools.crossover(memory, gp.memory);
				    }
				    else newmemory=memory;
				}
				else newmemory=memory;
				//endcross
				int[] newmutatedmemory=Tools.mutate(eprobots, newmemory);
				// Passing true reports the child if its program is the longest seen so far.
				a.setMemory(newmutatedmemory, true);
				eprobots.niv.add(a);
			    }
			}      
		    }
		}
	    }
	}
	// Runs on every call, whether or not the creature acted.
	setEnergie(getEnergie()-1);
	//zählt lebende des letzen zuges
	if (energie==eprobots.eprobots_existenergy-eprobots.eprobots_lifeenergy) eprobots.addivcount(ernaehrung,-1);
	// With the default threshold 0 a creature acts 200 times: energy 200 down to 1 acts, then the
	// drop to 0 both uncounts it and clears its cell.
	if (getEnergie()==0) eprobots.welt[x][y].setObject(null);
    }

    private int engine0(Vector su){
	//brain ausführen...erweitertes memory bilden
	//       memory plus persistent memory plus umgebung
	int[] tmpmemory_extended=new int[memory.length+1+eprobots.eprobotsbrainsize+su.size()];  
	// The layout is memory, one output slot at index memory.length, persistent memory, then one
	// code per sensed cell; e.g. with 45 program cells and brainsize 10, the output is at 45,
	// state at 46..55 and inputs from 56.
	System.arraycopy(memory,0,tmpmemory_extended,0,memory.length);
	System.arraycopy(persistentmemory,0,tmpmemory_extended,memory.length+1,eprobots.eprobotsbrainsize );

	for (int i=0;i<su.size();i++){
	    Terrain t=(Terrain)su.get(i);
	    tmpmemory_extended[memory.length+1+eprobots.eprobotsbrainsize+i]=Tools.objectToNumber(eprobots, t.getObject());
	}
	laststeps=Tools.compute(eprobots, tmpmemory_extended);
	
	// State is copied back so the next step sees what this run wrote; the output slot is 0 if the
	// run leaves it untouched.
	System.arraycopy(tmpmemory_extended, memory.length+1, persistentmemory, 0, eprobots.eprobotsbrainsize);
	return tmpmemory_extended[memory.length];
    }

    /**
     * Passes four rows (core copy, persistent state, inputs and a one-cell output) to compute_new2
     * and returns the output cell.
     */
    private int engine1(Vector su){
	int[][] datamemory=new int[4][];

	//Core
	datamemory[0]=new int[memory.length];
	// A copy, so writes to the core row leave the inherited program unchanged.
	System.arraycopy(memory,0,datamemory[0],0,memory.length);

	//PersistentMemory
	datamemory[1]=persistentmemory;

	//Input
	datamemory[2]=new int[su.size()];
	for (int i=0;i<su.size();i++){
	    Terrain t=(Terrain)su.get(i);
	    datamemory[2][i]=Tools.objectToNumber(eprobots, t.getObject());
	}

	//Output
	datamemory[3]=new int[1];

	// Row 1 is the persistentmemory array itself, so in-place writes persist without the copy-back
	// that engine0 needs.
	laststeps=Tools.compute_new2(eprobots, datamemory);

	return datamemory[3][0];
    }


    /**
     * Stores the array without copying; with systemout set, a program longer than any seen so far
     * updates highestcoreprogramsize and is printed.
     */
    public void setMemory(int[] memory, boolean systemout){
	this.memory=memory;
	if (systemout){
	    if (memory.length>eprobots.highestcoreprogramsize){
		eprobots.highestcoreprogramsize=memory.length;
		System.out.println("Rekord coreprogramsize:"+memory.length);
	    }
	}
    }

    public void setPMemory(int[] pmemory){
	this.persistentmemory=pmemory;
    }

    public int getEnergie(){
	return energie;
    }
    public void setEnergie(int energy){
	this.energie=energy;
    }
    public int[] getMemory(){
	return this.memory;
    }

    public String toString(){
	StringBuffer out=new StringBuffer();
	out.append("x="+x+"\n");
	out.append("y="+y+"\n");
	out.append("energy="+energie+"\n");
	out.append("alimentation="+ernaehrung+"\n");
	out.append("sight="+sight+"\n");
	out.append("memory="+Tools.memoryout(memory)+"\n");
	out.append("pmemory="+Tools.memoryout(persistentmemory)+"\n\n");
	return out.toString();
    }

}
