/*
 * Checks that launching MainA lands on its home tab, which hosts a Tab_HomeA whose parent is
 * MainA, with all ten home grid buttons shown.
 */
package com.fx678.finace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fx678.finace.activitys.MainA;
import com.fx678.finace.activitys.Tab_HomeA;
import com.htyoubt.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void mainStartsWithTheHomeGridInItsHomeTab() {
        MainA main = Robolectric.buildActivity(MainA.class).setup().get();
        assertEquals("home", main.getTabHost().getCurrentTabTag());
        Activity home = main.getLocalActivityManager().getActivity("home");
        assertTrue(home instanceof Tab_HomeA);
        assertEquals(main, home.getParent());
        int[] grid = {R.id.btn_01, R.id.btn_02, R.id.btn_03, R.id.btn_04, R.id.btn_05,
                R.id.btn_06, R.id.btn_07, R.id.btn_08, R.id.btn_09, R.id.btn_10};
        for (int id : grid) {
            // isShown requires the view and every ancestor to be visible and attached, so this
            // fails if any grid button or its container is hidden.
            assertTrue(home.findViewById(id).isShown());
        }
    }
}
