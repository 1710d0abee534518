/*
 * Checks the tab bar, the help topics and the generated resource table under Robolectric: which
 * activity each tab shows and how the chosen tab is drawn, which screen each help topic starts,
 * and that R's ids and the runtime resources agree in both directions.
 */
package com.jalvatro.financal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalvatro.financal.help.activity.HelpActivity;
import com.jalvatro.financal.help.activity.HelpInfoActivity2;
import com.jalvatro.financal.help.activity.HelpInfoActivity3;
import com.jalvatro.financal.help.activity.HelpInfoActivity4;
import com.jalvatro.financal.home.activity.HomeMainActivity;
import com.jalvatro.financal.mycenter.activity.MyCenterMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public class MainTabbarTest extends AppTest {

	@Test
	public void threeTabsAreCreatedAndTheChosenOneIsHighlighted() {
		ABMainTabbar tabbar = Robolectric.buildActivity(ABMainTabbar.class).setup().get();
		TabHost host = tabbar.getTabHost();
		assertTrue(tabbar.getCurrentActivity() instanceof HomeMainActivity);
		host.setCurrentTab(1);
		assertTrue(tabbar.getCurrentActivity() instanceof HelpActivity);
		host.setCurrentTab(2);
		assertTrue(tabbar.getCurrentActivity() instanceof MyCenterMainActivity);
		// With tab 2 chosen, its icon must come from account_s and its label use tabbar_color_s,
		// while tab 0 is back on its plain home icon.
		android.view.View tab = host.getTabWidget().getChildTabViewAt(2);
		assertEquals(R.drawable.account_s, shadowOf(((ImageView) tab.findViewById(R.id.tabbar_img)).getDrawable()).getCreatedFromResId());
		assertEquals(tabbar.getResources().getColor(R.color.tabbar_color_s), ((TextView) tab.findViewById(R.id.tabbar_txt)).getCurrentTextColor());
		assertEquals(R.drawable.home, shadowOf(((ImageView) host.getTabWidget().getChildTabViewAt(0).findViewById(R.id.tabbar_img)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void helpTopicsOpenTheirScreens() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		click(help, R.id.relativeLayout1);
		HelpInfoActivity2 info = next(help, HelpInfoActivity2.class);
		assertEquals(3, info.mList.size());
		click(help, R.id.relativeLayout2);
		next(help, HelpInfoActivity3.class);
		click(help, R.id.relativeLayout3);
		next(help, HelpInfoActivity4.class);
	}

	@Test
	public void everyResourceHasTheIdThatRGivesIt() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		Set<Integer> pinned = new HashSet<>();
		int found = 0;
		// Every nested class of R is walked; only int fields are ids, so int[] fields are skipped,
		// and every id is pinned whether or not its name resolves.
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				if (f.getType() != int.class) {
					continue;
				}
				int id = f.getInt(null);
				pinned.add(id);
				// getIdentifier gives 0 for names the runtime resources don't know; only known
				// names are compared and counted, and requiring more than 100 keeps the pass from
				// succeeding on nothing.
				if (res.getIdentifier(f.getName(), type.getSimpleName(), "com.jalvatro.financal") != 0) {
					assertEquals(f.getName(), id, res.getIdentifier(f.getName(), type.getSimpleName(), "com.jalvatro.financal"));
					found++;
				}
			}
		}
		assertTrue(found > 100);
		// Reverse pass: each id 0x7f000000 | type << 16 | entry, for types 1 to 0x0b and entries 0
		// to 0xff, that names a resource must be one R declares; type 2, entry 5 gives 0x7f020005.
		for (int type = 1; type <= 0x0b; type++) {
			for (int entry = 0; entry < 0x100; entry++) {
				int id = 0x7f000000 | type << 16 | entry;
				try {
					String name = res.getResourceName(id);
					assertTrue(name, pinned.contains(id));
				} catch (Resources.NotFoundException e) {
					// no resource at this id
				}
			}
		}
	}
}
