package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the home, search and merchant tests share: tabs, city choice, list rows, log-in. */
public final class HomeAndSearch {
	private HomeAndSearch() {
	}

	/** The main tabs as the app opens them, with the tab shown. */
	public static TabActivity mainTabs() {
		return AppHost.launch(MainTabHost.class);
	}

	/** Switches to a tab and returns the screen it shows. */
	public static Activity tab(TabActivity main, int index) {
		main.getTabHost().setCurrentTab(index);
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

	/** Logs in as the seed user on the login screen the app opened (its intent), which then closes. */
	public static void logIn(Intent opened) {
		if (opened == null || !LoginActivity.class.getName().equals(opened.getComponent().getClassName())) {
			throw new AssertionError("login screen expected, got " + opened);
		}
		Activity login = AppHost.launch(LoginActivity.class, opened);
		((TextView) login.findViewById(R.id.et_loginNo)).setText("13800000000");
		((TextView) login.findViewById(R.id.et_loginPw)).setText("123456");
		login.findViewById(R.id.login).performClick();
		AppHost.settle();
		if (!login.isFinishing()) {
			throw new AssertionError("login failed: " + AppHost.text(login));
		}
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
