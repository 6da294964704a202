/*
 * Covers the three reasons a level-2 user can give for an upgrade. Each test opens the upgrade
 * type list through openUpgrade, picks the personal account and a reason button, and supplies a
 * picture or text. It then confirms on the summary and ends at the under-review screen. Every
 * screen is built from the intent the previous one started. Only the first test has the server
 * approve and then checks the level and the limits table; shadowIdle advances the main looper so
 * that delayed list refreshes run.
 */
package com.mivevan.juancash.ui.module.certifacate.basic.gold;

import static com.mivevan.juancash.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.verify.VerifyData;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.certifacate.CertificationActivity;
import com.mivevan.juancash.ui.module.certifacate.LevelLimitShowActivity;
import com.mivevan.juancash.ui.module.certifacate.UnderCertificateActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.ApplyConfirmActivity;
import com.mivevan.juancash.ui.module.certifacate.views.image.PhotoSelectActivity;

import java.io.Serializable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A level-2 user applies to upgrade for lack of level with a payslip; the operator's approval gives Gold (level 3). */
@RunWith(RobolectricTestRunner.class)
public class LevelUpgradeTest {

    /**
     * Per-test folder for the generated pictures; JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void anUpgradeReasonSubmittedAndApprovedRaisesTheLevel() throws Exception {
        ServerStandIn server = server();
        // Each test uses its own phone number, so the tests never share a server user.
        UpgradeGoldAccountTypeListActivity types = openUpgrade(server, "9170000101");
        tap(types.findViewById(R.id.personal_account));
        AccountUpgradeReasonActivity reasons = Robolectric.buildActivity(AccountUpgradeReasonActivity.class, next(types, AccountUpgradeReasonActivity.class)).setup().get();
        Button lackOfLevel = reasons.findViewById(R.id.btn1);
        // btn1 must carry the first upgrade reason's text, so the tap below really chooses lack of
        // level.
        assertEquals(reasons.getString(R.string.certify_gold_person_upgrade_reason1), lackOfLevel.getText().toString());
        tap(lackOfLevel);
        UserLevelUpgradeActivity upgrade = Robolectric.buildActivity(UserLevelUpgradeActivity.class, next(reasons, UserLevelUpgradeActivity.class)).setup().get();

        // the salary's proof: a payslip's picture, uploaded from the photo screen
        RecyclerView proofs = upgrade.findViewById(R.id.rv);
        // The Payslip row is tapped once await finds it in the proof list.
        tap(await("the payslip row", () -> item(proofs, "Payslip")));
        PhotoSelectActivity photos = Robolectric.buildActivity(PhotoSelectActivity.class, next(upgrade, PhotoSelectActivity.class)).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        item(grid, "");
        // Tapping the first grid cell's image starts the picture pick, and pickedPicture answers
        // it with the payslip file.
        tap(grid.getChildAt(0).findViewById(R.id.image));
        pickedPicture(photos, qrPicture(dir.getRoot(), "payslip"));
        // Each poll first advances the main looper by 300 ms, so that a refresh the app posted
        // with a delay runs before the row is read. The row must then show the under-review text.
        await("the payslip under review", () -> {
            shadowIdle();
            View row = item(proofs, "Payslip");
            return row != null && shows(row, upgrade.getString(R.string.under_review)) ? row : null;
        });
        // The photo screen is left only after the payslip row shows it is under review.
        tap(photos.findViewById(R.id.bt_next));

        // Next on the upgrade screen opens the summary, and the summary must list the payslip
        // before the application is confirmed.
        tap(upgrade.findViewById(R.id.bt_next));
        ApplyConfirmActivity confirm = Robolectric.buildActivity(ApplyConfirmActivity.class, next(upgrade, ApplyConfirmActivity.class)).setup().get();
        RecyclerView summary = confirm.findViewById(R.id.rv_to_verify);
        await("the payslip in the summary", () -> item(summary, "Payslip"));
        tap(confirm.findViewById(R.id.bt_confirm));
        Robolectric.buildActivity(UnderCertificateActivity.class, next(confirm, UnderCertificateActivity.class)).setup();

        ServerStandIn.User user = server.user("639170000101");
        // The application alone leaves the user at level 2. approveVerification raises the server
        // record to 3 at once, as the assert right after it requires.
        assertEquals(2, user.level);
        server.approveVerification(user.mobile);
        assertEquals(3, user.level);
        // A fresh certification screen must read the new level; its button text and the UserInfo
        // singleton must both show 3.
        CertificationActivity certification = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        TextView level = certification.findViewById(R.id.btn);
        await("level 3 shown", () -> level.getText().toString().equals(certification.getString(R.string.leve_3_tips)) ? level : null);
        assertEquals(3, UserInfo.getInstance().level);

        // the limits of every level, from the privileges' link
        RecyclerView privileges = certification.findViewById(R.id.rv_current);
        // The full-limit link sits among the privileges list's views and is found through that
        // list.
        View limitsLink = await("the limits link", () -> item(privileges, "") != null ? privileges.findViewById(R.id.tv_full_limit) : null);
        tap(limitsLink);
        LevelLimitShowActivity limits = Robolectric.buildActivity(LevelLimitShowActivity.class, next(certification, LevelLimitShowActivity.class)).setup().get();
        // The ListView is looked up again from the view that window returns, and only then are its
        // rows read.
        android.widget.ListView table = window(limits.findViewById(R.id.notificationLv)).findViewById(R.id.notificationLv);
        // the second row: each level's cash-in limit a day
        assertTrue(shows(table.getChildAt(1), "50000"));
        // the fifth row, scrolled to: each level's cash-out limit a day
        table.setSelection(4);
        window(table);
        // getChildAt counts only the rows laid out on screen. The fifth row's child index is
        // therefore 4 minus the first visible position; for example, with position 2 first it is
        // child 2.
        assertTrue(shows(table.getChildAt(4 - table.getFirstVisiblePosition()), "20000"));
    }

    @Test
    public void largeTradesAreSubmittedWithTheirDetails() throws Exception {
        ServerStandIn server = server();
        UpgradeGoldAccountTypeListActivity types = openUpgrade(server, "9170000102");
        tap(types.findViewById(R.id.personal_account));
        AccountUpgradeReasonActivity reasons = Robolectric.buildActivity(AccountUpgradeReasonActivity.class, next(types, AccountUpgradeReasonActivity.class)).setup().get();
        // btn2 picks the large-trades reason.
        tap(reasons.findViewById(R.id.btn2));
        BigDealsActivity trades = Robolectric.buildActivity(BigDealsActivity.class, next(reasons, BigDealsActivity.class)).setup().get();

        // the first trade's voucher, then Next: its details (the type picked) are sent with it
        tap(trades.findViewById(R.id.trade_state1_layout));
        PhotoSelectActivity photos = Robolectric.buildActivity(PhotoSelectActivity.class, next(trades, PhotoSelectActivity.class)).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        item(grid, "");
        tap(grid.getChildAt(0).findViewById(R.id.image));
        pickedPicture(photos, qrPicture(dir.getRoot(), "voucher"));
        TextView first = trades.findViewById(R.id.trade_state1);
        // The first trade's state label must switch to the under-review text once the voucher
        // upload finishes.
        await("the voucher under review", () -> first.getText().toString().equals(trades.getString(R.string.certify_upder_certify)) ? first : null);
        tap(trades.findViewById(R.id.bt_next));
        ApplyConfirmActivity confirm = Robolectric.buildActivity(ApplyConfirmActivity.class, next(trades, ApplyConfirmActivity.class)).setup().get();
        RecyclerView summary = confirm.findViewById(R.id.rv_to_verify);
        // The summary row for the trade starts with the trade-type name followed by a dash.
        await("the trade in the summary", () -> item(summary, trades.getString(R.string.filtering_qualitygoodstransactionname) + "-"));
        tap(confirm.findViewById(R.id.bt_confirm));
        Robolectric.buildActivity(UnderCertificateActivity.class, next(confirm, UnderCertificateActivity.class)).setup();

        // a record asking for two large trades only opens the screen as well
        VerifyData two = trades.getVerifyData();
        // The entries with id 77 are removed from the record taken from the trades screen.
        two.getVerifityApplyList().removeIf(a -> a.getVerifityId() == 77);
        // The changed record goes into a copy of the screen's intent under key_verify. Only setup
        // runs, so the test fails here only if the screen throws while opening.
        Robolectric.buildActivity(BigDealsActivity.class, new Intent(trades.getIntent()).putExtra("key_verify", (Serializable) two)).setup();
    }

    @Test
    public void anotherReasonIsSubmittedInWords() throws Exception {
        ServerStandIn server = server();
        UpgradeGoldAccountTypeListActivity types = openUpgrade(server, "9170000103");
        tap(types.findViewById(R.id.personal_account));
        AccountUpgradeReasonActivity reasons = Robolectric.buildActivity(AccountUpgradeReasonActivity.class, next(types, AccountUpgradeReasonActivity.class)).setup().get();
        // btn3 picks the other-reason path.
        tap(reasons.findViewById(R.id.btn3));
        OtherResonUPgradeListActivity other = Robolectric.buildActivity(OtherResonUPgradeListActivity.class, next(reasons, OtherResonUPgradeListActivity.class)).setup().get();

        // the reason in words with a picture of its proof
        tap(other.findViewById(R.id.layout_content));
        OtherReasonUpgradeActivity reason = Robolectric.buildActivity(OtherReasonUpgradeActivity.class, next(other, OtherReasonUpgradeActivity.class)).setup().get();
        android.widget.EditText words = reason.findViewById(R.id.edittext);
        words.setText("Paying suppliers");
        tap(reason.findViewById(R.id.iv_add));
        pickedPicture(reason, qrPicture(dir.getRoot(), "invoice"));
        // The picture upload enables Next, and await hands back the button once it is enabled.
        Button send = await("the proof uploaded", () -> reason.<Button>findViewById(R.id.bt_next).isEnabled() ? reason.<Button>findViewById(R.id.bt_next) : null);
        // The text changes after the upload but before sending. The summary must show the later
        // text, so the words are taken when Send is tapped, not when the picture is uploaded.
        words.setText("Paying suppliers abroad");
        tap(send);
        TextView state = other.findViewById(R.id.iv_auth_state);
        // Back on the list, the reason's state label must switch to the under-review text.
        await("the reason under review", () -> state.getText().toString().equals(other.getString(R.string.certify_upder_certify)) ? state : null);

        tap(other.findViewById(R.id.bt_next));
        ApplyConfirmActivity confirm = Robolectric.buildActivity(ApplyConfirmActivity.class, next(other, ApplyConfirmActivity.class)).setup().get();
        RecyclerView summary = confirm.findViewById(R.id.rv_to_verify);
        await("the reason in the summary", () -> item(summary, "Paying suppliers abroad"));
        tap(confirm.findViewById(R.id.bt_confirm));
        Robolectric.buildActivity(UnderCertificateActivity.class, next(confirm, UnderCertificateActivity.class)).setup();
    }

    /** The app's delayed refreshes (a list redrawn 200 ms after new data) run as time passes. */
    private static void shadowIdle() {
        // 300 ms covers the 200 ms delay with room to spare; idleFor runs every main-looper task
        // that falls due within that span.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }
}
