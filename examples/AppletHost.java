import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Does an applet viewer's part for the Eprobots applet, which has none on Java 17:
 * java -cp target/classes examples/AppletHost.java
 */
public class AppletHost {
    public static void main(String[] args) {
        Frame frame = new Frame("Eprobots (applet)");
        Eprobots applet = new Eprobots();
        frame.add(applet);
        applet.init();
        applet.start();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.setSize(780, 570);
        frame.setVisible(true);
    }
}
