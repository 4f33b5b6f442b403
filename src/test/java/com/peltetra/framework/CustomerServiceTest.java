package com.peltetra.framework;

import static org.junit.Assert.assertTrue;

import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.CustomerServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;

import rsdk.webgame.MainActivity;
import start.Device;

/** Job 13: the game opens customer service through RSDK, which hands it to the customer-service plug-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @Before
    public void openGame() {
        device.launch();
        device.step("grant");
    }

    @After
    public void close() {
        device.close();
    }

    @Test
    public void showCustomerServiceOpensTheCentreOnlyAfterALogin() {
        // Before a login no customer-service plug-in has been set aside: nothing opens.
        showCustomerService("1");
        assertTrue(device.current() instanceof MainActivity);

        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
        device.step("tap gh_sw");
        // Ticking the clause, agreeing and picking the first server completes the login.
        device.step("tap gh_server_item0");
        // The login went to the user plug-in, not to the customer-service one.
        assertTrue(device.loadedUrls().toString().contains("RET_LOGIN_SUCCESS"));
        // An empty zone id is refused with a toast naming ZoneId, and the game stays on
        // MainActivity.
        showCustomerService("");
        assertTrue(device.current() instanceof MainActivity);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ZoneId"));

        showCustomerService("1");
        // Logged in: the centre offers the online questions.
        device.find("gh_online");
    }

    /** The game's call, with its role. */
    private void showCustomerService(String zoneId) {
        CustomerServiceInfo info = new CustomerServiceInfo();
        // Every call uses the same role; only the zone id changes between them.
        info.setGameUserId("r1");
        info.setGameUserName("Hero");
        info.setZoneId(zoneId);
        info.setLevel("10");
        RSDKPlatform.getInstance().showCustomerService(info);
        // settle lets the plug-in's work finish before the caller checks the screen.
        device.settle();
    }
}
