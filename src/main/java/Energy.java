/**
 * Registers itself on creation by raising the world's count of energy objects.
 */
public class Energy{

    public Energy(Eprobots eprobots){
	eprobots.number_of_energyobjects++;
    }

}
