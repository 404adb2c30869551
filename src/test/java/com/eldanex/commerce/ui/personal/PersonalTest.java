package com.eldanex.commerce.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.AppTest;
import com.eldanex.commerce.util.LoginStore;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The other version's screens, each opened from an explicit intent as the host starts it. */
abstract class PersonalTest extends AppTest {

    @After
    public void forgetTheStoredSignIn() {
        LoginStore.clear();
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps the button of the dialog shown last that bears the text. */
    static void clickDialogButton(String text) {
        for (View view : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) view.performClick();
        }
    }
}
