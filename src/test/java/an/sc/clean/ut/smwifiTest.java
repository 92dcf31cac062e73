package an.sc.clean.ut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class smwifiTest {

	@Test
	public void ssidRules() {
		assertEquals("home", smwifi.normalizeSsid("\"home\""));
		assertEquals("home", smwifi.normalizeSsid("home"));
		assertEquals("\"", smwifi.normalizeSsid("\""));
		assertNull(smwifi.normalizeSsid(null));

		assertTrue(smwifi.isSameSsid("\"home\"", "home"));
		assertFalse(smwifi.isSameSsid("home", "Home"));
		assertFalse(smwifi.isSameSsid(null, null));

		assertTrue(smwifi.checkSsid("\"home\""));
		for (String bad : new String[] {null, "", "\"\"", "  ", "<unknown ssid>", "\"<unknown ssid>\"", "0x"})
			assertFalse(bad, smwifi.checkSsid(bad));

		assertFalse(smwifi.isValidWifiInfo(null));
		assertFalse(smwifi.isValidWifiInfo(new WifiInfo.Builder().build()));
		assertTrue(smwifi.isValidWifiInfo(new WifiInfo.Builder().setSsid("home".getBytes()).build()));
	}
}
