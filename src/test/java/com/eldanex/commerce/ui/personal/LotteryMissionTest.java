package com.eldanex.commerce.ui.personal;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.AppRun;
import com.eldanex.commerce.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LotteryMissionTest extends PersonalTest {

    /** The host plays the screens' raw sounds; Robolectric is told they are playable media. */
    @Before
    public void soundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private SweepStakeActivity openLottery() throws InterruptedException {
        SweepStakeActivity screen = AppRun.open(SweepStakeActivity.class, intent(SweepStakeActivity.class));
        settle(1500);
        return screen;
    }

    private static String text(SweepStakeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the dialog shown last. */
    private static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aDrawIsMadeByTheServerFromTheStoredBalanceAndTheMarqueeStopsOnTheWonSlot() throws Exception {
        api.store().addAccount(10001, "123456", "小明").coins = 100;
        loginAs(10001, "123456", "小明");
        SweepStakeActivity screen = openLottery();
        assertEquals("100", text(screen, R.id.coin_text));

        screen.findViewById(R.id.draw_btn).performClick();
        for (int i = 0; i < 600 && !dialogTexts().contains("奖品已发放到您的账户，请查收"); i++) settle(100);
        settle(1000);

        assertTrue(dialogTexts().contains("奖品已发放到您的账户，请查收"));
        assertEquals(View.VISIBLE, screen.topBorderSlots[screen.selectedSlot].getVisibility());
        assertEquals(String.valueOf(api.store().account(10001).coins), text(screen, R.id.coin_text));
        assertEquals(screen.getString(R.string.you_have_drawed_sweepstake), text(screen, R.id.timer_text));
        assertEquals(1, screen.shopList.size());
        assertEquals("小明", screen.shopList.get(0).nickname);
    }

    @Test
    public void theDrawNeedsASignInAndTenCoinsAndTheServerAllowsOneDrawADay() throws Exception {
        SweepStakeActivity visitor = openLottery();
        visitor.findViewById(R.id.draw_btn).performClick();
        assertTrue(dialogTexts().contains(visitor.getString(R.string.tip_sign_in_draw)));
        clickDialogButton(visitor.getString(R.string.go_sign_in));
        openNext(LoginActivity.class).findViewById(R.id.guagua_login).performClick();
        assertEquals(GuaGuaLoginActivity.class.getName(), nextStarted(0).getComponent().getClassName());

        api.store().addAccount(10001, "123456", "小明").coins = 9;
        loginAs(10001, "123456", "小明");
        SweepStakeActivity screen = openLottery();
        screen.findViewById(R.id.draw_btn).performClick();
        assertTrue(dialogTexts().contains(screen.getString(R.string.tip_chanrge_draw)));
        settle(300);
        assertFalse(api.served.contains("/activity/lotterydraw.do"));

        api.store().account(10001).coins = 20;
        screen.lotteryApi.requestBalance();
        settle(1000);
        screen.findViewById(R.id.draw_btn).performClick();
        for (int i = 0; i < 600 && screen.lotteryInfo.drawnTimes == 0; i++) settle(100);
        api.store().account(10001).coins = 10;
        screen.lotteryApi.requestBalance();
        settle(1000);
        screen.findViewById(R.id.draw_btn).performClick();
        settle(1500);
        assertEquals("今天的抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(10, api.store().account(10001).coins);

        api.store().account(10001).coins = 0;
        screen.lotteryApi.requestBalance();
        settle(1000);
        screen.findViewById(R.id.draw_btn).performClick();
        assertTrue(dialogTexts().contains(screen.getString(R.string.tip_draw_limit)));
    }

    @Test
    public void missionsAreListedADoneOneIsClaimedForItsCoinsAndTheLotteryMissionOpensTheLottery() throws Exception {
        loginAs(10001, "123456", "小明");
        TheNewMissionActivity screen = AppRun.open(TheNewMissionActivity.class, intent(TheNewMissionActivity.class));
        settle(1500);
        assertEquals(3, screen.missionItems.size());
        assertEquals(1, screen.missionItems.get(0).status);

        View row = screen.missionAdapter.getView(0, null, null);
        ((ViewGroup) row).getChildAt(1).performClick();
        settle(1500);

        assertEquals(100, api.store().account(10001).coins);
        assertEquals(2, screen.missionItems.get(0).status);
        ListView list = (ListView) screen.missionListView.getRefreshableView();
        int lottery = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(lottery), lottery, lottery);
        assertEquals(SweepStakeActivity.class.getName(), nextStarted(0).getComponent().getClassName());
    }
}
