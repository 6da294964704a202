package com.mivevan.juancash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;

import com.mivevan.juancash.server.ServerStandIn;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.pay.set.PwdFirstActivity;
import com.mivevan.juancash.ui.module.pay.set.PwdSecondActivity;
import com.mivevan.juancash.ui.module.register.RegisterLoginActivity;
import com.mivevan.juancash.ui.module.register.VerifyCodeActivity;
import com.mivevan.juancash.ui.module.JuanCashSchemeActivity;
import com.mivevan.juancash.ui.module.ScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests do as a user would: log in by SMS code, set the pay password, wait for the app's replies. */
public final class AppDriver {

    public static final String PAY_PASSWORD = "246813";

    private AppDriver() {
    }

    /**
     * The stand-in, emptied, with the app's base URL pointed at it. The app's double-tap guard keeps the last
     * tap's clock time in a static field while each test's clock starts again: it is cleared, as a new process has it.
     * Rx's timers and I/O threads run in real time, so a countdown or reply of an earlier test (VerifyCodeActivity's 60 s)
     * can post to the main looper after Robolectric emptied it for the next test, whose set-up then lays out the old
     * window before there is an Application: main-thread work that comes due then is dropped, as the reset drops the rest.
     */
    public static ServerStandIn server() throws Exception {
        java.lang.reflect.Field lastClick = com.mivevan.juancash.util.DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        io.reactivex.plugins.RxJavaPlugins.setScheduleHandler(run -> () -> {
            if (RuntimeEnvironment.application != null || Looper.myLooper() != Looper.getMainLooper()) run.run();
        });
        // an earlier test's requests still under way (a screen's late coupon count) are answered before the state is new:
        // answered after, with the token gone, the app would log this test's user out
        for (int i = 0; i < 80 && System.nanoTime() - ServerStandIn.lastRequestAt < 3_000_000_000L; i++) {
            Thread.sleep(100);
        }
        // a fresh install: no page cache (an earlier test's recent cash-outs) is left in the app's memory
        com.mivevan.juancash.util.UserUtil.clearPageCache();
        ServerStandIn server = ServerStandIn.shared();
        server.reset();
        com.android.framework.base.BaseApp.baseUrl = server.baseUrl();
        return server;
    }

