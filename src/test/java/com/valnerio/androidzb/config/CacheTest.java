package com.valnerio.androidzb.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valnerio.android.Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** The download cache of the config package (no screen downloads through it yet). */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    @Before
    public void setUp() {
        StandInServer.shared();
    }

    @Test
    public void md5NameKeepsTwoDigitsPerByte() {
        // The digest of "a" starts with byte 0c. A hex format that dropped leading zeros would
        // give "cc175…", 31 characters instead of 32.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Md5Util.md5Hex("a".getBytes()));
    }

    /** A fresh phone has no cache folder yet; with no name given the file takes the URL's name. */
    @Test
    public void downloadWithoutNameSavesUnderUrlName() throws Exception {
        File file = new Downloader().downloadFile(RuntimeEnvironment.getApplication(),
                Data.getBaseUrl() + "/mini/pay/paynotice.asp", null);
        // The name is the URL's last segment without its extension: paynotice.asp is saved as
        // paynotice.
        assertEquals(new File(FileCache.CACHE_DIR, "paynotice").getCanonicalPath(), file.getCanonicalPath());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("请选择充值方式"));
    }

    @Test
    public void downloadBrokenOffIsNoCacheFile() {
        InputStream broken = new InputStream() {
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        // A read that fails part way gives null, not a partial file that looks cached.
        assertNull(FileCache.saveStream("http://host/list.xml", "list.xml", broken));
    }
}
