/*
 * A test that shows the UserAgreeTips dialog for two permissions over the launched app and taps
 * its next button with neither box, one box and then both boxes ticked. Each early tap must give
 * its own toast and leave the listener uncalled. The last tap must call onNext once, close the
 * dialog and leave the activity running.
 */
package com.gh.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.List;

import start.Device;

/** Job 20: the agreement dialog goes on only once both boxes are ticked. */
@RunWith(RobolectricTestRunner.class)
public class UserAgreeTipsTest {
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));
    /**
     * Counts calls of onNext made by the dialog.
     */
    private int next;

    @After
    public void close() {
        device.close();
    }

    @Test
    public void nextNeedsBothBoxes() {
        device.launch();
        device.step("grant");
        new UserAgreeTips(device.current()).setOnClickListener(new UserAgreeTips.onClickListener() {
            @Override
            public void onNext() {
                next++;
            }
        }).setText(List.of(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)).show();
        // Lets the dialog be shown before its views are looked up.
        device.settle();
        assertEquals("Permissions used by Beauty", ((TextView) device.find("gh_permission_title")).getText().toString());
        device.step("tap gh_permission_next");
        assertEquals("Please agree to the terms first.", ShadowToast.getTextOfLatestToast());
        device.step("tap gh_check_clause");
        device.step("tap gh_permission_next");
        assertEquals("Please agree to the use of data first.", ShadowToast.getTextOfLatestToast());
        // Neither refused tap called onNext.
        assertEquals(0, next);
        device.step("tap gh_check_clause2");
        device.step("tap gh_permission_next");
        assertEquals(1, next);
        // The dialog has been dismissed and the underlying screen is still open.
        assertTrue(device.topDialog() == null);
        assertFalse(device.current().isFinishing());
    }
}
