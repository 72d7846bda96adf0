import net.sourceforge.quanevio.api.AgentSystem;
import net.sourceforge.quanevio.util.MathUtil;

/**
 * Example agent system: a walk of steps of one to the left or right that ends at a distance of 10.
 */
public class RandomWalk implements AgentSystem {

    private static final long serialVersionUID = 1L;

    private int position = 0;
    private int steps = 0;

    @Override
    public boolean step() {
        position += MathUtil.getRandom().nextBoolean() ? 1 : -1;
        steps++;
        return Math.abs(position) < 10;
    }

    @Override
    public String toString() {
        return "RandomWalk at " + position + " after " + steps + " steps";
    }

}
