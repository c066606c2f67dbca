/**
 * One cell of the grid. It holds one object (an Energy, an Eprobot) or null.
 */
public class Terrain{

    Eprobots eprobots;
    private int x;
    private int y;
    private Object object=null;

    public Terrain(Eprobots eprobots, int x, int y){
	this.eprobots=eprobots;
	this.x=x;
	this.y=y;
    }

    public Object getObject(){
	return object;
    }

    /**
     * A plant that is replaced or cleared is eaten, so the count that setPlants_g refills to falls.
     */
    public void setObject(Object object){
	if (this.object instanceof Energy) eprobots.number_of_energyobjects--;
	this.object=object;
    }

    public int getX(){
	return x;
    }

    public int getY(){
	return y;
    }

}
