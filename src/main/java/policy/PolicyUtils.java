package policy;

import com.example.moduledatabase.sp.UserPreference;
import com.norvanex.modulebase.events.PowerBean;

/** Per-site permission for the input panel; allowed unless the user denied it for the site. */
public class PolicyUtils {

    private static final String KEY = "inputPolicy_";

    public static PowerBean.Status getStatus(String host) {
        return PowerBean.Status.valueOf(UserPreference.read(KEY + host, PowerBean.Status.allow.name()));
    }

    public static void setStatus(String host, PowerBean.Status status) {
        UserPreference.save(KEY + host, status.name());
    }
}
