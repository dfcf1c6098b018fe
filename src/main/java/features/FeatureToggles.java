package features;

import java.util.HashSet;
import java.util.Set;

/** Features switched on and off while the app runs, by id. */
public class FeatureToggles {

    private final Set<Integer> active = new HashSet<>();

    public void setActive(int id, boolean on) {
        if (on) {
            active.add(id);
        } else {
            active.remove(id);
        }
    }

    public boolean isActive(int id) {
        return active.contains(id);
    }
}
