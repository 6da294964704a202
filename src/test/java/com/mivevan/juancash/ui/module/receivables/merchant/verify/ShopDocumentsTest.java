/*
 * Tests the shop application's document photo screen and its template request against the server
 * object. setUp logs a user in and creates a shop, keeping its id so the tests can compare what
 * the server holds for that shop with what the screen lists. customerSheet opens
 * MultiPhotoActivity for the catalog's second document, launching it from a bare activity the way
 * the verification list would. Pictures arrive as a faked gallery result built from QR image files
 * in a temporary folder, and the helpers cell and urls read the photo grid back.
 */
package com.mivevan.juancash.ui.module.receivables.merchant.verify;

import static com.mivevan.juancash.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import com.mivevan.juancash.R;
import com.mivevan.juancash.bean.JPhoto;
import com.mivevan.juancash.bean.pmerchant.StoreVerifyBean;
import com.mivevan.juancash.ui.module.receivables.merchant.apply.DocumentApplyActivity;
import com.mivevan.juancash.ui.module.receivables.merchant.apply.DocumentTemplateApplySuccessActivity;
import com.mivevan.juancash.server.Catalog;
import com.mivevan.juancash.server.ServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The shop application's documents: a shop owner's pictures of a document are uploaded, held by the stand-in and listed, and one
 * is removed; the document's blank template is linked and mailed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDocumentsTest {

    /**
     * The server keys this user as "63" + PHONE.
     */
    private static final String PHONE = "9171234567";

    /**
     * Holds the picture files handed to the screen as gallery picks.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private ServerStandIn server;
    /**
     * The shop's id, read after createShop; it is given to the photo screen and used for
     * server.shopDocumentPhotos.
     */
    private long shop;

    /** A logged-in user with a shop, as creating one leaves them. */
    @Before
    public void setUp() throws Exception {
        server = server();
        logIn(server, PHONE);
        ServerStandIn.User owner = server.user("63" + PHONE);
        server.createShop(owner, "Juan's Store");
        // createShop leaves the id on the owner, where it is read here.
        shop = owner.shopId;
    }

    @Test
    public void aDocumentsPicturesAreHeldListedAndOneRemoved() throws Exception {
        MultiPhotoActivity photos = customerSheet();

        // "add", two pictures picked in the gallery: uploaded, then listed as the stand-in holds them
        tap(cell(photos, 0).findViewById(R.id.iv_content));
        LocalMedia front = picture("front"), back = picture("back");
        // RESULT_OK with the two LocalMedia is delivered as the picker's answer, which makes the
        // screen upload both pictures.
        shadowOf(photos).receiveResult(next(photos, null), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(front, back))));
        // Once two URLs are listed, the wait returns the server's list, so the next line checks
        // that the screen shows the server's URLs in the server's order.
        List<String> held = await("the uploaded pictures listed", () -> urls(photos).size() == 2 ? server.shopDocumentPhotos(shop) : null);
        assertEquals(held, urls(photos));

        // one removed with its close mark: gone from the stand-in and the list, which offers "add" again
        tap(cell(photos, 0).findViewById(R.id.iv_close));
        await("the removed picture gone", () -> urls(photos).size() == 1 ? true : null);
        // held.subList(1, 2) is only the second URL, back's, which both the server and the screen
        // must keep.
        assertEquals(held.subList(1, 2), server.shopDocumentPhotos(shop));
        assertEquals(held.subList(1, 2), urls(photos));
        // The two entries are the remaining picture plus the "add" entry that urls leaves out.
        assertEquals(2, photos.getPhotoList().size());
    }

    @Test
    public void theSheetsTemplateIsLinkedAndMailed() throws Exception {
        MultiPhotoActivity photos = customerSheet();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.bt_apply_document_template).getVisibility());
        tap(photos.findViewById(R.id.bt_apply_document_template));
        DocumentApplyActivity apply = Robolectric.buildActivity(DocumentApplyActivity.class, next(photos, DocumentApplyActivity.class)).setup().get();

        // the copied link is the blank sheet the stand-in serves
        await("the download link", apply::getCopyText);
        tap(apply.findViewById(R.id.bt_copy));
        ClipboardManager clipboard = (ClipboardManager) apply.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item is parsed as a URL and fetched, and the served file must
        // begin "Customer information sheet".
        URL link = new URL(clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        try (InputStream in = link.openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("Customer information sheet"));
        }

        apply.<EditText>findViewById(R.id.et_email).setText("juan@example.com");
        tap(apply.findViewById(R.id.bt_apply));
        DocumentTemplateApplySuccessActivity sent = Robolectric.buildActivity(DocumentTemplateApplySuccessActivity.class,
                next(apply, DocumentTemplateApplySuccessActivity.class)).setup().get();
        tap(sent.findViewById(R.id.bt_finish));
        // bt_finish closes the success screen with RESULT_OK for whichever screen started it.
        assertEquals(Activity.RESULT_OK, shadowOf(sent).getResultCode());
    }

    /** The customer information sheet's photo screen, opened as the verification list opens it. */
    private MultiPhotoActivity customerSheet() {
        // The second catalog entry is the document whose id, name, source key and upload limit the
        // screen receives, just as a list row's StoreVerifyBean carries them.
        Catalog.ShopDocument doc = server.catalog.shopDocuments.get(1);
        StoreVerifyBean sheet = new StoreVerifyBean();
        sheet.setId(doc.id);
        sheet.setEn_name(doc.en_name);
        sheet.setSourceKey(doc.sourceKey);
        sheet.setMaxUpload(doc.maxUpload);
        // A bare AppCompatActivity gives start() an activity to launch from with request code 111,
        // so next can read the Intent it sent.
        AppCompatActivity list = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MultiPhotoActivity.Companion.start(list, doc.en_name, shop, sheet, 111);
        return Robolectric.buildActivity(MultiPhotoActivity.class, next(list, MultiPhotoActivity.class)).setup().get();
    }

    private LocalMedia picture(String text) throws Exception {
        LocalMedia media = new LocalMedia();
        // The text is written as a QR image file, whose path is used both as the path and as the
        // compressed path.
        String path = qrPicture(dir.getRoot(), text).getPath();
        media.setPath(path);
        media.setCompressPath(path);
        return media;
    }

    /** The grid's cell at the position, once laid out. */
    private static View cell(MultiPhotoActivity photos, int position) {
        RecyclerView grid = photos.findViewById(R.id.rv_photos);
        // window(grid) runs first so the grid has laid-out children for getChildAt to return.
        window(grid);
        return grid.getChildAt(position);
    }

    /** The pictures the screen lists (not its "add" cell). */
    private static List<String> urls(MultiPhotoActivity photos) {
        List<String> urls = new ArrayList<>();
        for (JPhoto p : photos.getPhotoList()) {
            // The "add" entry has no picture, so it is skipped; the URLs keep the screen's order.
            if (!p.isAdd()) {
                urls.add(p.getUrl());
            }
        }
        return urls;
    }
}