    /** Log-in screen -> code screen with the code the stand-in sent; returns where the app goes next. */
    public static Intent logIn(ServerStandIn server, String phone) {
        RegisterLoginActivity login = Robolectric.buildActivity(RegisterLoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_phone).setText(phone);
        tap(login.findViewById(R.id.btn_login));
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, next(login, VerifyCodeActivity.class)).setup().get();
        verify.<EditText>findViewById(R.id.et_ver_code).setText(await("the SMS code", () -> server.lastCode("63" + phone)));
        ServerStandIn.User before = server.user("63" + phone);
        String oldToken = before == null ? null : before.token;
        tap(verify.findViewById(R.id.btn_login));
        // The screen the app opens on the side (the gesture prompt) may come first: the log-in is done when the stand-in says so.
        await("the log-in", () -> {
            ServerStandIn.User u = server.user("63" + phone);
            return u != null && u.token != null && !u.token.equals(oldToken) ? true : null;
        });
        return next(verify, null);
    }

    /** The pay password typed twice on the app's own screens, as after registering; then home. */
    public static HomeActivity setPayPasswordAndGoHome(ServerStandIn server, String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PwdFirstActivity.Companion.start(host, PwdFirstActivity.Companion.getRegisterMode(), server.user("63" + phone).token);
        PwdFirstActivity first = Robolectric.buildActivity(PwdFirstActivity.class, next(host, PwdFirstActivity.class)).setup().get();
        type(first, PAY_PASSWORD);
        tap(first.findViewById(R.id.btn));
        PwdSecondActivity second = Robolectric.buildActivity(PwdSecondActivity.class, next(first, PwdSecondActivity.class)).setup().get();
        type(second, PAY_PASSWORD);
        // the password is hashed with the user's salt, which the app holds once it has read the log-in's user data
        await("the log-in's user data", () -> com.mivevan.juancash.bean.UserInfo.getInstance().salt);
        tap(second.findViewById(R.id.btn));
        Dialog done = await("the pay password set", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_right) != null ? d : null;
        });
        tap(done.findViewById(R.id.btn_right));
        // home's pop-up ad comes on an install's first home (HomeAdManager keeps when it last showed it)
        boolean popupDue = com.mivevan.juancash.util.SharedPreferencesUtils.getLong(second, "key_rd_ad_time", 0) == 0;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next(second, HomeActivity.class)).setup().get();
        if (popupDue) {
            Dialog popup = popupAd();
            tap(popup.findViewById(R.id.cancel_img));
            if (popup.isShowing()) throw new AssertionError("home's pop-up ad stays open after a tap on its close image");
        }
        return home;
    }

    /** Home's pop-up ad (its picture and close image), once it shows. */
    public static Dialog popupAd() {
        return await("home's pop-up ad", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.cancel_img) != null) return d;
            }
            return null;
        });
    }

    /** The cashier the screen opened: the balance's rows shown, Pay, and the pay password on its pad. */
    public static void payInCashier(androidx.appcompat.app.AppCompatActivity screen) {
        androidx.fragment.app.DialogFragment cashier = await("the cashier", () ->
                (androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("open-pay"));
        await("the balance's rows", () -> {
            androidx.recyclerview.widget.RecyclerView rv = cashier.requireView().findViewById(R.id.rv_info);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0 ? rv : null;
        });
        tap(cashier.requireView().findViewById(R.id.bt_to_pay));
        pressKeys(await("the pay password pad", () -> cashier.requireView().findViewById(R.id.xnkvPay)), PAY_PASSWORD);
    }

    /** The six digits on the pay password pad of the dialog the screen shows. */
    public static void enterPayPassword() {
        pressKeys(await("the pay password pad", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? (com.mivevan.juancash.ui.module.pay.paytype.XNumberKeyboardView) d.findViewById(R.id.xnkvPay) : null;
        }), PAY_PASSWORD);
    }

    /**
     * Digits typed on a pad as a person does: each digit's key pressed by a touch (down, up) at its centre, through the
     * view. The window is laid out as the start command's 480x800 one, and a key not whole inside the pad's shown area
     * there is refused, as tap refuses a hidden view. After each key, the person's pause on the app's clock; the window is
     * drawn before each key as a frame shows it, so a page that slides in (a pager's next page) has reached its place.
     */
    public static void pressKeys(android.inputmethodservice.KeyboardView pad, String digits) {
        View window = window(pad);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (char c : digits.toCharArray()) {
            View root = window(pad);
            root.draw(frame);
            android.inputmethodservice.Keyboard.Key key = null;
            for (android.inputmethodservice.Keyboard.Key k : pad.getKeyboard().getKeys()) {
                if (k.codes[0] == c) key = k;
            }
            int[] at = new int[2];
            pad.getLocationInWindow(at);
            int x = pad.getPaddingLeft() + key.x, y = pad.getPaddingTop() + key.y;
            android.graphics.Rect shown = new android.graphics.Rect();
            if (!pad.isShown() || !pad.getGlobalVisibleRect(shown) || !shown.intersect(0, 0, root.getWidth(), root.getHeight())
                    || !shown.contains(at[0] + x, at[1] + y, at[0] + x + key.width, at[1] + y + key.height)) {
                throw new AssertionError("not to be pressed on the 480x800 window: key " + c + " of " + name(pad) + " at "
                        + new android.graphics.Rect(at[0] + x, at[1] + y, at[0] + x + key.width, at[1] + y + key.height)
                        + (pad.isShown() ? ", the pad shows " + shown : ", the pad is not shown"));
            }
            for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                long now = android.os.SystemClock.uptimeMillis();
                android.view.MotionEvent touch = android.view.MotionEvent.obtain(now, now, action, x + key.width / 2f, y + key.height / 2f, 0);
                pad.dispatchTouchEvent(touch);
                touch.recycle();
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
    }

    /** A credit card's form filled in (its expiry picked in the date dialog) and saved. */
    public static void fillCreditCard(com.mivevan.juancash.ui.module.mine.credit.AddCreditCardActivity add) {
        add.<EditText>findViewById(R.id.et_first_name).setText("Juan");
        add.<EditText>findViewById(R.id.et_last_name).setText("Dela Cruz");
        add.<EditText>findViewById(R.id.et_number).setText("4111111111114321");
        tap(add.findViewById(R.id.tv_date));
        Dialog date = ShadowDialog.getLatestDialog();
        tap(clickable(date.getWindow().getDecorView(), "OK"));
        add.<EditText>findViewById(R.id.et_street).setText("12 Rizal Street");
        add.<EditText>findViewById(R.id.et_city).setText("Makati");
        add.<EditText>findViewById(R.id.et_State).setText("Metro Manila");
        add.<EditText>findViewById(R.id.et_zip_code).setText("1200");
        add.<EditText>findViewById(R.id.et_email).setText("juan@example.com");
        tap(add.findViewById(R.id.btn));
    }

    /** The catalog's page of the type (CASH_IN, CASH_OUT) that opens the screen, as an entrance has it from the server and opens it on a tap. */
    public static com.mivevan.juancash.bean.pages.ConfigPages catalogPage(ServerStandIn server, String pageType, String screen) {
        for (com.mivevan.juancash.server.Catalog.Page p : server.catalog.pages) {
            if (pageType.equals(p.pageType) && screen.equals(p.androidPageName)) {
                com.mivevan.juancash.bean.pages.ClienPageVO vo = new com.mivevan.juancash.bean.pages.ClienPageVO();
                vo.setAndroidPageName(p.androidPageName);
                vo.setTitle(p.name);
                vo.setPageParams(new java.util.HashMap<>(p.params));
                com.mivevan.juancash.bean.pages.ConfigPages page = new com.mivevan.juancash.bean.pages.ConfigPages();
                page.setId(p.id);
                page.setName(p.name);
                page.setClientType(p.clientType);
                page.setClienPageVO(vo);
                return page;
            }
        }
        throw new AssertionError("no " + pageType + " page opens " + screen);
    }

    /**
     * The text of a QR code the app drew, or null. PURE_BARCODE reads the modules straight off the unrotated code: finding
     * the code by its finder patterns fails on a few percent of codes that have the logo drawn in their middle.
     */
    public static String qrText(android.graphics.Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        hints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Digits into the app's code-box view (the pay password screens). */
    public static void type(Activity screen, String digits) {
        ViewGroup boxes = screen.findViewById(R.id.icv);
        ((EditText) boxes.getChildAt(1)).setText(digits);
    }

    /** Whether the view or one inside it shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether the view or one inside it that is not hidden shows the text. */
    private static boolean showsOnScreen(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsOnScreen(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The view a person taps to reach the text: the one showing it, or the nearest parent that takes taps. */
    public static View clickable(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        if (view.hasOnClickListeners() && shows(view, text)) return view;
        return null;
    }

    /** A video on a shown camera screen: record, wait for OK (shown 300 ms after the recording ends), the device writes the file the screen named, OK. */
    public static void record(Activity camera) throws Exception {
        tap(camera.findViewById(R.id.tv_record));
        await("the recording's end", () -> {
            shadowOf(camera.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return camera.findViewById(R.id.iv_ok).isShown() ? true : null;
        });
        java.lang.reflect.Field path = camera.getClass().getDeclaredField(camera.getClass().getName().contains("certifacate") ? "currentVideoFilePath" : "videoPath");
        path.setAccessible(true);
        java.nio.file.Files.write(new File((String) path.get(camera)).toPath(), new byte[]{0, 0, 0, 24});
        tap(camera.findViewById(R.id.iv_ok));
    }

    /** A printed code: the text in a QR picture, written as a PNG file in the folder. */
    public static File qrPicture(File dir, String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) {
            for (int y = 0; y < m.getHeight(); y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File f = File.createTempFile("code", ".png", dir);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** On the scan screen: "Album", and the picture picked there handed back as the picker's result. */
    public static void pickPicture(ScanActivity scan, File picture) throws InterruptedException {
        TextView album = scan.findViewById(R.id.tv_right_btn);
        assertEquals("Album", album.getText().toString());
        pickPicture(scan, album, picture);
    }

    /** The view (of the screen or a fragment in it) that opens the gallery tapped, and the picture picked there handed back. */
    public static void pickPicture(Activity screen, View opener, File picture) throws InterruptedException {
        tap(opener);
        pickedPicture(screen, picture);
    }

    /** A picture picked in the gallery the screen opened (PictureSelector's), handed back as its result. */
    public static void pickedPicture(Activity screen, File picture) {
        Intent gallery = next(screen, PictureSelectorActivity.class);
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setAndroidQToPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }

    /** A level-2 user (KYC approved) logs in, and Verification's button opens the upgrade's account types. */
    public static com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity openUpgrade(ServerStandIn server, String phone) throws InterruptedException {
        logIn(server, phone);
        ServerStandIn.User user = server.user("63" + phone);
        user.firstName = "Juan";
        user.lastName = "Cruz";
        user.country = "Philippines";
        user.birthDay = 631152000000L;
        server.setLevel(user.mobile, 2);
        logIn(server, phone);
        com.mivevan.juancash.ui.module.certifacate.CertificationActivity certification =
                Robolectric.buildActivity(com.mivevan.juancash.ui.module.certifacate.CertificationActivity.class).setup().get();
        TextView upgrade = certification.findViewById(R.id.btn);
        await("level 2 shown", () -> upgrade.getText().toString().equals(certification.getString(R.string.leve_2_tips)) ? upgrade : null);
        tap(upgrade);
        return Robolectric.buildActivity(com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity.class,
                next(certification, com.mivevan.juancash.ui.module.certifacate.basic.UpgradeGoldAccountTypeListActivity.class)).setup().get();
    }

    /**
     * A tap a person makes on what the window shows, then a pause: past the app's own double-tap guard (the test clock) and
     * PictureSelector's (DoubleUtils, which some screens use too: 800 ms of the real clock since the guard read it in the last tap's
     * click; counted from before that click, a thread held up in it brought a quick next screen's tap in under 800 ms, dropped). Every tap of
     * the tests comes here: the window is laid out as the start command's 480x800 one, and a view a person could not see
     * there (not shown, or of no width or height) is refused.
     */
    public static void tap(View view) {
        try {
            Thread.sleep(Math.max(0, lastTap + 800 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        window(view);
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("not to be tapped on the 480x800 window: " + name(view) + (view.isShown() ? "" : " is not shown")
                    + " (" + view.getWidth() + "x" + view.getHeight() + ")");
        }
        // the status bar's band (BarUtils' view over the top of the content) hides what lies wholly under it
        View band = view.getRootView().findViewWithTag("TAG_STATUS_BAR");
        if (band != null && band != view && band.isShown()) {
            int[] at = new int[2], bandAt = new int[2];
            view.getLocationOnScreen(at);
            band.getLocationOnScreen(bandAt);
            if (at[1] >= bandAt[1] && at[1] + view.getHeight() <= bandAt[1] + band.getHeight()) {
                throw new AssertionError("not to be tapped on the 480x800 window: " + name(view) + " lies under the status bar's band");
            }
        }
        // the person's pause on the app's clock (its double-tap guards read it), with the window left as the person saw it
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        view.performClick();
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static long lastTap;

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** The row of the list that shows the text, once laid out on the 480x800 window. */
    public static View item(androidx.recyclerview.widget.RecyclerView list, String text) {
        // Rows (or a paged grid's icons) out of sight are scrolled to, as a person would.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int position = -1; position < count; position++) {
            if (position >= 0) {
                list.scrollToPosition(position);
            }
            window(list);
            // A row being animated away (an item changed: its new row stands beside it) is gone a moment later.
            if (list.getItemAnimator() != null) list.getItemAnimator().endAnimations();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.isShown() && row.getHeight() > 0 && showsOnScreen(row, text)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** Home's Mine tab, and the page of its shortcuts (the stand-in's MY_HOME group) with the name tapped. */
    public static void tapMinePage(HomeActivity home, String name) throws InterruptedException {
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.findViewById(R.id.nav_bottom);
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        androidx.recyclerview.widget.RecyclerView shortcuts = await("Mine's pages", () -> home.findViewById(R.id.rv_mine_business));
        tap(await("the " + name + " page", () -> {
            item(shortcuts, name);
            return clickable(shortcuts, name);
        }));
    }

    /** A link another app opens: it must reach the screen the manifest's filter names. */
    public static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(JuanCashSchemeActivity.class.getName(), to.activityInfo.name);
        return intent;
    }

    /** Waits for the screen to open the given one (any, if null), passing over those the app opens on the side (the gesture prompt). */
    public static Intent next(Activity screen, Class<?> to) {
        return await((to == null ? "a next screen" : to.getSimpleName()) + " from " + screen.getClass().getSimpleName(), () -> {
            for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
                if (to == null || to.getName().equals(i.getComponent().getClassName())) return i;
            }
            return null;
        });
    }

    /** The window the view stands in, laid out as the start command's 480x800 window (in dp: a test at a phone's density gets as much room). */
    public static View window(View view) {
        View root = view.getRootView();
        float density = root.getResources().getDisplayMetrics().density;
        int width = Math.round(480 * density);
        int height = Math.round(800 * density);
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        return root;
    }

    /** A PNG of the window the view stands in, as target/screenshots/NAME.png (pixels need the test's GraphicsMode NATIVE). */
    public static File screenshot(View view, String name) throws java.io.IOException {
        View root = window(view);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(out)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** Runs the main looper until the probe gives a value (up to 20 s: a loaded machine decodes and answers slower), while the app's requests go to the stand-in. */
    public static <T> T await(String what, Supplier<T> probe) {
        for (int i = 0; i < 800; i++) {
            settled(what, () -> {
                shadowOf(Looper.getMainLooper()).idle();
                return null;
            });
            T found = probe.get();
            if (found != null) return found;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + what);
    }

    /** The screen shown as the start command shows it: set up and visible, the main looper run until idle, its window laid out at 480x800. */
    public static <T extends Activity> T show(Class<T> screen, Intent intent) {
        return settled(screen.getSimpleName(), () -> {
            T shown = Robolectric.buildActivity(screen, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            window(shown.getWindow().getDecorView());
            return shown;
        });
    }

    /**
     * Runs the step, failing where a screen never settles instead of running for ever: a shown window's layout pass that asks
     * for another runs the next one at once and moves the looper's clock on a frame (15 ms), so a minute of frames fails it.
     */
    private static <T> T settled(String what, Supplier<T> step) {
        Runnable never = () -> {
            throw new AssertionError(what + ": the screen never settles, each layout pass asks for another");
        };
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        main.postDelayed(never, 60_000);
        try {
            return step.get();
        } finally {
            main.removeCallbacks(never);
        }
    }
}
