package an.se.lb.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import an.sc.clean.pu.chk.smbatoptpu;
import an.se.lb.config.loader.ConfigLoader;
import app.card.FileConfigBean;
import app.card.Payload;
import app.card.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	/** The bundled app config gives the low-power push a 4 h interval (the bean's default is 24 h). */
	@Test
	public void bundledPushIntervalGatesTheLowPowerCheck() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		long hour = 3600 * 1000L;

		PrefsHelper.putLong(app, "PUSH_LAST_SHOW_PUSH_LOW_POWER", System.currentTimeMillis() - 4 * hour + 60000);
		new smbatoptpu().doCheck();
		assertEquals(0, shadowOf(nm).size());

		PrefsHelper.putLong(app, "PUSH_LAST_SHOW_PUSH_LOW_POWER", System.currentTimeMillis() - 4 * hour);
		new smbatoptpu().doCheck();
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void privateFileWinsOverTheAssetAndStandsAfterAReload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String name = "app_conf_file_config.json";
		try (FileOutputStream out = app.openFileOutput(name, 0)) {
			out.write("{\"version\":7,\"values\":{\"k\":\"mine\"}}".getBytes("UTF-8"));
		}
		final List<FileConfigBean> loaded = new ArrayList<>();
		final List<Payload<String>> errors = new ArrayList<>();
		ConfigLoader<FileConfigBean> loader = new ConfigLoader<FileConfigBean>(app, new FileConfigBean(), name) {
			@Override
			public void onLoaded(FileConfigBean config) {
				loaded.add(config);
			}

			@Override
			public void onError(Payload<String> error) {
				errors.add(error);
			}
		};
		assertEquals(7, loaded.get(0).version);
		assertEquals("mine", loaded.get(0).get("k"));
		assertFalse(new File(app.getFilesDir(), name).exists());
		loader.reload(); // reports, and loads nothing over the private file's values
		assertEquals(1, loaded.size());
		assertEquals(1, errors.size());
	}
}
