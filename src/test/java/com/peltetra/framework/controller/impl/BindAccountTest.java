/*
 * Calls bindAccount twice in one run and checks the failure messages in that order. The first call
 * comes before any login. The second comes after the page's login clause is accepted, gh_sw is
 * tapped and the first server item is chosen. The listener records each outcome in results with a
 * success, fail or cancel prefix, so the final list shows which callback fired and with which
 * message.
 */
package com.peltetra.framework.controller.impl;

import static org.junit.Assert.assertEquals;

import com.peltetra.framework.controller.BindAccountListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import start.Device;

/** Job 21: bindAccount fails before login, and after login because the user plug-in has no bindAccount. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    private final List<String> results = new ArrayList<String>();

    @After
    public void close() {
        device.close();
    }

    @Test
    public void bindAccountFailsBeforeLoginAndWhenThePlugInLacksIt() {
        device.launch();
        device.step("grant");
        // This runs before the login steps, so it meets no logged-in user.
        bind();
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
        device.step("tap gh_sw");
        device.step("tap gh_server_item0");
        bind();
        assertEquals(List.of("fail you haven't login yet", "fail plugin unsupport bindaccount"), results);
    }

    private void bind() {
        RSDKPlatform.getInstance().bindAccount(new BindAccountListener() {
            @Override
            public void onBindSuccess(String msg) {
                results.add("success " + msg);
            }

            @Override
            public void onBindFail(String msg) {
                results.add("fail " + msg);
            }

            @Override
            public void onBindcancel() {
                results.add("cancel");
            }
        });
        // Settling after each call lets the listener's answer land before the next steps run,
        // which keeps results in call order.
        device.settle();
    }
}
