/*
 * Checks which of MainActivity's three tab fragments is visible after tab-bar clicks, and after a
 * YUE_DETAIL_POP value arrives in the opening intent or through a new intent. assertShown requires
 * the expected fragment to be added and visible and every other existing one to be hidden. A tab
 * never created does not fail that check. In the pop test, two parallel arrays pair each extra
 * value with its expected fragment by index.
 */
package com.zenrario.frbao.main;

import static com.zenrario.frbao.Steps.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.home.HomeFragment;
import com.zenrario.frbao.main.investment.InvestmentFragment;
import com.zenrario.frbao.main.money.MoneyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's tabs, from its tab bar and from the YUE_DETAIL_POP extra other screens send. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() {
        TestBackend.server();
    }

    @After
    public void tearDown() {
        HomeScreens.end();
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        Class<?>[] all = {HomeFragment.class, InvestmentFragment.class, MoneyFragment.class};
        for (Class<?> c : all) {
            @SuppressWarnings("unchecked")
            Fragment f = fragment(main, (Class<Fragment>) c);
            if (c == type) {
                assertNotNull(type.getSimpleName() + " not added", f);
                assertTrue(type.getSimpleName() + " hidden", f.isVisible());
            } else if (f != null) {
                assertFalse(c.getSimpleName() + " still shown", f.isVisible());
            }
        }
    }

    @Test
    public void opensOnHomeAndTheTabBarSwitchesTabs() {
        MainActivity main = Steps.open(MainActivity.class, null);
        assertShown(main, HomeFragment.class);
        assertEquals(MainActivity.TAB_HOME, main.getCurrentTab());

        main.findViewById(R.id.main_tab_investment_tv).performClick();
        assertShown(main, InvestmentFragment.class);
        assertTrue(main.findViewById(R.id.main_tab_investment_tv).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_home_tv).isSelected());

        main.findViewById(R.id.main_tab_money_tv).performClick();
        assertShown(main, MoneyFragment.class);

        main.findViewById(R.id.main_tab_home_tv).performClick();
        assertShown(main, HomeFragment.class);
        // a tab once opened is kept, not made again
        assertEquals(1, count(main, HomeFragment.class));
        assertEquals(1, count(main, InvestmentFragment.class));
    }

    private static int count(MainActivity main, Class<?> type) {
        int n = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Counts only the activity's own fragments, not child fragments, so a duplicate tab
            // shows as 2.
            n += type.isInstance(f) ? 1 : 0;
        }
        return n;
    }

    private static Intent pop(String value) {
        // Builds the intent other screens use to choose a tab, carrying a single YUE_DETAIL_POP
        // value.
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(IntentCode.YUE_DETAIL_POP, value);
    }

    @Test
    public void eachDetailPopValuePicksItsTabOnOpeningAndOnANewIntent() {
        String[] values = {IntentCode.YUE_DETAIL_POP_INVESTMENT, IntentCode.YUE_DETAIL_POP_INVESTMENT_CHANGE,
                IntentCode.YUE_DETAIL_POP_MONEY, IntentCode.YUE_DETAIL_POP_MONEY_DETAIL, IntentCode.YUE_DETAIL_POP_HOME};
        // Matched to values by index: both investment values lead to the investment tab and both
        // money values to the money tab.
        Class<?>[] tabs = {InvestmentFragment.class, InvestmentFragment.class, MoneyFragment.class, MoneyFragment.class,
                HomeFragment.class};
        for (int i = 0; i < values.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> tab = (Class<? extends Fragment>) tabs[i];
            // A fresh activity for each value, so each check covers the opening path alone.
            MainActivity opened = Steps.open(MainActivity.class, pop(values[i]));
            assertShown(opened, tab);
        }

        // One activity is kept for the second loop, so each value arrives through newIntent on top
        // of the tab the previous value chose, ending with the return to home.
        ActivityController<MainActivity> c = Steps.controller(MainActivity.class, null);
        for (int i = 0; i < values.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Fragment> tab = (Class<? extends Fragment>) tabs[i];
            c.newIntent(pop(values[i]));
            assertShown(c.get(), tab);
        }
    }
}
