package host;

import static org.junit.Assert.assertEquals;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.request.GetAuthCodeRequest;
import com.welravia.network.request.RegandResetRequest;
import com.welravia.network.util.HttpClientCommon;

import java.util.Random;

import org.robolectric.RuntimeEnvironment;

/** Accounts for the account tests: phone numbers nobody has registered, and users of their own. */
public final class Accounts {
	private static final Random RANDOM = new Random();

	private Accounts() {
	}

	public static String freshPhone() {
		return "137" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** A newly registered user with this password, through the app's own API client; returns the phone. */
	public static String newUser(String password) throws Exception {
		FFCSClient client = HttpClientCommon.getInstance().getClient(RuntimeEnvironment.getApplication());
		String phone = freshPhone();
		GetAuthCodeRequest code = new GetAuthCodeRequest();
		code.setBandisdn(phone);
		client.execute(code);
		RegandResetRequest register = new RegandResetRequest();
		register.setBandisdn(phone);
		register.setPasswd(password);
		register.setVerifycode(AppHost.backend().lastCode(phone));
		assertEquals("1", client.execute(register).getReturnCode());
		return phone;
	}
}
