/*
 * Runs as a standalone program that parses sample JSON payloads through FastJsonUtils and prints
 * what it finds, showing how to unwrap values whose JSON is stored as escaped strings. Each nested
 * level is parsed again from its own string form, and the last sample is mapped onto OrderDataV3.
 */
package com.mivevan.juancash.util.json;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.mivevan.juancash.bean.payV3.OrderDataV3;

import java.util.List;
import java.util.Map;

public class ConfigImport {

    public static void main(String[] args) throws Exception {

        // The payResult value is itself a quoted, escaped JSON string, so one parse yields text
        // that is still encoded, surrounding quotes included, rather than an object.
        String result = FastJsonUtils.fromJson("{\"payResult\":\"\\\"{\\\\\\\"mchId\\\\\\\":\\\\\\\"909\\\\\\\",\\\\\\\"appId\\\\\\\":\\\\\\\"YOUR_APP_ID\\\\\\\",\\\\\\\"businessId\\\\\\\":\\\\\\\"200819404157589293\\\\\\\",\\\\\\\"sign\\\\\\\":\\\\\\\"WcsP3OqYCpFprs+FD8b+oRY+Z1D++jCYjL0Ii6Hi9UgNZyL9PeyrC/Lh19mY7WIAe/MSHVM7WgVcZ1sdQBdRrDMNsQGHo+AUJoTr2bfj4FE5jcEToPCtOMqPGzgcUgzECcxb+WkICDitUA2GzQPeQIVzo648JgzVQhX6nrVkUxg=\\\\\\\",\\\\\\\"timestamp\\\\\\\":\\\\\\\"1597806812462\\\\\\\"}\\\"\"}", JSONObject.class)
                .getString("payResult");
        System.out.println("payResult--" + result);
        // extras holds its payload as a string, so the outer parse extracts that text and the
        // second parse turns it into an object with cmd and data keys.
        JSONObject resultObj =
                FastJsonUtils.fromJson(FastJsonUtils.fromJson("{\"extras\":\"{\\\"cmd\\\":100100,\\\"data\\\":{\\\"creationTime\\\":1548230193457,\\\"description\\\":\\\"\\\",\\\"money\\\":-1,\\\"orderId\\\":\\\"2319012301\\\",\\\"payMethod\\\":1,\\\"paySource\\\":\\\"ELECTRICITY_FEE\\\",\\\"payStatus\\\":3,\\\"payType\\\":7,\\\"paymentTime\\\":1548230193000,\\\"processingTime\\\":1548230193556,\\\"promotionSupplement\\\":{},\\\"realMoney\\\":-1,\\\"supplement\\\":{\\\"projectKey\\\":\\\"energy\\\",\\\"UserName\\\":\\\"sampleUserXYZ\\\",\\\"State\\\":\\\"NEW\\\",\\\"CreateTime\\\":\\\"Wed Jan 23 15:56:33 CST 2019\\\",\\\"dateSource\\\":\\\"[{\\\\\\\"Account Number\\\\\\\":\\\\\\\"5\\\\\\\"},{\\\\\\\"Account Name\\\\\\\":\\\\\\\"5\\\\\\\"},{\\\\\\\"Due Date\\\\\\\":\\\\\\\"\\\\\\\"},{\\\\\\\"Bill Month\\\\\\\":\\\\\\\"\\\\\\\"},{\\\\\\\"Amount\\\\\\\":\\\\\\\"\\\\\\\"},{\\\\\\\"Email\\\\\\\":\\\\\\\"\\\\\\\"}]\\\",\\\"projectItemName\\\":\\\"ANTECO\\\",\\\"ProjectOrderID\\\":\\\"2019012315563369\\\",\\\"Name\\\":\\\"sampleUserXYZ-energy-ANTECO\\\"},\\\"timeStr\\\":\\\"2019-01-23\\\",\\\"uid\\\":199,\\\"userNewMoney\\\":100163.1}}\"}", JSONObject.class).getString("extras"), JSONObject.class);
        resultObj.getString("cmd");

        // data -> supplement -> dateSource, each level is re-parsed from its string form
        JSONObject data = FastJsonUtils.fromJson(resultObj.getString("data"), JSONObject.class);
        JSONObject supplement = FastJsonUtils.fromJson(data.getString("supplement"), JSONObject.class);
        // dateSource is a string holding an array of one-entry objects; the TypeReference keeps
        // the List<Map<String, String>> type that a plain Class argument would lose to erasure.
        List<Map<String, String>> listResult =
                FastJsonUtils.fromJson(supplement.getString("dateSource"),
                    new TypeReference<List<Map<String, String>>>() {});
        for (Map<String, String> entry : listResult) {
            // Each map here carries one key, so this prints one key:value line per array element,
            // empty values included.
            entry.forEach((k, v) -> {
                System.out.println(k + ":" + v);
            });
        }

        // Here data is a string field; fastjson's getJSONObject parses such a string value, and
        // toJSONString writes it back as plain JSON text for the typed mapping below.
        result =
                FastJsonUtils.fromJson("{\"methodName\":\"clientPay\",\"data\":\"{\\\"amount\\\":1000,\\\"amountRmb\\\":0,\\\"createTime\\\":1597140419282,\\\"id\\\":\\\"2020081118065981\\\",\\\"name\\\":\\\"sample user XYZ-QOTA-Global Comrci\\\",\\\"payAmount\\\":1000,\\\"proItemId\\\":323,\\\"projectKey\\\":\\\"QOTA\\\",\\\"serviceCharge\\\":0,\\\"userId\\\":199,\\\"userName\\\":\\\"sample user XYZ\\\"}\"}", JSONObject.class)
        .getJSONObject("data").toJSONString();
        System.out.println("jsonString:-" + result);
        OrderDataV3 oV3 = FastJsonUtils.fromJson(result, OrderDataV3.class);
        System.out.println("oV3:projectKey-" + oV3.getBusinessType());
        System.out.println("oV3-:-getBusinessId:-" + oV3.getBusinessId());
    }
}
