/*
 * Builds the application's main content: the simulation view with top, bottom and right info
 * panels, and a control bar below it. Each control's listener writes straight into shared fields
 * of eprobots. Start/Stop toggles running, starting a new SimulationThread or joining the old one,
 * and disables Reset, Load and Save while a thread runs. The Refreshrate choice sets how many
 * passes lie between panel updates, Sleep sets the milliseconds the thread sleeps after each
 * update, and Clear sets whether SimulationPanel wipes its buffer.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SuperPanel extends Panel {
    Eprobots eprobots;

    SimulationPanel simulationpanel;
    Panel mainpanel;
    InfoPanelTop infopaneltop;
    InfoPanelBottom infopanelbottom;
    InfoPanelRight infopanelright;
    Panel controlpanel;
    Button bstart, brefresh, bload, bsave, breset;
    Choice crefreshrate, csleeptime;
    Checkbox cbclear;
    
    Label info;

    public SuperPanel(Eprobots eprobots) {
        this.eprobots = eprobots;
        setLayout(new BorderLayout());

        simulationpanel = new SimulationPanel(this.eprobots);
        simulationpanel.setBackground(eprobots.colortheme);

        mainpanel = new Panel();
        add("Center", mainpanel);
        mainpanel.setLayout(new BorderLayout());
        mainpanel.add("Center", simulationpanel);

        infopaneltop = new InfoPanelTop(eprobots);
        infopaneltop.setBackground(eprobots.colortheme);
        // BorderLayout uses only the preferred height for North and South, so the width of 0 has
        // no effect.
        Dimension d = new Dimension(0, 30);
        infopaneltop.setPreferredSize(d);

        infopanelbottom = new InfoPanelBottom(eprobots);
        infopanelbottom.setBackground(eprobots.colortheme);
        infopanelbottom.setPreferredSize(d);

        infopanelright = new InfoPanelRight(eprobots);
        infopanelright.setBackground(eprobots.colortheme);
        // For East, only the preferred width of 130 is used.
        d = new Dimension(130, 0);
        infopanelright.setPreferredSize(d);

        mainpanel.add("North", infopaneltop);
        mainpanel.add("South", infopanelbottom);
        mainpanel.add("East", infopanelright);

        controlpanel = new Panel();
        controlpanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        controlpanel.setBackground(Color.darkGray);

        bstart = new Button("Start/Stop");
        bstart.addActionListener(new Bstartal());
        
        breset = new Button("Reset");
        breset.addActionListener(new Bresetal());
        
        brefresh = new Button("Refresh Screen On/Off");
        brefresh.addActionListener(new Brefreshal());
        crefreshrate = new Choice();
        // The item text is parsed with Integer.parseInt in Crefreshrateil, so every entry must be
        // a plain integer.
        crefreshrate.insert("1", 0);
        crefreshrate.insert("10", 1);
        crefreshrate.insert("100", 2);
        crefreshrate.insert("1000", 3);
        crefreshrate.addItemListener(new Crefreshrateil());
        
        bsave = new Button("Save");
        bsave.addActionListener(new Bsaveal());
        bload = new Button("Load");
        bload.addActionListener(new Bloadal());

        csleeptime = new Choice();
        // These values become eprobots.SLEEP in milliseconds and also must parse as integers.
        csleeptime.insert("1", 0);
        csleeptime.insert("5", 1);
        csleeptime.insert("10", 2);
        csleeptime.insert("50", 3);
        csleeptime.insert("100", 4);
        csleeptime.insert("500", 5);
        csleeptime.insert("1000", 6);
        csleeptime.insert("5000", 7);        
        csleeptime.insert("10000", 8);
        csleeptime.addItemListener(new Csleeptimeil());
        
        cbclear = new Checkbox("Clear");
        // Starts checked to match SimulationPanel.clear, which is initially true.
        cbclear.setState(true);
        cbclear.addItemListener(new CBclearil());
        
        controlpanel.add(bstart);
        controlpanel.add(breset);
        controlpanel.add(brefresh);
        controlpanel.add(new Label("Refreshrate:"));
        controlpanel.add(crefreshrate);
        controlpanel.add(bsave);
        controlpanel.add(bload);
        controlpanel.add(new Label("Sleep:"));
        controlpanel.add(csleeptime);
        controlpanel.add(cbclear);
  
        // Added empty; nothing in this class sets its text.
        info = new Label();
        controlpanel.add(info);
        
        add("South", controlpanel);
    }//end of Konstruktor

    private class Bresetal implements ActionListener {
        public void actionPerformed(ActionEvent e) {
			// Can only be clicked while stopped, because Start disables this button while a thread
			// runs.
			eprobots.startup();
			Tools.updatePanels(eprobots);
            // The right info panel gets its own update after the general one.
            Tools.updatePanel(eprobots.sp.infopanelright);
      	}
    }
    private class Bsaveal implements ActionListener {
         public void actionPerformed(ActionEvent e) {
            FileDialog fd = new FileDialog(eprobots.f, "Save", FileDialog.SAVE);
            // FileDialog is modal, so this call returns only after the user picks a file or
            // cancels.
            fd.setVisible(true);
            // dialog cancelled
            if (fd.getFile() == null) return;
            // The full path joins the chosen directory and the file name.
            Tools.dump(eprobots, fd.getDirectory()+fd.getFile());
      	}
    }
    private class Bloadal implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            FileDialog fd = new FileDialog(eprobots.f, "Load", FileDialog.LOAD);
            fd.setVisible(true);
            // dialog cancelled
            if (fd.getFile() == null) return;
            Tools.loaddump(eprobots, fd.getDirectory()+fd.getFile());
        }
   	}
    private class Bstartal implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Clearing running makes the current thread leave its loop after the current step;
            // stop waits for that, so a start right after it runs no second thread beside it.
            // Every start creates a new thread.
            eprobots.running=!eprobots.running;
            if (eprobots.running) {
                eprobots.my_thread = new Thread(new SimulationThread(eprobots));
                eprobots.my_thread.start();
                // Reset, Load and Save stay disabled while the thread runs, so they cannot replace
                // the world while it is being stepped.
                breset.setEnabled(false);
                bload.setEnabled(false);
                bsave.setEnabled(false);
            } else {
                // The join runs on the AWT event thread, so the whole interface waits until the
                // simulation loop has ended.
                try {eprobots.my_thread.join();} catch (InterruptedException ie) {}
                breset.setEnabled(true);
                bload.setEnabled(true);
                bsave.setEnabled(true);
            }
        }
	}
    private class Brefreshal implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Turning painting off makes SimulationThread skip both panel refreshes and sleeps, so
            // it steps without pause.
            eprobots.painting=!eprobots.painting;
        }
   	}
    private class Csleeptimeil implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // Example: choosing "50" makes the thread sleep 50 ms after each panel refresh.
            eprobots.SLEEP=Integer.parseInt( csleeptime.getSelectedItem() );
         }
    }
    private class Crefreshrateil implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // Example: choosing "10" refreshes the live panels once every 10 simulation passes.
            eprobots.refreshrate=Integer.parseInt( crefreshrate.getSelectedItem() );
         }
    }
    private class CBclearil implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // Writes through eprobots.sp rather than this panel's own simulationpanel field; paint
            // reads the flag on its next call.
            eprobots.sp.simulationpanel.clear = cbclear.getState();
        }
    }
}//end of class SuperPanel
