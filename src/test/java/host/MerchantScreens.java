package host;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the merchant tests: reading every row of a list, tapping a named view. */
public final class MerchantScreens {

	private MerchantScreens() {
	}

	/** The texts of every row the list's adapter holds (scrolled in or not), one string a row. */
	public static List<String> rows(Activity screen, int listId) {
		AppHost.settle();
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
		Adapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(adapter.getView(i, null, list), texts);
			out.add(String.join(" | ", texts));
		}
		return out;
	}

	/** Taps the first visible TextView under root whose text is name; false when there is none. */
	public static boolean tap(View root, String name) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(name)) {
			root.performClick();
			AppHost.settle();
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (tap(group.getChildAt(i), name)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps name on the screen and follows to the screen that opens. */
	public static Activity open(Activity screen, String name) {
		if (!tap(screen.getWindow().getDecorView(), name)) {
			throw new AssertionError(name + " not on " + AppHost.text(screen));
		}
		return AppHost.follow();
	}

	/** The merchant list of MerchantsActivity, one row a merchant. */
	public static List<String> merchants(Activity merchantsScreen) {
		List<String> rows = rows(merchantsScreen, R.id.result_listview);
		// the list's header and footer rows carry no merchant
		rows.removeIf(r -> !r.contains("/"));
		return rows;
	}

	/** A merchant's detail as a user reaches it: a hot circle, then the merchant's row in its list. */
	public static Activity detail(String circle, String merchant) {
		Activity list = open(AppHost.launch(com.welravia.quarterhour.activity.AllCircleActivity.class), circle);
		AdapterView<?> view = (AdapterView<?>) list.findViewById(R.id.result_listview);
		List<String> rows = rows(list, R.id.result_listview);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(merchant + " ")) {
				view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
				return AppHost.follow();
			}
		}
		throw new AssertionError(merchant + " not in " + rows);
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
			out.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
