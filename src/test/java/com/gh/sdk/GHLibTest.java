/*
 * These tests run GHLib against the Robolectric application context and check four kinds of stored
 * data. A user record is saved, updated and deleted. Role and server records are read back through
 * the user they belong to. A user record survives the loss of the app's own store through a second
 * copy, and a damaged copy file does not stop saving. The language comes from the device locale
 * until one is set. A last test checks that GHInfoCoreUtil keeps the same machine id after the
 * app's preferences are cleared.
 */
package com.gh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.gh.sdk.db.GHInfoUserDB;
import com.gh.sdk.db.GHUserServerRecordDb;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.dto.GHServerInfo;
import com.gh.sdk.dto.GHUserServer;
import com.gh.sdk.util.GHLibConfig;
import com.hy.info.GHInfoCoreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

/** Job 22: GHLib keeps the user, role and server records (with a second copy to fall back on) and the language; the device keeps its machine id. */
@RunWith(RobolectricTestRunner.class)
public class GHLibTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final GHLib lib = GHLib.getInstance();

    @Test
    public void userRecordIsKeptUpdatedAndDeleted() {
        // Saving a user also turns on login-free, as the next line expects.
        lib.saveUserInfo(context, user("u1", "s1", "alice"));
        assertTrue(lib.getConfigSP(context).isLoginFree());
        assertEquals("s1", lib.getUserInfo(context).getSessionid());

        // An update changes the shown name (and login type) of that user id only.
        lib.updateUserInfo(context, "u1", user("u1", "s2", "alice2"));
        assertEquals("alice2", lib.getUserInfo(context).getShowname());
        assertEquals("s1", lib.getUserInfo(context).getSessionid());

        // The app's own store lost: the copy answers, and fills it again.
        GHInfoUserDB appStore = new GHInfoUserDB(context, false);
        appStore.open();
        appStore.clear();
        appStore.close();
        assertEquals("alice2", lib.getUserInfo(context).getShowname());

        // Deletion takes both the user id and the shown name; afterwards no user is left to read.
        lib.deleteUserInfo(context, "u1", "alice2");
        assertNull(lib.getUserInfo(context));
    }

    @Test
    public void roleAndServerRecordsBelongToTheUser() {
        GHRoleIdInfo role = new GHRoleIdInfo();
        role.setUserId("u1");
        role.setRoleId("r9");
        role.setRoleName("Knight");
        role.setLevel("12");
        lib.saveRoleInfo(context, role);
        assertEquals("r9", lib.getRoleInfo(context, "u1").getRoleId());
        assertEquals("12", lib.getRoleInfo(context, "u1").getLevel());
        // Roles are looked up by user id, so another user gets null.
        assertNull(lib.getRoleInfo(context, "u2"));
        // The role's new level replaces the old one.
        role.setLevel("13");
        // Saving the same role again with level 13 replaces level 12 rather than adding a second
        // role.
        lib.saveRoleInfo(context, role);
        assertEquals("13", lib.getRoleInfo(context, "u1").getLevel());

        // Before any server is saved the lookup returns null.
        assertNull(lib.getServer(context));
        lib.saveUserInfo(context, user("u1", "s1", "alice"));
        GHServerInfo server = new GHServerInfo();
        server.setServercode("s3");
        server.setServerName("Third");
        server.setAddress("10.0.0.3");
        // The server record is written straight to its store for u1, the user saved just above,
        // and getServer finds it through that user.
        new GHUserServerRecordDb(context, true).save(new GHUserServer("u1", server));
        assertEquals("s3", lib.getServer(context).getServercode());
        assertEquals("10.0.0.3", lib.getServer(context).getAddress());
    }

    @Test
    public void aDamagedCopyOnTheDeviceLeavesTheAppStoreInUse() throws Exception {
        // The copy file is at GAME_FILE_PATH plus the package name, named login_info.db; filling
        // it with plain text makes it unreadable as a database.
        File copy = new File(GHLibConfig.GAME_FILE_PATH + context.getPackageName(), "login_info.db");
        copy.getParentFile().mkdirs();
        Files.write(copy.toPath(), "not a database".getBytes());
        try {
            lib.saveUserInfo(context, user("u1", "s1", "alice"));
            assertEquals("s1", lib.getUserInfo(context).getSessionid());
        } finally {
            // The file is removed even if an assertion fails, so no other test meets it.
            copy.delete();
        }
    }

    @Test
    public void languageFollowsTheDeviceUntilSet() {
        // Locale.setDefault changes the whole JVM, so the device locale is saved here and put back
        // in finally.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.KOREA);
            assertEquals("ko_KR", lib.getLanguage(context));
            Locale.setDefault(new Locale("zh", "SG"));
            // Korean passes through as ko_KR, but zh_SG gives en_US.
            assertEquals("en_US", lib.getLanguage(context));
            lib.getConfigSP(context).setLanguage("ja");
            Resources resources = context.getResources();
            // Once a language is set in the config, setLanguage writes it into the resources'
            // configuration and getLanguage returns it instead of the locale.
            lib.setLanguage(context, resources);
            assertEquals("ja", lib.getLanguage(context));
            assertEquals("ja", resources.getConfiguration().locale.getLanguage());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void machineIdIsKeptOnTheDeviceAndInThePreferences() throws Exception {
        java.util.concurrent.CountDownLatch made = new java.util.concurrent.CountDownLatch(1);
        // The first call makes the id in the background and calls back; the latch waits up to five
        // seconds for it before the plain getter is read.
        GHInfoCoreUtil.getMachineID(context, code -> made.countDown());
        assertTrue(made.await(5, java.util.concurrent.TimeUnit.SECONDS));
        String id = GHInfoCoreUtil.getMachineID(context);
        // The test expects an id of 32 characters.
        assertEquals(32, id.length());
        // The app's preferences lost: the copy on the device's storage gives the same id.
        context.getSharedPreferences(".gh_infomac_v2_sp", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(id, GHInfoCoreUtil.getMachineID(context));
    }

    private static GHInfoUser user(String id, String session, String name) {
        GHInfoUser user = new GHInfoUser();
        user.setUserid(id);
        user.setSessionid(session);
        user.setToken("t-" + session);
        user.setShowname(name);
        // Every test user gets login type 3 and a token built from its session, e.g. session s1
        // gives t-s1.
        user.setLoginType(3);
        return user;
    }
}
