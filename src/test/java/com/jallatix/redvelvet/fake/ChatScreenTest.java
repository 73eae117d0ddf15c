/*
 * Checks the chat screen's first view, how sent messages and the bot's delayed answers appear as
 * table rows, which inputs get which answers, the suggestions offered while typing, and the about
 * dialog's links. Each test serves the sample config and launches the app; rows() is the message
 * container and row(index, column) reads one cell, column 0 holding the text and column 1 the
 * time.
 */
package com.jallatix.redvelvet.fake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.ads.AdView;

import confighost.ConfigHost;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private KpopChambrechatting chat;

    @Before
    public void launch() throws Exception {
        ConfigHost.serve(new File(ConfigHost.SAMPLE), 200);
        chat = (KpopChambrechatting) ChatRun.launch();
    }

    private String text(int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    private LinearLayout rows() {
        return chat.findViewById(R.id.msgContainer);
    }

    private String row(int index, int column) {
        return ((TextView) ((TableRow) rows().getChildAt(index)).getChildAt(column)).getText().toString();
    }

    /** The bot's answer to message, 3 s after it was sent. */
    private String answerTo(String message) {
        ChatRun.send(chat, message);
        ChatRun.pass(3000);
        // The last row is the newest: the answer when one arrived within the 3 s, otherwise the
        // sent message itself.
        return row(rows().getChildCount() - 1, 0);
    }

    @Test
    public void opensWithHeroStatusBannerAndSend() {
        assertEquals(chat.getString(R.string.hero_name), text(R.id.hero_name_chat));
        assertEquals(chat.getString(R.string.online), text(R.id.onlineText));
        assertTrue(((LinearLayout) chat.findViewById(R.id.adViewcontainer)).getChildAt(0) instanceof AdView);
        assertEquals("Send", text(R.id.sendMessage));
    }

    @Test
    public void sentMessageIsShownAndAnsweredAfterReplyDelay() {
        ChatRun.send(chat, "hello");
        assertEquals(1, rows().getChildCount());
        assertEquals("hello", row(0, 0));
        // Matches times such as "9:05" or "21:05 PM": one or two hour digits, a colon, two minute
        // digits, then anything.
        assertTrue(row(0, 1).matches("\\d{1,2}:\\d{2}.*"));
        TableRow sent = (TableRow) rows().getChildAt(0);
        // The message text is drawn larger than its timestamp.
        assertTrue(((TextView) sent.getChildAt(0)).getTextSize() > ((TextView) sent.getChildAt(1)).getTextSize());
        assertEquals("", text(R.id.MessageBox));
        // Between send and answer the status reads typing instead of online.
        assertEquals(chat.getString(R.string.typing), text(R.id.onlineText));

        // At 1.9 s the answer has not arrived; 0.1 s later, at 2 s, row 1 holds it and the status
        // is back to online.
        ChatRun.pass(1900);
        assertEquals(1, rows().getChildCount());
        ChatRun.pass(100);
        assertEquals(chat.getString(R.string.recive_msg1_text), row(1, 0));
        assertEquals(chat.getString(R.string.online), text(R.id.onlineText));
    }

    @Test
    public void emptyBoxSendsNothing() {
        ChatRun.send(chat, "");
        ChatRun.pass(3000);
        // An empty box adds no row and never switches the status to typing.
        assertEquals(0, rows().getChildCount());
        assertEquals(chat.getString(R.string.online), text(R.id.onlineText));
    }

    @Test
    public void unknownTextGetsTheHelpListAfterThreeSeconds() {
        ChatRun.send(chat, "tell me a joke");
        // Unmatched text waits 3 s, not the 2 s seen for "hello": nothing at 2.9 s, the help list
        // at 3 s.
        ChatRun.pass(2900);
        assertEquals(1, rows().getChildCount());
        ChatRun.pass(100);
        assertTrue(row(1, 0).startsWith(" if you want to ask me some question like :"));
    }

    @Test
    public void topicsAndTyposGetTheirAnswers() {
        assertEquals(chat.getString(R.string.recive_msg9_text), answerTo("When did red velvet debut"));
        assertEquals("plz correct your word ! like : Hello or Hi ", answerTo("hlo"));
        assertEquals(chat.getString(R.string.recive_msg3_text_hero1), answerTo("what your name"));
    }

    @Test
    public void nameQuestionGetsNoAnswerForAnotherHero() throws Exception {
        chat = (KpopChambrechatting) ChatRun.launch(ChatRun.launcherIntent().putExtra("chat_hero", 1));
        ChatRun.send(chat, "what your name");
        // For hero 1 the name question is shown but left unanswered: the status stays online and
        // after 3 s only the sent row is there.
        assertEquals(chat.getString(R.string.online), text(R.id.onlineText));
        ChatRun.pass(3000);
        assertEquals(1, rows().getChildCount());
    }

    @Test
    public void answersFollowThePatternRules() {
        // The first matching branch wins: "what" is a name typo before any later topic.
        assertEquals("what ? plz correct your word ! Like : What your name ", answerTo("what"));
        // The whole input must match, case-sensitively and untrimmed.
        assertTrue(answerTo("hello there").startsWith(" if you want"));
        assertTrue(answerTo("HELLO").startsWith(" if you want"));
        assertTrue(answerTo("hello ").startsWith(" if you want"));
        // '?' makes the character before it optional; it is not a literal question mark.
        assertEquals(chat.getString(R.string.recive_msg2_text), answerTo("how are yo"));
        assertTrue(answerTo("how are you?").startsWith(" if you want"));
    }

    @Test
    public void typingOffersTheMatchingSuggestions() throws Exception {
        // Both suggestions start with the typed text, in this order, and no other entry is offered
        // for it.
        assertArrayEquals(new String[] {"who is the richest in red velvet", "who is the richest kpop idol"},
                ChatRun.type(chat, "who is the rich"));
    }

    @Test
    public void aboutDialogOpensPrivacyPolicyAndFeedbackMail() {
        ChatRun.tap(chat, "infoImg");
        assertTrue(chat.aboutDialog.isShowing());

        ChatRun.tap(chat, "about_privacy_poilicy");
        // With nothing to resolve the browse intent, the tap shows this toast and starts no
        // activity.
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chat).getNextStartedActivity());

        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(chat.getString(R.string.privacy_policy)));
        // Registering a resolver for this VIEW intent makes the next tap start it.
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(browse, new ResolveInfo());
        ChatRun.tap(chat, "about_privacy_poilicy");
        assertEquals(browse.getData(), shadowOf(chat).getNextStartedActivity().getData());

        // Registered so the feedback tap finds a mail handler; the screen then starts a chooser
        // around its send intent.
        Intent mail = new Intent(Intent.ACTION_SEND).setType("plain/text");
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(mail, new ResolveInfo());
        ChatRun.tap(chat, "feedback_email");
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT, and its EXTRA_EMAIL holds only the
        // Email resource's address.
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {chat.getString(R.string.Email)}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
