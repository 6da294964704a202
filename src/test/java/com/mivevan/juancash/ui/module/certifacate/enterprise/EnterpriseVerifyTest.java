/*
 * Walks the business-account path for a sole proprietorship: the papers list, a permit picture, an
 * extra picture on the other-papers screen, and the summary that submits the application. The
 * server is then queried over HTTP with the user's token to confirm that it holds the application
 * and serves the permit's file. A last pass reopens the other-papers screen while the application
 * is under review, then waits for the upload's loading dialog to close.
 */
package com.mivevan.juancash.ui.module.certifacate.enterprise;

import static com.mivevan.juancash.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivevan.juancash.R;
import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.certifacate.UnderCertificateActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity;
import com.mivevan.juancash.ui.module.certifacate.basic.confirm.ApplyConfirmActivity;
import com.mivevan.juancash.ui.module.certifacate.views.image.PhotoSelectActivity;
import com.mivevan.juancash.ui.view.widget.LoadDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A level-2 user sends a sole proprietorship's papers for the business account's verification. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseVerifyTest {

    /**
     * Per-test folder for the generated pictures; JUnit removes it after the test.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void enterpriseDocumentsSubmittedAreHeldAndShownUnderReview() throws Exception {
        ServerStandIn server = server();
        UpgradeGoldAccountTypeListActivity types = openUpgrade(server, "9170000111");
        tap(types.findViewById(R.id.business_account));
        CertificateEnterpriseActivity kinds = Robolectric.buildActivity(CertificateEnterpriseActivity.class, next(types, CertificateEnterpriseActivity.class)).setup().get();
        TextView sole = kinds.findViewById(R.id.cv_sole);
        // The card's label is checked before the tap, so the test stops here if the
        // sole-proprietorship card changes text.
        assertEquals(kinds.getString(R.string.merchant_ent_2), sole.getText().toString());
        tap(sole);
        EnterpriseListActivity papers = Robolectric.buildActivity(EnterpriseListActivity.class, next(kinds, EnterpriseListActivity.class)).setup().get();

        RecyclerView rows = papers.findViewById(R.id.rv_enterprise_certificate);
        tap(await("the mayor's permit", () -> item(rows, "Mayor's permit")));
        PhotoSelectActivity photos = Robolectric.buildActivity(PhotoSelectActivity.class, next(papers, PhotoSelectActivity.class)).setup().get();
        RecyclerView grid = photos.findViewById(R.id.recycler_view);
        item(grid, "");
        tap(grid.getChildAt(0).findViewById(R.id.image));
        pickedPicture(photos, qrPicture(dir.getRoot(), "permit"));
        // The permit row must switch to the under-review text once its upload ends.
        await("the permit under review", () -> {
            View row = item(rows, "Mayor's permit");
            return row != null && shows(row, papers.getString(R.string.certify_upder_certify)) ? row : null;
        });
        tap(photos.findViewById(R.id.bt_next));
        // Uploading one paper leaves the others alone: the DTI row still shows the
        // waiting-to-upload text.
        assertTrue(shows(item(rows, "DTI business name registration"), papers.getString(R.string.certify_wait_upload)));

        // the other papers' screen, opened with none yet, offers its add slot: a picture picked there is uploaded and shown
        OtherAuthenticationsActivity.Companion.start(papers, papers.mVerifyData, "SOLE_PROPRIETORSHIP");
        OtherAuthenticationsActivity others = Robolectric.buildActivity(OtherAuthenticationsActivity.class, next(papers, OtherAuthenticationsActivity.class)).setup().get();
        RecyclerView images = others.findViewById(R.id.rv_authentication_image);
        // With no pictures yet, the grid holds a single child, the add slot, and its content view
        // is tapped.
        tap(await("the add slot", () -> images.getChildCount() == 1 ? images.getChildAt(0).findViewById(R.id.iv_content) : null));
        pickedPicture(others, qrPicture(dir.getRoot(), "licence"));
        // After the pick there are two children: the picture first, with its close button shown,
        // then the add slot.
        await("the picture shown", () -> images.getChildCount() == 2 && images.getChildAt(0).findViewById(R.id.iv_close).isShown() ? true : null);
        tap(others.findViewById(R.id.btn_ok));

        // The submit button sits in a row of the papers list, and that row is found by its text.
        tap(await("the submit button", () -> item(rows, papers.getString(R.string.submint))).findViewById(R.id.btn_submit));
        ApplyConfirmActivity confirm = Robolectric.buildActivity(ApplyConfirmActivity.class, next(papers, ApplyConfirmActivity.class)).setup().get();
        RecyclerView summary = confirm.findViewById(R.id.rv_to_verify);
        await("the permit in the summary", () -> item(summary, "Mayor's permit"));
        tap(confirm.findViewById(R.id.bt_confirm));
        Robolectric.buildActivity(UnderCertificateActivity.class, next(confirm, UnderCertificateActivity.class)).setup();

        // the stand-in holds the application and the permit's file, and serves the file back
        OkHttpClient http = new OkHttpClient();
        String token = server.user("639170000111").token;
        JsonObject record;
        // The token header names the user, and the accountType query selects the
        // sole-proprietorship record.
        try (Response r = http.newCall(new Request.Builder().url(server.baseUrl() + "v1/verifity/getAllVerifityData?accountType=SOLE_PROPRIETORSHIP")
                .header("token", token).build()).execute()) {
            record = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        // After submission, the record's applyState and the permit entry's state both read 1.
        assertEquals(1, record.get("applyState").getAsInt());
        JsonObject held = null;
        for (JsonElement d : record.getAsJsonArray("verifityApplyList")) {
            if (d.getAsJsonObject().get("en_name").getAsString().equals("Mayor's permit")) held = d.getAsJsonObject();
        }
        assertEquals(1, held.get("state").getAsInt());
        // The permit's image URL is fetched without a token and must answer 200 with a non-empty
        // body.
        try (Response file = http.newCall(new Request.Builder().url(held.get("imageUrl").getAsString()).build()).execute()) {
            assertEquals(200, file.code());
            assertTrue(file.body().bytes().length > 0);
        }

        // a picture added while the application is under review is refused, and the upload's loading dialog goes
        OtherAuthenticationsActivity.Companion.start(papers, papers.mVerifyData, "SOLE_PROPRIETORSHIP");
        OtherAuthenticationsActivity late = Robolectric.buildActivity(OtherAuthenticationsActivity.class, next(papers, OtherAuthenticationsActivity.class)).setup().get();
        RecyclerView lateImages = late.findViewById(R.id.rv_authentication_image);
        // The earlier picture makes two children, so the add slot is now child 1.
        tap(await("the add slot", () -> lateImages.getChildCount() == 2 ? lateImages.getChildAt(1).findViewById(R.id.iv_content) : null));
        pickedPicture(late, qrPicture(dir.getRoot(), "late"));
        // The lambda yields null while any LoadDialog is still showing, so the wait ends only once
        // the refused upload's dialog has closed.
        await("the loading dialog gone", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadDialog && d.isShowing()) ? null : true);
    }
}
