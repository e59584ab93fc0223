package com.torvivo.hmapp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torvivo.hmapp.AppTestBase;
import com.torvivo.hmapp.R;
import com.torvivo.hmapp.util.SharedPreferencesUtils;
import com.torvivo.hmapp.view.fragment.CheckCodeFragment;
import com.torvivo.hmapp.view.fragment.LoginFragment;
import com.torvivo.network.rspbean.AccountBean;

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
    public void savedUserOpensHomeWithStoreAndNickName() throws Exception {
        AccountBean account = new AccountBean();
        account.setSTORE_NAME("厦门中山路店");
        account.setNICK_NAME("王小明");
        account.setSESSION_ID("S1");
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user",
                SharedPreferencesUtils.serialize(account));

        MainActivity activity = launch().get();
        assertTrue(page(activity) instanceof CheckCodeFragment);
        assertEquals(7, activity.curSwitchIndex);
        assertEquals("厦门中山路店", ((TextView) activity.findViewById(R.id.storeName)).getText().toString());
        assertEquals("王小明", ((TextView) activity.findViewById(R.id.nickName)).getText().toString());
    }
}
