/*
 * Checks the rules below the GUI directly, each time on a fresh Eprobots after startup: the
 * program machine in Tools, a probot eating a plant and breeding, neighbourhoods clipped at the
 * grid's edge, and the length bounds of mutate and crossover. Each test gets its own world, so
 * niv, the counters and the plant count start anew.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on: the machine, eating, neighbourhoods, mutation. */
class RulesTest {
    Eprobots e;

    @BeforeEach
    void world() {
        e = new Eprobots();
        e.startup();
    }

    @Test
    void machineRunsAHandWrittenProgram() {
        // [13]=9; [14]=[13]+[13]; [15]=[14]-[13]; stop
        int[] m = {3, 9, 0, 13, 0, 13, 13, 14, 1, 14, 13, 15, 5, 0, 0, 0};
        // Four steps, because the stop instruction is counted before the loop breaks; the three
        // writes leave 9, 18 and 9.
        assertEquals(4, Tools.compute(e, m));
        assertArrayEquals(new int[] {9, 18, 9}, new int[] {m[13], m[14], m[15]});

        // rows: program, persistent, empty input row, output. [out]=[persistent 1]; [persistent 0]=-7 mod size
        int[] persistent = {0, 42};
        int[][] rows = {{2, 9, 0, 10, 3, -7, 0, 8}, persistent, {}, new int[1]};
        // The rows join into 11 cells: program 0..7, persistent 8..9, output 10; [10]=[9] copies
        // 42; -7 floorMod 11 is 4, stored in cell 8, which is persistent[0]; at pc 8 no whole
        // instruction is left, so 2 steps.
        assertEquals(2, Tools.compute_new2(e, rows));
        assertEquals(42, rows[3][0]);
        assertEquals(4, persistent[0]);

        // jump to 0 while [0]=4 > [3]=0: the loop ends at MAX_STEPS
        assertEquals(e.MAX_STEPS, Tools.compute(e, new int[] {4, 0, 3, 0}));
        // an operand of Integer.MIN_VALUE still names a cell
        assertEquals(1, Tools.compute(e, new int[] {Integer.MIN_VALUE + 2, Integer.MIN_VALUE, 0, 1}));
    }

    @Test
    void eatingAPlantMakesAChild() {
        e.welt[11][10].setObject(new Energy(e));
        Eprobot a = new Eprobot(e, 10, 10, 0, 1, false);
        // output (cell 8) = 7: move to neighbour 6, (x+1, y)
        a.setMemory(new int[] {3, 7, 0, 8, 5, 0, 0, 0}, false);
        a.action();
        // setObject lowers number_of_energyobjects when the cell held Energy, so moving onto the
        // plant brings the count to 0.
        assertEquals(0, e.number_of_energyobjects);
        assertSame(a, e.welt[11][10].getObject());
        assertNotSame(a, e.welt[10][10].getObject());
        assertEquals(1, e.niv.size());
        Eprobot child = (Eprobot) e.niv.get(0);
        assertSame(child, e.welt[child.x][child.y].getObject());
        // The child goes into niv, not iv, in a cell within one step of the plant's cell.
        assertTrue(Math.abs(child.x - 11) <= 1 && Math.abs(child.y - 10) <= 1);
        assertEquals(2, e.ivallcount);
        assertEquals(e.eprobots_existenergy - 1, a.getEnergie());
    }

    @Test
    void neighbourhoodStopsAtTheEdge() {
        // Distance 0 yields nothing, since the centre offset is skipped.
        assertEquals(0, Tools.getEnvironmentPoints_distance(0).size());
        // At corner (0,0) bewegung keeps 3 cells and on the edge cell (199,50) 5; sehfelder[2] is
        // the 5×5 square less its centre, 24 cells.
        assertEquals(3, Tools.umgebung(e, 0, 0, e.bewegung).size());
        assertEquals(5, Tools.umgebung(e, 199, 50, e.bewegung).size());
        assertEquals(24, Tools.umgebung(e, 100, 100, e.sehfelder[2]).size());
    }

    @Test
    void mutateAndCrossoverKeepLengths() {
        // At rate 1 every call tries a length change; at length 2 it always changes, at 1 or 3
        // half the time, so more than 20 changes in 100 calls is expected.
        e.programlengthmutationrate = 1;
        e.finalcoreprogramsize = 3;
        int[] parent = {1, 2};
        int[] m = parent;
        int changes = 0;
        for (int i = 0; i < 100; i++) {
            int[] next = Tools.mutate(e, m);
            assertNotSame(m, next);
            assertTrue(Math.abs(next.length - m.length) <= 1 && next.length >= 1 && next.length <= 3);
            changes += Math.abs(next.length - m.length);
            m = next;
        }
        assertTrue(changes > 20);
        // mutate returns a new array, so the first parent is unchanged.
        assertArrayEquals(new int[] {1, 2}, parent);

        int[] a = {1, 1, 1, 1, 1};
        for (int i = 0; i < 20; i++) {
            int[] c = Tools.crossover(a, new int[] {2, 2});
            assertEquals(5, c.length);
            assertArrayEquals(new int[] {1, 1, 1}, new int[] {c[2], c[3], c[4]});
            // b has two cells, so only c[0] and c[1] can come from it; cuts 0, 1 and 2 or more
            // give {2,2}, {1,2} and {1,1}.
            assertTrue(c[0] <= c[1], "a before the cut, b after");
        }
    }
}
