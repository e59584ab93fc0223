/*
 * Checks which page the launch shows, depending on the saved "user" preference. No saved user, or
 * a value that is not a serialized account, opens LoginFragment at switch index 1. A serialized
 * account opens CheckCodeFragment at index 7, with the account's store and nick name in the
 * header.
 */
package com.torvivo.hmapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.fragment.CheckCodeFragment;
import com.torvivo.hmapp.view.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTestBase {

    @Test
    public void withoutSavedUserOpensLogin() {
        MainActivity activity = launch().get();
        assertTrue(page(activity) instanceof LoginFragment);
        assertEquals(1, activity.curSwitchIndex);
    }

    @Test
    public void unreadableSavedUserOpensLogin() {
        // A stored value that does not deserialize to an account must not crash the start; it
        // falls back to login.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user", "AAAA");
        MainActivity activity = launch().get();
        assertTrue(page(activity) instanceof LoginFragment);
    }

    @Test
    public void savedUserOpensHomeWithStoreAndNickName() throws Exception {
        // saveUser stores a Java-serialized AccountBean in the same preference, as a real login
        // would.
        saveUser("厦门中山路店", "王小明");

        MainActivity activity = launch().get();
        assertTrue(page(activity) instanceof CheckCodeFragment);
        assertEquals(7, activity.curSwitchIndex);
        assertEquals("厦门中山路店", ((TextView) activity.findViewById(R.id.storeName)).getText().toString());
        assertEquals("王小明", ((TextView) activity.findViewById(R.id.nickName)).getText().toString());
    }
}
