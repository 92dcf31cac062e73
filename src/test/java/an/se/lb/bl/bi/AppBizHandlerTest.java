package an.se.lb.bl.bi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.card.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class AppBizHandlerTest {

	@Test
	public void commonParametersAndTheGeoFallbacks() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setNetworkCountryIso("de");
		tm.setSimCountryIso("fr");
		assertEquals("lang=en&country=US&pkname=com.antivirus.power.security&version=1.0&channel=default"
				+ "&os=android&apiver=3.3&resolu=320x470&geo=DE", new AppBizHandler(app).getParams());

		tm.setNetworkCountryIso("");
		assertEquals("FR", DeviceInfo.getGeo(app));
		tm.setSimCountryIso("");
		assertEquals("US", DeviceInfo.getGeo(app));
	}
}
