/*
 * Drives the program as a user would: each test starts the application, or the applet in a Frame,
 * then presses buttons and picks Choice items by dispatching AWT events straight to the
 * components, and polls the Eprobots state that the run thread changes. In the application tests,
 * startApplication must run first, because press, choose and stop read the sp field it sets; close
 * clears running and disposes the window after each test. waitFor polls because the run thread
 * advances at its own pace. The window-closing job runs main in a second JVM, because closing ends
 * the process.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Choice;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** One test a job, through the window that main or init builds (run under Xvfb). */
class JobsTest {
    Frame frame;
    SuperPanel sp;

    /** Starts the program as main does and finds its window's SuperPanel, once it is painted. */
    SuperPanel startApplication() throws InterruptedException {
        Eprobots.main(new String[0]);
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().equals("Eprobots")) frame = f;
        // Component 0 of the found frame is taken as the SuperPanel.
        sp = (SuperPanel) frame.getComponent(0);
        // as a user, press nothing before the first paint has made the panels' buffers
        waitFor(() -> sp.simulationpanel.gBuffer != null && sp.infopaneltop.gBuffer != null
                && sp.infopanelbottom.gBuffer != null);
        return sp;
    }

    @AfterEach
    void close() {
        // sp and frame are null if startApplication never reached them, hence the checks.
        if (sp != null) sp.eprobots.running = false;
        if (frame != null) frame.dispose();
    }

    static void press(Button b) {
        // dispatchEvent runs the button's listeners on this thread, so the action has run when
        // press returns.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    static void choose(Choice c, String item) {
        // In AWT, select fires no ItemEvent, so the event is dispatched by hand to reach the
        // Choice's listener.
        c.select(item);
        c.dispatchEvent(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 600 polls of 100 ms, about 60 s; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    void stop() throws InterruptedException {
        press(sp.bstart);
        // bstart toggles the run, and the join of up to 20 s checks that the thread really ends.
        sp.eprobots.my_thread.join(20000);
        assertFalse(sp.eprobots.my_thread.isAlive());
    }

    @Test
    void applicationOpensTheWindow() throws Exception {
        startApplication();
        assertEquals(Eprobots.APPLICATION, sp.eprobots.whoami);
        assertSame(sp, sp.eprobots.sp);
        assertTrue(sp.simulationpanel.isShowing() && sp.infopaneltop.isShowing() && sp.infopanelbottom.isShowing()
                && sp.infopanelright.isShowing() && sp.controlpanel.isShowing());
        // Adding or removing a control changes this expected count.
        assertEquals(11, sp.controlpanel.getComponentCount());
    }

    @Test
    void appletShowsThePanel() {
        // Builds the applet as AppletHost does, calling init and start before the frame is shown.
        Eprobots applet = new Eprobots();
        frame = new Frame();
        frame.add(applet);
        applet.init();
        applet.start();
        frame.setSize(780, 570);
        frame.setVisible(true);
        sp = applet.sp;
        assertSame(sp, applet.getComponent(0));
        assertEquals(Eprobots.APPLET, applet.whoami);
        assertTrue(sp.simulationpanel.isShowing());
    }

    @Test
    void startStopAndReset() throws Exception {
        Eprobots e = startApplication().eprobots;
        // short lives, so that the population soon dies out and a new generation starts
        e.eprobots_existenergy = e.eprobots_lifeenergy = 5;
        press(sp.bstart);
        // Waits for lastRun to be set and then for it to change, which takes two runs; breset must
        // stay disabled in between.
        waitFor(() -> e.lastRun.length() > 0);
        assertFalse(sp.breset.isEnabled());
        String firstRun = e.lastRun;
        waitFor(() -> !e.lastRun.equals(firstRun));
        stop();
        assertTrue(sp.breset.isEnabled());
        assertTrue(e.number_of_energyobjects > 0);
        Vector<?> population = e.iv;
        press(sp.bstart);
        // The restart is expected to install a new iv Vector, which is checked by identity.
        waitFor(() -> e.iv != population);
        // Stop and Start pressed at once: the stopped thread has ended before the new one starts
        Thread stopped = e.my_thread;
        press(sp.bstart);
        press(sp.bstart);
        assertFalse(stopped.isAlive());
        stop();

        // Reset must leave an empty world: no probots, no plants, the frame counter at 0, and cell
        // (1,1) empty as a sample.
        press(sp.breset);
        assertEquals(0, e.iv.size());
        assertEquals(0, e.number_of_energyobjects);
        assertEquals(0, e.gframes);
        assertNull(e.welt[1][1].getObject());
    }

    @Test
    void controlsChangeTheRun() throws Exception {
        Eprobots e = startApplication().eprobots;
        choose(sp.csleeptime, "1000");
        choose(sp.crefreshrate, "1");
        assertEquals(1000, e.SLEEP);
        press(sp.bstart);
        Thread.sleep(2500);
        // At 1000 ms per frame, 2.5 s allows about three frames; 4 leaves slack.
        assertTrue(e.gframes <= 4, "sleeps 1000 ms each frame");
        press(sp.brefresh);
        // brefresh turns painting off; with SLEEP still 1000, the test expects more than 100
        // frames within waitFor's 60 s.
        assertFalse(e.painting);
        waitFor(() -> e.gframes > 100);
        press(sp.brefresh);
        choose(sp.crefreshrate, "100");
        assertEquals(100, e.refreshrate);
        sp.cbclear.setState(false);
        // setState fires no ItemEvent, so the DESELECTED event is sent by hand.
        sp.cbclear.dispatchEvent(new ItemEvent(sp.cbclear, ItemEvent.ITEM_STATE_CHANGED, sp.cbclear, ItemEvent.DESELECTED));
        assertFalse(sp.simulationpanel.clear);
        stop();
    }

    static Vector<String> records(Eprobots e) {
        Vector<String> r = new Vector<String>();
        for (Object o : e.iv)
            if (((Eprobot) o).getEnergie() > 0) r.add(o.toString());
        // Sorting makes two populations compare equal whatever order iv holds them in; probots
        // with no energy are left out, as dump leaves them out.
        r.sort(null);
        return r;
    }

    @Test
    void saveAndLoadRestoreThePopulation() throws Exception {
        Eprobots e = startApplication().eprobots;
        press(sp.bstart);
        waitFor(() -> e.gframes > 30);
        stop();
        Vector<String> saved = records(e);
        String counts = e.ivcount.toString();
        File file = File.createTempFile("eprobots", ".txt");
        file.deleteOnExit();
        Tools.dump(e, file.getPath());

        press(sp.breset);
        Tools.loaddump(e, file.getPath());
        assertEquals(saved, records(e));
        assertEquals(counts, e.ivcount.toString());
        // Each loaded probot must count once in ivallcount and sit in the cell that its x and y
        // name.
        assertEquals(saved.size(), e.ivallcount);
        for (Object o : e.iv) assertSame(o, e.welt[((Eprobot) o).x][((Eprobot) o).y].getObject());
        press(sp.bstart);
        // loaddump itself adds only Eprobots, so the run must bring the plants back.
        waitFor(() -> e.number_of_energyobjects > 0);
        stop();
    }

    @Test
    void engineOneRuns() throws Exception {
        Eprobots e = startApplication().eprobots;
        // With engine 1 and painting off, any probot with laststeps > 0 shows that this machine
        // ran.
        e.engine = 1;
        press(sp.brefresh);
        press(sp.bstart);
        waitFor(() -> e.gframes > 30);
        stop();
        boolean computed = false;
        for (Object o : e.iv) computed |= ((Eprobot) o).laststeps > 0;
        assertTrue(computed && e.ivallcount > 0);
    }

    /** Run in its own JVM: starts the program, presses Start and closes the window. */
    public static void main(String[] args) throws Exception {
        // If closing the window does not end the process within 10 s, exit code 3 reports it.
        JobsTest t = new JobsTest();
        Eprobots e = t.startApplication().eprobots;
        press(t.sp.bstart);
        waitFor(() -> e.gframes > 5);
        EventQueue.invokeLater(() -> t.frame.dispatchEvent(new WindowEvent(t.frame, WindowEvent.WINDOW_CLOSING)));
        Thread.sleep(10000);
        System.exit(3);
    }

    @Test
    void closingWhileRunningExits() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // Runs JobsTest.main in a child JVM with this classpath; exit value 0, rather than main's
        // 3, means the close exited the process.
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "JobsTest")
                .inheritIO().start();
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        // Kills a child that is still running after 60 s, so none is left behind.
        p.destroyForcibly();
        assertTrue(ended);
        assertEquals(0, p.exitValue());
    }
}
