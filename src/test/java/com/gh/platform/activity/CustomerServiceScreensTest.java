/*
 * Robolectric tests that drive the customer-service screens through Device step commands. They
 * check views, toasts, the intent sent outside the app, and the records GhCs returns for the
 * current user's first question. Before each test, openGame launches the game, grants access,
 * places two pictures on the device, makes the login call and accepts the clause. Most tests then
 * use openQuestions to log in as a guest and open the online question list. close shuts the device
 * down after each test.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.peltetra.framework.controller.impl.RSDKPlatform;
import com.peltetra.framework.controller.info.CustomerServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.GhCs;
import start.Device;

/**
 * Job 13: the customer-service screens. The centre from the login screen and the e-mail screen; after
 * a login, a new question with images, the question list, the conversation, the rating and the
 * image viewer, with the pictures on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceScreensTest {
    /**
     * Paths relative to external storage. openGame places both images there, and picture reads
     * them back to compare bytes with what was uploaded or saved.
     */
    private static final String CAMERA = "DCIM/Camera/IMG_0001.png";
    private static final String SCREENSHOT = "Pictures/Screenshots/shot1.png";
    /**
     * Device output goes to a stream that discards everything, keeping test output quiet.
     */
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @Before
    public void openGame() {
        device.launch();
        device.step("grant");
        // Both pictures must exist before any test opens the image picker; later checks compare
        // uploaded and saved bytes with these files.
        device.step("image " + CAMERA);
        device.step("image " + SCREENSHOT);
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
    }

    @After
    public void close() {
        // Runs after every test, including failed ones, as JUnit does for @After.
        device.close();
    }

    @Test
    public void loginScreenButtonOpensTheCentreAndTheEmailScreen() {
        device.step("tap gh_cs");
        // Not logged in: e-mail only.
        assertFalse(shown("gh_online"));
        device.step("tap gh_email");
        device.step("tap gh_send_email");
        // The e-mail button leaves the app, so the check is on the outside intent's mailto data
        // rather than on a screen.
        assertEquals("mailto:support@gameportal.example", device.outsideIntent().getDataString());
    }

    @Test
    public void newQuestionRefusesAnEmptyFieldThenGoesWithTwoImages() throws Exception {
        openQuestions();
        device.step("tap gh_empty");
        device.step("tap gh_question_type");
        device.step("pick 1");
        device.step("type gh_title Lost my sword");
        // Committing with a title but no content must be refused with a toast. The content is
        // typed only after this check, so the next commit succeeds.
        device.step("tap gh_commit");
        assertEquals("Please describe your problem.", ShadowToast.getTextOfLatestToast());
        device.step("type gh_content It vanished after the update.");
        // One picture from each folder of the device.
        device.step("tap gh_select_img");
        device.step("tap gh_choose_dir");
        // The byte checks below expect the folder at index 1 to give CAMERA and the folder at
        // index 2 to give SCREENSHOT, stored in that order.
        device.step("pick gh_list_dir 1");
        device.step("tap gh_select");
        device.step("tap gh_choose_dir");
        device.step("pick gh_list_dir 2");
        device.step("tap gh_select");
        device.step("tap gh_confirm");
        device.step("tap gh_commit");
        // Back on the list, which shows the question answered.
        assertEquals("Lost my sword", text("gh_question_title"));
        assertEquals("Answered", text("gh_question_status"));
        // Images come back as Base64 text. The MIME decoder also accepts line breaks in that text
        // before the bytes are compared with the files.
        List<String> images = GhCs.images(question());
        assertEquals(2, images.size());
        assertArrayEquals(picture(CAMERA), Base64.getMimeDecoder().decode(images.get(0)));
        assertArrayEquals(picture(SCREENSHOT), Base64.getMimeDecoder().decode(images.get(1)));
    }

    @Test
    public void conversationTakesAReplyAndAnImage() {
        // Pollers already running before the test are recorded, so that only threads started
        // during this test are counted later.
        Set<Thread> pollers = pollers();
        openQuestions();
        ask();
        device.step("pick gh_listview 0");
        device.step("type gh_edit Any news?");
        device.step("tap gh_submit");
        // The conversation reloads after the reply and goes on with the one poller it had.
        Set<Thread> started = pollers();
        // removeAll leaves only the threads started during the test. A count of one fails if
        // reloading after the reply adds a second poller.
        started.removeAll(pollers);
        assertEquals(1, started.size());
        device.step("tap gh_selectImg");
        device.step("tap gh_select");
        device.step("tap gh_confirm");
        // Each reaches the service desk, which answers; the conversation shows all six messages.
        List<String> messages = GhCs.messages(question());
        // The reply is expected as the third stored message, with the author prefix player.
        assertEquals("player: Any news?", messages.get(2));
        assertEquals(6, ((ListView) device.find("gh_listview")).getAdapter().getCount());
        // The question was asked without images, so both the on-screen counter and GhCs show only
        // the image sent in the conversation.
        assertEquals("1", text("gh_imgs_count"));
        assertEquals(1, GhCs.images(question()).size());
    }

    @Test
    public void imagePickerWithoutStorageStillClosesBackToTheQuestion() {
        openQuestions();
        device.step("tap gh_empty");
        // Storage is unmounted only after the form opens, so the picker itself meets the missing
        // storage. Confirming must still lead back to the form with its commit button.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        device.step("tap gh_select_img");
        device.step("tap gh_choose_dir");
        device.step("tap gh_confirm");
        assertTrue(shown("gh_commit"));
    }

    @Test
    public void imageViewerShowsTheQuestionsImageAndSavesIt() throws Exception {
        openQuestions();
        device.step("tap gh_empty");
        device.step("tap gh_question_type");
        device.step("pick 0");
        device.step("type gh_title Screen");
        device.step("type gh_content See the picture.");
        device.step("tap gh_select_img");
        device.step("tap gh_choose_dir");
        device.step("pick gh_list_dir 2");
        device.step("tap gh_select");
        device.step("tap gh_confirm");
        device.step("tap gh_commit");
        device.step("pick gh_listview 0");
        device.step("tap gh_img0");
        // The indicator reads position over total, 1/1 for the question's single image.
        assertEquals("1/1", text("gh_indicator"));
        // Glide has loaded the picture from the back end.
        assertTrue(((ImageView) device.find("gh_image")).getDrawable() instanceof TransitionDrawable);
        device.step("tap gh_download_img");
        assertEquals("The image has been saved.", ShadowToast.getTextOfLatestToast());
        // The saved picture is looked up in a fixed image folder under external storage. The first
        // listed entry is taken, so that folder must hold only this file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PlayStudio/com.jp.beauty/image").listFiles();
        assertArrayEquals(picture(SCREENSHOT), Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void ratingCompletesTheQuestion() {
        openQuestions();
        ask();
        device.step("pick gh_listview 0");
        // Going back from the open conversation brings up the prompt confirmed next, which leads
        // to the star rating.
        device.step("back");
        device.step("tap gh_tips_confirm");
        device.step("tap gh_star4");
        assertEquals("Thank you for your rating (4/5).", ShadowToast.getTextOfLatestToast());
        // The score is checked both in GhCs and in the list status, so a rating shown only in the
        // toast fails.
        assertEquals(4, GhCs.score(question()));
        assertEquals("Completed", text("gh_question_status"));
        // A completed question takes no more replies, and leaving it asks nothing.
        device.step("pick gh_listview 0");
        // shown returns false here if the reply button is gone from the completed conversation.
        assertFalse(shown("gh_submit"));
        device.step("back");
        assertEquals("Completed", text("gh_question_status"));
    }

    /** Logs in as a guest, and the game opens customer service, then the online questions. */
    private void openQuestions() {
        device.step("tap gh_sw");
        // Chooses the first server before customer service opens. The info carries role id, role
        // name and zone, as the game would pass them.
        device.step("tap gh_server_item0");
        CustomerServiceInfo info = new CustomerServiceInfo();
        info.setGameUserId("r1");
        info.setGameUserName("Hero");
        info.setZoneId("1");
        // The screen opens through the platform call, as the game would open it, not through a
        // tap. Device.settle runs before the online button is tapped.
        RSDKPlatform.getInstance().showCustomerService(info);
        device.settle();
        device.step("tap gh_online");
    }

    /** The first question, without images, from the empty list's prompt. */
    private void ask() {
        device.step("tap gh_empty");
        device.step("tap gh_question_type");
        device.step("pick 2");
        device.step("type gh_title Stuck");
        device.step("type gh_content The game stops at level 3.");
        device.step("tap gh_commit");
    }

    private long question() {
        // The first question id of the current logged-in user. Each test here submits at most one
        // question before reading it.
        return GhCs.questions(GHAppInfo.getInstance().getUserInfo(device.current()).getUserid()).get(0);
    }

    /** The running pollers of conversations (each sleeps in GhCsOnlineDetailActivity's RefreshMsg). */
    private static Set<Thread> pollers() {
        Set<Thread> pollers = new HashSet<Thread>();
        // Each thread is counted once even when several of its frames match, since pollers is a
        // set.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Matching by the end of the class name finds the nested RefreshMsg class whatever
                // package holds the activity.
                if (frame.getClassName().endsWith("GhCsOnlineDetailActivity$RefreshMsg")) {
                    pollers.add(thread.getKey());
                }
            }
        }
        return pollers;
    }

    private static byte[] picture(String path) throws Exception {
        // Reads from external storage, where openGame placed the picture.
        return Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), path).toPath());
    }

    private boolean shown(String idName) {
        try {
            // Returns false whether find returns null or throws IllegalArgumentException for the
            // id.
            return device.find(idName) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String text(String idName) {
        // String.valueOf turns the CharSequence into a String for assertEquals. A view that is not
        // a TextView fails with ClassCastException.
        return String.valueOf(((TextView) device.find(idName)).getText());
    }
}
