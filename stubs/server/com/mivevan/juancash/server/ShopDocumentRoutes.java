package com.mivevan.juancash.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for a shop application's documents and photos (v1/shop/uploadData/multi, v1/shop/uploadShopPhoto...), on {@link ServerStandIn}'s shared state. */
class ShopDocumentRoutes {

    /** One uploaded photo of a document (the app's ImageVO), under the catalog's document id. */
    private static class Photo {
        int id;
        int dataId;
        String imageUrl;
    }

    private final ServerStandIn s;
    /** Shop id -> the photos of its documents. */
    private final Map<Long, List<Photo>> photos = new HashMap<>();
    /** Shop id -> its store photo. */
    private final Map<Long, String> shopPhotos = new HashMap<>();
    /** The catalog's templates as stored files, by the app's link name. */
    private final Map<String, String> links = new LinkedHashMap<>();
    /** Email -> the template links mailed to it. */
    private final Map<String, Map<String, String>> mailed = new LinkedHashMap<>();
    private int nextPhotoId = 1;

    ShopDocumentRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/shop/uploadData/multi", this::upload);
        s.route("POST", "v1/shop/uploadShopPhoto", this::uploadShopPhoto);
        s.route("POST", "v1/shop/removeData", this::remove);
        s.route("GET", "v1/shop/getShopApplyDataTemplate", this::mailTemplates);
        s.route("GET", "v1/upload/getFeleDownloadLink", r -> links());
    }

    /** ServerStandIn.reset() forgets every document, photo and mail (the stored files go with it). */
    void reset() {
        photos.clear();
        shopPhotos.clear();
        links.clear();
        mailed.clear();
    }

    /** The shop's documents as the app's applyDataVOS (StoreVerifyBean): each catalog document with the photos uploaded for it. */
    List<Map<String, Object>> applyData(long shopId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.ShopDocument d : s.catalog.shopDocuments) {
            List<Map<String, Object>> images = new ArrayList<>();
            for (Photo p : photos.getOrDefault(shopId, new ArrayList<>())) {
                if (p.dataId == d.id) {
                    Map<String, Object> image = new LinkedHashMap<>();
                    image.put("id", p.id);
                    image.put("imageUrl", p.imageUrl);
                    images.add(image);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("en_name", d.en_name);
            m.put("zh_name", d.zh_name);
            m.put("sourceKey", d.sourceKey);
            m.put("maxUpload", d.maxUpload);
            m.put("isHidden", d.isHidden);
            m.put("isRequired", d.isRequired);
            m.put("imageUrls", images);
            m.put("imageUrl", images.isEmpty() ? null : images.get(0).get("imageUrl"));
            list.add(m);
        }
        return list;
    }

    /** The shop's store photo (ItemStoreInfo.shopPhoto), or null. */
    String shopPhoto(long shopId) {
        return shopPhotos.get(shopId);
    }

    /** The URLs of every document photo the shop holds. */
    List<String> photoUrls(long shopId) {
        List<String> urls = new ArrayList<>();
        for (Photo p : photos.getOrDefault(shopId, new ArrayList<>())) {
            urls.add(p.imageUrl);
        }
        return urls;
    }

    /** The pictures picked for one document (dataId), kept up to the document's maxUpload; answers their URLs. */
    private Object upload(ServerStandIn.Request r) throws ServerStandIn.Failure {
        long shopId = ownShop(r);
        Catalog.ShopDocument doc = null;
        for (Catalog.ShopDocument d : s.catalog.shopDocuments) {
            if (String.valueOf(d.id).equals(r.q("dataId"))) {
                doc = d;
            }
        }
        if (doc == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such document");
        }
        List<Photo> shop = photos.computeIfAbsent(shopId, k -> new ArrayList<>());
        int held = 0;
        for (Photo p : shop) {
            if (p.dataId == doc.id) {
                held++;
            }
        }
        List<ServerStandIn.Part> files = new ArrayList<>();
        for (ServerStandIn.Part p : r.parts()) {
            if (p.filename != null) {
                files.add(p);
            }
        }
        if (files.isEmpty()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a picture");
        }
        if (held + files.size() > doc.maxUpload) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You can upload up to " + doc.maxUpload + " photos of the " + doc.en_name);
        }
        List<String> urls = new ArrayList<>();
        for (ServerStandIn.Part f : files) {
            Photo p = new Photo();
            p.id = nextPhotoId++;
            p.dataId = doc.id;
            p.imageUrl = s.storeFile(f.filename, f.contentType, f.data);
            shop.add(p);
            urls.add(p.imageUrl);
        }
        return urls;
    }

    /** The store's photo replaced by the one picture sent; answers its URL. */
    private Object uploadShopPhoto(ServerStandIn.Request r) throws ServerStandIn.Failure {
        long shopId = ownShop(r);
        ServerStandIn.Part file = r.multipart().get("file");
        if (file == null || file.filename == null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a picture");
        }
        String url = s.storeFile(file.filename, file.contentType, file.data);
        shopPhotos.put(shopId, url);
        return url;
    }

    /** One photo (imageId) of the user's shop's documents is removed. */
    private Object remove(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        List<Photo> shop = u.shopId == null ? null : photos.get(u.shopId);
        if (shop == null || !shop.removeIf(p -> String.valueOf(p.id).equals(r.q("imageId")))) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such photo");
        }
        return null;
    }

    /** The templates' links "mailed" to the address given (applicants ask for them signed out too). */
    private Object mailTemplates(ServerStandIn.Request r) throws ServerStandIn.Failure {
        String email = r.q("email");
        if (ServerStandIn.isEmpty(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter a valid email");
        }
        mailed.put(email, links());
        return null;
    }

    /** The catalog's templates as files the stand-in serves (DownFileData), stored once after each reset. */
    private Map<String, String> links() {
        for (Map.Entry<String, String[]> t : s.catalog.documentTemplates.entrySet()) {
            links.computeIfAbsent(t.getKey(), k -> s.storeFile(t.getValue()[0], "text/plain",
                    t.getValue()[1].getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        }
        return new LinkedHashMap<>(links);
    }

    /** The signed-in user's shop named by the shopId query. */
    private long ownShop(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        if (u.shopId == null || !String.valueOf(u.shopId).equals(r.q("shopId"))) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such store");
        }
        return u.shopId;
    }
}
