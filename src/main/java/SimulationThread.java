/*
 * Runs the simulation loop on its own thread for as long as eprobots.running is set. When the
 * population vector iv is empty, each pass resets the counters, logs the previous run's lifetime
 * and calls initEprobots. It then tops up Energy plants, refreshes the live panels and sleeps
 * every refreshrate passes, and advances gframes. After that, each bot with non-zero energy acts
 * once, in shuffled order. Entries in niv are appended to iv only after the pass and niv is then
 * replaced, so they first act in the next pass.
 */
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

public class SimulationThread implements Runnable {
	Eprobots eprobots;
	
	long frames = 0;
	int plantswitch=0;
	
	public SimulationThread(Eprobots eb) {
		eprobots = eb;
	}
	
	public void run() {
		System.out.println("Start");
		// Zero means no run has started yet; the first time the population is empty only the start
		// is recorded, and each later time the lifetime is printed.
		long starttime=0;
		while (eprobots.running) {
			if (eprobots.iv.size()==0) {
				eprobots.gframes = 0;
				eprobots.maxalimentationlevel = 0;
				eprobots.highestcoreprogramsize = 0;
				
				if (starttime==0)
					starttime = System.currentTimeMillis();
				else {
					long stoptime = System.currentTimeMillis();
					System.out.println("Lebensdauer: "+(stoptime-starttime)+" ms\n");
					starttime = stoptime;
				}
				
				Date dt = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
				eprobots.lastRun = df.format(dt);
				System.out.println("Start der Initial-Generation: "+eprobots.lastRun);
				
				Tools.updatePanels(eprobots);
				
				eprobots.initEprobots();
			}

			setPlants_g();

			if (eprobots.painting) {
				frames++;
				// Example: with refreshrate 100 the panels update, and the thread sleeps, once
				// every 100 passes; with painting off it never sleeps.
				if (frames >= eprobots.refreshrate) {
					frames = 0;
					Tools.updateLivePanels(eprobots);
					try {Thread.sleep(eprobots.SLEEP);} catch (InterruptedException e) {}
				}
			}
			
			eprobots.setGframes(eprobots.gframes+1);
			
			// Shuffling changes the order of action on each pass, so no bot keeps a fixed place in
			// it.
			Collections.shuffle(eprobots.iv);
			Vector<Eprobot> ivnew = new Vector<Eprobot>();
			for (int i=0; i<eprobots.iv.size(); i++) {
				Eprobot tmp = (Eprobot)eprobots.iv.elementAt(i);
				// Bots with energy 0 are dropped before they act; a bot that reaches zero during
				// its action stays until the next pass.
				if (tmp.getEnergie()!=0) {
					tmp.action();
					ivnew.add(tmp);
				}
			}
			eprobots.iv = ivnew;
			for (int i=0; i<eprobots.niv.size(); i++) eprobots.iv.add(eprobots.niv.get(i));
			eprobots.niv = new Vector<Eprobot>();
		}

		if (!eprobots.running) {
			Tools.updatePanels(eprobots);
		}
	}
	
	
	private void setPlants() {
		//Die Pflanzen werden immer aufgefuellt
		if (eprobots.number_of_energyobjects < eprobots.NUMBER_OF_INDIVIDUALS-eprobots.iv.size()) {
			// Each missing plant gets exactly one random cell; a pick that lands on an occupied
			// cell is not retried.
			for (int i=eprobots.number_of_energyobjects; i<eprobots.NUMBER_OF_INDIVIDUALS-eprobots.iv.size(); i++) {
				boolean set=false;
				for (int hilfe=0; !set&&hilfe<1; hilfe++) {
					int randx=Tools.myRandom(0,eprobots.NUMBER_OF_XFIELDS-1), randy=Tools.myRandom(0,eprobots.NUMBER_OF_YFIELDS-1); // Zufallskoordinaten im Spielfeld
					
					if (eprobots.welt[randx][randy].getObject()==null) {
						eprobots.welt[randx][randy].setObject(new Energy(eprobots));
						set=true;
					}
				}//end of for(hilfe)
			}//end of for(i)
		}
	}

	private void setPlants_g() {
			// Plants are topped up only on every foodupdaterate-th frame, aiming at
			// NUMBER_OF_INDIVIDUALS minus ivallcount.
			if (eprobots.gframes % eprobots.foodupdaterate == 0) {
				int target_plants = eprobots.NUMBER_OF_INDIVIDUALS-eprobots.ivallcount;
				int counter_target = target_plants-eprobots.number_of_energyobjects;
				// Tries up to 1.5 times the shortfall of random cells; for example, a target of
				// 100 with 60 plants gives up to 60 tries. If the shortfall is zero or less, no
				// tries are made.
				for (int counter=0; eprobots.number_of_energyobjects<target_plants && counter<(counter_target*1.5); counter++) {
					int randx=Tools.myRandom(0,eprobots.NUMBER_OF_XFIELDS-1), randy=Tools.myRandom(0,eprobots.NUMBER_OF_YFIELDS-1); // Zufallskoordinaten im Spielfeld
					if (eprobots.welt[randx][randy].getObject()==null) {
						eprobots.welt[randx][randy].setObject(new Energy(eprobots));
					}
				}
		}
	}


}
