package browser.ui.activities;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The element rules that blocked something on the current page.
 */
class FilterManager {
    final Set<String> hitRules = new LinkedHashSet<>();

    void reset() {
        hitRules.clear();
    }
}
