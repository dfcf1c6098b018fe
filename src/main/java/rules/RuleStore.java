package rules;

import com.example.moduledatabase.sp.UserPreference;
import com.google.gson.reflect.TypeToken;
import com.norvanex.modulefunc.utils.AppAllUseUtil;

import java.util.ArrayList;
import java.util.List;

/** The element-blocking rules of each host, kept in the preferences. */
public class RuleStore {

    private static final RuleStore INSTANCE = new RuleStore();

    public static RuleStore getInstance() {
        return INSTANCE;
    }

    /** The host's rules (CSS selectors). */
    public List<String> getRules(String host) {
        List<String> rules = AppAllUseUtil.getInstance().getGson().fromJson(
                UserPreference.read("rules_" + host, "[]"), new TypeToken<List<String>>() { }.getType());
        return rules == null ? new ArrayList<>() : rules;
    }

    /** Adds the rule for the host; returns it, or "" when there is no rule or host. */
    public String addRule(String rule, String host) {
        if (rule == null || rule.isEmpty() || host == null || host.isEmpty()) {
            return "";
        }
        List<String> rules = getRules(host);
        if (!rules.contains(rule)) {
            rules.add(rule);
            UserPreference.save("rules_" + host, AppAllUseUtil.getInstance().getGson().toJson(rules));
        }
        return rule;
    }
}
