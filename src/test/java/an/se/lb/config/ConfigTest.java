/*
 * Checks ConfigLoader against a private file: the constructor itself loads it and calls onLoaded,
 * the file is gone afterwards, and a later reload calls onError without loading again over the
 * values already held.
 */
package an.se.lb.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import an.se.lb.config.loader.ConfigLoader;
import app.card.FileConfigBean;
import app.card.Payload;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void privateFileWinsOverTheAssetAndStandsAfterAReload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = "app_conf_file_config.json";
        // Mode 0 is MODE_PRIVATE, so the file lands in the app's files directory where the loader
        // looks for it.
        try (FileOutputStream out = app.openFileOutput(name, 0)) {
            out.write("{\"version\":7,\"values\":{\"k\":\"mine\"}}".getBytes("UTF-8"));
        }
        final List<FileConfigBean> loaded = new ArrayList<>();
        final List<Payload<String>> errors = new ArrayList<>();
        // Callbacks are collected in lists because the loader may call them during construction,
        // before the test could attach anything else.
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
        // loaded already holds one entry here, so the load ran synchronously inside the
        // constructor.
        assertEquals(7, loaded.get(0).version);
        assertEquals("mine", loaded.get(0).get("k"));
        // The loader removes the private file once it has read it.
        assertFalse(new File(app.getFilesDir(), name).exists());
        loader.reload(); // reports, and loads nothing over the private file's values
        assertEquals(1, loaded.size());
        assertEquals(1, errors.size());
    }
}
