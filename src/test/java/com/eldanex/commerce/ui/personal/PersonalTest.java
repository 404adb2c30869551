package com.eldanex.commerce.ui.personal;

import android.content.Intent;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.util.LoginStore;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** The other version's screens, each opened from an explicit intent as the host starts it. */
abstract class PersonalTest extends AppTest {

    @After
    public void forgetTheStoredSignIn() {
        LoginStore.clear();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }
}
