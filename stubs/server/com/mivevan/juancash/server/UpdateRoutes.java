package com.mivevan.juancash.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The server stand-in's routes for app updates: the release file the app downloads, on {@link ServerStandIn}'s shared state. */
class UpdateRoutes {

    private final ServerStandIn s;

    UpdateRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        ServerStandIn.Handler version = s.routed("GET", "v1/version/getVersion");
        s.route("GET", "v1/version/getVersion", r -> withFile(version.handle(r)));
    }

    /** The core's answer; a release whose downUrl is a path ("/release/x.apk") gets its package stored and that file's URL. */
    @SuppressWarnings("unchecked")
    private Object withFile(Object answer) {
        Map<String, Object> m = (Map<String, Object>) answer;
        Object url = m.get("downUrl");
        if (url instanceof String && ((String) url).startsWith("/")) {
            String name = ((String) url).substring(((String) url).lastIndexOf('/') + 1);
            m.put("downUrl", s.storeFile(name, "application/vnd.android.package-archive", releasePackage(m)));
        }
        return m;
    }

    /** The release's package: a zip (as an APK is) naming the version and what it brings. */
    private static byte[] releasePackage(Map<String, Object> release) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            StringBuilder text = new StringBuilder();
            text.append(release.get("versionName")).append(" (").append(release.get("versionCode")).append(")\n");
            for (Object line : (Iterable<?>) release.get("contents")) {
                text.append(line).append('\n');
            }
            zip.write(text.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
