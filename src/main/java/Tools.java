import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Static helpers: the grid's neighbourhoods, the machine that runs a probot's program, mutation,
 * colours, panel refresh, and Save/Load.
 */
public class Tools{

    // Plants show at hueoffset(0), green. Level hues step by the golden ratio from LEVELHUE0, so
    // neighbouring levels lie far apart and none falls on 0.
    static final float HUEOFFSET=1f/3;
    static final float LEVELHUE0=0.61f;
    static final float LEVELHUESTEP=0.618034f;

    public static int myRandom(int min, int max){
	return min+(int)(Math.random()*(max-min+1));
    }

    public static Vector getEnvironmentPoints_distance(int d){
	Vector points=new Vector();
	for (int dx=-d;dx<=d;dx++){
	    for (int dy=-d;dy<=d;dy++){
		if (dx!=0||dy!=0) points.add(new Point(dx, dy));
	    }
	}
	return points;
    }

    /**
     * The cells at (x,y) plus each offset. Cells off the grid are left out, so at an edge the
     * Vector is shorter.
     */
    public static Vector umgebung(Eprobots eprobots, int x, int y, Vector points){
	Vector cells=new Vector();
	for (int i=0;i<points.size();i++){
	    Point p=(Point)points.get(i);
	    int ux=x+p.x;
	    int uy=y+p.y;
	    if (ux>=0&&ux<eprobots.NUMBER_OF_XFIELDS&&uy>=0&&uy<eprobots.NUMBER_OF_YFIELDS) cells.add(eprobots.welt[ux][uy]);
	}
	return cells;
    }

    public static Vector freeFields(Vector cells){
	Vector free=new Vector();
	for (int i=0;i<cells.size();i++){
	    Terrain t=(Terrain)cells.get(i);
	    if (t.getObject()==null) free.add(t);
	}
	return free;
    }

    /**
     * What a probot sees: 0 empty, 1 Energy, ernaehrung+2 for an Eprobot.
     */
    public static int objectToNumber(Eprobots eprobots, Object object){
	if (object instanceof Energy) return 1;
	if (object instanceof Eprobot) return ((Eprobot)object).ernaehrung+2;
	return 0;
    }

    public static float getHue(Eprobots eprobots, int level){
	return (LEVELHUE0+level*LEVELHUESTEP)%1;
    }

    public static float hueoffset(float hue){
	return (hue+HUEOFFSET)%1;
    }

    public static void updatePanels(Eprobots eprobots){
	updateLivePanels(eprobots);
	updatePanel(eprobots.sp.infopanelbottom);
    }

    public static void updateLivePanels(Eprobots eprobots){
	updatePanel(eprobots.sp.simulationpanel);
	updatePanel(eprobots.sp.infopaneltop);
    }

    /** Repaints the panel at once, and releases the graphics context it draws with. */
    public static void updatePanel(Component panel){
	Graphics g=panel.getGraphics();
	panel.update(g);
	g.dispose();
    }

    /**
     * Fills a new program with cell numbers of the extended memory that engine0 builds for this
     * sight.
     */
    public static void programinit(Eprobots eprobots, int[] memory, int sight){
	int l=memory.length+1+eprobots.eprobotsbrainsize+eprobots.sehfelder[sight].size();
	for (int i=0;i<memory.length;i++) memory[i]=myRandom(0, l-1);
    }

    /**
     * Runs m as program and data. An instruction is op,a,b,c with op=cell mod 6 and a,b,c cells of
     * m: 0 [c]=[a]+[b], 1 [c]=[a]-[b], 2 [c]=[a], 3 [c]=a, 4 jump to c if [a]>[b], 5 stop. Returns
     * the number of instructions executed, at most MAX_STEPS.
     */
    public static int compute(Eprobots eprobots, int[] m){
	return run(eprobots, m, m.length);
    }

    /**
     * The same machine with row 0 as the program and all rows read as one sequence of cells.
     */
    public static int compute_new2(Eprobots eprobots, int[][] rows){
	int size=0;
	for (int i=0;i<rows.length;i++) size+=rows[i].length;
	int[] m=new int[size];
	int pos=0;
	for (int i=0;i<rows.length;i++){
	    System.arraycopy(rows[i], 0, m, pos, rows[i].length);
	    pos+=rows[i].length;
	}
	int steps=run(eprobots, m, rows[0].length);
	// writes go back into the rows themselves: row 1 is the probot's live persistent memory
	pos=0;
	for (int i=0;i<rows.length;i++){
	    System.arraycopy(m, pos, rows[i], 0, rows[i].length);
	    pos+=rows[i].length;
	}
	return steps;
    }

