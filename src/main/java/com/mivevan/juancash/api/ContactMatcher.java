/*
 * Reads phone numbers from the Android contacts provider, asks the user API which of them belong
 * to registered users, and merges the answers back into the local JContact list. matchWithCache
 * and matchRemote build the request and hand it to matchContacts. The request is either one call
 * or several calls of batchSize numbers each, chained in order. matchContacts copies matched
 * users' details onto local contacts, saves the result through ContactCacheHelp, sends one
 * relation-binding request and removes duplicates. loadCachedContacts fills contacts from earlier
 * cached matches without calling the match API, and fetchRelationsSubscriber writes the server's
 * relation list into the same cache.
 */
package com.mivevan.juancash.api;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.android.framework.logger.AppLogger;
import com.zeus.framwork.callback.Task;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.bean.Result;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.contact.JContact;
import com.mivevan.juancash.bean.relation.AddUserRelationReq;
import com.mivevan.juancash.bean.relation.RelationData;
import com.mivevan.juancash.net.rx.RequestSubscriber;
import com.mivevan.juancash.util.help.cache.ContactCacheHelp;
import com.mivevan.juancash.util.help.cache.ContactHelp;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.net.NetServiceFactory;
import com.mivevan.juancash.util.txt.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class ContactMatcher {

    /**
     * Mutable static threshold and batch size in one. A list is split only when it holds more than
     * this many numbers, so 300 numbers still go out in one request. With 650 numbers the batches
     * are 300, 300 and 50.
     */
    public static int batchSize = 300; // 每批匹配的大小

    /**
     * relationIds holds server ids, each followed by a comma, as built by markJuanCashUser, for
     * example "12,34,". A length above 1 means at least one id was appended. The substring cuts
     * the trailing comma, so the server receives "12,34". The request is enqueued on a fresh
     * TaskManagerImpl, and the callback only passes success on to LoginValidCallback, so nothing
     * here waits for or uses the reply.
     */
    private static void bindRelations(StringBuilder relationIds, Context context) {
        if (relationIds.length() > 1) {
            AddUserRelationReq req = new AddUserRelationReq();
            req.setRelationId(0);
            req.setUserId(UserInfo.getInstance().uid);
            req.setRelationUserId(relationIds.substring(0, relationIds.length() - 1));


            Observable<Result<String>> addRela = NetServiceFactory.getUserApi().addUserRelation(UserInfo.getInstance().token, req);

            Task task = RequestSubscriber.fromObservable(addRela);
            TaskManagerImpl taskManger = new TaskManagerImpl();
            taskManger.enqueue(task, LoginValidCallback.Companion.wrap(context, new LoginValidCallback<String>(context) {
                @Override
                public void onSuccess(String stringResult) {
                    super.onSuccess(stringResult);
                }
            }));
        }
    }

    /**
     * Acts only when jContact is flagged as a user; otherwise localContact is left as it was. Both
     * firstName and name take jContact.getName(). The local id is replaced by the server id, which
     * changes how removeDuplicateContacts groups this contact later.
     */
    private static void copyUserFields(JContact localContact, JContact jContact) {
        if (jContact.isJuanCashUser()) {
            localContact.setReceiptCodeUrl(jContact.getReceiptCodeUrl());
            localContact.setFirstName(jContact.getName());
            localContact.setValidPhotoUrl(jContact.getValidPhotoUrl());
            localContact.setPhotoUrl(jContact.getPhotoUrl());
            localContact.setName(jContact.getName());
            localContact.setJuanCashUser(jContact.isJuanCashUser());
            localContact.setId(jContact.getId());
        }

    }


    /**
     * The map runs once per emitted Result. With batched requests chained by concat, it therefore
     * runs once per batch, each time scanning the whole contacts list, saving to the cache and
     * deduplicating again. Because contacts are changed in place, each later emission also carries
     * the marks made by earlier batches.
     */
    private static Observable<Result<List<JContact>>> matchContacts(Observable<Result<List<JContact>>> requestMatchUser, ArrayList<JContact> contacts, ArrayList<JContact> matched, Context context) {
        return requestMatchUser.map(
                new Function<Result<List<JContact>>, Result<List<JContact>>>() {


                    @Override
                    public Result<List<JContact>> apply(Result<List<JContact>> result) throws Exception {

                        // Only code 0 merges the response and writes to the cache.
                        if (result.code == 0) {
                            final StringBuilder relationIds = new StringBuilder();
                            List<JContact> contactsReturned = result.data;

                            // Compares every local contact with every returned entry, so the cost
                            // is local count times response count.
                            for (int i = 0; i < contacts.size(); i++) {
                                JContact localContact = contacts.get(i);
                                for (int j = 0; j < contactsReturned.size(); j++) {
                                    JContact jContact = contactsReturned.get(j);
                                    // Matches when the server's bare mobile equals the local
                                    // number, or when its prefix and mobile joined equal it. For
                                    // example, server prefix "44" with mobile "7001" matches a
                                    // local "447001" as well as "7001". Local numbers have already
                                    // lost their "+" and one leading "0" in loadPhoneContacts.
                                    if (jContact.isJuanCashUser() && (TextUtils.equals(jContact.getMobile(), localContact.getMobile()) || TextUtils.equals(jContact.getMobilePrefix()+jContact.getMobile(), localContact.getMobile()))) {
                                        // mark user with id
                                        markJuanCashUser(relationIds, localContact, jContact, matched);
                                    }
                                    // Runs for every returned entry, matched or not. Every local
                                    // contact is therefore flagged as checked when the response
                                    // has at least one entry, and none is flagged when the
                                    // response is empty.
                                    localContact.setHasMatch(true);
                                }
                            }
                            // Stores the hasMatch flags that matchWithCache reads on a later call
                            // to leave these numbers out of the next request.
                            ContactCacheHelp.INSTANCE.saveAllContactHasMatch(contacts);
                            // Runs after both loops, so one request carries every id matched in
                            // this response.
                            bindRelations(relationIds, context);
                            ArrayList<JContact> removeDuplicateData = removeDuplicateContacts(contacts);
                            result.data = removeDuplicateData;
                            // Caches the deduplicated list with the flag true;
                            // fetchRelationsSubscriber uses false for the same call.
                            ContactCacheHelp.INSTANCE.saveJuanCash(removeDuplicateData,true);
                        } else {
                            // On a non-zero code nothing is merged, cached or bound, but the
                            // caller still gets the deduplicated local list. The code is rewritten
                            // to 0 so downstream code handles it as a success.
                            ArrayList<JContact> removeDuplicateData = removeDuplicateContacts(contacts);
                            result.data = removeDuplicateData;
                            result.code = 0;
                        }


                        return result;
                    }
                }
        ).onErrorReturn(new Function<Throwable, Result<List<JContact>>>() {
            @Override
            public Result<List<JContact>> apply(Throwable throwable) throws Exception {
                ArrayList<JContact> removeDuplicateData = removeDuplicateContacts(contacts);
                Result<List<JContact>> result = new Result<>();
                result.data = removeDuplicateData;
                result.code = 0;
                result.success = true;
                return result;
            }
        });
    }


    /**
     * Uses the cache to send only numbers not yet checked, but passes every contact into
     * matchContacts, so the response is merged over the full list.
     */
    public static Observable<Result<List<JContact>>> matchWithCache(Context context, List<JContact> contacts) {

        ArrayList<JContact> localContacts = new ArrayList<>();
        ArrayList<JContact> matched = new ArrayList<>();



        // Cached contacts carrying the hasMatch flags saved by matchContacts.
        List<JContact> contactList = ContactCacheHelp.getContactList(true);
        List<JContact> unmatchedContacts = new ArrayList<>();//未读取到的列表
        if (contactList != null && contactList.size() > 0) {
            //取出联系人到缓存中的状态

            for (int i = 0; i < contacts.size(); i++) {

                JContact contact = contacts.get(i);
                for (int j = 0; j < contactList.size(); j++) {
                    JContact cachedContact = contactList.get(j);

                    // Calls getMobile() on the incoming contact without a null check, so every
                    // input contact needs a mobile; loadPhoneContacts only emits contacts that
                    // have one.
                    if (contact.getMobile().equals(cachedContact.getMobile())) {

                        // The cached flag is carried over only when the first names also agree,
                        // with two empty names counting as equal. For example, the same number
                        // with first names "Ana" and "" carries nothing, and the contact keeps its
                        // own flag.
                        if (TextUtils.isEmpty(contact.getFirstName()) && TextUtils.isEmpty(cachedContact.getFirstName()) || !TextUtils.isEmpty(contact.getFirstName()) && !TextUtils.isEmpty(cachedContact.getFirstName()) && contact.getFirstName().equals(cachedContact.getFirstName()))//取出2个列表联系人集相同的数据
                            contact.setHasMatch(cachedContact.isHasMatch());
                    }
                }


            }
            // Whatever is still unflagged after the merge is sent to the server.
            for (int i = 0; i < contacts.size(); i++) {
                JContact jContact = contacts.get(i);

                if (!jContact.isHasMatch()) { //两个列表取出来数据有不匹配的添加到数组其中

                    unmatchedContacts.add(jContact);
                }
            }

        } else {
            // With no cache, every number is sent.
            unmatchedContacts = new ArrayList<>();
            unmatchedContacts.addAll(contacts);
        }
        localContacts.addAll(contacts);

        Observable<Result<List<JContact>>> resultLocalContactsFlowable;
        // An empty input returns a ready success result at once, and no request is made.
        if (localContacts.size() < 1) {
            Result<List<JContact>> result = new Result<>();
            result.data = localContacts;
            result.success = true;
            result.code = 0;
            resultLocalContactsFlowable = Observable.just(result);
        } else {
            final Observable<Result<List<JContact>>> requestMatchUser;
            // Batching depends on how many numbers are unchecked, not on the full list size.
            if (unmatchedContacts.size() > batchSize) {
                // 上传联系人数据较多时，分批次传递。

                String[] mobilesArr = joinMobilesInBatches(unmatchedContacts);
                List<Observable<Result<List<JContact>>>> requests = new ArrayList<>();
                for (String mobiles : mobilesArr) {

                    mobiles.split(",");

                    requests.add(NetServiceFactory.getUserApi().matchUsers(UserInfo.getInstance().token, mobiles));
                }

                Observable.fromArray(requests);
                // concat subscribes to each batch request only after the previous one completes,
                // so responses arrive in batch order.
                requestMatchUser = Observable.concat(requests);

            } else {
                // When every contact was already checked, this list is empty and joinMobiles
                // yields "", which is still sent as the number string.
                String mobiles = joinMobiles(unmatchedContacts);
                requestMatchUser = NetServiceFactory.getUserApi().matchUsers(UserInfo.getInstance().token, mobiles);
            }
            resultLocalContactsFlowable = matchContacts(requestMatchUser, localContacts, matched, context);
        }


        return resultLocalContactsFlowable;

    }

    //匹配联系人集合
    public static Observable<Result<List<JContact>>> matchRemote(Context activity, List<JContact> phoneContacts) {
        // Follows the same path as matchWithCache but skips the cache, so every number is sent and
        // batching depends on the full list size.
        ArrayList<JContact> localContacts = new ArrayList<>();
        ArrayList<JContact> matched = new ArrayList<>();
        localContacts.addAll(phoneContacts);
        Observable<Result<List<JContact>>> resultLocalContactsFlowable;
        if (localContacts.size() < 1) {
            Result<List<JContact>> result = new Result<>();
            result.data = localContacts;
            result.success = true;
            result.code = 0;
            resultLocalContactsFlowable = Observable.just(result);
        } else {
            final Observable<Result<List<JContact>>> requestMatchUser;
            if (localContacts.size() > batchSize) {
                // 上传联系人数据较多时，分批次传递。

                String[] mobilesArr = joinMobilesInBatches(phoneContacts);
                List<Observable<Result<List<JContact>>>> requests = new ArrayList<>();
                for (String mobiles : mobilesArr) {

                    requests.add(NetServiceFactory.getUserApi().matchUsers(UserInfo.getInstance().token, mobiles));
                }

                Observable.fromArray(requests);
                requestMatchUser = Observable.concat(requests);

            } else {
                String mobiles = joinMobiles(phoneContacts);
                requestMatchUser = NetServiceFactory.getUserApi().matchUsers(UserInfo.getInstance().token, mobiles);
            }
            resultLocalContactsFlowable = matchContacts(requestMatchUser, localContacts, matched, activity);
        }
        return resultLocalContactsFlowable;
    }


    /**
     * 读取手机联系人信息
     */
    public static Observable<List<JContact>> loadPhoneContacts(final Context context) {

        // The query runs on whichever thread subscribes. The Phone table has one row per number,
        // so a person with two numbers gives two JContacts.
        return Observable.create(
                new ObservableOnSubscribe<List<JContact>>() {

                    @Override
                    public void subscribe(ObservableEmitter<List<JContact>> emitter) throws Exception {
                        List<JContact> contacts = new ArrayList<>();
                        long startTime = System.currentTimeMillis();
                        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                        String[] projection = {
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        };
                        // 得到ContentResolver对象
                        ContentResolver cr = context.getContentResolver();
                        // 取得电话本中开始一项的光标
                        Cursor cursor = cr.query(uri, projection, null, null, null);
                        // A null cursor leads to an empty list being emitted.
                        if (cursor != null) {
                            int id = 0;
                            while (cursor.moveToNext()) {

                                // Column indexes follow the projection order: 0 is NUMBER and 1 is
                                // DISPLAY_NAME.
                                String number = cursor.getString(0);
                                String contactName = cursor.getString(1);

                                JContact contact = new JContact();
                                contact.setLocalName(contactName);
                                // The counter advances for every row, including rows dropped
                                // below, so ids are unique within one load but can have gaps.
                                contact.setId(id++);
                                // 联系人号码
                                number = StringUtils.tripStr(number);
                                if (number.startsWith("+")) {
                                    // replace removes every "+" in the string, not only a leading
                                    // one.
                                    number = number.replace("+", "");
                                }

                                if (!TextUtils.isEmpty(number)) {
                                    if (number.startsWith("0")) {
                                        // Strips one leading zero only: "07001" becomes "7001" and
                                        // "007001" becomes "07001".
                                        number = number.substring(1);
                                    }
                                    contact.setMobile(number);
                                    contact.setMobile(number);

                                    // joinMobiles uses commas as separators, so a number
                                    // containing an ASCII or full-width comma would be read as two
                                    // numbers; such contacts are dropped.
                                    if (!number.contains(",") && !number.contains("，")) {
                                        contacts.add(contact);
                                    }
                                }


                            }
                            cursor.close();
                        }
                        long endTime = System.currentTimeMillis();
                        // The whole list is emitted once, then the stream completes.
                        emitter.onNext(contacts);
                        emitter.onComplete();
                    }

                });

    }

    /**
     * 加载已缓存的联系人信息：按缓存时间决定直接返回联系人，或用已匹配的缓存用户信息补全联系人并去重。
     */
    public static Observable<List<JContact>> loadCachedContacts(final List<JContact> contacts) {
        // Runs when subscribed and emits exactly one list before completing, whichever branch is
        // taken.
        return Observable.create(
                new ObservableOnSubscribe<List<JContact>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<JContact>> emitter) throws Exception {
                        // Two checks of the cache time, with windows of 240000 ms and 120000 ms.
                        // If the first holds or the second fails, the input list goes out as it
                        // is, with no merge and no deduplication.
                        if (ContactCacheHelp.INSTANCE.judgeTimeHour(JuanCashApplication.getInstance2(), 1000 * 60 * 4L) // 4分钟
                                || !ContactCacheHelp.INSTANCE.judgeTimeHour(JuanCashApplication.getInstance2(), 1000 * 60 * 2L)) {// 2分钟
                            emitter.onNext(contacts);

                        } else {

                            List<JContact> juanCashContacts = ContactCacheHelp.getHasMatchContactList();
                            List<JContact> contactList = new ArrayList<>();
                            if (juanCashContacts != null && juanCashContacts.size() > 0) {
                                for (int i = 0; i < contacts.size(); i++) {
                                    JContact contact = contacts.get(i);
                                    for (int j = 0; j < juanCashContacts.size(); j++) {
                                        JContact jContact = juanCashContacts.get(j);
                                        // Matches by mobile alone; first names are not compared
                                        // here, unlike in matchWithCache.
                                        if (contact.getMobile().equals(jContact.getMobile())) {
                                            // copyUserFields changes only entries flagged as
                                            // users, so cached non-users leave the contact
                                            // untouched.
                                            copyUserFields(contact, jContact);
                                            AppLogger.instance.debugWithTag("dev", "jc ==" + j);
                                        }
                                    }
                                }
                            }
                            // Uses ContactHelp's deduplication, not removeDuplicateContacts.
                            contactList.addAll(ContactHelp.INSTANCE.removeDupliteData(contacts));
                            emitter.onNext(contactList);
                        }
                        emitter.onComplete();
                    }
                }
        );
    }

    /**
     * For 650 contacts: batchCount is 2 and mod is 50, so there are 3 batches, remain is 50, and
     * the ranges are 0–300, 300–600 and 600–650. For exactly 600 contacts, mod is 0, so there are
     * 2 batches and remain stays 300. An empty list gives an empty array. Each string joins its
     * numbers with commas and has no trailing comma.
     */
    private static String[] joinMobilesInBatches(List<JContact> contacts) {
        int len = batchSize, length = contacts.size();
        int batchCount = length / len;
        int mod = length % len;

        int remain = len;

        if (mod != 0) {
            batchCount = batchCount + 1;
            remain = mod;
        }

        String[] sarr = new String[batchCount];
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < sarr.length; k++) {
            int start = len * k;
            int end = 0;
            if (k == sarr.length - 1)
                end = len * k + remain;
            else
                end = len * k + len;

            for (int i = start; i < end; i++) {
                JContact contact = contacts.get(i);
                if (i == start) {
                    // A new builder at the start of each batch keeps one batch's numbers out of
                    // the next.
                    sb = new StringBuilder();
                }
                if (i == end - 1) {
                    sb.append(contact.getMobile());
                } else {
                    sb.append(contact.getMobile() + ",");
                }
            }
            sarr[k] = sb.toString();
        }
        return sarr;
    }

    /**
     * Joins the numbers with commas and no trailing comma, for example "a,b,c"; an empty list
     * gives "".
     */
    private static String joinMobiles(List<JContact> contacts) {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            JContact contact = contacts.get(i);
            if (i == contacts.size() - 1) {
                sb.append(contact.getMobile());
            } else {
                sb.append(contact.getMobile() + ",");
            }
        }
        return sb.toString();
    }

    public static Observable<Result<RelationData>> fetchRelations() {
        // Reads the token from UserInfo when called, so the user must already be logged in.
        return NetServiceFactory.getUserApi().getUserRelation(UserInfo.getInstance().token);
    }


    /**
     * Marks every returned relation as a user and caches them with the flag false. A non-zero
     * code, null data or an empty list leaves the cache untouched. The request starts only when a
     * callback is set on the returned Task.
     */
    public static Task fetchRelationsSubscriber() {
        Observable<Result<RelationData>> relations = fetchRelations();
        Observable<Result<RelationData>> matchedContacts = relations.map(
                new Function<Result<RelationData>, Result<RelationData>>() {
                    @Override
                    public Result<RelationData> apply(Result<RelationData> result) throws Exception {
                        List<JContact> jContactList = result.data != null ? result.data.getRelationUserInf() : null;
                        if (result.code == 0 && jContactList != null && jContactList.size() > 0) {
                            for (JContact contact:jContactList){
                                contact.setJuanCashUser(true);
                            }

                            ContactCacheHelp.INSTANCE.saveJuanCash(jContactList, false);
                        }
                        return result;
                    }
                }
        );
        return RequestSubscriber.fromObservable(matchedContacts);
    }

    /**
     * Groups contacts by id as a string. Users are always kept, even when their id repeats; a
     * non-user is kept only if its id has not been seen before. Order matters: for ids [5 user, 5
     * non-user, 7 non-user, 7 non-user] the result is [5 user, 7]. A non-user 5 that comes before
     * a user 5 is kept alongside it.
     */
    private static ArrayList<JContact> removeDuplicateContacts(ArrayList<JContact> contacts) {
        ArrayList<JContact> results = new ArrayList<>();
        HashMap<String, String> matchMap = new HashMap<>();

        for (int i = 0; i < contacts.size(); i++) {
            JContact contact = contacts.get(i);
            if (contact.isJuanCashUser()) {
                results.add(contact);
                if (!matchMap.containsKey(contact.getId() + "")) {
                    matchMap.put(contact.getId() + "", contact.getId() + "");
                }
            } else {
                if (!matchMap.containsKey(contact.getId() + "")) {
                    matchMap.put(contact.getId() + "", contact.getId() + "");
                    results.add(contact);
                }
            }

        }


        return results;
    }

    /**
     * Unlike copyUserFields, this keeps the local id and always sets the user flag. It appends the
     * server id and a comma for bindRelations to send.
     */
    private static void markJuanCashUser(StringBuilder relationIds, JContact localContact, JContact jContact, ArrayList<JContact> matched) {
        localContact.setReceiptCodeUrl(jContact.getReceiptCodeUrl());
        localContact.setFirstName(jContact.getName());
        localContact.setValidPhotoUrl(jContact.getValidPhotoUrl());
        localContact.setPhotoUrl(jContact.getPhotoUrl());
        localContact.setName(jContact.getName());
        localContact.setJuanCashUser(true);
        // matched can be null; it is only appended to when a list is given.
        if (matched != null) {
            matched.add(localContact);
        }
        relationIds.append(jContact.getId()).append(",");
    }
}
