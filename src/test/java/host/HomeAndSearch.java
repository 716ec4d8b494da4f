package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.tabhost.MainTabHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screen steps the tests share: the main tabs, city choice, list rows, pop-ups, waiting for the app's worker threads. */
public final class HomeAndSearch {
	private HomeAndSearch() {
	}

	/** The main tabs as the app opens them, with the tab shown. */
	public static MainTabHost mainTabs() {
		return AppHost.launch(MainTabHost.class);
	}

	/** Taps a tab of the main screen; returns the screen the tab shows. */
	public static Activity tab(TabActivity main, int index) {
		main.getTabHost().getTabWidget().getChildTabViewAt(index).performClick();
		AppHost.settle();
		return main.getLocalActivityManager().getActivity(String.valueOf(index));
	}

	/** On the home tab: taps the city, then the city's name in the dialog. */
	public static void chooseCity(Activity home, String name) {
		home.findViewById(R.id.l_city).performClick();
		AppHost.settle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView cities = dialog.getListView();
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			if (name.equals(String.valueOf(cities.getAdapter().getItem(i)))) {
				cities.performItemClick(null, i, i);
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no city " + name);
	}

	/** The rows an adapter view holds (as shown: the row's texts), headers and footers left out. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, (ViewGroup) list);
			if (adapter.isEnabled(i) || !(list instanceof ListView)) {
				out.add(joined(row));
			}
		}
		return out;
	}

	/** Taps the row whose texts contain the word, as the list's item click does. */
	public static void tapRow(AdapterView<?> list, String word) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, (ViewGroup) list);
			if ((adapter.isEnabled(i) || !(list instanceof ListView)) && joined(row).contains(word)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no row with " + word + " in " + rows(list));
	}

	/** Taps the view with the id inside the row whose texts contain the word (rows that listen themselves). */
	public static void tapInRow(AdapterView<?> list, String word, int id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			if (joined(row).contains(word)) {
				(id == 0 ? row : row.findViewById(id)).performClick();
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no row with " + word + " in " + rows(list));
	}

	/** Opens the filter tab and taps the group (left list, if any) and then the item. */
	public static void filter(Activity screen, int tab, String group, String item) {
		((ViewGroup) screen.findViewById(R.id.expandTabView)).getChildAt(tab).performClick();
		AppHost.settle();
		if (group != null) {
			tapInRow((ListView) popup().findViewById(R.id.listView), group, 0);
			tapInRow((ListView) popup().findViewById(R.id.listView2), item, 0);
		} else {
			tapInRow((ListView) popup().findViewById(R.id.listView), item, 0);
		}
	}

	/** Taps the list's "查看更多" footer; false when the list offers no more. */
	public static boolean more(ListView list) {
		ListAdapter adapter = list.getAdapter();
		View footer = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
		if (footer.getVisibility() != View.VISIBLE || !footer.hasOnClickListeners()) {
			return false;
		}
		footer.performClick();
		AppHost.settle();
		return true;
	}

	/** What the pop-up shown last holds. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The next activity the app started (its intent), or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds (work the app does on its own worker threads), at most 10 s. */
	public static void await(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		AppHost.settle();
	}

	private static String joined(View row) {
		List<String> t = new ArrayList<String>();
		collect(row, t);
		return String.join(" ", t);
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
