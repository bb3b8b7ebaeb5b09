/*
 * Drives the dashboard's navigation: tab page buttons, drawer items, options menu entries and the
 * back key. Each check starts the dashboard, triggers one control, then takes the screen started
 * next and compares its class. The helpers pair controls with screens by array index, so both
 * arrays must list them in the same order. The back-key test moves the main looper clock forward
 * to probe the window for a second press.
 */
package com.altanor;

import static com.altanor.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.altanor.Design.HT_Module.*;
import com.altanor.Design.LT_Module.*;
import com.altanor.Design.Main.*;
import com.google.android.material.navigation.NavigationView;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import utils.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Besides the class, the opened screen must not already be finishing.
     */
    private static void opens(Activity from, Class<?> screen) {
        Activity opened = next(from);
        assertEquals(screen, opened.getClass());
        assertFalse(opened.isFinishing());
    }

    /**
     * buttons[i] must open screens[i]. The clicks go to views inside the tab fragment's page view.
     */
    private static void tabOpens(Activity dashboard, View page, int[] buttons, Class<?>[] screens) {
        for (int i = 0; i < buttons.length; i++) {
            click(page.findViewById(buttons[i]));
            opens(dashboard, screens[i]);
        }
    }

    @Test
    public void eachTabButtonOpensItsScreen() {
        Design_DashBoardActivity dashboard = start(Design_DashBoardActivity.class);
        // The adapter is read from the ViewPager so each tab fragment's view can be reached
        // without swiping.
        FragmentPagerItemAdapter tabs = (FragmentPagerItemAdapter) ((ViewPager) dashboard.findViewById(R.id.dashboard_viewpager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("LT Connection", tabs.getPageTitle(0));
        assertEquals("HT Connection", tabs.getPageTitle(1));

        tabOpens(dashboard, tabs.getPage(0).getView(),
                new int[]{R.id.lt_btn_generate_bill, R.id.lt_btn_fuel_charge, R.id.lt_btn_safety_tips, R.id.lt_btn_energy_saving_tips},
                new Class<?>[]{Design_SelectTariffActivity.class, Design_FuelChargeActivity.class,
                        Design_SafetyTipsActivity.class, Design_EnergySavingTipsActivity.class});
        tabOpens(dashboard, tabs.getPage(1).getView(),
                new int[]{R.id.ht_btn_generate_bill, R.id.ht_btn_tariff, R.id.ht_btn_company, R.id.ht_btn_charge_type,
                        R.id.ht_btn_charge_type_wise_rate, R.id.ht_btn_fuel_surcharge, R.id.ht_btn_meter_charge},
                new Class<?>[]{Design_HtSelectTariffActivity.class, Design_HtTariffActivity.class, Design_HtCompanyActivity.class,
                        Design_HtChargeTypeActivity.class, Design_HtChargeTypeWiseRateActivity.class,
                        Design_HtFuelSurchargeActivity.class, Design_HtMeterChargeActivity.class});
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        Design_DashBoardActivity dashboard = start(Design_DashBoardActivity.class);
        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        Class<?>[] screens = {Design_ApplicationActivity.class, Design_BillActivity.class, Design_ChargeTypeActivity.class,
                Design_ChargeTypeWiseRateActivity.class, Design_CompanyActivity.class, Design_MeterChargeActivity.class,
                Design_PhaseActivity.class, Design_TariffActivity.class, Design_UserActivity.class};
        // Comparing the menu size with the screen list makes an added or removed drawer item fail
        // here, before the loop. Items are checked in menu order.
        assertEquals(screens.length, drawer.size());
        for (int i = 0; i < screens.length; i++) {
            // The handler is called directly and must report the item as handled.
            assertTrue(dashboard.onNavigationItemSelected(drawer.getItem(i)));
            opens(dashboard, screens[i]);
        }
    }

    @Test
    public void optionsMenuSharesOpensTheMarketAndTheDeveloperScreen() {
        Design_DashBoardActivity dashboard = start(Design_DashBoardActivity.class);

        // Share sends plain text carrying the app's share text as EXTRA_TEXT.
        shadowOf(dashboard).clickMenuItem(R.id.menu_shareApp);
        Intent share = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(AppConstants.SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));

        // More apps opens a store search URI with ACTION_VIEW.
        shadowOf(dashboard).clickMenuItem(R.id.menu_moreApp);
        Intent market = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pub:Example+Studio", market.getDataString());

        // The developer item opens a screen inside the app, so the started activity itself can be
        // inspected.
        shadowOf(dashboard).clickMenuItem(R.id.menu_developer);
        Activity developer = next(dashboard);
        assertEquals(Design_DeveloperActivity.class, developer.getClass());
        assertEquals("Developed by Example Studio", ((TextView) developer.findViewById(R.id.developer_tv_name)).getText().toString());

        // No installed app handles the market scheme.
        shadowOf(dashboard.getApplication()).checkActivities(true);
        // The toast shows that the failed launch was caught and reported to the user instead of
        // crashing.
        shadowOf(dashboard).clickMenuItem(R.id.menu_moreApp);
        assertEquals("No App Store Found", toast());
    }

    @Test
    public void backExitsOnlyOnASecondPressWithinTwoSeconds() {
        Design_DashBoardActivity dashboard = start(Design_DashBoardActivity.class);

        // The first press only warns; the screen stays open.
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(dashboard.isFinishing());

        // After exactly 2000 ms the earlier press no longer counts: this press shows a second
        // toast instead of exiting, so the window is shorter than 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        dashboard.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(dashboard.isFinishing());

        // 1900 ms after the last press falls inside the window, so this press finishes the
        // dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }
}
