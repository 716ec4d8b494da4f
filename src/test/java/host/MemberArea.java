package host;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the member-service tests: a fresh account logged in, a dialog confirmed. */
public final class MemberArea {

	private MemberArea() {
	}

	/** Logs a fresh account in (through LoginActivity, opened as a screen that needs a login opens it); returns its phone. */
	public static String loginNewUser() throws Exception {
		String phone = Accounts.newUser(Accounts.NEW_USER_PASSWORD);
		Accounts.logInSuccessfully(Accounts.loginScreen("serviceslist"), phone, Accounts.NEW_USER_PASSWORD);
		return phone;
	}

	/** Presses the positive button of the dialog on show. */
	public static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}
}
