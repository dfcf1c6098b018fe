/*
 * Checks that values written through UserPreference, and the always-light flag set through
 * AppAllUseUtil, all end up in the one private SharedPreferences file named "UserPreference". It
 * also checks that reading back through UserPreference returns the stored value rather than the
 * default it is given.
 */
package com.example.moduledatabase.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvanex.modulefunc.utils.AppAllUseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPreferenceTest {

    @Test
    public void valuesAreKeptInTheOneFile() {
        assertTrue(UserPreference.read("MUTIGUIDESHOW", true));
        UserPreference.save("MUTIGUIDESHOW", false);
        UserPreference.save("duolaInfo", "yjdl://abc");
        // This flag is written through a different helper, yet the test expects it in the same
        // file under the key alwayLight.
        AppAllUseUtil.getInstance().setAlwayLight(true, true);

        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserPreference", Context.MODE_PRIVATE);
        assertFalse(file.getBoolean("MUTIGUIDESHOW", true));
        assertEquals("yjdl://abc", file.getString("duolaInfo", ""));
        assertTrue(file.getBoolean("alwayLight", false));
        assertFalse(UserPreference.read("MUTIGUIDESHOW", true));
    }
}
