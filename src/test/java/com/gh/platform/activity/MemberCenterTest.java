/*
 * These Robolectric tests drive the app's member centre through a scripted Device: each step
 * string taps, types, picks or calls a page function, and the test then checks on-screen text,
 * toasts, loaded page URLs or the logged-in user id. Every test starts from the login dialog left
 * open by openGame. Most tests then use guestInMemberCentre to get a guest's pid and the open
 * member centre. The helpers chain the common sequences: memberLogin for account logins, phoneCode
 * for the phone verification screen, and lastPage, orderIds and text to read results back from the
 * screen.
 */
package com.gh.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.GuestLogin.guest;
import static start.GuestLogin.last;
import static start.GuestLogin.loggedIn;
import static start.GuestLogin.onServer1;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.platform.app.GHAppInfo;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.view.MessageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.List;

import start.Device;

/** Jobs 11 and 12: the member centre from the page, bindings, passwords, guest recovery, messages, gifts, orders. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
    /**
     * The device's log goes to a stream that discards everything, so the step script prints
     * nothing.
     */
    private final Device device = new Device(new PrintStream(PrintStream.nullOutputStream()));

    @Before
    public void openGame() {
        // Every test starts from the same point: the app launched, permissions granted, the page's
        // login called with an empty argument, and the clause box ticked and agreed. Tests that
        // tap gh_gh, gh_fackbook or the privacy link count on that dialog being open.
        device.launch();
        device.step("grant");
        device.step("call login \"\"");
        device.step("tap gh_check_clause");
        device.step("tap gh_agree");
    }

    @After
    public void close() {
        // Runs after every test, whether it passed or failed.
        device.close();
    }

    @Test
    public void termsPrivacyNoticeAndLogoutFromTheMemberCentre() throws Exception {
        device.step("tap gh_privacy_policy");
        // lastPage gives the most recent URL, so the check is on the page this tap opened.
        assertTrue(lastPage().endsWith("/fi/en/index.html"));
        device.step("tap gh_header_close");
        device.step("tap gh_gh");
        device.step("tap gh_check_clause_btn");
        // The same page reached from the account screen's clause button carries the extra sou=1
        // query, which tells the two entries apart.
        assertTrue(lastPage().endsWith("/fi/en/index.html?sou=1"));
        device.step("tap gh_header_close");
        // Closing the page and going back leaves no dialog in the way before a guest is logged in.
        device.step("tap gh_header_back");
        String pid = guestInMemberCentre();
        // A guest's shown name is "Guest" followed by its pid, e.g. pid 123 shows as Guest123.
        assertEquals("Guest" + pid, text("gh_member_user_name"));
        device.step("tap gh_member_center_event_notice");
        assertTrue(lastPage().endsWith("/notice/beauty.html"));
        device.step("tap gh_header_close");
        device.step("tap gh_member_btn_loginout");
        // The logout is checked by the last JavaScript string the device recorded for the page,
        // not by anything on screen.
        assertEquals("javascript:RSDKClient.loginCallback(RSDKCode.RET_LOGOUT_SUCCESS,'member center logout')", last(device));
    }

    @Test
    public void guestBindsEmailAndPhoneLogsInWithThemAndChangesThePassword() throws Exception {
        String pid = guestInMemberCentre();
        device.step("tap gh_member_center_Safety_email_btn");
        // The pid in the address ties the e-mail to this guest; the test later logs in with it and
        // expects the same user id.
        device.step("type gh_enter_email bind." + pid + "@mail.example");
        device.step("tap gh_email_confirm");
        // Binding the e-mail also sets the account's first password; button1 is the positive
        // button of the dialog that follows.
        device.step("type gh_enter_new_password first11");
        device.step("type gh_confirm_new_password first11");
        device.step("tap gh_confirm");
        device.step("tap button1");
        assertEquals("Bound", text("gh_member_center_Safety_email"));
        // With a password already, the phone binds in one step.
        String phone = "0977" + pid;
        device.step("tap gh_member_center_Safety_phone_btn");
        phoneCode(phone);
        assertEquals("Bound", text("gh_member_center_Safety_phone"));
        device.step("tap gh_member_btn_loginout");

        memberLogin("bind." + pid + "@mail.example", "first11");
        // Logging in by the bound e-mail yields the guest's own account, whose user id is "gh"
        // plus the pid.
        assertEquals("gh" + pid, loggedIn(device).getString("userId"));
        // Logout closed the member centre, so the page has to open it again.
        device.step("call callFunction \"user\" \"memberCenter\" {}");
        device.step("tap gh_member_center_modify_password");
        device.step("type gh_enter_original_password first11");
        device.step("type gh_enter_new_password second22");
        // The confirmation differs from the new password by one character, so the change is
        // refused with a toast.
        device.step("type gh_confirm_new_password second23");
        device.step("tap gh_confirm");
        assertEquals("The two passwords are not the same.", ShadowToast.getTextOfLatestToast());
        // Only the confirmation is retyped; the original and new password fields keep what was
        // typed before.
        device.step("type gh_confirm_new_password second22");
        device.step("tap gh_confirm");
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        device.step("tap gh_member_btn_loginout");

        memberLogin(phone, "first11");
        // The phone was bound while the password was still first11, so this failure shows that
        // phone and e-mail share the one password changed above.
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        // The login dialog stays open after the failure, so only the password is retyped.
        device.step("type gh_pssword second22");
        device.step("tap gh_login");
        assertEquals("gh" + pid, loggedIn(device).getString("userId"));
    }

    @Test
    public void retrievedGuestAccountResetsItsPasswordByEmailAndByPhone() throws Exception {
        // guest logs a guest in and returns its pid; the test logs out so the retrieval screens
        // can be reached from the login dialog.
        String pid = guest(device);
        device.step("call logout");
        // Retrieve guest account: an e-mail address with the account's first password, then a phone.
        String email = "keep." + pid + "@mail.example";
        String phone = "0966" + pid;
        device.step("call login \"\"");
        device.step("tap gh_gh");
        device.step("tap gh_retrieve_guest_account");
        // The first retrieval binds the e-mail and gives it the password keep111; the second,
        // started again from the login dialog, binds the phone.
        device.step("tap gh_email_icon");
        device.step("type gh_enter_email " + email);
        device.step("tap gh_email_confirm");
        device.step("type gh_enter_new_password keep111");
        device.step("type gh_confirm_new_password keep111");
        device.step("tap gh_confirm");
        device.step("tap button1");
        device.step("call login \"\"");
        device.step("tap gh_gh");
        device.step("tap gh_retrieve_guest_account");
        device.step("tap gh_phone_icon");
        phoneCode(phone);

        device.step("call login \"\"");
        device.step("tap gh_gh");
        device.step("tap gh_forget_password");
        // Picks the E-mail choice by its label.
        device.step("press E-mail");
        device.step("type gh_enter_email " + email);
        device.step("tap gh_get_verification_code");
        // Entering a made-up code first checks the rejection toast before the real code is used.
        device.step("type gh_enter_verification_code abcdef");
        device.step("tap gh_email_next");
        assertEquals("The verification code is wrong or has expired.", ShadowToast.getTextOfLatestToast());
        // The ${code ...} placeholder is replaced by the code the back end sent to this address.
        device.step("type gh_enter_verification_code ${code " + email + "}");
        device.step("tap gh_email_next");
        device.step("type gh_enter_new_password mail222");
        device.step("type gh_confirm_new_password mail222");
        device.step("tap gh_confirm");
        // After the reset the login dialog asks for the password again; the clause must be ticked
        // and the first server picked before the user id can be read.
        device.step("type gh_pssword mail222");
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
        device.step("tap gh_server_item0");
        assertEquals("gh" + pid, loggedIn(device).getString("userId"));
        device.step("call logout");

        device.step("call login \"\"");
        device.step("tap gh_gh");
        device.step("tap gh_forget_password");
        // The forgotten-password screen opens on the phone choice here, so phoneCode fills it
        // without a press.
        phoneCode(phone);
        device.step("type gh_enter_new_password phone333");
        device.step("type gh_confirm_new_password phone333");
        device.step("tap gh_confirm");
        // After a phone reset the account field already holds the phone number, so only the
        // password is typed.
        assertEquals(phone, text("gh_account"));
        device.step("type gh_pssword phone333");
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
        device.step("tap gh_server_item0");
        assertEquals("gh" + pid, loggedIn(device).getString("userId"));
    }

    @Test
    public void guestBindsFacebookAndLogsInWithIt() throws Exception {
        String pid = guestInMemberCentre();
        // gh_tips_confirm dismisses a notice before the Facebook sign-in form, where fb.<pid>
        // serves as the account name.
        device.step("tap gh_member_center_Safety_facebook_btn");
        device.step("tap gh_tips_confirm");
        device.step("type signin_account fb." + pid);
        device.step("tap signin_ok");
        assertEquals("Your Facebook account has been bound.", ShadowToast.getTextOfLatestToast());
        assertEquals("Bound", text("gh_member_center_Safety_facebook"));
        device.step("tap gh_member_btn_loginout");
        device.step("call login \"\"");
        // The Facebook button is looked up by the id as spelled in the layout.
        device.step("tap gh_fackbook");
        device.step("type signin_account fb." + pid);
        device.step("tap signin_ok");
        // Signing in again with the same Facebook account yields the guest's user id, so the
        // binding went to that guest.
        assertEquals("gh" + pid, loggedIn(device).getString("userId"));
    }

    @Test
    public void aBlankStoredBindingCanStillBeBound() throws Exception {
        onServer1(device);
        // The stored record holds the current user's id and a phone name of one space, put
        // straight into GHAppInfo rather than through the screens.
        GHBindingUserRecord record = new GHBindingUserRecord();
        record.setUserId(GHAppInfo.getInstance().getUserInfo(device.current()).getUserid());
        record.setUserPhoneName(" ");
        GHAppInfo.getInstance().saveUserBindingAccount(device.current(), 4, record);
        device.step("call callFunction \"user\" \"memberCenter\" {}");
        // A whitespace-only name must still show as not bound.
        assertEquals("Not bound", text("gh_member_center_Safety_phone"));
        device.step("tap gh_member_center_Safety_phone_btn");
        // find succeeds only if the phone number entry screen opened, so the binding can still be
        // started.
        device.find("gh_phone_number");
    }

    @Test
    public void systemMessagesAreListedOpenedAndMarkedRead() throws Exception {
        guestInMemberCentre();
        // The message button's badge counts the two unread messages.
        assertEquals(2, ((MessageView) device.find("gh_member_btn_info")).getCount());
        device.step("tap gh_member_btn_info");
        assertEquals("Maintenance", ((TextView) message(0).findViewById(id("gh_message_title"))).getText().toString());
        // Opening row 1 marks that message read; row 0 stays new.
        device.step("pick gh_listview 1");
        assertEquals("Welcome to the game! Your adventure starts today.", text("gh_content"));
        device.step("tap gh_header_back");
        assertEquals(View.GONE, message(1).findViewById(id("gh_message_new")).getVisibility());
        assertEquals(View.VISIBLE, message(0).findViewById(id("gh_message_new")).getVisibility());
        device.step("tap gh_header_back");
        // Back in the member centre the badge has dropped from 2 to 1.
        assertEquals(1, ((MessageView) device.find("gh_member_btn_info")).getCount());
        // Read on this device: still read when the member centre opens again.
        device.step("tap gh_header_close");
        // Closing and reopening the member centre checks that the read state outlives the screen.
        device.step("call callFunction \"user\" \"memberCenter\" {}");
        assertEquals(1, ((MessageView) device.find("gh_member_btn_info")).getCount());
    }

    @Test
    public void giftsAreListedAndTaken() throws Exception {
        guestInMemberCentre();
        assertEquals("Starter pack", text("gh_gift_name"));
        device.step("pick gh_gridview 0");
        device.step("tap gh_get_gift");
        // The actual text is the assertion message, so a failure shows what was on screen; a
        // passing value looks like "Gift code: STARTER-" followed by six digits.
        assertTrue(text("gh_gift_code"), text("gh_gift_code").matches("Gift code: STARTER-\\d{6}"));
        device.step("tap gh_header_back");
        device.step("tap gh_header_close");
        device.step("call callFunction \"user\" \"memberCenter\" {}");
        // Reopening the member centre shows the gift as taken.
        assertEquals("Taken", text("gh_gift_state"));
    }

    @Test
    public void ordersByStateAndMonth() throws Exception {
        device.step("tap gh_gh");
        // This test logs in with an existing account and password instead of a guest.
        device.step("type gh_account player@example.com");
        device.step("type gh_pssword secret123");
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
        device.step("tap gh_server_item0");
        // The user id is "gh" plus the pid, so dropping the first two characters gives the pid,
        // e.g. "gh42" gives "42".
        String pid = loggedIn(device).getString("userId").substring(2);
        // The page reports the chosen server s1 for this pid before opening the member centre.
        device.step("call callFunction \"user\" \"checkServer\" {\"userId\":\"" + pid + "\",\"serverCode\":\"s1\"}");
        device.step("call callFunction \"user\" \"memberCenter\" {}");
        device.step("tap gh_member_center_order_inquiry");
        assertEquals("[GD1002, GD1001]", orderIds());
        device.step("press Failed");
        // Only GD1002 has the Failed state.
        assertEquals("[GD1002]", orderIds());
        device.step("tap gh_last_month");
        // The Failed filter stays in force after switching month, which is why the list is empty
        // here even though an order is shown when All is pressed.
        assertEquals("[]", orderIds());
        device.step("press All");
        assertEquals("[GD0901]", orderIds());
    }

    /** A guest logs in, the game starts on server 1 and the page opens the member centre; the guest's pid. */
    private String guestInMemberCentre() throws Exception {
        // onServer1 logs a guest in, starts the game on server 1 and returns the pid.
        String pid = onServer1(device);
        device.step("call callFunction \"user\" \"memberCenter\" {}");
        return pid;
    }

    /**
     * Stops at the login tap without choosing a server, so callers can check a toast or the user
     * id and retype fields in the same dialog.
     */
    private void memberLogin(String account, String password) {
        device.step("call login \"\"");
        device.step("tap gh_gh");
        device.step("type gh_account " + account);
        device.step("type gh_pssword " + password);
        device.step("tap gh_check_clause");
        device.step("tap gh_login");
    }

    /** On a phone screen: the first area, the number, the code that the back end sends to it, then next. */
    private void phoneCode(String phone) {
        // Opens the area list and takes its first row before the number is typed.
        device.step("tap gh_phone_number_list");
        device.step("pick 0");
        device.step("type gh_phone_number " + phone);
        device.step("tap gh_get_verification_code");
        // The placeholder is replaced by the code the back end sent to this number.
        device.step("type gh_enter_verification_code ${code " + phone + "}");
        device.step("tap gh_next");
    }

    /** Row n of the system message list. */
    private View message(int n) {
        // getChildAt counts the rows currently laid out, so n is a position among the rows on
        // screen.
        return ((ListView) device.find("gh_listview")).getChildAt(n);
    }

    private String lastPage() {
        List<String> urls = device.loadedUrls();
        // An empty string when no page has loaded makes the callers' endsWith checks fail instead
        // of throwing.
        return urls.isEmpty() ? "" : urls.get(urls.size() - 1);
    }

    /** The order ids of the order list on screen (none when the page shows its empty or error text). */
    private String orderIds() {
        // Each page of the pager has its own list; only the list that is shown is read, so hidden
        // pages add no ids.
        android.view.ViewGroup pager = (android.view.ViewGroup) device.find("gh_viewpager");
        List<String> ids = new java.util.ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.widget.ExpandableListView list = (android.widget.ExpandableListView) pager.getChildAt(i)
                    .findViewById(id("gh_listview"));
            if (list.isShown()) {
                android.widget.ExpandableListAdapter orders = list.getExpandableListAdapter();
                for (int j = 0; j < orders.getGroupCount(); j++) {
                    // Each group of the adapter is one GHOrderInfo.
                    ids.add(((GHOrderInfo) orders.getGroup(j)).getOrderId());
                }
            }
        }
        // List.toString gives the form the tests compare, such as "[GD1002, GD1001]", or "[]" when
        // nothing is shown.
        return ids.toString();
    }

    private int id(String idName) {
        // The resource id is looked up by name in the current activity's package.
        return device.current().getResources().getIdentifier(idName, "id", device.current().getPackageName());
    }

    private String text(String idName) {
        // String.valueOf turns the CharSequence into the plain string that the assertions compare.
        return String.valueOf(((TextView) device.find(idName)).getText());
    }
}