    private static int run(Eprobots eprobots, int[] m, int programlength){
	int pc=0;
	int steps=0;
	while (steps<eprobots.MAX_STEPS&&pc+4<=programlength){
	    int op=Math.floorMod(m[pc], 6);
	    int a=Math.floorMod(m[pc+1], m.length);
	    int b=Math.floorMod(m[pc+2], m.length);
	    int c=Math.floorMod(m[pc+3], m.length);
	    steps++;
	    pc+=4;
	    if (op==0) m[c]=m[a]+m[b];
	    else if (op==1) m[c]=m[a]-m[b];
	    else if (op==2) m[c]=m[a];
	    else if (op==3) m[c]=a;
	    else if (op==4){
		if (m[a]>m[b]) pc=c;
	    }
	    else break;
	}
	return steps;
    }

    /**
     * A mutated copy. Each cell changes with mutationrate by up to mutationpower; with
     * programlengthmutationrate the program grows or shrinks by one cell within
     * 1..finalcoreprogramsize.
     */
    public static int[] mutate(Eprobots eprobots, int[] memory){
	int length=memory.length;
	if (Math.random()<eprobots.programlengthmutationrate){
	    if (Math.random()<0.5){
		if (length<eprobots.finalcoreprogramsize) length++;
	    }
	    else{
		if (length>1) length--;
	    }
	}
	int[] m=new int[length];
	System.arraycopy(memory, 0, m, 0, Math.min(length, memory.length));
	for (int i=0;i<length;i++){
	    if (Math.random()<eprobots.mutationrate) m[i]+=myRandom(-eprobots.mutationpower, eprobots.mutationpower);
	}
	return m;
    }

    public static int[] crossover(int[] a, int[] b){
	int[] m=new int[a.length];
	System.arraycopy(a, 0, m, 0, a.length);
	int cut=myRandom(0, a.length);
	for (int i=cut;i<a.length&&i<b.length;i++) m[i]=b[i];
	return m;
    }

    /**
     * A random living Eprobot of that diet level, or null.
     */
    public static Eprobot getGP(Eprobots eprobots, int ernaehrung){
	Vector gps=new Vector();
	for (int i=0;i<eprobots.iv.size();i++){
	    Eprobot e=(Eprobot)eprobots.iv.get(i);
	    if (e.getEnergie()>0&&e.ernaehrung==ernaehrung) gps.add(e);
	}
	if (gps.size()==0) return null;
	return (Eprobot)gps.get(myRandom(0, gps.size()-1));
    }

    public static String memoryout(int[] memory){
	StringBuffer out=new StringBuffer();
	for (int i=0;i<memory.length;i++){
	    if (i>0) out.append(",");
	    out.append(memory[i]);
	}
	return out.toString();
    }

    /**
     * Writes each living Eprobot as its toString record.
     */
    public static void dump(Eprobots eprobots, String file){
	try{
	    PrintWriter out=new PrintWriter(new FileWriter(file));
	    for (int i=0;i<eprobots.iv.size();i++){
		Eprobot e=(Eprobot)eprobots.iv.get(i);
		if (e.getEnergie()>0) out.print(e.toString());
	    }
	    out.close();
	}
	catch (IOException e){
	    System.out.println(e);
	}
    }

    /**
     * Empties the world and places the Eprobots of a dump. The pmemory line ends a record.
     */
    public static void loaddump(Eprobots eprobots, String file){
	try{
	    BufferedReader in=new BufferedReader(new FileReader(file));
	    eprobots.worldinit();
	    int x=0, y=0, energy=0, alimentation=0, sight=0;
	    int[] memory=null;
	    String line;
	    while ((line=in.readLine())!=null){
		int i=line.indexOf('=');
		if (i<0) continue;
		String key=line.substring(0, i);
		String value=line.substring(i+1);
		if (key.equals("x")) x=Integer.parseInt(value);
		else if (key.equals("y")) y=Integer.parseInt(value);
		else if (key.equals("energy")) energy=Integer.parseInt(value);
		else if (key.equals("alimentation")) alimentation=Integer.parseInt(value);
		else if (key.equals("sight")) sight=Integer.parseInt(value);
		else if (key.equals("memory")) memory=memoryin(value);
		else if (key.equals("pmemory")){
		    Eprobot e=new Eprobot(eprobots, x, y, alimentation, sight, false);
		    e.setEnergie(energy);
		    e.setMemory(memory, true);
		    e.setPMemory(memoryin(value));
		    eprobots.iv.add(e);
		}
	    }
	    in.close();
	    updatePanels(eprobots);
	}
	catch (IOException e){
	    System.out.println(e);
	}
    }

    private static int[] memoryin(String value){
	String[] cells=value.split(",");
	int[] memory=new int[cells.length];
	for (int i=0;i<cells.length;i++) memory[i]=Integer.parseInt(cells[i]);
	return memory;
    }

}
